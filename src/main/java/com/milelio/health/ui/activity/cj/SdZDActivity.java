/*
 * Shows a question list for a diagnosis or quiz flow, configured from the launch extras. onCreate
 * reads an optional MyHashMap under "map", an optional "value" string and an int "type", and seeds
 * data with one ButtomBean per map entry. It then calls initView and binds a SdzdAdapter built
 * from type, value and the MyHashMap. On destroy it clears the whole SDZD preference file.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.adapter.SdzdAdapter;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.ButtomBean;
import com.milelio.health.bean.MyHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdZDActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	private ImageView back_img;
	private TextView midtxt;
	private ListView ans_view;
	private SdzdAdapter adapter;
	private MyHashMap myHashMap = new MyHashMap();
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Holds one entry per key of map, each starting with data "0".
	 */
	public List<ButtomBean> data = new ArrayList<ButtomBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdzd);
		context = this;
		// The extras must exist. Without "map", map stays the empty HashMap and no beans are
		// added.
		if (getIntent().getExtras().containsKey("map")) {
			myHashMap = (MyHashMap) getIntent().getExtras().get("map");
			map = myHashMap.map;
		}
		if (getIntent().getExtras().containsKey("value")) {
			value = getIntent().getExtras().getString("value");
		}
		type = getIntent().getExtras().getInt("type");
		// Guards against the MyHashMap carrying a null map.
		if (map!=null) {
			for(int i=0;i<map.size();i++){
				ButtomBean bean=new ButtomBean();
				bean.data="0";
				data.add(bean);
			}
		}
		// Must follow reading type, because initView sets the title from it, and must precede
		// setAdapter, because ans_view is assigned in initView.
		initView();
		adapter = new SdzdAdapter(context, type,value);
		adapter.setMap(myHashMap);
		ans_view.setAdapter(adapter);
		
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.left_res);
		ans_view = (ListView) findViewById(R.id.ans_title);

		midtxt = (TextView) findViewById(R.id.center_txt);

		back_img.setOnClickListener(this);

		// Any type other than 1 or 2, including 0 when the extra is missing, leaves the title as
		// the layout set it.
		if (type == 1) {
			midtxt.setText("深度诊断");
		} else if (type == 2) {
			midtxt.setText("答题");
		}

	}

	/**
	 * These initializers run at construction, before onCreate assigns them, so the read values
	 * survive.
	 */
	private int type = 0;
	private String value = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清除深度诊断的历史表记录
		SharedPreferences sPrefer = context.getSharedPreferences("SDZD",
				Context.MODE_PRIVATE);
		// clear removes every key in the SDZD file, and commit writes it synchronously.
		sPrefer.edit().clear().commit();
	}
	
	
}
