/*
 * One screen either resets a forgotten password (type 1) or changes the logged-in user's password
 * (type 2), chosen by the intent extra "type". The user first requests a verification code, and
 * the parsed server reply stores it in code. The field watchers and the submit checks compare the
 * typed code against that stored value locally. On a submit result of 1, type 2 also saves the new
 * password to the local user, and the screen closes. Both handlers parse a reply whose what is 300
 * and show a timeout toast for 500 or 520.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

/**
 * @Description 找回密码（type 1，登录页进入）/ 修改密码（type 2，设置页进入）
 */
public class ChangepwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_img, right_img, verif_img, pwd_img, repwd_img;
	private EditText phone_edit, verif_edit, pwd_edit, repwd_edit;
	private TextView title_txt;
	private Button getverif;
	private Context context;
	private int type; // 1：忘记密码 2：修改密码
	private String phone; // 手机号码
	/**
	 * Stays empty until a code reply is parsed, so until then submit always stops at the code
	 * check and the code icon stays wrong.
	 */
	private String code = ""; // 服务器返回的验证码
	private String pwd; // 新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		context = this;
		// A missing extra defaults to 1, the forgot-password flow.
		type = getIntent().getIntExtra("type", 1);
		initView();
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.left_res);
		right_img = (ImageView) findViewById(R.id.right_res);
		title_txt = (TextView) findViewById(R.id.center_txt);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		getverif = (Button) findViewById(R.id.getverif);
		verif_edit = (EditText) findViewById(R.id.verfi_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		repwd_edit = (EditText) findViewById(R.id.repwd_edit);
		verif_img = (ImageView) findViewById(R.id.verif_img);
		pwd_img = (ImageView) findViewById(R.id.pwd_img);
		repwd_img = (ImageView) findViewById(R.id.repwd_img);
		// Type 2 takes the phone from the stored user and locks the field, so both requests use
		// that number.
		if (type == 2) {
			// 修改密码：手机号为当前登录用户的
			title_txt.setText("修改密码");
			User user = UserLogic.getInstance(context).getUser();
			if (user != null && user.phone != null)
				phone_edit.setText(user.phone);
			phone_edit.setEnabled(false);
		} else {
			title_txt.setText("找回密码");
		}
		back_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		getverif.setOnClickListener(this);
		verif_edit.addTextChangedListener(new RightWatcher(verif_edit, verif_img, true));
		pwd_edit.addTextChangedListener(new RightWatcher(pwd_edit, pwd_img, false));
		repwd_edit.addTextChangedListener(new RightWatcher(repwd_edit, repwd_img, false));
	}

	/**
	 * 输入框右侧的对错图标：验证码与收到的一致、密码为6-16位
	 */
	private class RightWatcher implements TextWatcher {
		private EditText edit;
		private ImageView img;
		private boolean isCode;

		RightWatcher(EditText edit, ImageView img, boolean isCode) {
			this.edit = edit;
			this.img = img;
			this.isCode = isCode;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = edit.getText().toString();
			// The code icon needs a received, non-empty code and an exact match. The password
			// icons check only the 6-16 length, not that the two entries match.
			boolean right = isCode ? (!code.equals("") && text.equals(code))
					: Util.examinePassword(text);
			img.setImageResource(right ? R.drawable.edit_right : R.drawable.edit_right_);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.getverif:
			phone = phone_edit.getText().toString();
			if (phone.equals("")) {
				ToastUtil.getInstance(context).showShotToast("请输入手机号码");
				break;
			}
			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			if (type == 2)
				RequestManager.getInstance().sendChangepwdCodeRequest(context,
						codeHandler, phone);
			else
				RequestManager.getInstance().sendLosePwdCodeRequest(context,
						codeHandler, phone);
			break;
		case R.id.right_res:
			phone = phone_edit.getText().toString();
			String verif = verif_edit.getText().toString();
			pwd = pwd_edit.getText().toString();
			String repwd = repwd_edit.getText().toString();
			// Checks run in this order and only the first failure is shown. The code is compared
			// with the stored one, so a wrong code never reaches the server.
			if (phone.equals("")) {
				ToastUtil.getInstance(context).showShotToast("请输入手机号码");
			} else if (verif.equals("")) {
				ToastUtil.getInstance(context).showShotToast("请输入验证码");
			} else if (!verif.equals(code)) {
				ToastUtil.getInstance(context).showShotToast("输入的验证码不正确");
			} else if (pwd.equals("")) {
				ToastUtil.getInstance(context).showShotToast("请输入密码");
			} else if (!Util.examinePassword(pwd)) {
				ToastUtil.getInstance(context).showShotToast("请输入6-16为密码");
			} else if (!pwd.equals(repwd)) {
				ToastUtil.getInstance(context).showShotToast("两次输入的密码不一样");
			} else {
				ProgressDialogUtil.getInstance().showProgressDialog(context, false);
				// Type 2 sends only the code and the password; type 1 also sends the typed phone.
				if (type == 2)
					RequestManager.getInstance().sendChangepwdRequest(context,
							pwdHandler, verif, pwd);
				else
					RequestManager.getInstance().sendLosePwdRequest(context,
							pwdHandler, phone, verif, pwd);
			}
			break;
		default:
			break;
		}
	}

	// 获取验证码
	Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog opened in onClick for every reply, including timeouts and unknown
			// codes.
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				String sentCode;
				if (type == 2)
					sentCode = ParseManager.getInstance().parseChangepwdCode(msg.obj.toString(), context);
				else
					sentCode = ParseManager.getInstance().parseLosepwdCode(msg.obj.toString(), context);
				// A null or empty parsed code keeps the previous code, and no toast is shown.
				if (sentCode != null && !sentCode.equals("")) {
					code = sentCode;
					ToastUtil.getInstance(context).showShotToast("验证码已发送");
				}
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

	// 提交新密码
	Handler pwdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				int result;
				if (type == 2)
					result = ParseManager.getInstance().parseChangepwd(msg.obj.toString(), context);
				else
					result = ParseManager.getInstance().parseLosepwd(msg.obj.toString(), context);
				// Any result other than 1 leaves the screen open with no toast from here.
				if (result == 1) {
					if (type == 2) {
						User user = UserLogic.getInstance(context).getUser();
						if (user != null) {
							// Only the change flow updates the stored user, so its saved password
							// matches the new one.
							user.pwd = pwd;
							UserLogic.getInstance(context).updateUser(user);
						}
					}
					ToastUtil.getInstance(context).showShotToast("密码修改成功");
					finish();
				}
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
