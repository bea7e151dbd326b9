/*
 * Queues file transfers as ConnectionTask objects on two TaskQueues: downloadTask sends a
 * DownloadItem to the download queue, and uploadAvatarTask sends an avatar UploadItem to the
 * upload queue. Each queue is built with a size argument of 1. Before queueing, each item is
 * marked waiting, has isTimeoutMsgSend cleared, calls sendMsgToUI and stores its task in
 * connectionTask, so the caller can reach the running connection later. cancleAllUploadTask acts
 * on the upload queue alone.
 */
package com.milelio.health.logic.sync;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.milelio.health.bean.DownloadItem;
import com.milelio.health.bean.ResourceItem;
import com.milelio.health.bean.UploadItem;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.logic.LogicFace;
import com.milelio.health.service.http.ConnectionTask;
import com.milelio.health.service.threadpool.TaskQueue;
import com.milelio.health.tools.FileUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncLogic {

	private static SyncLogic instance;

	private ArrayList<ResourceItem> fileList = null;

	private TaskQueue downloadQueue = new TaskQueue(1);

	private TaskQueue uploadQueue = new TaskQueue(1);

	private int totalCount;
	private int uploadedFileCount;
	private int downloadedFileCount;

	/**
	 * Creates the one instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static SyncLogic getInstance() {
		if (instance == null) {
			instance = new SyncLogic();
		}
		return instance;
	}

	private SyncLogic() {

	}

	public void downloadTask(DownloadItem downLoadItem, int eventType,
			String innerFilePath) {
		// Clears savePath first. readDownloadData opens the file in rw mode, which does not
		// truncate, so a longer old file would otherwise keep its trailing bytes.
		FileUtil.getInstance().deleteFile(downLoadItem.savePath);
		ConnectionTask task = new ConnectionTask(downLoadItem,
				downLoadItem.downloadUrl);
		task.setTimer(LogicFace.timer);

		// eventType 1 turns the download's default GET into a POST with a form body. For pc_path
		// img1.jpg the body is cmd=file&opt=downloadImg&APIDATA={"pc_path":"img1.jpg"}, with the
		// JSON appended without URL encoding. Any other eventType keeps a plain GET to
		// downloadUrl.
		if (eventType == 1) {
			task.setRequestType(ConnectionTask.POST);
			StringBuffer request_url = new StringBuffer();
			request_url.append("cmd=file");
			request_url.append("&opt=downloadImg");
			request_url.append("&APIDATA=");

			JSONObject request_json = new JSONObject();
			// A failed put is only logged, and APIDATA then carries an empty object.
			try {
				request_json.put("pc_path", innerFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			request_url.append(request_json.toString());
			try {
				// connectionProcess sends these bytes only because the request type was just set
				// to POST and dataBuf is not null.
				byte[] request_buff = request_url.toString().getBytes("utf-8");
				task.setDataBuf(request_buff);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		downLoadItem.setStatus(DownloadItem.STATUS_DOWNLOAD_WAITING);

		downLoadItem.isTimeoutMsgSend = false;
		downLoadItem.sendMsgToUI(3000);

		// Keeping the task on the item lets holders of the item reach its connection, for example
		// to cancel or pause it.
		downLoadItem.connectionTask = task;
		downloadQueue.addTask(task);
	}

	public void uploadAvatarTask(String filePath, Handler msghandler,
			Context context) {
		UploadItem upLoadItem = createUploadItem(filePath, msghandler, context);
		ConnectionTask task = new ConnectionTask(upLoadItem,
				upLoadItem.uploadUrl);
		task.setTimer(LogicFace.timer);
		upLoadItem.setStatus(UploadItem.STATUS_UPLOAD_WAITING);
		upLoadItem.isTimeoutMsgSend = false;
		upLoadItem.sendMsgToUI(4000);
		upLoadItem.connectionTask = task;
		uploadQueue.addTask(task);
	}

	/**
	 * Builds the avatar upload. The form field data holds JSON with user_id, user_token and s_type
	 * 2, and the file part is named file. The same JSON, URL-encoded with Uri.encode, goes into
	 * the APIDATA query. With no stored user, both id and token are sent as -1.
	 */
	private UploadItem createUploadItem(String path, Handler msghandler,
			Context context) {
		UploadItem item = new UploadItem();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// 创建uploadUrl
		String cmd = "userinfo";
		String opt = "uploadIcon";
		String userid = "";
		String usertoken = "";
		User user = UserLogic.getInstance(context).getUser();
		if (user != null) {
			userid = user.user_id;
			usertoken = user.user_token;
		} else {
			userid = "-1";
			usertoken = "-1";
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", userid);
			obj.put("user_token", usertoken);
			// 上传头像
			obj.put("s_type", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		paramsMap.put("data", obj.toString());
		item.uploadName = "file";
		item.uploadFilePath = path;
		item.paramsMap = paramsMap;
		// The base address is read from the health.api.url system property, with a built-in
		// default when the property is unset.
		item.uploadUrl = System.getProperty("health.api.url", "https://api.example/api.php") + "?cmd=" + cmd + "&opt=" + opt
				+ "&APIDATA=" + Uri.encode(obj.toString());
		item.msgHandler = msghandler;
		return item;
	}

	/**
	 * Terminates the upload queue's threads only; queued downloads are not touched.
	 */
	public void cancleAllUploadTask() {
		uploadQueue.terminateAllThread();
	}

}
