/*
 * Posts Dimension/addIntegral with dimension_id, integral, rand and encryptStr taken from
 * objects[0] to objects[3], in that order. setHandler must run first, or sendPostRequest drops the
 * request.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 * 添加积分
 */
public class AddIntegralRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="Dimension";
		String opt="addIntegral";

		/*
		"dimension_id":"维度ID",
		"integral":"积分",
		"rand":"随机数",
		"encryptStr":"校验字符串"
		 */
		try {

			// The puts stop at the first missing index. With two objects, only dimension_id and
			// integral are set, the trace is printed, and the request is still sent.
			svccont_obj.put("dimension_id",objects[0]);
			svccont_obj.put("integral", objects[1]);
			svccont_obj.put("rand", objects[2]);
			svccont_obj.put("encryptStr", objects[3]);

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
