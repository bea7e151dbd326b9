/*
 * Contract for a queued task that can be run, cancelled and timed out through its own TimerTask.
 */
package com.milelio.health.service.threadpool;

import java.util.TimerTask;

/**
 * 任务队列中的任务
 */
public interface TaskObject {

	void runTask();

	void onCancelTask();

	/** 超时回调 */
	void onTaskResponse(int taskInt);

	void setTimeoutTask(TimerTask task);

	void startTimeoutTimer();

	void stopTimeoutTimer();
}
