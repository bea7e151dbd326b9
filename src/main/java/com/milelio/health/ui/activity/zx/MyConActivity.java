/*
 * Lists the user's body-type records and opens the details of a tapped one. onCreate starts a
 * request through RequestManager behind a progress dialog, and handler appends the parsed BodyType
 * items to list and refreshes the adapter. Tapping a row sends a second request keyed by that
 * row's user_soma_id, and detailsHandler forwards the raw response text to ConDetailsActivity.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.adapter.ListMyConAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.zx.entity.BodyType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的体质
 */
public class MyConActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private MyConActivity context;
	private ImageView imgBack;
	private ImageView leftIcon;

	private ListView listView_mycon;
	private ListMyConAdapter adapter = null;
	private List<BodyType> list = new ArrayList<BodyType>();

	private ArrayList<String> listCon = null;
	private String soma_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_con);
		initApp();
		initView();
		initData();
	}

	private void initApp() {
		context = this;
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.left_res);
		listView_mycon = (ListView) findViewById(R.id.listView_mycon);
		imgBack.setOnClickListener(this);
		adapter = new ListMyConAdapter(context);
		// The adapter gets the same list object that handler later fills, so appending to it and
		// notifying the adapter is enough to show the data.
		adapter.setList(list);
		listView_mycon.setAdapter(adapter);
		listView_mycon.setOnItemClickListener(context);
	}

	private void initData() {
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendMyConRequest(context, handler);
	}

	/**
	 * Every message first closes the progress dialog opened by initData. Codes 520 and 500 both
	 * show the timeout toast, 300 carries the response text in obj, and any other code does
	 * nothing further.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 520:// 连接超时
			case 500:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			case 300:// 解析
				List<BodyType> listCon = ParseManager.getInstance().parseMyCon(msg.obj.toString(), context);
				Log.i("listCon.size()",listCon.size()+"=====");
				if (listCon !=null ) {
					// Items are appended rather than replacing list; initData runs only from
					// onCreate, so the list is filled once per activity instance.
					list.addAll(listCon);
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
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
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only positions inside list are handled, so a tap on an index with no backing item does
		// nothing.
		if (position >= 0 && position <= list.size() - 1) {
			BodyType bodyType = list.get(position);
			int user_soma_id = bodyType.getUser_soma_id();
		    ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			RequestManager.getInstance().sendConDetailsRequest(context, detailsHandler, String.valueOf(user_soma_id));
		}

	}
	
	/**
	 * 处理体质详情请求结果，成功时打开详情页
	 */
	private Handler detailsHandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 520:
			case 500:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			case 300:
				Bundle bundle = new Bundle();
				// The response text is passed unparsed under the key "msg.obj", so
				// ConDetailsActivity has to read that key and parse the text itself.
				bundle.putString("msg.obj", msg.obj.toString());
				Intent intent = new Intent(context, ConDetailsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			}

		};
	};

}
