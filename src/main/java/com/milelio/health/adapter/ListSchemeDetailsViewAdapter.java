/*
 * Shows cooking methods as single-line text rows, taking each row's text from the "cook_name" key
 * of the map at that position. Data is swapped in with setList, and a null list yields zero rows.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milelio.health.R;

import java.util.List;
import java.util.Map;

/**
 * 康复方案菜谱的做法列表适配器：显示做法名称
 */
public class ListSchemeDetailsViewAdapter extends BaseAdapter {

	private List<Map<String, Object>> datalist;

	private Context context;

	public ListSchemeDetailsViewAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Map<String, Object>> datalist) {
		this.datalist = datalist;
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
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_simple, null);
		}
		// There is no holder, so the TextView is looked up on every bind, including for recycled
		// rows.
		textView = (TextView) convertView.findViewById(R.id.textView_item_listview_simple);
		Object cook_name = datalist.get(position).get("cook_name");
		// A missing or null cook_name shows as an empty string rather than "null".
		textView.setText(cook_name == null ? "" : cook_name.toString());
		return convertView;
	}

}
