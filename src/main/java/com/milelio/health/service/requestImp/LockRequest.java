/*
 * Posts GasVideo/unlockVideo with video_id from objects[0]. The response is not read here; the
 * call is only queued through sendPostRequest.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;
import android.util.Log;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 *解锁视频
 */
public class LockRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="GasVideo";
		String opt="unlockVideo";

		try {
			svccont_obj.put("video_id",objects[0]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs only cmd and opt, after the put. A missing objects[0] is therefore printed first,
		// and this line still runs.
		Log.i("------------------","cmd=" + cmd + "&opt=" + opt);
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
