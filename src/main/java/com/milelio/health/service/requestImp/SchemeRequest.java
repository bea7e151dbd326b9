/*
 * Posts the Therapy/getTherapyList request: arguments 0, 1 and 2 become page, prepage and
 * therapy_id in the JSON body, and doJSONRequest sends the string getRequestUrl builds.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;
import android.util.Log;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 
 * 方案列表
 * 
 */
public class SchemeRequest extends Request{

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "Therapy";// argument:command
		String opt = "getTherapyList";// operation

		try {
			svccont_obj.put("page", args[0]);
			svccont_obj.put("prepage", args[1]);
			svccont_obj.put("therapy_id", args[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// getRequestUrl runs twice here, once for the log line and once for the returned string.
		Log.i("---------", getRequestUrl(cmd, opt, svccont_obj, mContext));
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
