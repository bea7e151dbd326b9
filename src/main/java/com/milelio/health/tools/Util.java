/*
 * Static helpers used across the app: input checks, a one-second click debounce, two-decimal
 * ratios, MD5 hex digests of strings and files, and millisecond-to-date formatting. Others start
 * browser or video intents, hide the soft keyboard, clear the image loader caches and read the app
 * version name. Methods that can fail on a lookup or on I/O print the stack trace and return an
 * empty string instead of throwing.
 */
package com.milelio.health.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具方法
 */
public class Util {

	/**
	 * Time of the last allowed click. Every caller of isClickAllowed shares it, so a tap on one
	 * screen also blocks a tap anywhere else for the next 1000 ms.
	 */
	private static long lastClickTime = 0;

	/**
	 * 密码为6-16位
	 */
	public static boolean examinePassword(String pwd) {
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
	}

	/**
	 * 防止连续点击，可以点击时返回true
	 */
	public static boolean isClickAllowed() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	/**
	 * 比例，保留两位小数
	 */
	public static float getFloat_2(int a, int b) {
		if (b == 0) {
			return 0;
		}
		// Scales by 100 before rounding to keep two decimals. For a=1, b=3: 33.333 rounds to 33,
		// then 33 / 100 gives 0.33.
		return Math.round(a * 100f / b) / 100f;
	}

	/**
	 * 是否全为英文字母
	 */
	public static boolean examineLetters(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}

	public static boolean isEmpty(String str) {
		// Null, the empty string and the four-letter text "null" all count as empty.
		return str == null || str.length() == 0 || str.equals("null");
	}

	public static String getMD5Code(String str) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getFileMD5(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					digest.update(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff makes the byte unsigned, so it prints as exactly two lowercase hex
			// digits: byte -1 gives "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 毫秒转为 yyyy-MM-dd
	 */
	public static String getTimeS(String millis) {
		// Throws NumberFormatException when the text is not a whole number; the date uses the
		// device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
	}

	/**
	 * 毫秒转为 HH:mm
	 */
	public static String getStrTime(String millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(millis)));
	}

	public static void startBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 用手机的播放器播放网络视频
	 */
	public static void playerVideoNet(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void hidekeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 清除图片缓存
	 */
	public static void deleteAllImg() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getVersion(Context context) {
		return getAppVersionName(context);
	}
}
