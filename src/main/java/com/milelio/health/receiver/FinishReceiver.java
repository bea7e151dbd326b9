/*
 * Each broadcast received calls onOut on the single registered OnOutListener, whatever the intent
 * holds. When no listener is set, nothing happens.
 */
package com.milelio.health.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishReceiver extends BroadcastReceiver {
	private OnOutListener onOutListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (onOutListener != null) {
			onOutListener.onOut();
		}
	}

	public void setOnOutListener(OnOutListener onOutListener) {
		this.onOutListener = onOutListener;
	}

	/**
	 * 收到广播时的回调接口，由使用方实现
	 */
	public interface OnOutListener {
		void onOut();
	}

}
