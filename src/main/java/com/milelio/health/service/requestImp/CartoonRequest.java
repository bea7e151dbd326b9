/*
 * Posts Cartoon/getcartoonlist with page, perage, type and key taken from objects[0] to
 * objects[3], in that order.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;

import org.json.JSONObject;

/**
 *漫画
 */
public class CartoonRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="Cartoon";
		String opt="getcartoonlist";

		/*
				page 当前页
			perage 每页条数
			type 版块ID
			key 关键字
			 */
		try {
			// A short objects array keeps the fields put so far. Three arguments set page, perage
			// and type, and the missing key is only logged while the request still goes out.
			svccont_obj.put("page",objects[0]);
			svccont_obj.put("perage", objects[1]);
			svccont_obj.put("type", objects[2]);
			svccont_obj.put("key", objects[3]);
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
