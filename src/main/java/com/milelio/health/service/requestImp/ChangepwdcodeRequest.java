/*
 * Posts userinfo/changepwdCode with phone from objects[0]. Because cmd is not "user",
 * getRequestUrl also adds user_id and user_token, or "-1" for both when no user is saved.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 修改密码验证码
 */
public class ChangepwdcodeRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="userinfo";
		String opt="changepwdCode";


		try {
			// With an empty objects array, the catch logs the error and the body goes out without
			// phone.
			svccont_obj.put("phone",objects[0]);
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
