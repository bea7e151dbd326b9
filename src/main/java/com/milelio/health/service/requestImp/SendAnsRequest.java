/*
 * Posts the userinfo/setUserSoma request: the first two arguments become soma_id and soma_name in
 * the JSON body, and doJSONRequest sends the string getRequestUrl builds from command, operation
 * and body.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class SendAnsRequest extends Request {

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "userinfo";// argument:command
		String opt = "setUserSoma";// operation

		try {
			svccont_obj.put("soma_id", args[0]);// 类型维度id
			svccont_obj.put("soma_name", args[1]);// 体质名称
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getRequestUrl(cmd, opt, svccont_obj, mContext);
	}

	@Override
	public void doJSONRequest(Context mContext, boolean needCancle,
			Object... args) {
		try {

			// Exceptions are printed, not rethrown, so the caller gets no signal of a failure.
			this.sendPostRequest(createAPI(mContext, args), needCancle);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
