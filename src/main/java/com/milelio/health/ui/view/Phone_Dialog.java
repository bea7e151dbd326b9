/*
 * Shows an int phone value in the same makesure_d layout that MakesDialog uses. Only the back
 * button gets a listener, so it cancels the dialog, while the commit button has no click handling
 * in this class.
 */
package com.milelio.health.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milelio.health.R;

/*
* 描述 认证手机号界面
**/
public class Phone_Dialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private TextView phone_txt;
	private Button backBtn, comitBtn;
	private int phone;

	public Phone_Dialog(Context context, int theme, int phone) {
		super(context, theme);
		this.context = context;
		this.phone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makesure_d);
		initView();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.back);
		comitBtn = (Button) findViewById(R.id.comit);
		phone_txt = (TextView) findViewById(R.id.phone_txt);
		// The int is set as its plain decimal text.
		phone_txt.setText(String.valueOf(phone));
		backBtn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.cancel();
			break;

		default:
			break;
		}
	}

}
