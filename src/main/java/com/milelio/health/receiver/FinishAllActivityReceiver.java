/*
 * Forwards each broadcast it receives to one OnFinishListener, ignoring the intent's contents.
 * When no listener is set, the broadcast is dropped.
 */
package com.milelio.health.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishAllActivityReceiver extends BroadcastReceiver {

	private OnFinishListener onFinishListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	/**
	 * 收到广播时的回调接口，由使用方实现
	 */
	public interface OnFinishListener {
		void onFinish();
	}
}
