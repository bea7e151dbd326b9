/*
 * Holds one shared set of three TaskQueues, created once in the private constructor, and routes
 * ConnectionTask objects to them by kind. General requests and uploads go to queues built with
 * size 10. Product requests go to a queue built with size 1. getInstance is synchronized, so
 * concurrent first calls create one instance.
 */
package com.milelio.health.service.http;

import com.milelio.health.service.threadpool.TaskQueue;

public class ConnectionLogic {

	private TaskQueue requestQueue;

	private TaskQueue uploadQueue;

	private TaskQueue productQueue;

	private static final int maxCount = 10;

	private static ConnectionLogic instance;

	private ConnectionLogic() {
		requestQueue = new TaskQueue(maxCount);
		uploadQueue = new TaskQueue(maxCount);
		productQueue = new TaskQueue(1);
	}

	public synchronized static ConnectionLogic getInstance() {
		if (instance == null)
			instance = new ConnectionLogic();
		return instance;
	}

	/**
	 * 添加请求
	 * 
	 * @param req
	 **/
	public void addRequest(ConnectionTask req) {
		if (requestQueue != null) {
			requestQueue.addTask(req);
		}
	}

	/**
	 * 添加上传请求
	 * 
	 * @param req
	 **/
	public void addUploadRequest(ConnectionTask req) {
		if (uploadQueue != null) {
			uploadQueue.addTask(req);
		}
	}

	/**
	 * 添加产品请求
	 * 
	 **/
	public void addProductRequest(ConnectionTask req) {
		if (productQueue != null) {
			productQueue.addTask(req);
		}
	}

}
