/*
 * Logs info and error messages only while the mutable DEBUG flag is true. Any object, including
 * null, is converted with String.valueOf.
 */
package com.milelio.health.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	public static boolean DEBUG = true;

	public static void LOGI(String tag, Object msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void LOGE(String tag, Object msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
