/*
 * Tracks one download's target path, URL, progress and status, and turns the connection task's
 * IHttpListener callbacks into status changes and Handler messages. Each callback first checks
 * isTimeoutMsgSend, so once onTimeout or onError has run, later callbacks change nothing. Status
 * values come from the STATUS_ constants. The message ids sent to msgHandler are plain integers
 * that the receiving Handler must recognise.
 */
package com.milelio.health.bean;

import android.os.Handler;

import com.milelio.health.service.http.ConnectionTask;
import com.milelio.health.service.http.IHttpListener;
import com.milelio.health.tools.FileUtil;
import com.milelio.health.tools.Util;

public class DownloadItem implements IHttpListener{
	public String savePath;
	public String downloadUrl;
	public Handler msgHandler = null;
	public ConnectionTask connectionTask;
	public int downloadPercent;
	public long getfileSize;
	public long fileSize;
	public String md5;
	public int status;
    /**
     * This is set by onTimeout or onError and is never cleared here, so a reused item stays silent
     * until a caller resets it.
     */
    public boolean isTimeoutMsgSend = false;
	public static final int STATUS_NO_DOWNLOAD = -1;
	public static final int STATUS_DOWNLOAD_WAITING = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_PAUSEING = 2;
	public static final int STATUS_PAUSE = 3;
	public static final int STATUS_DOWNLOAD_FAILED = 4;
	public static final int STATUS_DOWNLOAD_FINISH = 5;
	public static final int FULL_PERCENT_VALUE = 100 ;
	public static final int ZERO_PERCENT_VALUE = 0 ;
	
	public void setStatus(int status) {
		this.status = status;
	}
    public void sendMsgToUI(int msgId) {
    	if (msgHandler != null) {
    		msgHandler.sendEmptyMessage(msgId);
        }
    }

    /**
     * Status becomes STATUS_PAUSEING at once; STATUS_PAUSE follows only when the task calls
     * pausedCallback.
     */
    public void pausedTask() {
    	if(connectionTask != null) {
    		connectionTask.pausedConnect();
        }
    	setStatus(STATUS_PAUSEING);
    	sendMsgToUI(3001);
    }

    public void cancleTask() {
    	if(connectionTask != null) {
    		connectionTask.cancelConnect();
        }
    }

    @Override
    public void startDownloadCallback() {
        if(!isTimeoutMsgSend){
        	setStatus(STATUS_DOWNLOADING);
        	sendMsgToUI(3001);
        }
        
    }

    @Override
    public void successDownloadCallback() {
        if(!isTimeoutMsgSend){
        	// When md5 is set, the finished file's digest from Util.getFileMD5 must equal it, or
        	// the item is marked failed and savePath is sent with id 3004. When md5 is null, the
        	// check is skipped.
        	if(md5 != null && !md5.equals(Util.getFileMD5(savePath))){
        		setStatus(STATUS_DOWNLOAD_FAILED);
        		if (msgHandler != null) {
        			msgHandler.sendMessage(msgHandler.obtainMessage(3004, savePath));
        		}
        	}else{
        		setStatus(STATUS_DOWNLOAD_FINISH);
        		if (msgHandler != null) {
        			msgHandler.sendMessage(msgHandler.obtainMessage(3003, savePath));
        		}
        	}
        }
    }

    @Override
    public void onProgressChanged(long processSize, long totalSize) {
        if(!isTimeoutMsgSend){
        	int percent = 0;
            // Adding 1 to the divisor keeps a zero totalSize from dividing by zero and keeps
            // partial progress below 100: for example, 50 of 200 bytes gives 100*50/201 = 24. Once
            // processSize reaches totalSize, the value is fixed at 90.
            if(processSize >= totalSize) {
            	percent = 90;
            } else {
            	percent = (int)(FULL_PERCENT_VALUE * processSize / (1 + totalSize));
            }
            getfileSize = processSize;
            if(getfileSize==totalSize){
            	getfileSize=fileSize;
            }else{
            	getfileSize=processSize;
            }
            
            if(fileSize!=totalSize){
            	fileSize=totalSize;
            }
            // Only a rise in percent updates status and sends id 3002 with the fraction, so 24
            // becomes 0.24f. Repeated or smaller values send nothing.
            if(downloadPercent < percent) {
            	downloadPercent = percent;
            	setStatus(STATUS_DOWNLOADING);
            	if (msgHandler != null) {
            		msgHandler.sendMessage(msgHandler.obtainMessage(3002, 
            				(float) (downloadPercent / 100.0)));
            	}
            	
            }
        }
        
    }

    @Override
    public void onTimeout() {
        // The partial file is deleted and progress reset before the failure message, so the UI
        // sees a zeroed item.
        if(!isTimeoutMsgSend){
        	isTimeoutMsgSend = true;
        	FileUtil.getInstance().deleteFile(savePath);
        	downloadPercent = ZERO_PERCENT_VALUE;
        	getfileSize = 0;
        	setStatus(STATUS_DOWNLOAD_FAILED);
        	sendMsgToUI(520);
        }
    }

    @Override
    public void onError(int httpStatusCode, String error) {
        if(!isTimeoutMsgSend){
        	isTimeoutMsgSend = true;
        	FileUtil.getInstance().deleteFile(savePath);
        	downloadPercent = ZERO_PERCENT_VALUE;
        	getfileSize = 0;
        	setStatus(STATUS_DOWNLOAD_FAILED);
        	sendMsgToUI(3004);
        }
    }

    @Override
    public void pausedCallback() {
        if(!isTimeoutMsgSend){
        	setStatus(STATUS_PAUSE);
        	sendMsgToUI(3001);
        }
        
    }

    @Override
    public void canceledCallback() {
        
    }
}
