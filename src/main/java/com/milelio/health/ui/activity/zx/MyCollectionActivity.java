/*
 * Shows the user's two kinds of saved items, Coup entries and Scheme entries, in two stacked
 * ListViews, with only one visible at a time. The field type picks which list is shown. The two
 * tab labels set it and call showList, and onResume calls showList again, so the visible list is
 * reloaded through CoupLogic or SchemeLogic whenever the screen comes back to the front. Tapping a
 * row opens its detail screen, and a long press asks for confirmation and then deletes the item
 * from the in-memory list and through the logic class.
 */
package com.milelio.health.ui.activity.zx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.ListAdapterFA;
import com.milelio.health.adapter.ListCoupAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Coup;
import com.milelio.health.bean.Scheme;
import com.milelio.health.db.logic.CoupLogic;
import com.milelio.health.db.logic.SchemeLogic;
import com.milelio.health.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView textView_col_klg;
	private TextView textView_col_pro;
	private ImageView imageView_col_choose;
	private ImageView imgBack;

	private ListView listView1;
	private ListView listView2;

	/**
	 * Set to this in initApp before initView runs, because initView passes it to the adapters and
	 * listeners.
	 */
	private MyCollectionActivity context;

	private ListCoupAdapter adapter;
	/**
	 * Holds the rows currently shown in listView1; the positions given to the click handlers index
	 * into it, so it must stay in step with the adapter's list.
	 */
	private List<Coup> clist = new ArrayList<Coup>();

	private ListAdapterFA adapterFA;
	private List<Scheme> slist = new ArrayList<Scheme>();

	/**
	 * A value of 1 shows listView1 with Coup items and 2 shows listView2 with Scheme items; it
	 * starts at 1, so the first resume shows the Coup tab.
	 */
	private int type = 1;
	/**
	 * Set by a long press on listView1 so that a click delivered by the same touch is swallowed
	 * instead of opening the detail screen; islong_ does the same for listView2.
	 */
	boolean islong = false;
	boolean islong_ = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initApp();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showList();
	}

	/**
	 * Any type other than 1 or 2 changes nothing. The list is fetched again on each call rather
	 * than kept, so changes made on other screens show up on the next resume or tab switch.
	 */
	private void showList() {
		if (type == 1) {
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			// clist is replaced by the fetched list, and the adapter gets the same reference, so
			// later removals by position affect both.
			clist = CoupLogic.getInstance(context).getCoupdb();
			adapter.setList(clist);
			adapter.notifyDataSetChanged();

		} else if (type == 2) {
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			slist = SchemeLogic.getInstance(context).getSchemedb();
			adapterFA.setList(slist);
			adapterFA.notifyDataSetChanged();

		}
	}

	private void initApp() {
		context = this;
	}

	private void initView() {
		textView_col_klg = (TextView) findViewById(R.id.textView_col_klg);
		textView_col_pro = (TextView) findViewById(R.id.textView_col_pro);
		imgBack = (ImageView) findViewById(R.id.left_res);
		imageView_col_choose = (ImageView) findViewById(R.id.imageView_col_choose);

		listView1 = (ListView) findViewById(R.id.listView_mycollection_1);
		listView2 = (ListView) findViewById(R.id.listView_mycollection_2);
		adapter = new ListCoupAdapter(context);
		// Both adapters start empty; onResume always follows onCreate, so showList fills the
		// chosen one before the screen is seen.
		adapter.setList(null);
		listView1.setAdapter(adapter);

		adapterFA = new ListAdapterFA(context);
		adapterFA.setList(null);
		listView2.setAdapter(adapterFA);
		textView_col_klg.setOnClickListener(context);
		textView_col_pro.setOnClickListener(context);
		imgBack.setOnClickListener(context);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag is cleared by this first click after a long press, so only one click is
				// skipped per long press.
				if (islong) {
					islong = false;
				} else {
					Coup coup = clist.get(position);
					Intent intent = new Intent(context, CoupContentActivity.class);
					intent.putExtra("ledge_id", coup.ledge_id);
					startActivity(intent);
				}
			}
		});

		// 长按删除
		listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The handler returns false below, so the long press is not reported as consumed
				// and a click may still follow; this flag lets onItemClick ignore that click.
				islong = true;

				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setTitle("提示");
				// Not cancelable, so the dialog closes only through its Yes or No button.
				dialog.setCancelable(false);
				dialog.setMessage("是否删除？");
				dialog.setButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// position was captured when the long press happened; the row is
								// removed from clist and the adapter refreshed before the delete
								// call, so it disappears from the screen at once.
								Coup coup = clist.get(position);
								clist.remove(position);
								adapter.setList(clist);
								adapter.notifyDataSetChanged();
								CoupLogic.getInstance(context).delete(coup);
								ToastUtil.getInstance(context).showShotToast(
										"删除成功");
							}
						});
				// The No handler is empty, so pressing it only dismisses the dialog and leaves the
				// item and the list unchanged.
				dialog.setButton2(getString(R.string.No),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog.show();

				return false;
			}
		});

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (islong_) {
					islong_ = false;
				} else {
					Scheme scheme = slist.get(position);
					Intent intent = new Intent(context,
							SchemeDetailsActivity.class);
					intent.putExtra("food_id", scheme.food_id);
					startActivity(intent);
				}
			}
		});

		listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Same confirmation and delete flow as for listView1, applied to slist, adapterFA
				// and SchemeLogic.
				islong_ = true;
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setTitle("提示");
				dialog.setCancelable(false);
				dialog.setMessage("是否删除？");
				dialog.setButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Scheme scheme = slist.get(position);
								slist.remove(position);
								adapterFA.setList(slist);
								adapterFA.notifyDataSetChanged();
								SchemeLogic.getInstance(context).delete( scheme);
								ToastUtil.getInstance(context).showShotToast(
										"删除成功");
							}
						});
				dialog.setButton2(getString(R.string.No),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				dialog.show();

				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.textView_col_klg:
			// Highlights the first tab in green and the second in black, moves the selection bar
			// image, then switches the visible list; the second tab mirrors this with type 2.
			textView_col_klg.setTextColor(getResources().getColor(
					R.color.green_dark));
			textView_col_pro.setTextColor(Color.BLACK);
			imageView_col_choose.setBackgroundResource(R.drawable.chooseline);
			type = 1;
			showList();
			break;
		case R.id.textView_col_pro:
			textView_col_klg.setTextColor(Color.BLACK);
			textView_col_pro.setTextColor(getResources().getColor(
					R.color.green_dark));
			imageView_col_choose.setBackgroundResource(R.drawable.chooseline2);
			type = 2;
			showList();
			break;
		}
	}
}
