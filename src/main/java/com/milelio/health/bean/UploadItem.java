/*
 * Tracks one upload's source file, extra parameters, progress and status, and answers the
 * connection task's IHttpListener callbacks by updating status and posting messages on msgHandler.
 * As with downloads, isTimeoutMsgSend is set by the first timeout or error and blocks every later
 * callback. Unlike the download side, success does not verify md5, and a cancel is reported as a
 * failure with id 4005.
 */
package com.milelio.health.bean;

import android.os.Handler;

import com.milelio.health.service.http.ConnectionTask;
import com.milelio.health.service.http.IHttpListener;
import com.milelio.health.tools.FileUtil;

import java.util.Map;

public class UploadItem implements IHttpListener{

	public String savePath;
	public String uploadUrl;
	public String uploadFilePath = null;
	public Map<String, String> paramsMap = null;
	public String uploadName = "";
	public Handler msgHandler = null;
	public ConnectionTask connectionTask;
	public int uploadPercent;
	public long getfileSize;
	public long fileSize;
	public String md5;
	public int status;
    public boolean isTimeoutMsgSend = false;
	public static final int STATUS_NO_UPLOAD = -1;
	public static final int STATUS_UPLOAD_WAITING = 0;
	public static final int STATUS_UPLOADING = 1;
	public static final int STATUS_PAUSEING = 2;
	public static final int STATUS_PAUSE = 3;
	public static final int STATUS_UPLOAD_FAILED = 4;
	public static final int STATUS_UPLOAD_FINISH = 5;
	public static final int FULL_PERCENT_VALUE = 100 ;
	public static final int ZERO_PERCENT_VALUE = 0 ;
	
	public void setStatus(int uploadStatus) {
		this.status = uploadStatus;
	}
    public void sendMsgToUI(int msgId) {
    	if (msgHandler != null) {
    		msgHandler.sendEmptyMessage(msgId);
        }
    }

    public void pausedTask() {
    	if(connectionTask != null) {
    		connectionTask.pausedConnect();
        }
    	setStatus(STATUS_PAUSEING);
    	sendMsgToUI(4001);
    }

    public void cancleTask() {
    	if(connectionTask != null) {
    		connectionTask.cancelConnect();
        }
    }

    @Override
    public void startDownloadCallback() {
        if(!isTimeoutMsgSend){
        	setStatus(STATUS_UPLOADING);
        	sendMsgToUI(4001);
        }
        
    }

    @Override
    public void successDownloadCallback() {

        // Completion is reported with savePath as the message object, not uploadFilePath.
        if(!isTimeoutMsgSend){
        	setStatus(STATUS_UPLOAD_FINISH);
    		if (msgHandler != null) {
    			msgHandler.sendMessage(msgHandler.obtainMessage(4003, savePath));
    		}
        }
    }

    @Override
    public void onProgressChanged(long processSize, long totalSize) {
        if(!isTimeoutMsgSend) {
        	// percent is a fraction of the whole; for example, 30 of 200 bytes gives 0.15f and
        	// intPercent 15. Updates happen only while processSize is below totalSize, so a final
        	// equal value leaves status for successDownloadCallback to set.
        	float percent = (float)processSize / (float)totalSize;
        	int intPercent = (int)(FULL_PERCENT_VALUE * percent);
        	if(processSize < totalSize ) {
        		setStatus(STATUS_UPLOADING);
	        	if (msgHandler != null) {
	        		// only report progress in steps of more than 5 percent
	        		if(intPercent - uploadPercent > 5) {
	        			msgHandler.sendMessage(msgHandler.obtainMessage(
	        					4002, percent));
	        			// uploadPercent holds the last reported value, so starting from 0 a step
	        			// to 6 is reported while 5 is not. With msgHandler null it never advances.
	        			uploadPercent = intPercent;
	        		}
	        	}
        	}
        }
        
    }

    @Override
    public void onTimeout() {
        if(!isTimeoutMsgSend){
        	isTimeoutMsgSend = true;
        	// The failure path deletes the file at savePath, the same path that is sent on
        	// success.
        	FileUtil.getInstance().deleteFile(savePath);
        	uploadPercent = ZERO_PERCENT_VALUE;
        	getfileSize = 0;
        	setStatus(STATUS_UPLOAD_FAILED);
        	sendMsgToUI(4004);
        }
    }

    @Override
    public void onError(int httpStatusCode, String error) {
        if(!isTimeoutMsgSend){
        	isTimeoutMsgSend = true;
        	FileUtil.getInstance().deleteFile(savePath);
        	uploadPercent = ZERO_PERCENT_VALUE;
        	getfileSize = 0;
        	setStatus(STATUS_UPLOAD_FAILED);
        	sendMsgToUI(4004);
        }
    }

    @Override
    public void pausedCallback() {
        if(!isTimeoutMsgSend){
        	setStatus(STATUS_PAUSE);
        	sendMsgToUI(4001);
        }
        
    }

    @Override
    public void canceledCallback() {
        // Cancellation counts as a failure but uses its own id 4005, while timeout and error both
        // send 4004.
        if(!isTimeoutMsgSend){
        	setStatus(STATUS_UPLOAD_FAILED);
        	sendMsgToUI(4005);
        }
    }

}
