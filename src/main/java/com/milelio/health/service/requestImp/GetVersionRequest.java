/*
 * Posts public/getVersion with version from Util.getVersion on the given Context and type fixed to
 * "android"; objects is ignored.
 */
package com.milelio.health.service.requestImp;

import android.content.Context;

import com.milelio.health.service.request.Request;
import com.milelio.health.tools.Util;

import org.json.JSONObject;

/**
 * 判断是否需要升级
 */
public class GetVersionRequest extends Request {

	private String createAPI(Context context, Object... objects) {

		JSONObject svccont_obj=new JSONObject();
		String cmd="public";
		String opt="getVersion";

		try {
			// If Util.getVersion throws, the catch prints it and the body is sent without version,
			// and without type as well, since type is put after it.
			svccont_obj.put("version",Util.getVersion(context));
			svccont_obj.put("type","android");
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
