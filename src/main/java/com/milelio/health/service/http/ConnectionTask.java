/*
 * Runs one HTTP exchange as a queued task. runTask calls connectionProcess, which starts the
 * timeout timer and opens an HttpURLConnection. It then sends an optional form body or multipart
 * upload, accepts only status 200 or 206, and passes the response stream to a reader chosen by
 * connectType. JSON and upload replies go to Handlers as UTF-8 strings, bitmaps are decoded and
 * sent to the Handler, and downloads are written into a file. Cancel, pause and timeout are flags
 * checked between reads and writes. runTask maps exceptions to listener callbacks and always ends
 * in clearNet.
 */
package com.milelio.health.service.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.milelio.health.bean.DownloadItem;
import com.milelio.health.bean.UploadItem;
import com.milelio.health.service.threadpool.TaskObject;
import com.milelio.health.service.threadpool.TaskQueue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONException;

/******************************************************************************************
 * <p>
 * 任务队列中的工作线程，处理网络连接等工作
 * 
 ******************************************************************************************/
public class ConnectionTask implements TaskObject, Observer {

	/**
	 * Target for JSON strings and decoded bitmaps. JSON replies skip it when it is null.
	 */
	private Handler handler;

	/**
	 * Supplied through setTimeoutTask. startTimeoutTimer schedules it on timer, and
	 * stopTimeoutTimer cancels it.
	 */
	private TimerTask timerTask;

	private String httpUrl;

	private HttpClient client;

	private HttpEntity form_entity;

	private Timer timer;

	/**
	 * The live connection of the current run. clearNet disconnects it and sets it to null, both at
	 * the end of runTask and from onTaskResponse on a timeout.
	 */
	private HttpURLConnection conn;

	/**
	 * The three flags are checked between stream operations, and a set flag makes the running code
	 * throw InterruptedException. runTask then reports a cancel, stays silent for a pause, or
	 * reports an error.
	 */
	private boolean isTimeOut = false;

	private boolean canceled = false;

	private boolean paused = false;

	/**
	 * Milliseconds before the timer fires: 10000 by default, 60000 for download and upload tasks,
	 * or the value passed to the listener constructor.
	 */
	private int timeout = 10000;

	private int requestType = POST;

	public final static int GET = 1;
	public final static int POST = 0;

	private byte[] dataBuf = null;

	private RandomAccessFile file;

	private InputStream is = null;

	private DownloadItem downItem;
	private UploadItem uploadItem;

	private int responseCode;

	/**
	 * Selects the reader in readData; upload replies are read the same way as JSON.
	 */
	private int connectType = CONNECT_TYPE_JSON;

	private IStatusListener statusListener;

	/**
	 * Extra request headers; connectionProcess reads only the RANGE entry.
	 */
	private Hashtable<String, String> sendHead = null;

	/**
	 * Read buffer of 50 KB, used by the JSON and download readers.
	 */
	private static final int DATA_BUFFER_LEN = 50 * 1024;

	/**
	 * Byte offset for a resumed download. It is used as the Range start, the file seek position
	 * and the base of the progress count.
	 */
	private long breakpoint = 0;

	public final static int CONNECT_TYPE_JSON = 0;

	public final static int CONNECT_TYPE_BITMAP = 2;

	public final static int CONNECT_TYPE_DOWNLOAD = 1;

	public final static int CONNECT_TYPE_UPLOAD = 3;

	/**
	 * Set only when uploadFile finishes writing or readDownloadData reaches end of stream, and
	 * runTask fires the success callback only after that.
	 */
	private boolean isDownloadSuccess = false;

	public ConnectionTask() {
	}

	/**
	 * Image task: a GET whose reply is decoded as a bitmap and sent to mHandler.
	 */
	public ConnectionTask(Handler mHandler, String url) {
		handler = mHandler;
		httpUrl = url;
		requestType = GET;
		connectType = CONNECT_TYPE_BITMAP;
	}

