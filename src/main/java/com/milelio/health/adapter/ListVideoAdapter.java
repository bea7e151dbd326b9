/*
 * Adapts a list of VideoBean objects into ListView rows that show each bean's title, its content
 * text and a thumbnail image. The context from the constructor inflates rows and loads images,
 * setList swaps the backing list without copying it, and an unset list counts as zero rows.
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
import com.milelio.health.bean.VideoBean;
import com.milelio.health.tools.BitmapUtil;

import java.util.List;

public class ListVideoAdapter extends BaseAdapter {

	private List<VideoBean> datalist;

	private Context context;

	public ListVideoAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<VideoBean> list) {
		datalist = list;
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
		// Each call inflates a fresh row and a new holder rather than reusing convertView.
		VideoBean bean = datalist.get(position);
		ViewHolder mHolder = new ViewHolder();

		View view = LayoutInflater.from(context).inflate(R.layout.item_listview_video, null);
		mHolder.textView_item_listview_title = (TextView) view.findViewById(R.id.textView_item_listview_title);
		mHolder.textView_item_listview_content = (TextView) view.findViewById(R.id.textView_item_listview_content);
		mHolder.imageView_item_video = (ImageView) view.findViewById(R.id.imageView_item_video);
		mHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);

		// Only the first row hides imageView1; all later rows keep it visible.
		if (position == 0) {

			mHolder.imageView1.setVisibility(View.GONE);
		}
		view.setTag(mHolder);

		String title = bean.title;
		String imgurl = bean.img_src;
		String video_content = bean.content;

		// The image view is tagged with the plain URL, without the position appended.
		mHolder.imageView_item_video.setTag(imgurl);
		mHolder.textView_item_listview_title.setText(title);
		mHolder.textView_item_listview_content.setText(video_content);

		// A non-empty URL is loaded through the cache mode and cropped to fill the view; an empty
		// URL skips loading altogether, so the ImageView keeps whatever its layout defines, fitted
		// to the centre instead.
		if (!imgurl.equals("")) {
			BitmapUtil.loadImg(imgurl, mHolder.imageView_item_video, context, BitmapUtil.TYPE_CACHE);
			mHolder.imageView_item_video.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			mHolder.imageView_item_video.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		return view;

	}

	class ViewHolder {
		private TextView textView_item_listview_title, textView_item_listview_content;
		private ImageView imageView_item_video;
		private ImageView imageView1;
	}

}
