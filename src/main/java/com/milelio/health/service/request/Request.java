/*
 * Base for the API calls. Subclasses build a body with getRequestUrl, and a send method wraps it
 * in a ConnectionTask, attaches LogicFace.timer and queues it on ConnectionLogic. Nothing is sent
 * until setHandler supplies a Handler, and the IStatusListener callbacks post to that same
 * Handler. With needCancle set, the new task becomes HttpObservable's only observer.
 */
package com.milelio.health.service.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.logic.LogicFace;
import com.milelio.health.service.http.ConnectionLogic;
import com.milelio.health.service.http.ConnectionTask;
import com.milelio.health.service.http.HttpObservable;
import com.milelio.health.service.http.IStatusListener;
import com.milelio.health.tools.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Request implements IStatusListener {
	/**
	 * The endpoint comes from the health.api.url system property, or the built-in default when it
	 * is unset; the url constructor and setGetUrl replace it.
	 */
	private String interfaceUrl = System.getProperty("health.api.url", "https://health-api.example/api.php");

	public Request() {

	}

	public Request(String urlpath) {
		interfaceUrl = urlpath;
	}

	public void setGetUrl(String url) {
		this.interfaceUrl = url;
	}

	/**
	 * Null until setHandler runs. Each send method and callback checks it, so requests made before
	 * then are dropped silently.
	 */
	private Handler handler;

	public void sendGetRequest(boolean needCancle) {
		if (handler != null) {
			// The final flag is true here and in sendPicRequest, and false in the two methods that
			// attach a body.
			ConnectionTask ct = new ConnectionTask(this, 10000, handler, ConnectionTask.CONNECT_TYPE_JSON, true);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(interfaceUrl);
			ConnectionLogic.getInstance().addRequest(ct);
			// Clearing HttpObservable's observers before adding this task means a later notifyHttp
			// reaches only the most recent task sent with needCancle set.
			if (needCancle) {
				HttpObservable.getInstance().deleteObservers();
				HttpObservable.getInstance().addObserver(ct);
			}
		}
	}
	public void sendGetRequest(boolean needCancle,String url) {
		if (handler != null) {
			ConnectionTask ct = new ConnectionTask(this, 10000, handler, ConnectionTask.CONNECT_TYPE_JSON, true);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(url);
			ConnectionLogic.getInstance().addRequest(ct);
			if (needCancle) {
				HttpObservable.getInstance().deleteObservers();
				HttpObservable.getInstance().addObserver(ct);
			}
		}
	}

	public void sendPostRequest(String data, boolean needCancle) {
		if (handler != null) {
			ConnectionTask ct = new ConnectionTask(this, 10000, handler, ConnectionTask.CONNECT_TYPE_JSON, false);
			ct.setTimer(LogicFace.timer);
			// 普通请求
			ct.setHttpUrl(interfaceUrl);
			try {
				// UTF-8 is always supported, so this catch is not expected to run; a null data
				// throws a NullPointerException that is not caught here.
				byte[] dataBuf = data.getBytes("utf-8");
				ct.setDataBuf(dataBuf);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ConnectionLogic.getInstance().addRequest(ct);
			if (needCancle) {
				HttpObservable.getInstance().deleteObservers();
				HttpObservable.getInstance().addObserver(ct);
			}
		}
	}

	/**
	 * Requests interfaceUrl as a bitmap with no body and never registers with HttpObservable, so
	 * notifyHttp cannot reach this task.
	 */
	public void sendPicRequest() {
		if (handler != null) {
			ConnectionTask ct = new ConnectionTask(this, 10000, handler, ConnectionTask.CONNECT_TYPE_BITMAP, true);
			ct.setTimer(LogicFace.timer);
			ct.setHttpUrl(interfaceUrl);
			ConnectionLogic.getInstance().addRequest(ct);
		}
	}
	
	/**
	 * 下载请求
	 */
	public void downloadResRequest(String data){
		if(handler != null){
			ConnectionTask ct = new ConnectionTask(this,10000,handler,ConnectionTask.CONNECT_TYPE_BITMAP,false);
			ct.setTimer(LogicFace.timer);
			//普通请求
			ct.setHttpUrl(interfaceUrl);

			try{
				byte[] dataBuf = data.getBytes("utf-8");
				ct.setDataBuf(dataBuf);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}

			ConnectionLogic.getInstance().addRequest(ct);
		}
	}


	/**
	 * 发送请求，由各请求类实现
	 */
	public void doJSONRequest(Context context, boolean needCancle, Object... objects) {
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Each callback below forwards only notifyData, under a fixed what code of 500, 520 or 521,
	 * and drops the int notify.
	 */
	@Override
	public void onConnError(int notify, String notifyData) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(500, notifyData));
		}
	}

	@Override
	public void onTimeOut(int notify, String notifyData) {
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(520, notifyData));
	}

	@Override
	public void onCancle(int notify, String notifyData) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(521, notifyData));
		}
	}

	/**
	 * Builds the body as cmd=...&opt=...&APIDATA=<json> and changes svccont_obj in place; a null
	 * cmd throws. For example, cmd "Topic" with an empty object and no saved user gives APIDATA
	 * holding user_id "-1", user_token "-1" and s_type "2".
	 */
	public String getRequestUrl(String cmd, String opt, JSONObject svccont_obj,Context ctx) {
		User user = UserLogic.getInstance(ctx).getUser();
		String userid,usertoken;
		// The comparison is case-sensitive, so only "user" goes without credentials; "userinfo"
		// and every other cmd get them.
		if(!cmd.equals("user")){
			if(user!=null){
				userid = user.user_id;
				usertoken = user.user_token;
			}else{
				userid = "-1";
				usertoken = "-1";
			}
			try {
				svccont_obj.put("user_id", userid);
				svccont_obj.put("user_token", usertoken);
				svccont_obj.put("s_type", "2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 拼接请求信息
		String result = "cmd=" + cmd + "&opt=" + opt + "&APIDATA=" + svccont_obj.toString();
		// 日志中不输出 APIDATA，避免泄露令牌等敏感信息
		LogUtil.LOGI("==========================请求参数","cmd=" + cmd + "&opt=" + opt + "----");
		Log.i("resule", "cmd=" + cmd + "&opt=" + opt);
		return result;
	}
}
