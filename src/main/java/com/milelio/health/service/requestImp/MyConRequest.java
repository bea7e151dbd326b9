/*
 * Posts the userinfo/getUserAllSoma request with an empty JSON body; doJSONRequest ignores its
 * args and sends the string getRequestUrl builds from command and operation alone.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class MyConRequest extends Request{

	private String createAPI(Context mContext) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "userinfo";//argument:command
		String opt ="getUserAllSoma";// operation

		return getRequestUrl(cmd, opt, svccont_obj, mContext);
	}

	@Override
	public void doJSONRequest(Context mContext, boolean needCancle,
			Object... args) {
		try {

			this.sendPostRequest(createAPI(mContext), needCancle);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
