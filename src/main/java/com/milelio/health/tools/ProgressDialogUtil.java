/*
 * Holds at most one loading dialog. Showing a new one first closes any current one, and closing
 * clears the reference, so a second close does nothing.
 */
package com.milelio.health.tools;

import android.app.Dialog;
import android.content.Context;

import com.milelio.health.R;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class ProgressDialogUtil {

	private static ProgressDialogUtil instance;

	private Dialog dialog;

	public static ProgressDialogUtil getInstance() {
		if (instance == null) {
			instance = new ProgressDialogUtil();
		}
		return instance;
	}

	/**
	 * The context must be able to host a dialog window, such as an activity.
	 */
	public void showProgressDialog(Context context, boolean cancelable) {
		closeProgressDialog();
		dialog = new Dialog(context, R.style.simple_dialog);
		dialog.setContentView(R.layout.frame_layout_simpleprogressdialog);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void closeProgressDialog() {
		if (dialog != null) {
			// The reference is cleared even when dismiss throws.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 所在界面已关闭
			}
			dialog = null;
		}
	}
}
