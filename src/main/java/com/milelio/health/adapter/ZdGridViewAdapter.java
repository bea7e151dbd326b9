/*
 * Feeds a grid with one text cell per Tall item, showing that item's condition. setList stores the
 * caller's list by reference and does not copy it. A null list makes getCount report zero cells.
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

public class ZdGridViewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Tall> tlist = new ArrayList<Tall>();
	
	public ZdGridViewAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void setList(List<Tall> tlist){
		this.tlist = tlist;
	}
	
	
	@Override
	public int getCount() {
		return tlist == null ? 0 : tlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh grid_zd cell with no parent and fills its txt view. position
		// must lie within the list last given to setList.
		Tall tall = tlist.get(position);
		View view = inflater.inflate(R.layout.grid_zd, null);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		txt.setText(tall.condition);
		
		return view;
	}
	
	

}
