/*
 * Posts opinion/send with content, phone and email taken from objects[0] to objects[2], in that
 * order.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * feedback
 */
public class FeedBackRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="opinion";
		String opt="send";

		try {
			// Fields are put one at a time. A two-element array therefore sends content and phone,
			// and leaves out email after printing the index error.
			svccont_obj.put("content",objects[0]);
			svccont_obj.put("phone",objects[1]);
			svccont_obj.put("email",objects[2]);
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
