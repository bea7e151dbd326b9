/*
 * Posts user/thirdlogin with third_id, token and type taken from objects[0] to objects[2]. A short
 * array keeps the fields put so far, and the call is still sent.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 第三方登录
 */
public class DSFRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		// cmd "user" is the one case getRequestUrl skips, so this body carries no saved user_id,
		// user_token or s_type; token here is the caller's objects[1].
		String cmd="user";
		String opt="thirdlogin";
		/*
		   third_id  第三方用户ID
		   token 第三方用户TOKEN
		   type 第三方类型
		 */
		try {
			svccont_obj.put("third_id",objects[0]);
			svccont_obj.put("token",objects[1]);
			svccont_obj.put("type",objects[2]);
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
