/*
 * Static screen that shows the activity_yhxy layout and closes when left_res is tapped. It also
 * inherits the finish-all broadcast handling.
 */
package com.milelio.health.ui.activity.cj;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;

/**
 * @Description 用户协议
 */
public class YHXYActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhxy);
		back_img = (ImageView) findViewById(R.id.left_res);
		back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only left_res is given this listener.
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		}
	}
}
