/*
 * Completes a phone registration. The launching Intent supplies phone, the expected code, quhao
 * and zxtype, and the screen shows quhao and phone. As the user types, the code field and the two
 * password fields each get a tick drawable. Tapping the right header image validates the fields
 * and sends the registration request, with handler as the callback. When the reply parses to 1,
 * handler saves the password on the local User, opens UserinfoActivity with zxtype, finishes, and
 * broadcasts the action "finish".
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.tools.Util;

public class VerifActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_img, right_img, verif_img, pwd_img, repwd_img;
	private EditText verif_edit, pwd_edit, repwd_edit;
	private TextView num_txt;
	private Context context;
	private String phone, code;
	private String quhao;
	private int zxtype;
	/**
	 * Updated on every keystroke by the pwd_edit watcher; handler reads this field, not the
	 * same-named local in onClick, when saving the user.
	 */
	private String pwd; // 账号密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifcode);
		context = this;
		// getExtras() must be non-null here; the four extras are read once, and code is the value
		// the typed code is compared against locally.
		phone = getIntent().getExtras().getString("phone");
		code = getIntent().getExtras().getString("code");
		quhao = getIntent().getExtras().getString("quhao");
		zxtype = getIntent().getExtras().getInt("zxtype");
		initView();
	}
 
	private void initView() {
		back_img = (ImageView) findViewById(R.id.left_res);
		right_img = (ImageView) findViewById(R.id.right_res);
		num_txt = (TextView) findViewById(R.id.num_txt);
		verif_edit = (EditText) findViewById(R.id.verif_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		repwd_edit = (EditText) findViewById(R.id.repwd_edit);
		verif_img = (ImageView) findViewById(R.id.verif_img);
		pwd_img = (ImageView) findViewById(R.id.pwd_img);
		repwd_img = (ImageView) findViewById(R.id.repwd_img);
		// setFlags replaces the paint's flags with only the underline flag rather than adding it.
		num_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		num_txt.setText(quhao + " " + phone);
		back_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		verif_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String verif = verif_edit.getText().toString();
				// Below six characters the mark stays unchecked; at six or more it is checked only
				// on an exact match, e.g. typing 123456 when code is 123456.
				if (verif.length() >= 6) {
					if (verif.equals(code))
						verif_img.setImageResource(R.drawable.edit_right);
					else
						verif_img.setImageResource(R.drawable.edit_right_);
				} else {
					verif_img.setImageResource(R.drawable.edit_right_);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		pwd_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Besides updating the mark, this copies the text into the pwd field so handler
				// can later store it.
				pwd = pwd_edit.getText().toString();
				if (Util.examinePassword(pwd))
					pwd_img.setImageResource(R.drawable.edit_right);
				else
					pwd_img.setImageResource(R.drawable.edit_right_);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		repwd_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String repwd = repwd_edit.getText().toString();
				// Validates the repeated password on its own; whether it equals pwd_edit is
				// checked only in onClick.
				if (Util.examinePassword(repwd))
					repwd_img.setImageResource(R.drawable.edit_right);
				else
					repwd_img.setImageResource(R.drawable.edit_right_);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.right_res:
			String verif = verif_edit.getText().toString();
			String pwd = pwd_edit.getText().toString();
			String repwd = repwd_edit.getText().toString();
			// Checks run in a fixed order and stop at the first failure with one toast: code
			// empty, code mismatch, password empty, password rejected by Util.examinePassword,
			// repeat differing. The request is sent only when all of them pass.
			if (!verif.equals("")) {
				if (verif.equals(code)) {
					if (!pwd.equals("")) {
						if (Util.examinePassword(pwd)) {
							if (pwd.equals(repwd)) {
								// The progress dialog opens before the request; only handler
								// closes it, so every request needs a reply message or the dialog
								// stays up.
								ProgressDialogUtil.getInstance()
								.showProgressDialog(
										context, false);
								RequestManager.getInstance().sendRegRequest(context,
										handler, phone, verif, pwd);
							} else {
								ToastUtil.getInstance(context).showShotToast("两次输入的密码不一样");
							}
						} else {
							ToastUtil.getInstance(context).showShotToast(
									"请输入6-16为密码");
						}
					} else {
						ToastUtil.getInstance(context).showShotToast("请输入密码");
					}
				} else
					ToastUtil.getInstance(context).showShotToast("输入的验证码不正确");
			} else {
				ToastUtil.getInstance(context).showShotToast("请输入验证码");
			}

			break;
		}
	}
	
	/**
	 * Receives the registration reply by message code; the dialog is closed first, whatever the
	 * code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				int result = ParseManager.getInstance().parseReg(
						msg.obj.toString(), context);
				// Any result other than 1 leaves the user on this screen with nothing more done
				// here.
				if (result == 1) {

					User user = UserLogic.getInstance(context).getUser();
					// pwd comes from the pwd_edit watcher; login_type is set to "1" before
					// updateUser persists the change.
					user.pwd = pwd;
					user.login_type = "1";
					UserLogic.getInstance(context).updateUser(user);
					Intent intent = new Intent(context, UserinfoActivity.class);
					intent.putExtra("zxtype", zxtype);
					startActivity(intent);
					finish();
					// Sent after finish(), so any receiver registered for the "finish" action can
					// close its own screen too.
					Intent intent2 = new Intent();
					intent2.setAction("finish");
					context.sendBroadcast(intent2);
				}
				break;
			case 500:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			// Codes 500 and 520 show the same timeout toast; any other code only closes the
			// dialog.
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		};
	};
}
