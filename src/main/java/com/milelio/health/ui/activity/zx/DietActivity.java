/*
 * Lists diet entries. onCreate shows a progress dialog and requests the list; handler parses the
 * reply and passes it to ListDietAdapter. Tapping a row opens SchemeActivity with that row's title
 * and theray_id, and the back icon finishes.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.adapter.ListDietAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;

import java.util.List;
import java.util.Map;

public class DietActivity extends BaseActivity implements View.OnClickListener {
	private DietActivity context;
	private ListView listView_diet;
	/**
	 * Stays null until a successful reply is parsed; item clicks index into it, so it must match
	 * the adapter's rows.
	 */
	private List<Map<String, Object>> list = null;
	private Intent intent = null;
	private ListDietAdapter adapter = null;
	private ImageView imgBack;
	/**
	 * 300 replies are parsed into list; 500 and 520 both show the timeout toast, and every reply
	 * closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				list = ParseManager.getInstance().parseDiet(msg.obj.toString(), context);
				// A null parse result leaves the previous rows in place.
				if (list != null) {
					adapter.setList(list, context);
					listView_diet.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case 500:
			case 520:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast(
						"网络连接超时");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet);
		initApp();
		initView();
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendDietRequest(context, handler, null);
	}

	private void initApp() {
		context = this;
	}


	private void initView() {
		listView_diet = (ListView) findViewById(R.id.listView_diet);
		imgBack = (ImageView) findViewById(R.id.left_res);
		imgBack.setOnClickListener(this);
		// The adapter starts with no data so the ListView is attached before the reply arrives.
		adapter = new ListDietAdapter(context, listView_diet);
		adapter.setList(null, context);
		listView_diet.setAdapter(adapter);

		listView_diet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row is read with toString, so every parsed row must contain title and
				// theray_id or the tap fails.
				intent = new Intent(DietActivity.this, SchemeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", list.get(position).get("title")
						.toString());
				bundle.putString("theray_id",
						list.get(position).get("theray_id").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;

		default:
			break;
		}
	}
}
