/*
 * Lets the user pick a light, medium or strong exercise level, requests the matching sport data
 * from the server, and opens SportsContent with the parsed result. A click on one of three images
 * sets type to 1, 2 or 3 and calls getSport, which shows a progress dialog and hands sporthandler
 * to the request. The handler closes the dialog and, on success, puts the parsed map and the same
 * type into the Intent. Because type is read only when the reply arrives, it reflects the most
 * recent click.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsActivity extends BaseActivity implements View.OnClickListener {
	private SportsActivity context;
	private List<Map<String, Object>> list = null;
	private ImageView imgBack;
	private ImageView imgLight, imgHeavy, imgMedium;
	private int type = 0;// 运动强度：轻(1)中(2)强(3)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sports);
		initApp();
		initView();
	}

	private void getSport() {
		// The dialog opened here is closed at the top of sporthandler, whatever message code
		// arrives.
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendgetsportRequest(context, sporthandler,
				type);
	}

	/**
	 * Built while the activity is constructed on the main thread, so replies are handled on that
	 * thread and may update views and start activities.
	 */
	private Handler sporthandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:// 请求成功
				Map<String, Object> map = ParseManager.getInstance()
						.parsegetsport(msg.obj.toString(), context);
				if (map != null) {
					Intent intent = new Intent(context, SportsContent.class);
					MyHashMap mHashMap = new MyHashMap();
					// The parsed map is cast to HashMap and wrapped in MyHashMap so it travels as
					// a single Intent extra; SportsContent reads it back from map_obj.
					mHashMap.map_obj = (HashMap) map;
					intent.putExtra("map", mHashMap);
					intent.putExtra("type", type);
					startActivity(intent);
				}
				break;
			// Both failure codes show the same timeout toast; any other code only closes the
			// dialog.
			case 500:// 连接超时
			case 520:// 请求失败
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}

		};
	};

	private void initApp() {
		context = this;
	}

	private void initView() {
		imgLight = (ImageView) findViewById(R.id.imageView_light);
		imgMedium = (ImageView) findViewById(R.id.imageView_zhong);
		imgHeavy = (ImageView) findViewById(R.id.imageView_weight);
		imgBack = (ImageView) findViewById(R.id.left_res);
		imgLight.setOnClickListener(this);
		imgMedium.setOnClickListener(this);
		imgHeavy.setOnClickListener(this);
		imgBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.imageView_light:
			type = 1;
			getSport();
			break;
		case R.id.imageView_zhong:
			type = 2;
			getSport();
			break;
		case R.id.imageView_weight:
			type = 3;
			getSport();
			break;
		default:
			break;
		}

	}
}
