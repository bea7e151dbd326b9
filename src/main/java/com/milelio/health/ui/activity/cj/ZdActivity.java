/*
 * Shows a grid of Tall items taken from a MyHashMap extra under the key "list". When the search
 * box has text, the screen swaps to a filtered list instead. tlist backs the grid and sList backs
 * the list, and the search watcher rebuilds sList from tlist on every text change. Tapping an item
 * in either view opens CoupContentActivity with that item's knowledge_id. The clear image empties
 * the box, which brings the grid back.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.adapter.Sd_list;
import com.milelio.health.adapter.ZdGridViewAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.Tall;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.zx.CoupContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZdActivity extends BaseActivity implements View.OnClickListener {
	private Context context;// 上下文
	private EditText somaEdit;
	private ImageView backImg, QxImg;
	private GridView gView;// 九宫格容器
	private ListView listview;
	private ZdGridViewAdapter adapter;// 九宫格适配器
	private Sd_list adapterList;// 检索适配器
	private MyHashMap myHashMap = new MyHashMap();
	/**
	 * These defaults stand when the "map" extra is absent; tlist can still end up null if the map
	 * has no "list" key, which the search loop guards against.
	 */
	private Map<String, List<Tall>> map = new HashMap<String, List<Tall>>();
	private List<Tall> tlist = new ArrayList<Tall>();
	private List<Tall> sList = new ArrayList<Tall>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd);
		context = this;
		// getExtras() itself must be non-null; only the "map" entry is optional.
		if (getIntent().getExtras().get("map") != null) {
			myHashMap = (MyHashMap) getIntent().getExtras().get("map");
			map = myHashMap.map_tall;
			tlist = map.get("list");
		}
		initView();
	}

	private void initView() {
		backImg = (ImageView) findViewById(R.id.back);
		somaEdit = (EditText) findViewById(R.id.somaEdit);
		QxImg = (ImageView) findViewById(R.id.qxImge);
		gView = (GridView) findViewById(R.id.zd_grid);
		listview = (ListView) findViewById(R.id.zd_list);
		adapter = new ZdGridViewAdapter(context);
		adapter.setList(tlist);
		gView.setAdapter(adapter);
		adapterList = new Sd_list(context);
		adapterList.setList(sList);
		listview.setAdapter(adapterList);
		backImg.setOnClickListener(this);
		QxImg.setOnClickListener(this);
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes tlist directly, so the grid adapter must show tlist in the same
				// order.
				Tall tall = tlist.get(position);
				Intent intent = new Intent(context, CoupContentActivity.class);
				intent.putExtra("ledge_id", tall.knowledge_id);
				startActivity(intent);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes sList, the list last handed to the list adapter, so both must
				// hold the same items in the same order.
				Tall tall = sList.get(position);
				Intent intent = new Intent(context, CoupContentActivity.class);
				intent.putExtra("ledge_id", tall.knowledge_id);
				startActivity(intent);
			}
		});
		somaEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String soma = somaEdit.getText().toString();
				// Empty text hides the list and shows the grid again without clearing sList.
				if (!soma.equals("")) {
					listview.setVisibility(View.VISIBLE);
					gView.setVisibility(View.GONE);
					sList.clear();
					for (int i = 0; tlist != null && i < tlist.size(); i++) {// 请求失败时没有list
						Tall tall = tlist.get(i);
						// When soma passes Util.examineLetters it is upper-cased before matching,
						// so typing ab finds a first_chat containing AB; after the first item soma
						// is already upper case.
						if (Util.examineLetters(soma)) {
							soma = soma.toUpperCase();
						}
						// A plain substring test on first_chat or condition; both must be non-null
						// for every item.
						if (tall.first_chat.contains(soma)|| tall.condition.contains(soma)) {
							sList.add(tall);
						}
					}
					// Hands sList to the adapter again and notifies it, so the list redraws with
					// the new matches.
					adapterList.setList(sList);
					adapterList.notifyDataSetChanged();
				}else{
					listview.setVisibility(View.GONE);
					gView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.qxImge:
			// Setting empty text fires the watcher, which hides the list and shows the grid.
			somaEdit.setText("");
			break;
		}
	}
}
