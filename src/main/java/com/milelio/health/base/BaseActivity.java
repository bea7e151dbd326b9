/*
 * Lets one broadcast close every open screen. Each instance registers its own
 * FinishAllActivityReceiver for ACTION_FINISH_ALL in onCreate, is called back through onFinish,
 * and unregisters in onDestroy.
 */
package com.milelio.health.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.milelio.health.receiver.FinishAllActivityReceiver;

/**
 * 所有界面的基类：收到 ACTION_FINISH_ALL 广播时关闭自己
 */
public class BaseActivity extends Activity implements FinishAllActivityReceiver.OnFinishListener {

	/**
	 * This is the intent action the receiver is registered for. Sending it finishes every activity
	 * that is still registered.
	 */
	public static final String ACTION_FINISH_ALL = "ACTION_FINISH_ALL";

	private FinishAllActivityReceiver finishAllReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishAllReceiver = new FinishAllActivityReceiver();
		finishAllReceiver.setOnFinishListener(this);
		registerReceiver(finishAllReceiver, new IntentFilter(ACTION_FINISH_ALL));
	}

	@Override
	public void onFinish() {
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishAllReceiver);
		super.onDestroy();
	}
}
