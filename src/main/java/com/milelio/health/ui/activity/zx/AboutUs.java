/*
 * Shows the app name and version and closes when the back icon is tapped.
 */
package com.milelio.health.ui.activity.zx;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.tools.Util;

/***
 * 关于我们
 * **/
public class AboutUs extends BaseActivity implements View.OnClickListener {
	private ImageView leftIcon;
	private TextView versionTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		leftIcon = (ImageView) findViewById(R.id.left_res);
		versionTxt = (TextView) findViewById(R.id.textView1);
		// If Util.getAppVersionName returns "1.2.0", this shows the app name, two spaces, then
		// "V1.2.0".
		versionTxt.setText(getString(R.string.app_name) + "  V"
				+ Util.getAppVersionName(this));
		leftIcon.setOnClickListener(this);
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
