/*
 * Loads a list of recommended downloads from the server and splits it across two ListViews.
 * initView binds an adapter to each list and calls getData, which shows a progress dialog and
 * sends the request. handler parses the reply with ParseManager, puts items whose type is "1" in
 * the upper list and all others in the lower list, then refreshes both adapters.
 */
package com.milelio.health.ui.activity.zx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.adapter.Down_listviewAdapter;
import com.milelio.health.bean.DownBean;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 推荐下载
 */
public class RecommendDownLoad extends Activity implements View.OnClickListener {
	private RecommendDownLoad context;

	private ImageView imgBack;
	private ListView listView_down_up;
	private ListView listView_down_down;

	/**
	 * Each adapter is also given its own ListView when it is built, and setList takes the activity
	 * as a second argument.
	 */
	private Down_listviewAdapter adapter = null;
	private Down_listviewAdapter adapter2 = null;

	private List<DownBean> list = new ArrayList<DownBean>();
	private List<DownBean> list2 = new ArrayList<DownBean>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_download);
		initApp();
		initView();
	}

	private void initApp() {
		context = this;
	}

	private void initView() {
		listView_down_up = (ListView) findViewById(R.id.listView_dowm_up);
		listView_down_down = (ListView) findViewById(R.id.listView_down_down);
		adapter = new Down_listviewAdapter(context, listView_down_up);
		adapter.setList(
				list, context);
		listView_down_up.setAdapter(adapter);

		adapter2 = new Down_listviewAdapter(context, listView_down_down);
		adapter2.setList(
				list2, context);
		listView_down_down.setAdapter(adapter2);

		imgBack = (ImageView) findViewById(R.id.left_res);
		imgBack.setOnClickListener(context);
		getData();

	}
	
	
	/**
	 * Public, so it can be called again to reload; each call opens a new progress dialog that
	 * handler closes.
	 */
	public void getData() {
		ProgressDialogUtil.getInstance().showProgressDialog(
				context, false);
		RequestManager.getInstance().sendDownRequest(context,
				handler, null);
	}

	/**
	 * Codes 520 and 500 show different toasts, 300 carries the reply text in obj, and any other
	 * code only closes the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			Log.i("xiazai--------", msg.obj.toString());
			switch (msg.what) {
			case 520:// 连接超时
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast(
						"网络连接超时");
				break;
			case 500:// 网络错误
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络错误");
			    break;	
			case 300:// 解析
				/*
				 * 说明:
				 * 1 表示上边
				 * 其他 表示下边
				 */
				List<DownBean> list_up = new ArrayList<DownBean>();
				List<DownBean> list_down = new ArrayList<DownBean>();
				
				List<DownBean> list_downs = ParseManager.getInstance()
						.parseDown(msg.obj.toString(), context);
				// A null parse result leaves both new lists empty, so both ListViews end up
				// cleared.
				if (list_downs != null) {
					if (list_downs.size()>0) {
						for (int i = 0; i < list_downs.size(); i++) {
							Log.i("type", list_downs.get(i).type+"---------");
							if(list_downs.get(i).type.equals("1")){
								list_up.add(list_downs.get(i));
							}else{
								list_down.add(list_downs.get(i));
							}
						}
					}
					
				}
				//显示内容
				adapter.setList(
						list_up, context);
				adapter.notifyDataSetChanged();
				adapter2.setList(list_down, context);
				adapter2.notifyDataSetChanged();
				
			}
		};
	};
	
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
