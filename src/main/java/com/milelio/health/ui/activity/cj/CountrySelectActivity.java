/*
 * Lists countries with their dialing codes and returns the chosen one to the caller. Names and
 * codes come from two parallel string arrays paired by index and are shown as "name  code" rows. A
 * tap puts the pair into a Country extra named "country", sets RESULT_OK and closes; back closes
 * without setting a result.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Country;

/**
 * @Description 选择国家和地区（返回区号）
 */
public class CountrySelectActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView back_img;
	private ListView listView;
	private String[] names, codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_country_select);
		names = getResources().getStringArray(R.array.countries);
		codes = getResources().getStringArray(R.array.country_code);
		String[] items = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// The codes array must be at least as long as names, or this loop throws
			// ArrayIndexOutOfBoundsException.
			items[i] = names[i] + "  " + codes[i];
		}
		back_img = (ImageView) findViewById(R.id.left_res);
		listView = (ListView) findViewById(R.id.right_list);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		back_img.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Country country = new Country();
		// The tapped position indexes both arrays directly, because the adapter's rows keep the
		// arrays' order.
		country.code = codes[position];
		country.name = names[position];
		Intent intent = new Intent();
		setResult(RESULT_OK, intent.putExtra("country", country));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		}
	}
}
