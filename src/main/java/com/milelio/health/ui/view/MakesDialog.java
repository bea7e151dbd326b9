/*
 * A confirmation dialog that shows the area code and phone number. On confirm it sends a
 * verification request for the phone and waits, with the dialog still open, for the result on
 * handler. On code 300 the reply is parsed into a code. A non-empty code opens VerifActivity with
 * phone, code, area code and zxtype, then finishes the host activity. The dialog closes in both
 * cases. Codes 500 and 520 only show a toast, so the dialog stays up and the user can confirm
 * again.
 */
package com.milelio.health.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.cj.RegisterActivity;
import com.milelio.health.ui.activity.cj.VerifActivity;

public class MakesDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView phonext;
	private Button no, yes;
	private String quhao,phone;
	private int zxtype;

	public MakesDialog(Context context, int theme, String quhao, String phone, int zxtype) {
		super(context, theme);
		this.context = context;
		this.quhao = quhao;
		this.phone = phone;
		this.zxtype = zxtype;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makesure_d);
		initView();
	}

	private void initView() {
		no = (Button) findViewById(R.id.back);
		yes = (Button) findViewById(R.id.comit);
		phonext = (TextView) findViewById(R.id.phone_txt);
		// The area code and phone number are joined by a single space.
		phonext.setText(quhao + " " + phone);
		no.setOnClickListener(this);
		yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.cancel();
			break;
		case R.id.comit:
			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			// 发送请求
			RequestManager.getInstance().sendVerifRequest(context, handler, phone);
			// The dialog is not cancelled here, unlike the back button, so it stays open until the
			// handler gets a reply.
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("11111111111", "verif response: " + msg.what);
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				String code = ParseManager.getInstance().parseVerif(
						msg.obj.toString(), context);
				// parseVerif must not return null, because equals is called on the result. An
				// empty string means no code was obtained, and no activity is started.
				if (!code.equals("")) {
					Intent i = new Intent(context, VerifActivity.class);
					i.putExtra("phone", MakesDialog.this.phone);
					i.putExtra("code", code);
					i.putExtra("quhao", MakesDialog.this.quhao);
					i.putExtra("zxtype", MakesDialog.this.zxtype);
					// After starting VerifActivity the host is finished through a cast, so context
					// must be a RegisterActivity or the cast throws ClassCastException.
					context.startActivity(i);
					((RegisterActivity) context).finish();
				} 
				MakesDialog.this.cancel();
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		};
	};

}
