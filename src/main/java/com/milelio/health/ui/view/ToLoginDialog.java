/*
 * Shows a prompt asking the user to log in. The login button opens LoginActivity with the extra
 * "zxtype" set to 0 and dismisses the dialog; the other button cancels it.
 */
package com.milelio.health.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milelio.health.R;
import com.milelio.health.ui.activity.cj.LoginActivity;

/**
 * 提示登录的对话框：登录 / 取消
 */
public class ToLoginDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Kept from the constructor so the click handler can start the login activity from it.
	 */
	private Context context;

	public ToLoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tologin);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("zxtype", 0);
			context.startActivity(intent);
			this.dismiss();
			break;
		case R.id.no:
			// cancel rather than dismiss, so any OnCancelListener the caller set also runs before
			// the dialog closes.
			this.cancel();
			break;
		default:
			break;
		}
	}
}
