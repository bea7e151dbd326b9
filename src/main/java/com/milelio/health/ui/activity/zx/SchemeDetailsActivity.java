/*
 * Shows one scheme's details and its list of recommended cooking methods for the `food_id` and
 * `soma` received from the intent. After the views are bound, `showSavedState` looks up `food_id`
 * in the local scheme store to set the favourite icon and the `type` flag. It then requests the
 * details, and the `handler` fills the text, the image and the cooking list from the parsed reply.
 * Tapping the top-right icon saves or deletes the local record depending on `type`. Tapping a
 * cooking method opens `MethodActivity` with its `cook_id`.
 */
package com.milelio.health.ui.activity.zx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.ListSchemeDetailsViewAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Scheme;
import com.milelio.health.db.logic.SchemeLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.view.xlist.InnerListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 康复方案菜谱
 * 
 * 
 */
public class SchemeDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private SchemeDetailsActivity context;
	private ImageView imgBack;
	private TextView centerText;
	private ImageView imgSave;
	private TextView textView1;
	private ImageView imageView1;
	private TextView textView2;
	private ListSchemeDetailsViewAdapter adapter;
	private String food_id;
	private String soma;
	/**
	 * Rows of the cooking-method list; the handler replaces this field on each successful reply,
	 * and the item click listener reads it at click time.
	 */
	private List<Map<String, Object>> cookList = new ArrayList<Map<String, Object>>();
	private TextView textView_choose;
	private TextView textView_effect;
	private TextView textView_taboo;
	private String img;
	private String title;
	private TextView textView_food_effect;
	private ImageView save;
	/**
	 * Favourite flag: 1 means a stored scheme has this `food_id`, 0 means none does. It picks the
	 * icon and decides whether a tap saves or deletes.
	 */
	private int type = 0;
	private String food_effect;
	private InnerListView listView_cook;
	private ScrollView scrollView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schemedetails);
		initApp();
		// `initView` must come before `showSavedState`, because the lookup needs `food_id` and the
		// `save` view that `initView` sets.
		initView();
		showSavedState();
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendSchenmeDetailsRequest(context,
				handler, food_id);

	}

	private void showSavedState() {

		// This is a linear scan of every stored scheme; any match sets `type` to 1, and nothing
		// here sets it back to 0.
		List<Scheme> slist = SchemeLogic.getInstance(context).getSchemedb();
		if(slist != null){
			for (int i = 0; i < slist.size(); i++) {
				Scheme scheme = slist.get(i);
				if (food_id.equals(scheme.food_id)) {
					type = 1;
				}
			}
			if (type == 1) {
				save.setImageResource(R.drawable.white_bai);
			} else if (type == 0) {
				save.setImageResource(R.drawable.white_xing);
			}
		}else{
			// With no stored list, the icon stays as the layout defines it and `type` stays 0, so
			// the first tap saves.
			return;
		}
		

	}

	private void initApp() {
		context = this;

	}

	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		imgBack = (ImageView) findViewById(R.id.left_res);
		imgSave = (ImageView) findViewById(R.id.right_res);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView_effect = (TextView) findViewById(R.id.textView_effect);
		textView_taboo = (TextView) findViewById(R.id.textView_taboo);
		textView_food_effect = (TextView) findViewById(R.id.textView_food_effect);
		textView_choose = (TextView) findViewById(R.id.textView_choose);
		centerText = (TextView) findViewById(R.id.center_txt);
		// `save` and `imgSave` both come from `R.id.right_res`, so they refer to the same view.
		save = (ImageView) findViewById(R.id.right_res);
		food_id = getIntent().getExtras().getString("food_id");
		soma = getIntent().getExtras().getString("soma");
		initListView();
		imgBack.setOnClickListener(this);
		imgSave.setOnClickListener(this);
	}

	private void initListView() {
		listView_cook = (InnerListView) findViewById(R.id.listView_cook);
		// The inner list is given the enclosing `ScrollView` it sits in.
		listView_cook.setParentScrollView(scrollView1);
		adapter = new ListSchemeDetailsViewAdapter(context);
		adapter.setList(cookList);
		listView_cook.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.right_res:

			// `img`, `title` and `food_effect` are filled only by a successful details reply. If
			// the icon is tapped before that reply arrives, they are still null in the record.
			Scheme scheme = new Scheme();
			scheme.food_id = food_id;
			scheme.img_src = img;
			// The record's `soma` field receives the parsed `food_effect` text, not the `soma`
			// extra received from the intent.
			scheme.soma = food_effect;
			scheme.title = title;

			// Each tap flips `type` and the icon together, so two taps in a row save and then
			// delete the same `food_id`.
			if (type == 1) {// 存在则删除
				SchemeLogic.getInstance(context).delete(scheme);
				save.setImageResource(R.drawable.white_xing);
				type = 0;
			} else if (type == 0) {// 不存在，则添加
				SchemeLogic.getInstance(context).save(scheme);
				save.setImageResource(R.drawable.white_bai);
				type = 1;
				ToastUtil.getInstance(context).showShotToast("收藏成功");
			}

		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				cookList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> detailList = new ArrayList<Map<String, Object>>();
				Object[] objects = ParseManager.getInstance()
						.parseSchemeDetails(msg.obj.toString(), context);
				Log.i("msg.obj", msg.obj.toString());
				// The parser returns a two-element array: index 0 is the cooking-method list and
				// index 1 is the detail list, whose first map supplies all the header fields.
				if (objects.length == 2 && objects != null) {
					cookList = (List<Map<String, Object>>) objects[0];
					detailList = (List<Map<String, Object>>) objects[1];
					if (detailList != null && detailList.size() > 0) {
						// The `soma` text from the intent is prefixed to the "适宜" label.
						textView1.setText(soma + "适宜");

						if (detailList.get(0).containsKey("choose")) {
							textView_choose.setText(detailList.get(0).get("choose")
									.toString());
						}
						if (detailList.get(0).containsKey("img_src")) {
							// The image address is kept so a later save can store it in the
							// record.
							img = detailList.get(0).get("img_src").toString();
							BitmapUtil.loadImgC(img, imageView1, context);
						}

						if (detailList.get(0).containsKey("effect")) {
							textView_effect.setText(detailList.get(0).get("effect")
									.toString());
						}
						if (detailList.get(0).containsKey("food_effect")) {
							textView_food_effect.setText(detailList.get(0)
									.get("food_effect").toString());
						}
						if (detailList.get(0).containsKey("taboo")) {
							textView_taboo.setText(detailList.get(0).get("taboo")
									.toString());
						}
						if (detailList.get(0).containsKey("title")) {
							centerText.setText(detailList.get(0).get("title")
									.toString());
							textView2.setText(detailList.get(0).get("title")
									+ "的推荐做法");
							// The title is kept so a later save can store it in the record.
							title = detailList.get(0).get("title")
									.toString();
						}
						if (detailList.get(0).containsKey("food_effect")) {
							food_effect = detailList.get(0).get("food_effect")
									.toString();
						}
					}
					if (cookList != null) {

						adapter.setList(cookList);
						adapter.notifyDataSetChanged();
						// The listener is attached again on every successful reply. The position
						// indexes `cookList` directly, with no header offset.
						listView_cook.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(
										SchemeDetailsActivity.this,
										MethodActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("cook_id",
										cookList.get(position).get("cook_id")
												.toString());
								Log.i("cook_id",
										cookList.get(position).get("cook_id")
												.toString());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}
				}

				break;

			// Code 500 falls through to 520, and both only close the dialog and show the timeout
			// toast.
			case 500:

			case 520:
				ProgressDialogUtil.getInstance().closeProgressDialog();
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			}

		}
	};

	

}
