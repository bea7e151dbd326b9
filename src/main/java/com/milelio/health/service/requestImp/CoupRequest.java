/*
 * Posts GasKnowledge/getlist with page, prepage and key taken from objects[0] to objects[2], using
 * the Context given to the constructor.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康专题列表
 */
public class CoupRequest extends Request {

	private Context context;

	public CoupRequest(Context ctx) {
		context = ctx;
	}

	private String createAPI(Object... objects) {

		JSONObject svccont_obj = new JSONObject();
		String cmd = "GasKnowledge";
		String opt = "getlist";

		/*
				page 当前页
			prepage 每页条数
			key 关键字
			 */
		try {
			svccont_obj.put("page", objects[0]);
			svccont_obj.put("prepage", objects[1]);
			svccont_obj.put("key", objects[2]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getRequestUrl(cmd, opt, svccont_obj, context);

	}

	/**
	 * Like CoupImgsRequest, this is an overload, not an override of the three-argument form.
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
