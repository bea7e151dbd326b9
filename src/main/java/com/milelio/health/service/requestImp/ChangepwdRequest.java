/*
 * Posts userinfo/changepwd with code from objects[0] and, as password, objects[1] passed through
 * Util.getMD5Code. The raw objects[1] value is never placed in the body.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;
import com.milelio.health.tools.Util;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangepwdRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="userinfo";
		String opt="changepwd";

		/*
			code 验证码
            password 密码(MD5) */

		try {
			svccont_obj.put("code",objects[0]);
			// objects[1] must be non-null. Calling toString on null throws, the catch prints it,
			// and the request is sent with only code set.
			svccont_obj.put("password", Util.getMD5Code(objects[1].toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}


		return getRequestUrl(cmd, opt,svccont_obj,context);

	}
	
	public void doJSONRequest(Context context, boolean needCancle,
                              Object... objects) {
		try {
			String jsondata = createAPI(context, objects);
			sendPostRequest(jsondata, needCancle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
