/*
 * Lays out a list of image URLs as ViewPager pages that hold two images each, left then right.
 * setList stores the list and inflates every page up front into views. instantiateItem and
 * destroyItem only add and remove those prebuilt views, so setList must run before the pager asks
 * for pages.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelio.health.R;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ConDetailsViewPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<View> views = new ArrayList<View>();
	private ArrayList<String> list;

	public ConDetailsViewPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<String> list) {
		this.list = list;

		loadImgs();
	}

	/**
	 * Page k takes list indexes 2k and 2k+1, and an index past the end leaves that URL empty and
	 * its image INVISIBLE. Example: 5 URLs give 3 pages, and page 2 shows index 4 on the left with
	 * the right image hidden.
	 */
	private void loadImgs() {
		if (list != null && list.size() > 0) {
			int count = getCount();
			LogUtil.LOGI("=============================count",count);
			for (int k = 0; k < count; k++) {
				LinearLayout container = (LinearLayout) inflater.inflate(
						R.layout.item_viewpager_condetails, null);
				ImageView imgleft = (ImageView) container
						.findViewById(R.id.imageView1);
				ImageView imgright = (ImageView) container
						.findViewById(R.id.imageView2);
				String left_url = "", right_url = "";

				int position_left = k * 2;
				int position_right = k * 2 + 1;

				if ((position_left >= 0 && position_left <= list.size() - 1)) {
					left_url = list.get(position_left);
				}
				if ((position_right >= 0 && position_right <= list.size() - 1)) {
					right_url = list.get(position_right);
				}

				if (!TextUtils.isEmpty(left_url)) {
					BitmapUtil.loadImgC(left_url, imgleft, context);
				} else {
					imgleft.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(right_url)) {
					BitmapUtil.loadImgC(right_url, imgright, context);
				} else {
					imgright.setVisibility(View.INVISIBLE);
				}
				views.add(container);
			}
		}
	}

		@Override
		public int getCount() {
			// Rounds size/2 up, so 4 URLs make 2 pages, 5 URLs make 3, and a null list makes 0.
			int count = 0;
			if(list!=null){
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Returns the same view it adds, which is what the identity check in isViewFromObject
		 * expects.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}
