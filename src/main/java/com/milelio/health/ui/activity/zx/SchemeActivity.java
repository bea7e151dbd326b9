/*
 * Shows a paged list of recovery schemes for the `theray_id` passed in the intent, with a header
 * image above the rows. `getListData` shows a progress dialog and sends page `page` of `pagesize`
 * items, and the `handler` receives the reply. On success the handler appends the rows to
 * `dataList`, which the adapter displays. Pull-to-refresh resets to page 1 and empties the list
 * first, while load-more moves to the next page. Tapping a row opens `SchemeDetailsActivity` with
 * that row's `food_id` and `soma`.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.ListSchemeAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 康复方案搜索列表
 * 
 */
public class SchemeActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private SchemeActivity context;
	private ImageView imgBack;
	private TextView title;
	private RelativeLayout relative_scheme_search;
	private EditText editText_scheme_search;
	private TextView textView_scheme_search;
	private ListSchemeAdapter adapter = null;
	/**
	 * Holds the rows of every page loaded so far; the handler appends each successful page and
	 * `onRefresh` empties it.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * One-based page number sent with each request; `onLoadMore` raises it before sending and a
	 * failed reply lowers it again.
	 */
	private int page = 1;
	private int pagesize = 10;
	private XListView listView_scheme;
	private String theray_id;
	private String tit;
	private ImageView imageView_scheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheme);
		// `initApp` must run before `initView`, which uses `context` as the listener and adapter
		// owner. `getListData` runs last because it needs `theray_id` and the list views.
		initApp();
		initView();
		getListData();
	}

	private void initApp() {
		context = this;

	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.left_res);
		title = (TextView) findViewById(R.id.center_txt);
		listView_scheme = (XListView) findViewById(R.id.listView_scheme);
		imageView_scheme = new ImageView(context);
		imageView_scheme.setBackgroundColor(0xd2d2d2);
		imageView_scheme.setImageResource(R.drawable.bg_default_ysmz);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Log.i("height", height + "=======");
		Log.i("width", width + "-----`");
		// The header keeps the full display width but a fixed height of 220 dp, converted to
		// pixels for the current screen.
		height = dip2px(context, 220);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
				height);
		imageView_scheme.setLayoutParams(params);
		imageView_scheme.setAdjustViewBounds(true);
		imageView_scheme.setScaleType(ImageView.ScaleType.FIT_CENTER);
		listView_scheme.addHeaderView(imageView_scheme);
		relative_scheme_search = (RelativeLayout) findViewById(R.id.relative_scheme_search);
		editText_scheme_search = (EditText) findViewById(R.id.editText_scheme_search);
		textView_scheme_search = (TextView) findViewById(R.id.textView_scheme_search);

		listView_scheme.setPullLoadEnable(true);
		listView_scheme.setPullRefreshEnable(true);
		listView_scheme.setXListViewListener(context);
		listView_scheme.setOnItemClickListener(context);
		adapter = new ListSchemeAdapter(context, listView_scheme);
		// The adapter starts empty and receives `dataList` only once the first reply arrives.
		adapter.setList(null, context);
		listView_scheme.setAdapter(adapter);
		
		Bundle bundle = getIntent().getExtras();
		// The title extra is optional, but `theray_id` is read unconditionally and sent unchanged
		// with every page request.
		if(getIntent().getExtras().getString("title") != null){
			tit = bundle.getString("title");
			title.setText(tit);
		}
		theray_id = bundle.getString("theray_id");
		Log.i("theray_id", theray_id);
		if (tit != null) {
			title.setText(tit);
		}

		imgBack.setOnClickListener(this);
		textView_scheme_search.setOnClickListener(context);
	}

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
		// The code treats the first two list positions as non-data rows, so position 2 maps to
		// `dataList` index 0 and position 5 to index 3.
		if (position >= 2) {
			String food_id = dataList.get(position - 2).get("food_id")
					.toString();
			String soma = dataList.get(position - 2).get("soma").toString();

			Bundle bundle = new Bundle();
			bundle.putString("food_id", food_id);
			bundle.putString("soma", soma);
			Intent intent = new Intent(SchemeActivity.this,
					SchemeDetailsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply, whether success or failure, closes the dialog, hides the search bar and
			// stops both pull indicators, so the list can accept another pull.
			ProgressDialogUtil.getInstance().closeProgressDialog();
			relative_scheme_search.setVisibility(View.GONE);
			listView_scheme.stopLoadMore();
			listView_scheme.stopRefresh();
			switch (msg.what) {
			case 300:
				List<Map<String, Object>> list = ParseManager.getInstance().parseScheme(
						msg.obj.toString(), context);
				Log.i("msg.obj\t\t", msg.obj.toString());
				Log.i("list", list.toString());
				if (list != null && list.size() > 0) {
					// the first entry only carries the header image
					String img_src = list.get(0).get("img_src").toString();
					BitmapUtil.loadImgC(img_src, imageView_scheme, context);
					// Removing the header entry before `addAll` keeps it out of `dataList` and out
					// of the page-size check. Each successful page reloads the header image from
					// its own first entry.
					list.remove(0);
					dataList.addAll(list);
					// The size is counted after the header entry is removed. For example, 11
					// entries give 10 rows, which equals `pagesize`, so load-more stays on; 9
					// entries give 8 rows, so load-more is switched off.
					if (list == null || list.size() < pagesize) {
						listView_scheme.setPullLoadEnable(false);
						listView_scheme.setPullRefreshEnable(true);
					} else {
						listView_scheme.setPullLoadEnable(true);
					}
					adapter.setList(dataList, context);
					adapter.notifyDataSetChanged();
				}
				break;

			// Code 500 falls through to 520, so both show the same timeout toast.
			case 500:

			case 520:
				// Page 1 is never lowered, so a failed refresh or first load simply requests page
				// 1 again next time.
				if (page > 1) {
					page--;// 加载更多失败，下次仍请求这一页
				}
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}

		}
	};

	private void getListData() {

		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendSchenmeRequest(context, handler,
				page, pagesize, theray_id);

	}

	@Override
	public void onRefresh() {
		page = 1;
		// The list is emptied before the request is sent, so the reply for page 1 is appended to
		// an empty list rather than duplicating rows.
		dataList.clear();
		getListData();

	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so it names the page being fetched; the handler
		// rolls it back on 500 or 520.
		page++;
		getListData();

	}
	
	/**
	 * 根据手机分辨率从dp转成px
	 * 
	 * @param context
	 * @param dipValue
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds a positive value to the nearest pixel; for example,
		// 220 dp at density 3.0 gives 660.5, which becomes 660.
		return (int) (dipValue * scale + 0.5f);
	}

}
