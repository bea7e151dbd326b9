/*
 * Feeds a ListView with rows built from maps keyed by "title", "img_src" and "soma", each row
 * showing the title, the "soma" text and an image loaded from the "img_src" value. The context
 * used to inflate rows and load images arrives only through setList, not the constructor, so
 * setList must run before the list asks for any view.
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
import com.milelio.health.tools.LogUtil;

import java.util.List;
import java.util.Map;

public class ListSchemeAdapter extends BaseAdapter {

	private List<Map<String, Object>> datalist;

	private Context context;

	private ListView listview;

	/**
	 * Only the ListView is kept here; the context argument is not stored, which leaves the context
	 * field null until setList supplies one.
	 */
	public ListSchemeAdapter(Context context, ListView listview) {
		this.listview = listview;
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row layout and holder are made on every call; convertView is not consulted.
		ViewHolder mHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_listview_scheme, null);

		mHolder.textView_item_scheme = (TextView) view.findViewById(R.id.textView_item_scheme);
		mHolder.textView_item = (TextView) view.findViewById(R.id.textView_item);
		mHolder.imageView_item_scheme = (ImageView) view.findViewById(R.id.imageView_item_scheme);
		mHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		view.setTag(mHolder);

		// The first row hides imageView1, while every later row keeps it shown.
		if (position == 0) {
			mHolder.imageView1.setVisibility(View.GONE);
		}

		// A missing key yields null, and a TextView given null text shows it as empty.
		String title = datalist.get(position).get("title") == null ? null : datalist.get(position).get("title").toString();
		String img_src = datalist.get(position).get("img_src") == null ? null : datalist.get(position).get("img_src").toString();
		String soma = datalist.get(position).get("soma") == null ? null : datalist.get(position).get("soma").toString();

		// The tag joins the URL with the position, so "a.jpg" at position 3 gives "a.jpg3", and a
		// null URL gives "null3" by Java string concatenation.
		mHolder.imageView_item_scheme.setTag(img_src + position);
		mHolder.textView_item_scheme.setText(title);
		mHolder.textView_item.setText(soma);

		 LogUtil.LOGI("==========================img_src", img_src);
		 BitmapUtil.loadImgC(img_src, mHolder.imageView_item_scheme, context);
		 
		return view;
	}

	class ViewHolder {
		private TextView textView_item_scheme, textView_item;
		private ImageView imageView_item_scheme;

		private ImageView imageView1;
	}

}
