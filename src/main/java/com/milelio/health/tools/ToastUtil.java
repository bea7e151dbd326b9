/*
 * Shows short toasts through a singleton that keeps only an application context.
 */
package com.milelio.health.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	private static ToastUtil instance;

	private Context context;

	private ToastUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ToastUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ToastUtil(context);
		}
		// Refreshed on every call, so the stored context always follows the latest caller's
		// application context.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void showShotToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
