/*
 * Registration entry screen that collects a country dialing code and a mobile number before
 * handing off to MakesDialog. Tapping the city row starts CountrySelectActivity for a result;
 * onActivityResult passes the returned Country to changeCountry, which updates the code label read
 * later. The right title button checks the number with isMobileNum and requires the agreement box
 * ticked. It then opens the dialog with the code label text, the number and the zxtype received
 * from the caller.
 */
package com.milelio.health.ui.activity.cj;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.base.BaseActivity;
import com.milelio.health.bean.Country;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.view.MakesDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {	
	private ImageView back_img, right_img;
	private TextView txt1, txt2, txt3;
	private TextView txtQuhao;
	private View city_btn;
	private EditText phone_edit;
	private CheckBox box;
	/**
	 * Matched in onActivityResult, so results for any other request code are ignored.
	 */
	private static final int REQUEST_CODE = 1111;
	private Context context;
	private TextView city_txt;
	private String quhao;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_register);
		context = this;
		// The launching intent must carry extras. The value is only passed on to MakesDialog.
		zxtype=getIntent().getExtras().getInt("zxtype");
		initView();
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.left_res);
		right_img = (ImageView) findViewById(R.id.right_res);
		city_btn = findViewById(R.id.city);
		city_txt = (TextView) findViewById(R.id.city_txt);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		box = (CheckBox) findViewById(R.id.reg_checkbox);
		txt1 = (TextView) findViewById(R.id.text1);
		txt2 = (TextView) findViewById(R.id.text2);
		txt3 = (TextView) findViewById(R.id.text3);
		txtQuhao = (TextView) findViewById(R.id.quhao_txt);

		// 给textview加下划线
		txt1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		txt3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		back_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		city_btn.setOnClickListener(this);
		box.setOnClickListener(this);
		txt2.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection returns no data or RESULT_CANCELED, which leaves the previous
		// country shown.
		if (data != null && resultCode == RESULT_OK
				&& requestCode == REQUEST_CODE) {
			Country country = (Country) data.getExtras().getSerializable(
					"country");
			changeCountry(country);
		}
	}
	/**
	 * Updates both the code label and the name label, so the code sent to the dialog always
	 * matches the shown country.
	 */
	private void changeCountry(Country country) {
		quhao = country.code;
		txtQuhao.setText(country.code);
		city_txt.setText(country.name);
	}

	
	
	private int zxtype=0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_res:
			finish();
			break;
		case R.id.right_res:
			phone=phone_edit.getText().toString();
			// An empty number and one failing the pattern get the same toast.
			if(phone.equals("")||!isMobileNum(phone)){
				ToastUtil.getInstance(context).showShotToast("请输入正确的手机号码");
			}else{
				if(box.isChecked()){
					// The code is taken from the label text, so it is whatever the label shows,
					// including its initial text if no country was picked.
					MakesDialog dialog=new MakesDialog(context,R.style.simple_dialog,txtQuhao.getText().toString(),phone,zxtype);
					dialog.show();
				}else{
					ToastUtil.getInstance(context).showShotToast("您还未同意协议");
				}
			}
			break;
		case R.id.city:
			Intent intent = new Intent(context, CountrySelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		// Ticking the box has no immediate effect; its state is only checked when the right button
		// is pressed.
		case R.id.reg_checkbox:
			break;

		case R.id.text2:
			intent = new Intent(context, YHXYActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits starting with 1. For example, "13812345678" matches 1[346789][0-9]
	 * plus eight digits. "15012345678" matches through 15[^4\D], while "15412345678" and any
	 * number starting "12" fail.
	 */
	public static boolean isMobileNum(String mobiles) {
		Pattern p = Pattern
				.compile("^((1[346789][0-9])|(15[^4\\D]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
