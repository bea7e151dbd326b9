/*
 * Posts userinfo/getSomaMsg with no argument fields, relying on the user_id and user_token that
 * getRequestUrl adds; objects is ignored.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class GetSomaMRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="userinfo";
		String opt="getSomaMsg";
		// Unlike ConDetailsRequest, no user_soma_id is set, so the two calls differ only by that
		// field.
		return getRequestUrl(cmd, opt,svccont_obj,context);

	}

	public void doJSONRequest(Context context, boolean needCancle,
                              Object... objects) {
		//userinfo.getSomaMsg
		try {
			String jsondata = createAPI(context, objects);
			sendPostRequest(jsondata, needCancle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
