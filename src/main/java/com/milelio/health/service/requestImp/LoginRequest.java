/*
 * Posts the user/login request: createAPI puts the phone (first argument) and the password (second
 * argument, passed through Util.getMD5Code) into a JSON body, and doJSONRequest sends the string
 * getRequestUrl builds from it.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;
import com.milelio.health.tools.Util;

import org.json.JSONObject;

public class LoginRequest extends Request {

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "user";// argument:command
		String opt = "login";// operation

		try {
			svccont_obj.put("phone", args[0]);
			// A null second argument throws at toString, and the catch leaves only phone in the
			// body.
			svccont_obj.put("password", Util.getMD5Code(args[1].toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getRequestUrl(cmd, opt, svccont_obj, mContext);
	}

	@Override
	public void doJSONRequest(Context mContext, boolean needCancle, Object... args) {
		try {

			this.sendPostRequest(createAPI(mContext, args), needCancle);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
