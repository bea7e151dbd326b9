/*
 * Posts the code/addIntegral request: arguments 0 and 1 become user_id and type in the JSON body,
 * and doJSONRequest sends the string getRequestUrl builds, printing rather than rethrowing any
 * exception.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class ZxingScore extends Request{

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "code";//argument:command
		String opt = "addIntegral";// operation

		try {
			svccont_obj.put("user_id", args[0]);
			// With only one argument, just user_id is sent.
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
