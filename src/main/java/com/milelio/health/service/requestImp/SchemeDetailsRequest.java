/*
 * Posts the Therapy/getFoodMsg request: the first argument becomes food_id in the JSON body, and
 * doJSONRequest sends the string getRequestUrl builds, printing rather than rethrowing any
 * exception.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 
 * 方案详情
 * 
 */
public class SchemeDetailsRequest extends Request{

	
	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "Therapy";// argument:command
		String opt = "getFoodMsg";// operation

		
		try {
			// Without an argument, the caught index error leaves the body empty.
			svccont_obj.put("food_id", args[0]);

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
