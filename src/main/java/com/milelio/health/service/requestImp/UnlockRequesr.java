/*
 * Posts the GasVideo/unlockVideo request: the first argument becomes video_id in the JSON body,
 * getRequestUrl turns command, operation and body into a string, and doJSONRequest sends it with
 * needCancle.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

public class UnlockRequesr extends Request{

	private String createAPI(Context mContext, Object... args) {
		JSONObject svccont_obj = new JSONObject();
		String cmd = "GasVideo";// argument:command
		String opt = "unlockVideo";// operation

		try {
			// A missing argument is caught, so the body goes out empty.
			svccont_obj.put("video_id", args[0]);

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