	/**
	 * Download task: a GET with a 60-second timeout, whose body is written to downItem.savePath.
	 */
	public ConnectionTask(DownloadItem downItem, String url) {
		this.httpUrl = url;
		this.downItem = downItem;
		connectType = CONNECT_TYPE_DOWNLOAD;
		timeout = 60000;
		requestType = GET;
	}

	/**
	 * Upload task: a POST with a 60-second timeout, whose multipart body uploadFile builds from
	 * uploadItem.
	 */
	public ConnectionTask(UploadItem uploadItem, String url) {
		this.httpUrl = url;
		this.uploadItem = uploadItem;
		connectType = CONNECT_TYPE_UPLOAD;
		timeout = 60000;
		requestType = POST;
	}

	/**
	 * 构造实例时必须要有连接成功后的回调接口说明
	 * 
	 * @param listener
	 **/
	public ConnectionTask(IStatusListener listener, int timeout,
			Handler mHandler, int netType, boolean isGet) {
		// requestType stays at its POST default unless isGet is true. netType is stored unchecked,
		// and readData reads nothing for a value outside the CONNECT_TYPE constants.
		statusListener = listener;
		this.timeout = timeout;
		handler = mHandler;
		connectType = netType;
		if (isGet)
			requestType = GET;
	}

	public void setFormData(HttpEntity data) {
		this.form_entity = data;
	}

	/*
	 * 设置获取的数据类型一般不必设置使用默认即可；若用同一的接口获取不同类型的数据时需设置
	 */
	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public void setBreakPoint(long start) {
		this.breakpoint = start;
	}

	public long getBreakPoint() {
		return breakpoint;
	}

	// 设置断点续传的Header
	public void setBreakPointHeader() {
		if (sendHead == null) {
			sendHead = new Hashtable<String, String>();
		}
		// Builds an open-ended range from the current breakpoint, so setBreakPoint must come
		// first. For example, breakpoint 2048 gives bytes=2048-, which requests everything from
		// that byte on.
		StringBuffer breakPointStr = new StringBuffer("bytes=");
		breakPointStr.append(breakpoint);
		breakPointStr.append("-");
		sendHead.put("RANGE", breakPointStr.toString());
	}

	// 终止连接
	public void cancelConnect() {
		// Stops the timer before setting the flag, so no timeout fires for a cancelled task. The
		// open connection is left for the running code to abandon when it next checks the flag.
		stopTimeoutTimer();
		canceled = true;
	}

	// 是否被取消请求
	public boolean isCanceled() {
		return canceled;
	}

	// 暂停连接
	public void pausedConnect() {
		// Only sets the flag. The interruption it causes is swallowed by runTask, so no callback
		// follows a pause.
		paused = true;
	}

