/*
 * Feeds a ViewPager with one ImageView per image URL. setList inflates every page up front and
 * starts each image load, and the pager then attaches and detaches those same prebuilt views.
 * Because getItemPosition always returns POSITION_NONE, a notifyDataSetChanged after setList makes
 * the pager rebuild every page from the new list.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milelio.health.R;
import com.milelio.health.tools.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 养生妙招顶部轮播图适配器：每张图片一页
 */
public class CoupViewPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<View> views = new ArrayList<View>();

	public CoupViewPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<String> list) {
		views.clear();
		if (list == null) {
			return;
		}
		for (String url : list) {
			// Every page view is built here once and reused. The index in views is the page
			// position.
			ImageView imageView = (ImageView) inflater.inflate(R.layout.item_coup_pager, null);
			BitmapUtil.loadImgC(url, imageView, context);
			views.add(imageView);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据重新设置后让ViewPager重建页面
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so a view still attached to an old container is
		// detached first. Otherwise addView would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
