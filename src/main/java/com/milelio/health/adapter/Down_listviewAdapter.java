/*
 * Shows downloadable entries as rows, each with a title, an image and a download button. Tapping
 * the button hands that entry's down_src to the system as an ACTION_VIEW intent. The Context
 * arrives through setList rather than the constructor, so setList must be called before any row is
 * built or tapped.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.bean.DownBean;
import com.milelio.health.tools.BitmapUtil;

import java.util.List;

public class Down_listviewAdapter extends BaseAdapter{
	private Context context;
	private List<DownBean> datalist;
	private ListView listView;
	
	public Down_listviewAdapter(Context context, ListView listview) {
		this.listView = listview;
	}
	
	public void setList(List<DownBean> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datalist==null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist==null ? null : datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Any exception from parsing the URL or starting the activity, such as no installed app being
	 * able to view the URI, is printed and swallowed, so the tap then has no visible effect.
	 */
	private void openDownload(String url) {

		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.item_listview_down, null);
		mHolder.title = (TextView)  view.findViewById(R.id.title);
		mHolder.img = (ImageView)  view.findViewById(R.id.img);
		mHolder.down = (ImageView)  view.findViewById(R.id.down);
		mHolder.down.setTag(position);
		// The listener captures the final position and looks the entry up only at tap time, so it
		// reads whatever datalist holds at that moment.
		mHolder.down.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDownload(datalist.get(position).down_src);
			}
		});
		view.setTag(mHolder);
		
		// Title and image URL are read from the same entry the button will download, and the image
		// is loaded through BitmapUtil.loadImgC.
		String title = datalist.get(position).title;
		String img_src = datalist.get(position).img_src;
		
		mHolder.title.setText(title);
		BitmapUtil.loadImgC(img_src, mHolder.img, context);

		return view;
	}
	
	class ViewHolder {
		private TextView title;
		private ImageView img;
		private ImageView down;
	}
}
