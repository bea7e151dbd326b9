/*
 * Feeds a list of rows in which each CartoonBeans item carries three cartoons, each shown as a
 * cover image, a name and a companion marker image. getView builds the row, fills the three slots
 * by the same rules, and wires each cover to open CartoonDetailsActivity with that cartoon's id
 * under the "cart_id" extra. When the adapter was built with type 3, a tap first sends an unlock
 * request through RequestManager. An UnlockHandler made for that slot then opens the details only
 * if the parsed reply is "1". setList must be called before the list is displayed.
 */
package com.milelio.health.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milelio.health.R;
import com.milelio.health.bean.CartoonBeans;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.zx.CartoonDetailsActivity;
import com.milelio.health.ui.view.RoundImageView;

import java.util.List;

public class CartoonListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CartoonBeans> datalist;
	/**
	 * Shared by every click listener and every UnlockHandler; each tap assigns a new Intent here
	 * before starting the activity, so nothing carries over between taps.
	 */
	private Intent intent = null;
	/**
	 * Selects the click behaviour: 3 means check the unlock state first, and any other value opens
	 * the details directly.
	 */
	private int type;
	private String text_key;
	
	public CartoonListViewAdapter(Context context, int type) {
		this.type = type;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<CartoonBeans> datalist) {
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// Reads datalist without a null check, so setList must have been given a non-null list
		// before the adapter is attached to a view.
		return datalist.size();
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
		// A new row is inflated on every call and convertView is not read; the holder is only
		// stored as the row's tag.
		ViewHolder mHolder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_listview_cartoon, null);
		mHolder.textView_item_gridview_cartoon_1 = (TextView) view
				.findViewById(R.id.textView_item_gridview_cartoon_1);
		mHolder.imageView_item_gridview_cartoon_1 = (RoundImageView) view
				.findViewById(R.id.imageView_item_gridview_cartoon_1);

		mHolder.textView_item_gridview_cartoon_2 = (TextView) view
				.findViewById(R.id.textView_item_gridview_cartoon_2);
		mHolder.imageView_item_gridview_cartoon_2 = (RoundImageView) view
				.findViewById(R.id.imageView_item_gridview_cartoon_2);

		mHolder.textView_item_gridview_cartoon_3 = (TextView) view
				.findViewById(R.id.textView_item_gridview_cartoon_3);
		mHolder.imageView_item_gridview_cartoon_3 = (RoundImageView) view
				.findViewById(R.id.imageView_item_gridview_cartoon_3);

		mHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);

		mHolder.imageView2 = (ImageView) view.findViewById(R.id.imageView2);

		mHolder.imageView3 = (ImageView) view.findViewById(R.id.imageView3);

		view.setTag(mHolder);

		// All three slots of one bean are copied into final locals so the anonymous listeners
		// below can capture them, and each listener keeps the id of its own slot.
		final String cartoon_name1 = datalist.get(position).cartoon_name1;
		final String title_img1 = datalist.get(position).title_img1;
		final int cartoon_id1 = datalist.get(position).cartoon_id1;

		final String cartoon_name2 = datalist.get(position).cartoon_name2;
		final String title_img2 = datalist.get(position).title_img2;
		final int cartoon_id2 = datalist.get(position).cartoon_id2;

		final String cartoon_name3 = datalist.get(position).cartoon_name3;
		final String title_img3 = datalist.get(position).title_img3;
		final int cartoon_id3 = datalist.get(position).cartoon_id3;

		// An empty or null cover URL hides both the cover and its companion imageView1 with
		// INVISIBLE, so the slot still takes its space; the click listener below is attached
		// either way.
		if (!TextUtils.isEmpty(title_img1)) {
			mHolder.imageView_item_gridview_cartoon_1.setTag(title_img1);

			BitmapUtil.loadImg(title_img1,
					mHolder.imageView_item_gridview_cartoon_1, context,
					BitmapUtil.TYPE_CACHE);
			mHolder.imageView_item_gridview_cartoon_1.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		} else {
			mHolder.imageView_item_gridview_cartoon_1.setVisibility(View.INVISIBLE);
			mHolder.imageView1.setVisibility(View.INVISIBLE);
		}
		// The name is hidden independently of the image, so a slot can show a cover without a
		// caption or a caption without a cover.
		if (!TextUtils.isEmpty(cartoon_name1)) {
			mHolder.textView_item_gridview_cartoon_1.setText(cartoon_name1);
		} else {
			mHolder.textView_item_gridview_cartoon_1.setVisibility(View.INVISIBLE);
		}
		// type 3 asks for the unlock state on click before opening details
		if(type!=3){
			// Example: with type 1, tapping the first cover of a bean whose cartoon_id1 is 7
			// starts CartoonDetailsActivity with cart_id 7.
			mHolder.imageView_item_gridview_cartoon_1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							intent = new Intent(context,CartoonDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("cart_id", cartoon_id1);
							Log.i("cartoon_id1", cartoon_id1 + "adapter---------");
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
		}else{
			// Each tap sends a fresh request with its own UnlockHandler, so replies to taps on
			// different slots each open their own cartoon.
			mHolder.imageView_item_gridview_cartoon_1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RequestManager.getInstance().sendUnlockCarRequest(context,
									new UnlockHandler(cartoon_id1), cartoon_id1);
						}
					});
		}

		
		// Second slot, handled by the same rules as the first, with imageView2 as its companion
		// image.
		if (!TextUtils.isEmpty(title_img2)) {
			mHolder.imageView_item_gridview_cartoon_2.setTag(title_img2);
			BitmapUtil.loadImg(title_img2,
					mHolder.imageView_item_gridview_cartoon_2, context,
					BitmapUtil.TYPE_CACHE);
			mHolder.imageView_item_gridview_cartoon_2.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		} else {
			mHolder.imageView_item_gridview_cartoon_2.setVisibility(View.INVISIBLE);
			mHolder.imageView2.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(cartoon_name2)) {
			mHolder.textView_item_gridview_cartoon_2.setText(cartoon_name2);
		} else {
			mHolder.textView_item_gridview_cartoon_2.setVisibility(View.INVISIBLE);
		}
		if(type!=3){
			mHolder.imageView_item_gridview_cartoon_2
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							intent = new Intent(context,CartoonDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("cart_id", cartoon_id2);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
		}else{
			mHolder.imageView_item_gridview_cartoon_2
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RequestManager.getInstance().sendUnlockCarRequest(context,
									new UnlockHandler(cartoon_id2), cartoon_id2);
						}
					});
		}
		
		// Third slot, same rules again, with imageView3 as its companion image.
		if (!TextUtils.isEmpty(title_img3)) {
			mHolder.imageView_item_gridview_cartoon_3.setTag(title_img3);
			BitmapUtil.loadImg(title_img3,
					mHolder.imageView_item_gridview_cartoon_3, context,
					BitmapUtil.TYPE_CACHE);
			mHolder.imageView_item_gridview_cartoon_3.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		} else {
			mHolder.imageView_item_gridview_cartoon_3.setVisibility(View.INVISIBLE);
			mHolder.imageView3.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(cartoon_name3)) {
			mHolder.textView_item_gridview_cartoon_3.setText(cartoon_name3);
		} else {
			mHolder.textView_item_gridview_cartoon_3.setVisibility(View.INVISIBLE);
		}
		if(type!=3){
			mHolder.imageView_item_gridview_cartoon_3
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							intent = new Intent(context, CartoonDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("cart_id", cartoon_id3);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
		}else{
			mHolder.imageView_item_gridview_cartoon_3
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RequestManager.getInstance().sendUnlockCarRequest(context,
									new UnlockHandler(cartoon_id3), cartoon_id3);
						}
					});
		}
		return view;
	}

	// 每个请求记住自己的漫画ID（一行有三个请求）
	class UnlockHandler extends Handler {
		/**
		 * Set once at construction; the id passed to the details screen comes from this field, not
		 * from the parsed reply.
		 */
		private int cart_id_lock;

		UnlockHandler(int cart_id) {
			cart_id_lock = cart_id;
		}

		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed before the code is examined, so it also closes for
			// codes the switch does not list; the closes inside cases 520 and 500 repeat this.
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			// 520 shows a network-timeout toast and 500 a network-error toast; neither navigates
			// anywhere.
			case 520:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			case 500:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络错误");
				break;			
			// 300 carries the reply in msg.obj; a parseUnlockCar result of "1" opens
			// CartoonDetailsActivity with cart_id_lock, and any other result shows a "not yet
			// unlocked" toast.
			case 300:
				if (ParseManager.getInstance().parseUnlockCar(msg.obj.toString(), context).equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putInt("cart_id", cart_id_lock);
					intent = new Intent(context,
							CartoonDetailsActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "尚未解锁", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	
	/**
	 * Holds the nine views looked up for one row: for each slot a caption, a RoundImageView cover
	 * and a plain ImageView that is hidden together with the cover.
	 */
	class ViewHolder {
		private TextView textView_item_gridview_cartoon_1;
		private TextView textView_item_gridview_cartoon_2;
		private TextView textView_item_gridview_cartoon_3;
		private RoundImageView imageView_item_gridview_cartoon_1;
		private RoundImageView imageView_item_gridview_cartoon_2;
		private RoundImageView imageView_item_gridview_cartoon_3;
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
	}
}
