/*
 * A two-button dialog. "no" cancels it. "go" shows a progress dialog, sends the get-tall request
 * with tallhandler as the callback, and closes the dialog at once. When the reply arrives,
 * tallhandler closes the progress dialog. On code 300 it parses the body into a map of Tall lists,
 * wraps it in a MyHashMap and opens ZdActivity with it under "map". Codes 500 and 520 show a
 * network-timeout toast.
 */
package com.milelio.health.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.Tall;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.tools.ProgressDialogUtil;
import com.milelio.health.tools.ToastUtil;
import com.milelio.health.ui.activity.cj.ZdActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dialog_soma extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private TextView go, no;
	
	public Dialog_soma(Context context,int theme) {
		super(context, theme);
		this.context=context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_soma);
		initView();
	}

	private void initView() {
		go = (TextView) findViewById(R.id.go);
		no = (TextView) findViewById(R.id.no);
		no.setOnClickListener(this);
		go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			this.cancel();
			break;
		case R.id.go:
			ProgressDialogUtil.getInstance().showProgressDialog(context, false);
			// 发送请求
			RequestManager.getInstance().sendgettallRequest(context,tallhandler,"");
			// The dialog is cancelled before any response arrives, so the handler works only
			// through the stored context and never through this dialog's views.
			this.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates the dialog,
	 * so responses are handled on that thread.
	 */
	Handler tallhandler = new Handler(){
		public void handleMessage(Message msg) {
			// The progress dialog is closed before the switch, so every result code clears it,
			// including codes this switch ignores.
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:
				Map<String, List<Tall>> map = ParseManager.getInstance()
						.parseGettall(msg.obj.toString(), context);
				Intent in = new Intent(context, ZdActivity.class);
				MyHashMap mm = new MyHashMap();
				// The cast needs parseGettall to return a HashMap; any other Map type throws
				// ClassCastException here.
				mm.map_tall = (HashMap<String, List<Tall>>) map;
				in.putExtra("map", mm);
				context.startActivity(in);
				break;
			case 500:
			case 520:
				ToastUtil.getInstance(context).showShotToast("网络连接超时");
				break;
			default:
				break;
			}
		};
	};
}
