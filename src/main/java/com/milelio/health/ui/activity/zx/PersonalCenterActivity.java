/*
 * Shows the signed-in user's name, account and avatar, loads the user's points from the server,
 * and routes taps to the profile, body-type and collection screens. onCreate wires the views and
 * starts the points request. onResume calls refreshView, so user details are read again from
 * UserLogic each time the screen returns. The points arrive later in handler as a JSON string.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.cj.UserinfoActivity;
import com.milelio.health.ui.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private PersonalCenterActivity context;
	private RelativeLayout relative_person_center;
	private RelativeLayout relative_person_mycon;
	private RelativeLayout relative_person_mycol;
	private RelativeLayout relative_person_mysco;
	private ImageView backImg;
	private TextView textView_per_myscore;
	private RoundImageView imageView_personal_center_person;
	private TextView nickname;
	private TextView accounttxt;

	/**
	 * Reused for each navigation in onClick; it only holds the last intent that was built.
	 */
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initApp();
		initView();
		getScore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	private void refreshView() {
		User user = UserLogic.getInstance(context).getUser();//本地登录用户
		Log.i("user", "" + user);
		// When no local user is returned, the name, account and avatar views keep what the layout
		// already shows.
		if (user != null) {
			if (user.nickname!=null) {
				nickname.setText(user.nickname);
			}
			
			//帐号处理
			String account = "";
			// The account is chosen by login_type: null, "" or "1" shows phone, "2" or "3" shows
			// third_id, and any other value leaves account empty, so the label shows only the
			// prefix. For example, login_type "3" with third_id "abc" gives "账号：abc".
			if (user.login_type != null
					&& !user.login_type.equals("1")
					&& !user.login_type.equals("")) {
				if (user.login_type.equals("2")
						|| user.login_type.equals("3")) {
					// 第三方登陆
					account = user.third_id;
				}
			} else {
				account = user.phone;
				Log.i("account", account+"#####");
			}
			accounttxt.setText("账号：" + account);

			//头像
			String avatar_url = user.role_img;
			// A missing avatar may be stored as the text "null", so that string is treated like an
			// empty value and the bundled default image is shown.
			if (TextUtils.isEmpty(avatar_url) || "null".equals(avatar_url) || avatar_url.equals("")) {
				Bitmap avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_avatar);
				imageView_personal_center_person.setImageBitmap(avatarBitmap);
			}else {
				//有头像
				BitmapUtil.loadImg(avatar_url, imageView_personal_center_person, context, BitmapUtil.TYPE_CACHE);
			}
		}
	}

	private void initApp() {
		context = this;
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.left_res);
		relative_person_center = (RelativeLayout) findViewById(R.id.relative_person_center);
		relative_person_mycon = (RelativeLayout) findViewById(R.id.relative_person_mycon);
		relative_person_mycol = (RelativeLayout) findViewById(R.id.relative_person_mycol);
		relative_person_mysco = (RelativeLayout) findViewById(R.id.relative_person_mysco);
		textView_per_myscore = (TextView) findViewById(R.id.textView_per_myscore);
		imageView_personal_center_person = (RoundImageView) findViewById(R.id.imageView_personal_center_person);
		nickname = (TextView) findViewById(R.id.textView_personal_name);
		accounttxt = (TextView) findViewById(R.id.textView_personal_num);
		backImg.setOnClickListener(this);
		relative_person_center.setOnClickListener(this);
		relative_person_mycol.setOnClickListener(this);
		relative_person_mycon.setOnClickListener(this);
		relative_person_mysco.setOnClickListener(this);
		imageView_personal_center_person.setOnClickListener(this);
	}

	/**
	 * 获取积分
	 */
	private void getScore() {
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendPerMsgRequest(context, handler); //从网络获取积分
	}

	/**
	 * The progress dialog from getScore is closed first for every message code, whether the
	 * request succeeded or failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				String obj = msg.obj.toString();
				Log.i("obj", obj);
				if (!TextUtils.isEmpty(obj)) {
					try {
						JSONObject jsonObject = new JSONObject(obj);
						// Points are shown only when result is 1 and data holds integral; a
						// missing key or malformed JSON throws JSONException, which is logged, and
						// the previous text stays in place.
						if (jsonObject.getInt("result") == 1) {
							JSONObject dataObject = jsonObject.getJSONObject("data");
							String integral = dataObject.getString("integral"); //积分
							Log.i("integer", integral);
							textView_per_myscore.setText(integral); //显示积分
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
				break;
			case 520:
			case 500:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.right_res:
			intent = new Intent(context, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.imageView_personal_center_person: {
			// Stores a "person" flag as true in the "personal" preferences before opening
			// UserinfoActivity; commit writes synchronously, so the value is saved before the next
			// screen starts.
			SharedPreferences sPreferences = context
					.getSharedPreferences("personal", MODE_PRIVATE);
			SharedPreferences.Editor editor = sPreferences.edit();
			editor.putBoolean("person", true);
			editor.commit();
		}
		{
			intent = new Intent(this, UserinfoActivity.class);
			intent.putExtra("zxtype", 0);
			startActivity(intent);
		}
			break;
		case R.id.relative_person_mycon:
			intent = new Intent(context, MyConActivity.class);
			startActivity(intent);
			break;
		case R.id.relative_person_mycol:
			intent = new Intent(context, MyCollectionActivity.class);
			
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
