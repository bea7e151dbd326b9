/*
 * Shows one detail entry passed in as the "msg.obj" string extra: ParseManager turns it into a
 * ConDetailsBean whose image list feeds a ViewPager carousel with dot indicators, whose name and
 * first otherList row fill the two fixed text views, and whose remaining rows are added as text
 * views at run time. A shared-preference flag decides once whether an overlay hint view is shown.
 * The "type" extra chooses how every exit path leaves: type 0 just finishes, any other value opens
 * HomeActivity and broadcasts ACTION_FINISH_ALL. initView must run before the preference check,
 * because that check toggles views it looks up.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.ConDetailsViewPagerAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.ConDetailsBean;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.ui.activity.yhx.HomeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ConDetailsActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ConDetailsActivity context;
	private ViewPager viewPager_conDetails;// 轮播图控件
	private TextView textView_condetails_tit, textView_condetails_con;// 内容标题和内容
	private ImageView imgBack, imgPoints[];
	private ConDetailsViewPagerAdapter adapter = null;
	private LinearLayout linearPoints, linear_condetails;
	private int type = 0;
	/**
	 * Page last selected in the carousel; changePoints ignores it once it reaches the number of
	 * dots.
	 */
	private int currentIndex = 0;
	private ArrayList<String> list = new ArrayList<String>();
	private String msg = null, soma_name;// 从上一个界面得到内容
	private List<LinkedHashMap<String, String>> listDetails;

	private SharedPreferences sPreferences;
	/**
	 * Mirrors the "bool" preference, but on a first run it stays false in memory after the
	 * preference is written, so the hint text ignores taps until the overlay itself is tapped.
	 */
	private boolean guideAcknowledged = true;
	private View ts_view;// 判断是否是第一次登录
	private TextView txt1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condetails);
		type = getIntent().getExtras().getInt("type");
		initApp();
		initView();
		// The "bool" key in the "boolean" preference file records that the overlay has been shown;
		// it is set to true the first time and is never cleared here.
		sPreferences = getSharedPreferences("boolean", MODE_PRIVATE);
		guideAcknowledged = sPreferences.getBoolean("bool", false);
		// First run: show the overlay and persist the flag at once, so the overlay appears only on
		// this launch even if it is never tapped.
		if (guideAcknowledged == false) {
			ts_view.setVisibility(View.VISIBLE);
			linear_condetails.setVisibility(View.VISIBLE);
			sPreferences.edit().putBoolean("bool", true).commit();

		}
		// Only reached when the flag was already true on entry, because the block above changes
		// the preference but not the field; the overlay then stays hidden.
		if (guideAcknowledged != false) {
			guideAcknowledged = sPreferences.getBoolean("bool", false);
			ts_view.setVisibility(View.GONE);
			linear_condetails.setVisibility(View.VISIBLE);
		}
	}

	private void initApp() {
		this.context = this;
	}

	private void initView() {
		viewPager_conDetails = (ViewPager) this
				.findViewById(R.id.viewPager_conDetails);
		// 内容标题
		textView_condetails_tit = (TextView) this
				.findViewById(R.id.textView_condetails_tit);
		// 内容
		textView_condetails_con = (TextView) this
				.findViewById(R.id.textView_condetails_con);
		// 得到左边按钮 控件
		imgBack = (ImageView) this.findViewById(R.id.left_res);
		// -- 轮播图指针 线性布局
		linearPoints = (LinearLayout) this
				.findViewById(R.id.id_linear_points);
		// 判断是否是第一次登录
		ts_view = super.findViewById(R.id.ts_view);
		// 加载
		txt1 = (TextView) findViewById(R.id.textView_condetails_con_);
		// All three views share this activity's onClick, which dispatches by view id.
		ts_view.setOnClickListener(context);
		txt1.setOnClickListener(context);
		imgBack.setOnClickListener(context);
		linear_condetails = (LinearLayout) findViewById(R.id.linear_condetails);
		// 得到上一个界面发来的内容
		msg = getIntent().getExtras().getString("msg.obj");
		// The bean's imgList, soma_name and otherList drive the rest of this method; if parsing
		// returns null, list stays the empty list, listDetails stays null and the screen keeps its
		// layout defaults.
		ConDetailsBean conDetailsBean = ParseManager.getInstance()
				.parseConDetails(msg, context);
		Log.i("msg--------", msg.toString());
		if (conDetailsBean != null) {

			list = conDetailsBean.imgList;
			// 内容标题
			soma_name = conDetailsBean.soma_name;
Log.i("soma_name", soma_name);
			listDetails = conDetailsBean.otherList;
			if (listDetails.size() > 0) {
				// Starts at 1 because row 0 becomes the title below; each later row adds a 20sp
				// key, an 18sp light-gray value and a 10px-high blank TextView as spacing, so four
				// rows yield three groups, nine views.
				for (int i = 1; i < listDetails.size(); i++) {
					// 得到动态的解释字段数值
					
					String explain =listDetails.get(i).get("soma_key");
					//得到动态解释
					String contert =listDetails.get(i).get("soma_value");
				
				//动态添加解释字段（1）
					TextView textExplain_con = new TextView(context);
					textExplain_con.setTextSize(20);
					TextView textcontert_ = new TextView(context);
					textcontert_.setTextSize(18);
					textcontert_.setTextColor(this.getResources().getColor(R.color.light_gray));
					textExplain_con.setText(explain);
					textcontert_.setText(contert);
					// 添加解释和解释对应的文字动态
					linear_condetails.addView(textExplain_con);
					linear_condetails.addView(textcontert_);
				
					TextView text = new TextView(context);
					text.setHeight(10);

					linear_condetails.addView(text);
				}
			}

		}
		String explain_ = null;
		// listDetails is null when parsing failed, hence the check before taking row 0's
		// soma_value as the title.
		if (listDetails != null && listDetails.size() > 0) {
			explain_ = listDetails.get(0).get("soma_value");
		}
		
		// Null or empty values leave the layout's own text in place.
		if (!TextUtils.isEmpty(soma_name)) {
			textView_condetails_con.setText(soma_name);
		}
			if(!TextUtils.isEmpty(explain_)){
			textView_condetails_tit.setText(explain_);
		}
		viewPager_conDetails.setOnPageChangeListener(context);
		adapter = new ConDetailsViewPagerAdapter(context);
		adapter.setList(list);
		viewPager_conDetails.setAdapter(adapter);
		addPoints();
		//--解决viewpaper在scrollview中不能滑动的方法
		viewPager_conDetails.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Asks ancestors not to intercept while a finger is down or moving, so a
				// surrounding scroll container does not take the swipes, and releases the request
				// on ACTION_UP; returning false lets the ViewPager still handle the event itself.
				switch (event.getAction()) {  

	               case MotionEvent.ACTION_DOWN:  
	                   //消费touch事件  
	            	   viewPager_conDetails.requestDisallowInterceptTouchEvent(true);  
	                   break;  
	               case MotionEvent.ACTION_UP:  
	               
	                   //消除消费事件  
	            	   viewPager_conDetails.requestDisallowInterceptTouchEvent(false);  
	                   break;  
	               case MotionEvent.ACTION_MOVE:  
	                   //消费事件，禁止父容器抢占  
	            	   viewPager_conDetails.requestDisallowInterceptTouchEvent(true);  
	               default:  
	                   break;  
	           }  
				return false;
				
			}
		});
	}

	/**
	 * 动态为viewpager添加和指针
	 */
	private void addPoints() {
		// 清空视图中的所有子控件
		linearPoints.removeAllViews();
		// One dot per two images, rounded up: 5 images give 5 % 2 = 1, so 5 / 2 + 1 = 3 dots; 4
		// images give 2; an empty list gives none.
		int count = 0;
		if (list != null) {
			int temp = list.size() % 2;
			if (temp == 0) {
				count = list.size() / 2;
			} else {
				count = list.size() / 2 + 1;
			}
		}
		if (list != null) {
			// All dots share one LayoutParams with a 2px left margin between them.
			imgPoints = new ImageView[count];
			// 定义LayoutParams
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置小圆圈之间的距离
			lp.leftMargin = 2;
			for (int k = 0; k < count; k++) {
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
		// Resets every dot to the normal drawable and marks only currentIndex as pressed; with 5
		// images and 3 dots, selecting page 3 or 4 leaves the dots in their previous state.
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

	@Override
	public void onClick(View v) {
		// The back button, and the hint text once the guide is acknowledged, leave the screen the
		// same way as the back key in onKeyDown.
		switch (v.getId()) {
		case R.id.left_res:
			if (type == 0) {
				ConDetailsActivity.this.finish();
			} else {
				Intent intent = new Intent(ConDetailsActivity.this,
						HomeActivity.class);
				startActivity(intent);
				Intent intent_finish = new Intent();
				intent_finish.setAction(ACTION_FINISH_ALL);
				ConDetailsActivity.this.sendBroadcast(intent_finish);
			}
			break;
		case R.id.textView_condetails_con_:

			// While the flag is false (first run, overlay not yet tapped) the tap does nothing.
			if (guideAcknowledged == true) {
				txt1.setVisibility(View.GONE);
				textView_condetails_con.setVisibility(View.VISIBLE);
				ts_view.setVisibility(View.GONE);
				if (type == 0) {
					ConDetailsActivity.this.finish();
				} else {
					Intent intent = new Intent(ConDetailsActivity.this,
							HomeActivity.class);
					startActivity(intent);
					Intent intent_finish = new Intent();
					intent_finish.setAction(ACTION_FINISH_ALL);
					ConDetailsActivity.this.sendBroadcast(intent_finish);

				}
			}

			break;
		case R.id.ts_view:
			// Only the in-memory flag changes here; the preference was already written in
			// onCreate.
			guideAcknowledged = true;
			ts_view.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key down events are consumed by returning true after leaving the screen; every
		// other key goes to the superclass.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)// 返回键
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			if (type == 0) {
				ConDetailsActivity.this.finish();
			} else {
				Intent intent = new Intent(ConDetailsActivity.this,
						HomeActivity.class);
				startActivity(intent);
				Intent intent_finish = new Intent();
				intent_finish.setAction(ACTION_FINISH_ALL);
				ConDetailsActivity.this.sendBroadcast(intent_finish);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		
		
		// Stored before changePoints so that it highlights the newly selected page.
		currentIndex = position;
		changePoints();
	}
}
