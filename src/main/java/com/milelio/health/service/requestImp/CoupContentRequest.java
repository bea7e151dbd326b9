/*
 * Posts GasKnowledge/getmsg with ledge_id from objects[0]; the other elements of objects are
 * ignored.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 知识详情
 */
public class CoupContentRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="GasKnowledge";
		String opt="getmsg";

		/*
			ledge_id 知识ID
			 */
		try {
			// A missing objects[0] is caught and printed here, and the call is still sent without
			// ledge_id.
			svccont_obj.put("ledge_id",objects[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}


		return getRequestUrl(cmd, opt,svccont_obj,context);

	}
	
	/**
	 * setHandler is needed beforehand; otherwise sendPostRequest returns without queuing anything,
	 * and no callback follows.
	 */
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
