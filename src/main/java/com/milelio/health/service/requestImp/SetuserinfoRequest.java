/*
 * Posts the userinfo/setUserInfo request: arguments 0 to 3 become nickname, sex, address and
 * birthday in the JSON body, which getRequestUrl turns into the string that doJSONRequest sends.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;
import android.util.Log;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class SetuserinfoRequest extends Request {

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "userinfo";// argument:command
		String opt = "setUserInfo";// operation

		try {
			svccont_obj.put("nickname", args[0]);
			svccont_obj.put("sex", args[1]);
			svccont_obj.put("address", args[2]);
			svccont_obj.put("birthday", args[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The full request string is logged and then built again for the return value, and both
		// calls use the same body.
		Log.i("个人资料", getRequestUrl(cmd, opt, svccont_obj, mContext));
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
