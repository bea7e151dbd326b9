/*
 * Lists Scheme entries, one item_listview_coup row each, showing a title, the soma text and an
 * image loaded from img_src in BitmapUtil's cache mode. setList supplies the data. getCount
 * returns 0 until it is set, while getView expects the list to be present.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.bean.Scheme;
import com.milelio.health.tools.BitmapUtil;

import java.util.List;

public class ListAdapterFA extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Scheme> list;
	public ListAdapterFA(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Scheme> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Scheme, so callers must read the entry from their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Scheme bean = list.get(position);
		ViewHolder mHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_listview_coup, null);
		mHolder.textView_item_lv_coup_tit=(TextView) view.findViewById(R.id.textView_item_lv_coup_tit);
		mHolder.textView_item_lv_coup_con=(TextView) view.findViewById(R.id.textView_item_lv_coup_con);
		mHolder.imageView_item_coup=(ImageView) view.findViewById(R.id.imageView_item_coup);
		mHolder.imageView1=(ImageView) view.findViewById(R.id.imageView1);
		
		// imageView1 is removed from the layout only on the first row; every other row is freshly
		// inflated and keeps it.
		if(position ==0){
			mHolder.imageView1.setVisibility(View.GONE);
		}
		view.setTag(mHolder);
		
		String title = bean.title;
		String imgurl = bean.img_src;
		String soma = bean.soma;
		// The image URL is stored as the image view's tag before loading starts.
		mHolder.imageView_item_coup.setTag(imgurl);
		mHolder.textView_item_lv_coup_tit.setText(title);
		mHolder.textView_item_lv_coup_con.setText(soma);
		
		BitmapUtil.loadImg(imgurl, mHolder.imageView_item_coup, context,BitmapUtil.TYPE_CACHE);
		return view;
	}
	
	class ViewHolder {
		private TextView textView_item_lv_coup_tit;
		private TextView textView_item_lv_coup_con;
		private ImageView imageView_item_coup;
		private ImageView imageView1;
	}
}
