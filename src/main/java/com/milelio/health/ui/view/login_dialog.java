/*
 * Offers a guest path from the login screen. "goon" closes the dialog and finishes the hosting
 * Activity, first reopening HomeActivity when zxtype is 1. "no" only cancels the dialog.
 */
package com.milelio.health.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milelio.health.R;
import com.milelio.health.ui.activity.yhx.HomeActivity;

/**
 * 游客登录对话框（登录界面的"游客"按钮）：不登录继续使用 / 取消
 */
public class login_dialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	/**
	 * Only the value 1 changes behaviour; any other value acts like 0.
	 */
	private int zxtype;// 0：从首页进入登录，1：从设置注销后进入登录

	public login_dialog(Context context, int theme, int zxtype) {
		super(context, theme);
		this.context = context;
		this.zxtype = zxtype;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		findViewById(R.id.goon).setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goon:
			// 以游客身份继续：注销后进入的登录界面下面没有首页，需重新打开首页
			if (zxtype == 1) {
				context.startActivity(new Intent(context, HomeActivity.class));
			}
			// The dialog is dismissed before its host is finished, and finish only runs when the
			// context is an Activity, so with any other context only the dialog closes.
			this.dismiss();
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
			break;
		case R.id.no:
			this.cancel();
			break;
		default:
			break;
		}
	}
}
