/*
 * Posts the public/getVersion request: arguments 0 and 1 become version and type in the JSON body,
 * and doJSONRequest sends the string getRequestUrl builds from command, operation and body.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class UpgradeRequest extends Request{


    private String createAPI(Context mContext, Object... args) {
	JSONObject svccont_obj = new JSONObject();
	String cmd = "public";// argument:command(接口范围地址）
	String opt = "getVersion";// operation(具体请求地址）

	try {
	    svccont_obj.put("version", args[0]);// 版本号
	    // If the type argument is missing, version is still sent because the catch keeps keys
	    // already put.
	    svccont_obj.put("type", args[1]);
	} catch (Exception e) {
	    e.printStackTrace();
	}
        return getRequestUrl(cmd, opt, svccont_obj, mContext);
    }

    @Override
    public void doJSONRequest(Context mContext, boolean needCancle,
            Object... args) {
        try {
            this.sendPostRequest(createAPI(mContext, args), needCancle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
