/*
 * Login screen offering account and password login, guest entry, and OAuth sign-in through QQ,
 * Sina and Tencent via the social SDK. onClick starts either RequestManager.sendLoginRequest,
 * answered on handler, or an OAuth flow whose onComplete calls sendDSFLoginRequest, answered on
 * DSFhandler. The fields pwd and type carry what the click saw over to those handlers. On a parsed
 * success, both handlers stamp login_type on the stored User and choose the next screen from
 * birthday and zxtype. A FinishReceiver registered on the first onResume closes the screen on a
 * "finish" broadcast, and the LOGIN preferences hold the remembered credentials.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.receiver.FinishReceiver;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.yhx.HomeActivity;
import com.milelio.health.ui.view.login_dialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * @Description 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		FinishReceiver.OnOutListener {

	private TextView losepwd, textView_rember;
	private Button login_btn, ykBtn;
	private CheckBox reg_checkbox;
	private EditText account_edit, pwd_edit;
	private Context context;
	/**
	 * Password captured at the moment login is pressed; handler writes this value into the User
	 * and the preferences, so later edits to the field do not change what is saved.
	 */
	private String pwd;
	/**
	 * Set to "1" or "2" by the OAuth callbacks just before the server request, and read by
	 * DSFhandler to pick the stored login_type.
	 */
	private String type = "";
	private TextView create_new;
	private ImageView qq_img, xlwb_img, txwb_img;
	/**
	 * Stays null until the first onResume, so a non-null value means the receiver is registered.
	 */
	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		// The launching intent must carry extras; zxtype is forwarded to registration, the guest
		// dialog and UserinfoActivity, and decides whether a finished login opens HomeActivity.
		zxtype = getIntent().getExtras().getInt("zxtype");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (finishReceiver != null) {// 已注册：注册完成后的"finish"广播在后台也要收到
			return;
		}
		finishReceiver = new FinishReceiver();
		finishReceiver.setOnOutListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish");
		registerReceiver(finishReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// onResume may never have run, in which case there is nothing to unregister.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onOut() {
		finish();
	}

	private void initView() {
		account_edit = (EditText) findViewById(R.id.name_edit);
		pwd_edit = (EditText) findViewById(R.id.pwd_edit);
		login_btn = (Button) findViewById(R.id.login_btn);
		losepwd = (TextView) findViewById(R.id.losepwd);
		textView_rember = (TextView) findViewById(R.id.textView_rember);
		create_new = (TextView) findViewById(R.id.create_new_account);
		reg_checkbox = (CheckBox) findViewById(R.id.reg_checkbox);

		qq_img = (ImageView) findViewById(R.id.qq_img);
		xlwb_img = (ImageView) findViewById(R.id.xlwb_img);
		txwb_img = (ImageView) findViewById(R.id.txwb_img);
		ykBtn = (Button) findViewById(R.id.youke_btn);
		// 给textview加下划线
		losepwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		create_new.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView_rember.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		login_btn.setOnClickListener(this);
		losepwd.setOnClickListener(this);
		create_new.setOnClickListener(this);
		textView_rember.setOnClickListener(this);
		qq_img.setOnClickListener(this);
		xlwb_img.setOnClickListener(this);
		txwb_img.setOnClickListener(this);
		ykBtn.setOnClickListener(this);
		SharedPreferences sPrefer = context.getSharedPreferences("LOGIN",
				Context.MODE_PRIVATE);
		// Fields are prefilled only while the rember flag is true; otherwise they are cleared even
		// if an old name and password are still stored.
		if (sPrefer.getBoolean("rember", false)) {
			reg_checkbox.setChecked(true);
			account_edit.setText(sPrefer.getString("name", ""));
			pwd_edit.setText(sPrefer.getString("pwd", ""));
		} else {
			reg_checkbox.setChecked(false);
			account_edit.setText("");
			pwd_edit.setText("");
		}
		reg_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking the box with either field empty saves nothing and leaves rember at its
				// previous value.
				if (isChecked) {
					if (account_edit != null
							&& !account_edit.getText().toString().equals("")
							&& pwd_edit != null
							&& !pwd_edit.getText().toString().equals("")) {
						account_edit.setText(account_edit.getText().toString()
								);
						pwd_edit.setText(pwd_edit
								.getText().toString());
						SharedPreferences sPrefer = context
								.getSharedPreferences("LOGIN",
										Context.MODE_PRIVATE);
						sPrefer.edit()
								.putString("name", account_edit.getText().toString())
								.commit();
						sPrefer.edit()
								.putString("pwd",  pwd_edit.getText().toString()
										).commit();
						sPrefer.edit().putBoolean("rember", true).commit();

					}

				} else {
					// Unticking only clears the flag; the stored name and password stay but are no
					// longer prefilled.
					SharedPreferences sPrefer = context.getSharedPreferences(
							"LOGIN", Context.MODE_PRIVATE);
					sPrefer.edit().putBoolean("rember", false).commit();
				}
			}

		});
	}
	/**
	 * Shared by all three OAuth buttons; created while the activity is constructed.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_new_account:
			Intent intent = new Intent(context, RegisterActivity.class);
			intent.putExtra("zxtype", zxtype);
			startActivity(intent);
			break;
		case R.id.losepwd:// 忘记密码
			Intent i = new Intent(context, ChangepwdActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.login_btn:// 登录
			String name = account_edit.getText().toString();
			Log.i("name", name);
			pwd = pwd_edit.getText().toString();
			// The account is checked first, so with both fields empty only the account toast is
			// shown.
			if (!name.equals("")) {
				if (!pwd.equals("")) {
					// The dialog is closed at the top of handler for every message code.
					ProgressDialogUtil.getInstance().showProgressDialog(
							context, false);
					RequestManager.getInstance().sendLoginRequest(context,
							handler, name, pwd);
				} else {
					ToastUtil.getInstance(context).showShotToast("请输入密码");
				}
			} else {
				ToastUtil.getInstance(context).showShotToast("请输入账号");
			}
			break;
		case R.id.youke_btn:
			// Guest entry is left to login_dialog, which receives zxtype.
			login_dialog dialog = new login_dialog(context,
					R.style.simple_dialog, zxtype);
			dialog.show();
			break;
		case R.id.qq_img:
			// For QQ the progress dialog is shown before authorization, and each callback except
			// onStart closes it; onComplete reopens it for the server request, and DSFhandler
			// closes it again.
			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			// 配置需要分享的相关平台
			String appid = "YOUR_QQ_APP_ID";
			// 添加QQ支持, 并且设置QQ分享内容的target url
			mController.getConfig().supportQQPlatform(
					LoginActivity.this, appid,
					"http://www.umeng.com/social");
			mController.doOauthVerify(context, SHARE_MEDIA.QQ,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
							ProgressDialogUtil.getInstance()
									.closeProgressDialog();
						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							ProgressDialogUtil.getInstance()
									.closeProgressDialog();
							if (value != null) {
								// QQ sends uid and access_token with code 1. Type "1" later
								// becomes login_type "2"; a null bundle sends nothing.
								String id = value.getString("uid");
								String token = value.getString("access_token");
								type = "1";
								ProgressDialogUtil.getInstance()
										.showProgressDialog(context, false);
								RequestManager.getInstance()
										.sendDSFLoginRequest(context,
												DSFhandler, id, token, 1);
							}

						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							ProgressDialogUtil.getInstance()
									.closeProgressDialog();
						}
					});

			break;

		case R.id.xlwb_img:
			// Sina shows no progress dialog before authorization. It reads access_secret, sets
			// type "2" and sends code 2, so the stored login_type becomes "3".
			mController.doOauthVerify(context, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
							ProgressDialogUtil.getInstance()
									.closeProgressDialog();
						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							if (value != null) {
								String id = value.getString("uid");
								String token = value.getString("access_secret");
								type = "2";
								ProgressDialogUtil.getInstance()
										.showProgressDialog(context, false);
								RequestManager.getInstance()
										.sendDSFLoginRequest(context,
												DSFhandler, id, token, 2);
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
			break;

		case R.id.txwb_img:
			// Tencent reads access_secret but sets type "1" and code 1, so its stored login_type
			// is "2", the same as QQ.
			mController.doOauthVerify(context, SHARE_MEDIA.TENCENT,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
							ProgressDialogUtil.getInstance()
									.closeProgressDialog();
						}

						@Override
						public void onComplete(Bundle value,
								SHARE_MEDIA platform) {
							if (value != null) {
								String id = value.getString("uid");
								String token = value.getString("access_secret");
								type = "1";
								ProgressDialogUtil.getInstance()
										.showProgressDialog(context, false);
								RequestManager.getInstance()
										.sendDSFLoginRequest(context,
												DSFhandler, id, token, 1);
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the third-party login response. Codes 300 and 500/520 are acted on, and any other
	 * code only closes the dialog.
	 */
	Handler DSFhandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				int result = ParseManager.getInstance().parseDSFLogin(
						msg.obj.toString(), context);
				if (result == 1) {
					User user = UserLogic.getInstance(context).getUser();
					// Example: after Sina, type is "2", so login_type is set to "3". Any other
					// type value leaves login_type unchanged.
					if (type.equals("1")) {
						user.login_type = "2";
					} else if (type.equals("2")) {
						user.login_type = "3";
					}
					UserLogic.getInstance(context).updateUser(user);
					// A non-empty birthday means the profile is usable: zxtype 1 opens
					// HomeActivity, and other values just finish back to the caller. An empty
					// birthday sends the user to UserinfoActivity with zxtype.
					if (!TextUtils.isEmpty(user.birthday)) {
						if (zxtype == 1) {
							Intent intent = new Intent(context,
									HomeActivity.class);
							startActivity(intent);
						}
						finish();

					} else {
						Intent intent = new Intent(context,
								UserinfoActivity.class);
						intent.putExtra("zxtype", zxtype);
						startActivity(intent);
						finish();
					}
				}
				break;
			case 500:
			// Both codes share the timeout toast.
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}
		}
	};
	/**
	 * Handles the account and password login response, using the same codes and routing as
	 * DSFhandler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				int result = ParseManager.getInstance().parseLogin(
						msg.obj.toString(), context);
				if (result == 1) {
					User user = UserLogic.getInstance(context).getUser();
					// Login type "1" marks password login; pwd is the value captured when the
					// button was pressed.
					user.login_type = "1";
					user.pwd = pwd;
					UserLogic.getInstance(context).updateUser(user);
					// Saves all three values in one commit, so text edited after the box was
					// ticked is what gets remembered.
					if (reg_checkbox.isChecked()) {// 记住登录成功的账号和密码
						context.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit()
								.putString("name", account_edit.getText().toString())
								.putString("pwd", pwd).putBoolean("rember", true).commit();
					}
					Log.e("bir", user.birthday + "---------------");
					if (!TextUtils.isEmpty(user.birthday)) {
						if (zxtype == 1) {
							Intent intent = new Intent(context,
									HomeActivity.class);
							startActivity(intent);
						}
						finish();
					} else {
						Intent intent = new Intent(context,
								UserinfoActivity.class);
						intent.putExtra("zxtype", zxtype);
						startActivity(intent);
						finish();
					}
				}
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}
		}
	};
	/**
	 * Field initializers run at construction, before onCreate, so the value read from the extras
	 * is not overwritten.
	 */
	private int zxtype = 0;

}
