/*
 * Shows a list of Tall items as simple rows, each displaying the item's condition text in the
 * list_zd layout.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.bean.Tall;

import java.util.ArrayList;
import java.util.List;

public class Sd_list extends BaseAdapter {
	/**
	 * Starts out empty, so the list shows zero rows until setList is called; passing null also
	 * gives zero rows.
	 */
	private List<Tall> slist = new ArrayList<Tall>();
	private LayoutInflater inflater;
	private Context context;

	public Sd_list(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Tall> list) {
		this.slist = list;
	}

	@Override
	public int getCount() {
		return slist == null ? 0 : slist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the Tall stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Tall tall = slist.get(position);
		// A fresh row is inflated on every call.
		View view = inflater.inflate(R.layout.list_zd, null);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		txt.setText(tall.condition);
		return view;

	}

}
