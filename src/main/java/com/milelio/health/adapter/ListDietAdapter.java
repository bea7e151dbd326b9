/*
 * Binds a list of maps to diet rows, each showing the map's "title" text and an image loaded from
 * its "img_src" URL. setList swaps in both the data and the context. getView reuses recycled rows
 * through a ViewHolder stored as the row's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.tools.BitmapUtil;

import java.util.List;
import java.util.Map;

/**
 * 饮食方案列表适配器：标题 + 图片
 */
public class ListDietAdapter extends BaseAdapter {

	/**
	 * This is null until setList is called. While it is null, getCount reports 0 rows, so getView
	 * is never reached.
	 */
	private List<Map<String, Object>> datalist;

	private Context context;

	public ListDietAdapter(Context context, ListView listview) {
		this.context = context;
	}

	/**
	 * The context is replaced as well, and getView uses it both to inflate rows and to load
	 * images.
	 */
	public void setList(List<Map<String, Object>> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist == null ? null : datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_diet, null);
			mHolder = new ViewHolder();
			mHolder.textView_title = (TextView) convertView.findViewById(R.id.textView1);
			mHolder.imageView_item_listview_diet = (ImageView) convertView
					.findViewById(R.id.imageView_item_listview_diet);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// A missing title shows as an empty string. A missing image URL reaches loadImgC as null,
		// which makes the loader show its empty-URI default drawable.
		Map<String, Object> map = datalist.get(position);
		Object title = map.get("title");
		Object img_src = map.get("img_src");
		mHolder.textView_title.setText(title == null ? "" : title.toString());
		BitmapUtil.loadImgC(img_src == null ? null : img_src.toString(),
				mHolder.imageView_item_listview_diet, context);
		return convertView;
	}

	/**
	 * Caches a row's two child views so a recycled row needs no lookups.
	 */
	class ViewHolder {
		private TextView textView_title;
		private ImageView imageView_item_listview_diet;
	}

}
