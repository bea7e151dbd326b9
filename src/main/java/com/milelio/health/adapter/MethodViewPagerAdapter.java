/*
 * Lays out a list of maps as ViewPager pages, placing two "remark" texts side by side on each
 * page. setList drops the old pages and prebuilds every page view at once; instantiateItem and
 * destroyItem then only attach and detach those prebuilt views, which also serve as their own page
 * keys for isViewFromObject.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MethodViewPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<View> views = new ArrayList<View>();
	private List<Map<String, Object>> list;

	public MethodViewPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
		// Clearing first stops pages from a previous list from staying ahead of the new ones.
		views.clear();
		buildPages();
	}

	// Builds one page per pair of entries: left and right text from "remark"
	private void buildPages() {
		if (null == list || list.size() <= 0) {
			return;
		}

		int count = getCount();
		LogUtil.LOGI("=============================count", count);
		for (int k = 0; k < count; k++) {
			LinearLayout container = (LinearLayout) inflater.inflate(R.layout.item_viewpager_method, null);
			TextView textView_method1 = (TextView) container.findViewById(R.id.textView_method1);
			TextView textView_method2 = (TextView) container.findViewById(R.id.textView_method2);

			// Page k takes entries 2k and 2k+1; with 5 entries, page 2 gets entry 4 on the left
			// and has no right entry.
			int position_left = k * 2;
			int position_right = k * 2 + 1;

			String leftText = "";
			String rightText = "";

			if (position_left >= 0 && position_left <= list.size() - 1) {
				leftText = list.get(position_left).get("remark").toString();
			}

			if (position_right >= 0 && position_right <= list.size() - 1) {
				rightText = list.get(position_right).get("remark").toString();
			}

			if (!TextUtils.isEmpty(leftText)) {
				textView_method1.setText(leftText);
			} else {
				// An absent or empty remark hides its slot with INVISIBLE, so the slot keeps its
				// space and the other text stays in place.
				textView_method1.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(rightText)) {
				textView_method2.setText(rightText);
			} else {
				textView_method2.setVisibility(View.INVISIBLE);
			}
			views.add(container);
		}
	}

	@Override
	public int getCount() {

		// The page count is half the list size rounded up, so 4 entries give 2 pages and 5 give 3.
		int count = 0;
		if (null != list) {
			int temp = list.size() % 2;
			if (temp == 0) {
				count = list.size() / 2;
			} else {
				count = list.size() / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as gone after a data change, so pages
		// are instantiated again from the rebuilt views.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(views.get(position));
		return views.get(position);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
