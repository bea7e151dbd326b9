/*
 * Posts GasKnowledge/getImages using the Context given to the constructor. objects is accepted but
 * never read.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 健康专题列表（图文）
 */
public class CoupImgsRequest extends Request {

	private Context context;

	public CoupImgsRequest(Context ctx) {
		context = ctx;
	}

	private String createAPI(Object... objects) {

		JSONObject svccont_obj = new JSONObject();
		String cmd = "GasKnowledge";
		String opt = "getImages";
		
		return getRequestUrl(cmd, opt, svccont_obj, context);

	}

	/**
	 * This overloads rather than overrides: the inherited doJSONRequest(Context, boolean,
	 * Object...) keeps its empty body, so calling that form sends nothing.
	 */
	public void doJSONRequest(boolean needCancle, Object... objects) {
		try {
			String jsondata = createAPI(objects);
			sendPostRequest(jsondata, needCancle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
