/*
 * Shows body types, one row each, with the soma name in a coloured box and one description taken
 * from that type's somas map. The first row also reveals the currentcon label. setList must be
 * called with a non-null list before display, because getCount and getItem read it directly.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.ui.activity.zx.entity.BodyType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListMyConAdapter extends BaseAdapter {

	private List<BodyType> list = null;

	private LayoutInflater inflater;
	private Context context;

	public ListMyConAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<BodyType> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_listview_mycon, null);

		mHolder.textView_item_lv_spc = (TextView) view
				.findViewById(R.id.textView_item_lv_spc);
		mHolder.textView_item_con = (TextView) view
				.findViewById(R.id.textView_item_con);
		mHolder.textView_item_lv_con = (TextView) view
				.findViewById(R.id.textView_item_lv_con);
		mHolder.currentcon = (TextView) view.findViewById(R.id.currentcon);
		view.setTag(mHolder);
		// Because each row is newly inflated, the label's visibility is set explicitly in both
		// branches, and only position 0 shows it.
		if(position==0){
			mHolder.currentcon.setVisibility(View.VISIBLE);
		}else{
			mHolder.currentcon.setVisibility(View.GONE);
		}
		// Colours cycle by position as green, yellow, blue and then repeat. Position 2 gives
		// (2+1)%3 == 0 for blue, position 1 gives (1+1+1)%3 == 0 for yellow, and position 0
		// matches neither, so it is green.
		if ((position + 1) % 3 == 0) {
			mHolder.textView_item_lv_con.setBackgroundResource(R.drawable.bg_blue);
		} else if ((position+1 + 1) % 3 == 0) {
			mHolder.textView_item_lv_con.setBackgroundResource(R.drawable.bg_yellow);
		} else {
			mHolder.textView_item_lv_con.setBackgroundResource(R.drawable.bg_green);
		}
		String soma_name = list.get(position).getSoma_nameString();
		mHolder.textView_item_lv_con.setText(soma_name);
		Log.i("soma_name", soma_name);
		
		Map<String, String> map = list.get(position).getSomas().getValues();// 获得所有身型描述
		// Only the first entry that the map's iterator yields is shown, and an empty map leaves
		// textView_item_con with its layout text.
		Iterator iter = map.entrySet().iterator();
		if (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String value = entry.getValue().toString();
			mHolder.textView_item_con.setText(value);
		
		}

		return view;
	}
	
	class ViewHolder {
		private TextView textView_item_lv_spc;
		private TextView textView_item_con;
		private TextView textView_item_lv_con;
		private TextView currentcon;
	}
}
