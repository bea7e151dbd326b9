package com.milelio.health.service.http;

/**
 * Callbacks for the steps of a download: start, pause, cancel, success, progress, error and
 * timeout.
 */
public interface IHttpListener {

	void startDownloadCallback();
	
	void pausedCallback();
	
	void canceledCallback();
	
	void successDownloadCallback();	
	
	/**
	 * 进度改变回调方法
	 */
	void onProgressChanged(long current,long max);

	/**
	 * 错误回调
	 * 
	 * @param errorCode
	 *            错误代码
	 * @param retMsg
	 *            错误描述
	 */
	void onError(int errorCode, String retMsg);
	
	/**
	 * 连接超时提示框
	 */
	void onTimeout();
}
