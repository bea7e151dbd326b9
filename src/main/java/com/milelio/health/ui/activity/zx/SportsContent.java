/*
 * Shows the sports for one exercise level: a row of category tabs, the reason text for the
 * selected category, a header image, and a ViewPager holding the category's sports two per page
 * with a dot indicator. onCreate unpacks the Intent map, whose keys are "0", "1" and so on and
 * whose Object[] values hold a name, a reason text and a List<Sport>, and copies each list into
 * sportLists by index. initView must run before refreshsoma because it creates the inflater and
 * finds the views; it also builds the first pager for category 0. selectedIndex ties tab clicks,
 * changeCause and changeViewpager together, and currentIndex drives the dots.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.SportView;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.Sport;
import com.milelio.health.bean.Sports;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.ui.view.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsContent extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ImageView back, shareImg;
	private LinearLayout linearPoints, soma_title;// 底部小圆点父容器
	/**
	 * Holds each category's List<Sport>, indexed like the map keys; stays null when the map is
	 * empty, and changeViewpager then returns at once.
	 */
	private Object[] sportLists;
	private TextView title_txt, causeTxt;
	private Context context;
	private LayoutInflater inflater;
	private MyHashMap myHashMap = new MyHashMap();
	private Map<String, Object> map = new HashMap<String, Object>();
	private int type = 0;// 运动强度：轻(1)中(2)强(3)
	private ViewPager viewPager;// viewpager实现图片轮播和滑动
	private ImageView[] imgPoints;// 底部小圆点（所有）
	private SportView adapter;// 适配器
	private int selectedIndex = 0;// 当前选中的分类下标
	private int currentIndex = 0;
	private ImageView titleImg;
	private List<Sports> lists = new ArrayList<Sports>();// 滚动图片list列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportscontent);
		context = this;
		// If the extra is absent, map keeps its empty default and no tabs, reason text or pages
		// are built.
		if (getIntent().getExtras().get("map") != null) {
			this.myHashMap = (MyHashMap) getIntent().getExtras().get("map");
			map = myHashMap.map_obj;
		}
		this.type = getIntent().getExtras().getInt("type");
		if (map != null && map.size() > 0) {
			sportLists = new Object[map.size()];
			for (int i = 0; i < map.size(); i++) {
				// Index 2 of each entry's Object[] is the category's sport list; the key is the
				// loop index as a string, so the keys must run from "0" to size-1.
				List<Sport> list = (List) ((Object[]) map.get(i + ""))[2];
				sportLists[i] = list;
			}
		}
		initView();
		refreshsoma();// 刷新soma
		changeCause();// 显示当前选中项的原因
	}

	/**
	 * title, content and img_url hold what the share dialog sends; changeCause and changeViewpager
	 * keep them in step with the selected category.
	 */
	private String title = "";
	private String content = "";
	private String img_url = "";

	private void refreshsoma() {
		soma_title.removeAllViews();
		if (map != null && map.size() > 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.gravity = Gravity.CENTER;
			for (int i = 0; i < map.size(); i++) {
				final int k = i;
				RelativeLayout view = (RelativeLayout) inflater.inflate(
						R.layout.soma_view, null);
				final TextView somaTxt = (TextView) view.findViewById(R.id.soma_name);
				final ImageView hdt = (ImageView) view.findViewById(R.id.hdt);
				hdt.setTag(i);
				// Icons are tagged 0, 1, 2 and so on and names -10, -11, -12 and so on, so the two
				// tag ranges never overlap and findViewWithTag can find either one for a given
				// index.
				somaTxt.setTag(-10 - i);
				Object[] ob = (Object[]) map.get("" + i);
				String soma = (String) ob[0];
				title = soma;
				somaTxt.setText(soma);
				view.setLayoutParams(lp);
				soma_title.addView(view);
				soma_title.setTag(somaTxt);
				// Tab 0 starts as selected, matching the initial selectedIndex of 0.
				if (i == 0) {
					hdt.setVisibility(View.VISIBLE);
					somaTxt.setTextColor(getResources().getColor(R.color.black));// 选中项变黑色
				}
				somaTxt.setOnClickListener(new View.OnClickListener() {// 分类点击
							public void onClick(View v) {
								somaTxt.setTextColor(getResources().getColor(
										R.color.black));
								selectedIndex = k;
								changeCause();// 换原因
								hdt.setVisibility(View.VISIBLE);
								// Every other tab's icon is hidden and its name turned gray, and
								// changeViewpager then rebuilds the pager for the new
								// selectedIndex.
								for (int j = 0; j < map.size(); j++) {
									if (j != selectedIndex) {
										((ImageView) soma_title
												.findViewWithTag(j))
												.setVisibility(View.INVISIBLE);
										TextView otherTxt = (TextView) soma_title
												.findViewWithTag(-10 - j);
										otherTxt.setTextColor(getResources()
												.getColor(R.color.gray));
										changeViewpager();
									}

								}

							}
						});
			}
		}
	}

	private void changeViewpager() {
		if (sportLists == null) {
			return;
		}
		// k counts the filled slots of the current Sports, and a new Sports starts whenever k is
		// 0. Even indices fill slot 1, odd ones fill slot 2 and close the page, and a last even
		// item closes a half-filled page. With 5 sports this gives 3 pages: (0,1), (2,3), (4
		// alone).
		int k = 0;
		Sports sports = new Sports();
		lists = new ArrayList<Sports>();
		for (int i = 0; i < ((List) sportLists[selectedIndex]).size(); i++) {
			Sport sport = ((List<Sport>) sportLists[selectedIndex]).get(i);

			if (k == 0) {
				sports = new Sports();
			}

			if (i % 2 == 0) {
				k++;
				sports.sport_img1 = sport.sport_img;
				sports.sport_name1 = sport.sport_name;
				if (i == ((List) sportLists[selectedIndex]).size() - 1) {
					lists.add(sports);
				}
			} else {
				sports.sport_img2 = sport.sport_img;
				sports.sport_name2 = sport.sport_name;
				k = 0;
				lists.add(sports);
			}

		}

		// The header shows the first sport's image of the category, after a default drawable shown
		// while it loads; an empty category yields an empty URL, which also becomes the shared
		// image.
		String url = lists.isEmpty() ? "" : lists.get(0).sport_img1;
		titleImg.setImageResource(R.drawable.bg_default_ysmz);
		titleImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img_url = url;
		BitmapUtil.loadImgC(url, titleImg, context);

		// A fresh adapter replaces the old one, and currentIndex goes back to 0 so the dots start
		// at the first page.
		viewPager.removeAllViews();
		adapter = new SportView(SportsContent.this);
		adapter.setList(lists);
		viewPager.setAdapter(adapter);
		currentIndex = 0;
		addPoints();
	}

	private void changeCause() {
		if (map != null && map.size() > 0) {
			// Reads index 0 (name) and index 1 (reason) of the selected entry, so the share dialog
			// gets the tab name as title and the reason as content.
			Object[] ob = (Object[]) map.get("" + selectedIndex);
			String cause = (String) ob[1];
			causeTxt.setText(cause);
			title = (String) ob[0];
			content = cause;

		}
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		title_txt = (TextView) findViewById(R.id.title_txt);
		soma_title = (LinearLayout) findViewById(R.id.soma_title);
		causeTxt = (TextView) findViewById(R.id.cause);
		back = (ImageView) findViewById(R.id.imageView2);
		shareImg = (ImageView) findViewById(R.id.imageView1);
		linearPoints = (LinearLayout) findViewById(R.id.id_linear_points);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		titleImg = (ImageView) findViewById(R.id.imageView_title);

		if (type == 1) {
			title_txt.setText("轻度运动");
		} else if (type == 2) {
			title_txt.setText("中度运动");
		} else if (type == 3) {
			title_txt.setText("强度运动");
		}
		viewPager.setOnPageChangeListener(this);
		adapter = new SportView(this);

		// The empty adapter set here is replaced at once by changeViewpager, which fills the pager
		// from category 0.
		adapter.setList(null);
		viewPager.setAdapter(adapter);
		changeViewpager();
		// While a finger is down or moving, parents are asked not to intercept touches so
		// horizontal swipes reach the pager; lifting the finger releases that. Returning false
		// still lets the pager handle the event itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					viewPager.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					viewPager.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					viewPager.requestDisallowInterceptTouchEvent(false);
					break;

				default:
					break;
				}
				return false;
			}
		});

		back.setOnClickListener(this);
		shareImg.setOnClickListener(this);

	}

	// 添加viewpager底部圆点
	private void addPoints() {
		linearPoints.removeAllViews();
		if (lists != null) {
			// One dot per page; with no pages the array is empty and changePoints marks nothing.
			imgPoints = new ImageView[lists.size()];
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 2;
			for (int j = 0; j < lists.size(); j++) {
				ImageView img = new ImageView(context);
				img.setLayoutParams(lp);// 空格
				imgPoints[j] = img;
				linearPoints.addView(img);
			}
		}
		changePoints();
	}

	/**
	 * 设置底部小圆点状态
	 */
	private void changePoints() {
		if (imgPoints != null) {
			for (ImageView view : imgPoints) {
				view.setBackgroundResource(R.drawable.btn_point_normal);
			}
			// This check keeps an empty dot array from being indexed at currentIndex 0.
			if (currentIndex < imgPoints.length) {
				imgPoints[currentIndex]
						.setBackgroundResource(R.drawable.btn_point_pressed);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:
			finish();
			break;
		case R.id.imageView1:
			ShareDialog dialog = new ShareDialog(context,
					R.style.Dialog_Fullscreen, img_url, title, content);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {// 页面滑动状态有变时调用
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {// 当页面在滑动的时候会调用
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping updates currentIndex and redraws the dots so the pressed dot follows the visible
		// page.
		currentIndex = position;
		changePoints();
	}

}
