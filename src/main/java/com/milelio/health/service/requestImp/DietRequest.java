/*
 * Posts Therapy/getTherapy with an empty argument object. objects is ignored, and the body holds
 * only the user_id, user_token and s_type that getRequestUrl adds.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 食疗方法
 */
public class DietRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="Therapy";
		String opt="getTherapy";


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
