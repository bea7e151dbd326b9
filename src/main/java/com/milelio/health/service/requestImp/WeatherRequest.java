/*
 * Posts the Weater/getWeater request: arguments 0 and 1 become longi and lati in the JSON body,
 * and doJSONRequest sends the string getRequestUrl builds from command, operation and body.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 
 * 天气预报
 * 
 */
public class WeatherRequest extends Request {

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "Weater";// argument:command
		String opt = "getWeater";// operation

		try {
			svccont_obj.put("longi", args[0]);
			// Given only one argument, longi is still sent and lati is left out.
			svccont_obj.put("lati", args[1]);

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
