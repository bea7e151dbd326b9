/*
 * Builds one ViewPager page for each Sports entry, showing up to two sports as an image and a
 * name. setList inflates and fills every page up front into views. getCount, instantiateItem and
 * destroyItem then only attach and detach those same View objects. Because getItemPosition reports
 * POSITION_NONE, a data-set change makes the pager drop every page and instantiate it again from
 * the current list.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.bean.Sports;
import com.milelio.health.tools.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动建议的ViewPager适配器：每页并排显示两项运动
 */
public class SportView extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the inflated pages in pager order: index i is the page for the i-th Sports entry given
	 * to setList.
	 */
	private List<View> views = new ArrayList<View>();

	public SportView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Sports> list) {
		// Old pages are dropped first, so a null list leaves zero pages rather than the previous
		// ones.
		views.clear();
		if (list == null) {
			return;
		}
		for (Sports sports : list) {
			// No parent is given here because instantiateItem attaches the page to the pager's
			// container later.
			View page = inflater.inflate(R.layout.viewpagersport, null);
			ImageView image1 = (ImageView) page.findViewById(R.id.image1);
			TextView txt1 = (TextView) page.findViewById(R.id.txt1);
			ImageView image2 = (ImageView) page.findViewById(R.id.image2);
			TextView txt2 = (TextView) page.findViewById(R.id.txt2);

			txt1.setText(sports.sport_name1);
			BitmapUtil.loadImgC(sports.sport_img1, image1, context);
			// 运动个数为单数时最后一页只有一项
			if (sports.sport_name2 == null && sports.sport_img2 == null) {
				image2.setVisibility(View.INVISIBLE);
				txt2.setVisibility(View.INVISIBLE);
			} else {
				txt2.setText(sports.sport_name2);
				BitmapUtil.loadImgC(sports.sport_img2, image2, context);
			}
			views.add(page);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A View can have only one parent, so a page still held by an earlier container is
		// detached first; otherwise addView throws IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面可能已被removeAllViews移除
		container.removeView((View) object);
	}
}
