/*
 * Posts the user/regist request: createAPI puts phone, code and the password run through
 * Util.getMD5Code, from arguments 0, 1 and 2, into a JSON body, and doJSONRequest sends the string
 * getRequestUrl builds.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;
import com.milelio.health.tools.Util;

import org.json.JSONObject;

public class RegisterRequest extends Request {
    
	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "user";// argument:command
		String opt = "regist";// operation

		try {
			svccont_obj.put("phone", args[0]);
			svccont_obj.put("code", args[1]);
			// Fewer than three arguments end the try early, but the keys already put are still
			// sent.
			svccont_obj.put("password", Util.getMD5Code(args[2].toString()));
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
