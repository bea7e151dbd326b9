/*
 * Runs queued tasks on a fixed set of daemon worker threads that share one FIFO list, which is
 * also their lock and wait/notify monitor. addTask appends a task and wakes one waiting worker.
 * Each worker takes the head task, sets a timeout callback that reports TASK_TIMEOUT to the task,
 * runs it, then stops the timer. terminateAllThread clears running, cancels the queued and
 * in-flight tasks, and wakes all workers so they return.
 */
package com.milelio.health.service.threadpool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

/**
 * 任务队列，由若干工作线程依次执行任务
 */
public class TaskQueue {

	public static final int TASK_TIMEOUT = 1;

	private final LinkedList<TaskObject> tasks = new LinkedList<TaskObject>();

	private final List<WorkThread> threads = new ArrayList<WorkThread>();

	/**
	 * Read and written only while holding the tasks lock, so the workers see the change made by
	 * terminateAllThread.
	 */
	private boolean running = true;

	public TaskQueue(int threadCount) {
		for (int i = 0; i < threadCount; i++) {
			WorkThread thread = new WorkThread();
			thread.setDaemon(true);
			threads.add(thread);
			thread.start();
		}
	}

	public void addTask(TaskObject task) {
		synchronized (tasks) {
			tasks.addLast(task);
			tasks.notify();
		}
	}

	/**
	 * 取消所有任务并结束工作线程
	 */
	public void terminateAllThread() {
		synchronized (tasks) {
			running = false;
			for (TaskObject task : tasks) {
				task.onCancelTask();
			}
			tasks.clear();
			for (WorkThread thread : threads) {
				TaskObject current = thread.current;
				if (current != null) {
					current.onCancelTask();
				}
			}
			tasks.notifyAll();
		}
	}

	private class WorkThread extends Thread {

		private TaskObject current;

		@Override
		public void run() {
			while (true) {
				synchronized (tasks) {
					while (running && tasks.isEmpty()) {
						try {
							tasks.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					if (!running) {
						return;
					}
					current = tasks.removeFirst();
				}
				final TaskObject task = current;
				task.setTimeoutTask(new TimerTask() {
					@Override
					public void run() {
						task.onTaskResponse(TASK_TIMEOUT);
					}
				});
				task.runTask();
				task.stopTimeoutTimer();
				current = null;
			}
		}
	}
}
