/*
 * Lists health tips page by page in an XListView with pull-to-refresh and load-more, under a
 * header holding an image carousel with one dot per image. onCreate builds the views, then getData
 * sends the list request and the carousel image request; each reply comes back on its own Handler,
 * where msg.what 300 carries data in msg.obj and 500 or 520 shows a timeout toast. page and
 * listCoup are shared by the refresh, load-more and list-handler paths, and tapping a row opens
 * CoupContentActivity with that item's ledge_id.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelio.health.R;
import com.milelio.health.adapter.CoupViewPagerAdapter;
import com.milelio.health.adapter.ListCoupAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Coup;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.LogUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.view.xlist.InnerViewPager;
import com.milelio.health.ui.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 养生妙招列表界面
 */
public class CoupActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private CoupActivity context;
	private CoupViewPagerAdapter adapter;
	private ImageView imgBack, imgPoints[];
	private InnerViewPager viewPager;
	private LinearLayout linearPoints;
	private int currentIndex = 0;
	private XListView listView;
	private ListCoupAdapter listAdapter = null;
	private List<Coup> listCoup = new ArrayList<Coup>();
	/**
	 * 1-based page number sent with each list request; onRefresh resets it, onLoadMore advances it
	 * and a failed load-more steps it back.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Carousel image sources; null until vpHandler parses a reply, so the adapter first receives
	 * null.
	 */
	private List<String> listSrc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coup);

		initApp();
		initView();
		getData();

	}

	private void initApp() {
		this.context = this;
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.left_res);
		initListView();
		imgBack.setOnClickListener(context);
	}

	private void initListView() {

		listView = (XListView) findViewById(R.id.listview);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Log.i("height", height + "=======");
		Log.i("width", width + "-----`");

		// 220dp converted to pixels by dip2px, e.g. 660 at density 3.0.
		int mheight = dip2px(context, 220);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, mheight);
		// The header layout is inflated without a parent and added with addHeaderView, so the
		// carousel scrolls with the list; the InnerViewPager is given the list through
		// setParentListView.
		View view1 = LayoutInflater.from(this).inflate(R.layout.view, null);
		viewPager = (InnerViewPager) view1.findViewById(R.id.viewpager);
		viewPager.setParentListView(listView);
		linearPoints = (LinearLayout) view1
				.findViewById(R.id.id_linear_points);
		listView.addHeaderView(view1);
		viewPager.setOnPageChangeListener(context);
		adapter = new CoupViewPagerAdapter(context);
		adapter.setList(listSrc);
		viewPager.setAdapter(adapter);
		// Both pull gestures start enabled; listHandler turns load-more off when a page comes back
		// short.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(context);
		listView.setOnItemClickListener(context);
		listAdapter = new ListCoupAdapter(context);
		listAdapter.setList(listCoup);
		listView.setAdapter(listAdapter);

	}

	/**
	 * 动态为viewpager添加和指针
	 */
	private void addPoints() {
		// 清空视图中的所有子控件
		linearPoints.removeAllViews();
		if (listSrc != null) {
			// Unlike the detail screen, this makes one dot per image.
			imgPoints = new ImageView[listSrc.size()];
			// 定义LayoutParams
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置小圆圈之间的距离
			lp.leftMargin = 2;
			for (int k = 0; k < listSrc.size(); k++) {
				// 定义ImageView
				ImageView img = new ImageView(context);
				// 设置ImageView的布局
				img.setLayoutParams(lp);
				// 保存当前小圆点（指针）
				imgPoints[k] = img;
				// 添加到父容器中
				linearPoints.addView(img);
			}
		}
		// 更新小圆点图标
		changePoints();
	}

	/**
	 * 更新指针图标
	 */
	private void changePoints() {
		// Does nothing while no dots exist or when the selected page has no dot.
		if (imgPoints != null && currentIndex < imgPoints.length) {
			for (ImageView imv : imgPoints) {
				// 重置指针图标
				imv.setBackgroundResource(R.drawable.btn_point_normal);
			}
			// 更新当前图标
			imgPoints[currentIndex]
					.setBackgroundResource(R.drawable.btn_point_pressed);
		}

	}

	private void getData() {
		getListData();
		// The list request goes out first and shows the progress dialog; the image request shows
		// none, yet both handlers close the dialog, so whichever reply arrives first hides it.
		RequestManager.getInstance().sendCoupImgsRequest(vpHandler, context);
	}

	private void getListData() {
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendCoupRequest(context, listHandler,
				page, pagesize, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * viewpager事件监听
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		changePoints();
	}

	Handler vpHandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				// A new parse replaces the sources and rebuilds the dots through addPoints, which
				// removes the old ones first.
				listSrc = ParseManager.getInstance().parseImgsCoup(
						msg.obj.toString(), context);
				adapter.setList(listSrc);
				adapter.notifyDataSetChanged();
				addPoints();
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}
	};

	Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("--------------养生妙招", msg.obj.toString());

			ProgressDialogUtil.getInstance().closeProgressDialog();
			// Both pull states are stopped on every reply, success or failure, so neither gesture
			// is left running.
			listView.stopLoadMore();
			listView.stopRefresh();
			switch (msg.what) {
			case 300:
				List<Coup> list = ParseManager.getInstance().parseCoup(
						msg.obj.toString(), context);
				// A null parse adds nothing; a reply of fewer than pagesize items, e.g. 7 of 10,
				// is taken as the last page and turns load-more off while keeping refresh on.
				if (list != null) {
					listCoup.addAll(list);
				}
				if (list == null || list.size() < pagesize) {
					listView.setPullLoadEnable(false);
					listView.setPullRefreshEnable(true);
				} else {
					listView.setPullLoadEnable(true);
				}
				listAdapter.setList(listCoup);
				listAdapter.notifyDataSetChanged();
				break;
			case 500:
			case 520:
				// On page 1 nothing is undone, so a failed refresh leaves listCoup as cleared by
				// onRefresh.
				if (page > 1) {
					page--;// 加载更多失败，下次仍请求这一页
				}
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Starts over from page 1; old items are cleared before the reply arrives, and listHandler
		// appends the new page to the emptied list.
		page = 1;
		listCoup.clear();
		getListData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before sending; listHandler appends the results or steps the number
		// back on failure.
		page++;
		getListData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.LOGI("====================position",position);
		// 列表前有头部视图，减去偏移得到数据下标
		int index=position-2;
		if (index<0||index>listCoup.size()-1) {
			return;
		}
		Coup coupBean=listCoup.get(index);
		String ledge_id=coupBean.ledge_id;
		Bundle bundle=new Bundle();
		bundle.putString("ledge_id", ledge_id);
		Intent intent = new Intent(context,
				CoupContentActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Converts dp to pixels with the display density, adding 0.5 before the int cast to round:
	 * 220dp at density 1.5 is 330 + 0.5 = 330.5, which gives 330.
	 */
	public static int dip2px(Context context, float dipValue){  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dipValue * scale + 0.5f);  
   }  
}