	// 是否被暂停了
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void runTask() {
		try {
			// 判断一下，如果是下载任务，给出回调
			if (connectType == CONNECT_TYPE_DOWNLOAD
					|| connectType == CONNECT_TYPE_UPLOAD) {
				isDownloadSuccess = false;
				startDownloadCallback();
			}
			connectionProcess();

			// Needs both a download or upload type and isDownloadSuccess, so JSON and bitmap tasks
			// never reach the success callback.
			if ((connectType == CONNECT_TYPE_DOWNLOAD || connectType == CONNECT_TYPE_UPLOAD)
					&& isDownloadSuccess) {
				successDownloadCallback();
			}
		} catch (SecurityException e) {
			handleException(e);
		} catch (InterruptedIOException e) {
			// Cancel is checked before pause and timeout. A cancelled task reports onCancle, a
			// paused one reports nothing, and any other interruption goes to handleException,
			// where setConnError still stays silent after a timeout.
			if (canceled) {
				canceledCallback();
			}/** 暂停时不回调 */
			else if (paused) {

			} else if (isTimeOut) {
				handleException(e);
			} else {
				handleException(e);
			}
		} catch (InterruptedException e) {
			if (canceled) {
				canceledCallback();
			}/** 暂停时不回调 */
			else if (paused) {

			} else if (isTimeOut) {
				handleException(e);
			} else {
				handleException(e);
			}
		} catch (SocketException e) {
			handleException(e);
		} catch (UnsupportedEncodingException e) {
			setConnError(responseCode, e.getMessage());
		} catch (JSONException e) {
			setConnError(responseCode, e.getMessage());
		} catch (IOException e) {
			// Includes the non-200/206 status thrown by connectionProcess. It is reported only
			// when the task neither timed out nor was cancelled, because a timeout's forced
			// disconnect also surfaces here.
			e.printStackTrace();
			if (!isTimeOut && !canceled) {
				handleException(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleException(e);
		} catch (Error e) {
			// Errors raised during the exchange are reported through setConnError instead of
			// leaving runTask.
			setConnError(responseCode, e.toString());
		} finally {
			// Runs on every outcome, closing the stream and disconnecting.
			clearNet();
		}

	}

	private void startDownloadCallback() {

	}

	private void successDownloadCallback() {
		// Skipped after a cancel. Each constructor sets at most one of the two items, so at most
		// one callback fires.
		if (!isCanceled()) {
			if (downItem != null) {
				downItem.successDownloadCallback();
			}
			if (uploadItem != null) {
				uploadItem.successDownloadCallback();
			}
		}
	}

	private void handleException(Exception e) {
		e.printStackTrace();
		setConnError(responseCode, e.toString());
	}

	private void connectionProcess() throws Exception, Error {
		// The timer starts before the connection opens, so one timeout covers connecting, sending
		// and reading. When it fires, onTaskResponse sets isTimeOut and closes conn, which makes a
		// blocked call throw.
		startTimeoutTimer();
		// A task paused before it ran fails at once, which runTask treats as a silent pause.
		if (paused)
			throw new InterruptedException();
		URL url = new URL(httpUrl);
		String proxy_value = "";
		if (!proxy_value.equals("")) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					proxy_value, 80));
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setUseCaches(false);
		if (requestType == POST) {
			conn.setRequestMethod("POST");
		} else {
			conn.setRequestMethod("GET");
		}

		/** 续传Header */
		if (sendHead != null && sendHead.containsKey("RANGE")) {
			// Asks the server to resume from breakpoint; the resulting 206 reply is accepted below
			// like a 200.
			conn.addRequestProperty("RANGE", sendHead.get("RANGE"));
		}

		// Form-body path, used for example by the downloadImg POST. Content-Length comes from
		// dataBuf, and the body is written and closed before the status is read.
		if (requestType == POST && dataBuf != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Length", ""
					+ String.valueOf(dataBuf.length));
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			DataOutputStream outStream = new DataOutputStream(conn
					.getOutputStream());
			outStream.write(dataBuf);
			outStream.flush();
			outStream.close();
			// Flags are checked again after the body is sent, since the write can block until a
			// cancel or timeout.
			if (canceled || paused || isTimeOut)
				throw new InterruptedException();
		}
		// Uploads write their multipart body here, before getResponseCode, which completes the
		// request and waits for the reply.
		if (connectType == CONNECT_TYPE_UPLOAD) {
			uploadFile();
		}
		responseCode = conn.getResponseCode();
		// Only 200 and 206 go on to readData. Any other status becomes an IOException carrying the
		// code.
		switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
		case HttpURLConnection.HTTP_PARTIAL:
			if (canceled || paused || isTimeOut)
				throw new InterruptedException();
			readData();
			break;
		default:
			throw new IOException("Connection response status not OK:"
					+ responseCode);
		}
	}

	/**
	 * 上传图像文件
	 */
	public void uploadFile() throws Exception {
		// Output mode is set here because an upload task without dataBuf has not enabled it
		// earlier in connectionProcess.
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// Each part starts with two hyphens, the boundary and CRLF, and the body ends with two
		// hyphens, the boundary, two hyphens and CRLF. The boundary must not occur inside any
		// part.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "0xKhTmLbOuNdArY";
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data;"
				+ "boundary=" + boundary);
		conn.setUseCaches(false);
		// 如果取消了
		if (canceled || paused || isTimeOut || uploadItem == null)
			throw new InterruptedException();
		DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
		// Writes one text part per paramsMap entry, such as name="data", then a blank line and the
		// JSON string. Values are encoded with the platform default charset through getBytes().
		for (Map.Entry<String, String> entry : uploadItem.paramsMap.entrySet()) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"");
			ds.writeBytes(end + end);
			ds.write(entry.getValue().getBytes());
			ds.writeBytes(end);
		}
		// 如果取消了
		if (canceled || paused || isTimeOut || uploadItem == null)
			throw new InterruptedException();
		File file = new File(uploadItem.uploadFilePath);

		if (file != null) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.write(("Content-Disposition: form-data; "
					+ "name=\"" + uploadItem.uploadName + "\";filename=\""
					+ file.getName() + "\"").getBytes());
			ds.writeBytes(end);
			ds.writeBytes("Content-Type: application/octet-stream");
			ds.writeBytes(end);
			ds.writeBytes("Content-Transfer-Encoding: binary");
			ds.writeBytes(end + end);
			// The file stream is closed in the finally block below, even when a flag interrupts
			// the copy.
			FileInputStream fStream = new FileInputStream(file);
			long total = file.length();
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = 0;
			int size = 0;
			try {
				// Copies the file in 1 KB chunks and reports progress after each one. For a
				// 3000-byte file the reports are 1024, 2048 and 3000 of 3000.
				while ((length = fStream.read(buffer)) != -1) {
					if (canceled || paused || isTimeOut) {
						throw new InterruptedException();
					}
					ds.write(buffer, 0, length);
					size += length;
					if (uploadItem != null) {
						uploadItem.onProgressChanged(size, total);
					}
				}
			} finally {
				fStream.close();
			}
			ds.writeBytes(end);
		}
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		ds.flush();
		ds.close();
		// Marks success once the body is fully written. A later non-200/206 status still throws
		// before runTask reaches the success callback.
		isDownloadSuccess = true;
	}

	/**
	 * 读取Json格式数据
	 * 
	 * @param httpResponse
	 */
	private void readJsonData(HttpResponse httpResponse) throws Exception,
			InterruptedException, UnsupportedEncodingException, JSONException {
		HttpEntity httpEntity = httpResponse.getEntity();
		InputStream is = httpEntity.getContent();
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			byte d[] = new byte[50 * 1024];
			int len = 0;
			while ((len = (is.read(d))) != -1) {
				if (canceled) {
					bos.close();
					throw new InterruptedException();
				}
				bos.write(d, 0, len);
				if (canceled) {
					bos.close();
					throw new InterruptedException();
				}
			}
			byte[] data = bos.toByteArray();
			String str = new String(data, "UTF-8");
			if (requestType == GET) {
				if (handler != null) {
					handler.sendMessage(handler
							.obtainMessage(300, str));
				}
			} else {
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(300, 0, 0, str));
				}
			}
		} finally {
			if (bos != null) {
				bos.close();
			}
			if (is != null) {
				is.close();
			}
		}

	}

	private void useUrlConnection() throws Exception, Error {
		if (paused)
			throw new InterruptedException();
		URL url = new URL(httpUrl);
		String proxy_value = "";
		if (!proxy_value.equals("")) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					proxy_value, 80));
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setUseCaches(false);
		if (requestType == POST) {
			conn.setRequestMethod("POST");
		} else {
			conn.setRequestMethod("GET");
		}

		/** 续传Header */
		if (sendHead != null && sendHead.containsKey("RANGE")) {
			conn.addRequestProperty("RANGE", sendHead.get("RANGE"));
		}

		if (requestType == POST && dataBuf != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Length", ""
					+ String.valueOf(dataBuf.length));
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			DataOutputStream outStream = new DataOutputStream(conn
					.getOutputStream());
			outStream.write(dataBuf);
			outStream.flush();
			outStream.close();
			if (canceled || paused || isTimeOut)
				throw new InterruptedException();
		}

		responseCode = conn.getResponseCode();
		switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
		case HttpURLConnection.HTTP_PARTIAL:
			if (canceled || paused || isTimeOut)
				throw new InterruptedException();
			readData();
			break;
		default:
			throw new IOException("Connection response status not OK:"
					+ responseCode);
		}
	}

	private void readData() throws Exception, IOException,
			InterruptedException, UnsupportedEncodingException, JSONException {
		// getContentLength gives -1 when the server sends no length. Only the download reader uses
		// this value, as part of the progress total.
		long fileLength = conn.getContentLength();
		is = conn.getInputStream();
		// Upload replies are read as JSON, so the server's answer to an upload reaches
		// uploadItem.msgHandler.
		switch (connectType) {
		case CONNECT_TYPE_JSON:
		case CONNECT_TYPE_UPLOAD:
			readJsonData(fileLength);
			break;
		case CONNECT_TYPE_BITMAP:
			readBitmapData();
			break;
		case CONNECT_TYPE_DOWNLOAD:
			readDownloadData(fileLength);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载数据写入downItem.savePath（断点续传时从breakpoint处接着写）
	 */
	private void readDownloadData(long dataLen) throws Exception {
		// Opens the target in rw mode, which keeps existing bytes, and seeks to breakpoint so a
		// resumed transfer writes after the part already saved.
		file = new RandomAccessFile(downItem.savePath, "rw");
		try {
			file.seek(breakpoint);
			byte d[] = new byte[DATA_BUFFER_LEN];
			long size = breakpoint;
			int len = 0;
			while ((len = is.read(d)) != -1) {
				if (canceled || paused || isTimeOut)
					throw new InterruptedException();
				file.write(d, 0, len);
				size += len;
				// Progress is measured against the whole file. With breakpoint 1000 and 4000 bytes
				// arriving as 2500 and then 1500, the reports are 3500 and then 5000 of 5000.
				downItem.onProgressChanged(size, breakpoint + dataLen);
			}
			// Reached only at end of stream with no flag set during the copy.
			isDownloadSuccess = true;
		} finally {
			file.close();
		}
	}

	/**
	 * Reads the whole body into memory before decoding. decodeByteArray returns null for data it
	 * cannot decode, and that null is still sent, as is null after a read error.
	 */
	private void readBitmapData() {
		Bitmap bitmap = null;
		if (is != null) {
			try {
				byte[] bt = getBytes(is);
				bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			handler.sendMessage(handler.obtainMessage(302,
					bitmap));
		}
	}

	/**
	 * Collects the stream into a byte array in 1 KB steps until read returns -1.
	 */
	private byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while ((len = is.read(b, 0, 1024)) != -1) {
			baos.write(b, 0, len);
			baos.flush();
		}
		return baos.toByteArray();
	}

	/**
	 * 读取Json格式数据
	 * 
	 * @param dataLen
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private void readJsonData(long dataLen) throws Exception,
			InterruptedException, UnsupportedEncodingException, JSONException {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			byte d[] = new byte[DATA_BUFFER_LEN];
			int len = 0;
			// 开始读取数据
			while ((len = (is.read(d))) != -1) {
				// Cancel and timeout abort the read, but pause does not, so a paused JSON request
				// still completes and delivers its reply.
				if (canceled || isTimeOut) {
					bos.close();
					throw new InterruptedException();
				}
				bos.write(d, 0, len);
				if (canceled || isTimeOut) {
					bos.close();
					throw new InterruptedException();
				}
			}
			byte[] data = bos.toByteArray();
			String str = new String(data, "UTF-8");
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(
						300, str));
			}
			// Upload replies go to the Handler stored on the UploadItem, which uploadAvatarTask
			// takes from its caller.
			if (uploadItem != null) {
				uploadItem.msgHandler.sendMessage(uploadItem.msgHandler
						.obtainMessage(300, str));
			}
		} finally {
			if (null != bos) {
				bos.close();
			}

		}
	}

	// 关闭连接
	private void clearNet() {
		// Runs from runTask's finally block and from onTaskResponse, so either call may find the
		// fields already null. The finally block resets them even when closing throws.
		try {
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			is = null;
			conn = null;
		}
	}

	// 网络连接错误回调
	private void setConnError(int code, String error) {
		// Reports only when the task was neither cancelled nor timed out, so a timed-out JSON task
		// gets onTimeOut alone. The error text is not forwarded; an empty string is passed.
		if (statusListener != null) {
			if (!isCanceled() && !isTimeOut) {

				statusListener.onConnError(code, "");
			}
		}
	}

	// 网络连接超时回调
	private void setTimeOut(int code, String error) {
		// Stays silent after a cancel; onTaskResponse calls it only for JSON and bitmap tasks.
		if (statusListener != null) {
			if (!isCanceled()) {

				statusListener.onTimeOut(code, "");
			}
		}
	}

	// 取消回调
	private void canceledCallback() {
		// Clears the listener after notifying, so when both update and runTask's catch take the
		// cancel path, onCancle is reported once.
		if (statusListener != null) {
			statusListener.onCancle(requestType, "");
			statusListener = null;
		}
	}

	public void setDataBuf(byte[] dataBuf) {
		this.dataBuf = dataBuf;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	@Override
	public void onCancelTask() {
		// Sets the flag only; unlike cancelConnect, it leaves the timer scheduled.
		canceled = true;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setTimer(Timer mTimer) {
		// A null timer is ignored and the previous one is kept. With no timer at all,
		// startTimeoutTimer schedules nothing and no timeout ever fires.
		if (mTimer != null) {
			timer = mTimer;
		}
	}

	@Override
	public void onTaskResponse(int taskInt) {
		// TASK_TIMEOUT and 2 are handled the same way. Download and upload tasks get no onTimeOut
		// here; their forced disconnect makes the transfer throw, and isTimeOut suppresses
		// runTask's error report, so they end with no listener callback.
		switch (taskInt) {
		case TaskQueue.TASK_TIMEOUT:
		case 2:
			/** 超时后,关闭挂起链接 */
			if (connectType == CONNECT_TYPE_JSON
					|| connectType == CONNECT_TYPE_BITMAP) {
				setTimeOut(responseCode, "TIMEOUT");
			}
			// The flag is set before closing, so the code that sees the failure can tell it came
			// from a timeout.
			isTimeOut = true;
			clearNet();
			break;

		default:
			break;
		}
	}

	@Override
	public void setTimeoutTask(TimerTask task) {
		timerTask = task;
	}

	@Override
	public void startTimeoutTimer() {
		if (timer != null) {
			// java.util.Timer rejects a TimerTask that was already scheduled or cancelled, so each
			// run needs a fresh task from setTimeoutTask.
			timer.schedule(timerTask, timeout);
		}
	}

	@Override
	public void stopTimeoutTimer() {
		if (timerTask != null) {
			timerTask.cancel();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be an Integer, or the cast throws. Key 0 cancels the connection and reports
		// onCancle. The task removes itself from the observable after any notification, so it
		// reacts to one notification at most.
		int key = (Integer) data;
		switch (key) {
		case 0:
			cancelConnect();
			canceledCallback();
			break;

		default:
			break;
		}
		observable.deleteObserver(this);
	}

}
