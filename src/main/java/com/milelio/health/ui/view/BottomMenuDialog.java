/*
 * Bottom menu whose buttons are built in onCreate from the labels given to the constructor, with
 * the window spanning the full width. Each button's click sends its index to the handler and then
 * closes the dialog.
 */
package com.milelio.health.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.milelio.health.R;

/**
 * 底部菜单对话框：点击第i个按钮时发送消息i给handler
 */
public class BottomMenuDialog extends Dialog {

	private Context context;
	private Handler handler;
	private String[] labels;
	/**
	 * Optional per-button backgrounds, matched by index. A null array, or one shorter than labels,
	 * leaves the remaining buttons with the layout's background.
	 */
	private int[] bgIds;

	public BottomMenuDialog(Context context, Handler handler, String[] labels, int[] bgIds) {
		super(context, R.style.simple_dialog);
		this.context = context;
		this.handler = handler;
		this.labels = labels;
		this.bgIds = bgIds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout_bottom_menu_buttons);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout container = (LinearLayout) findViewById(R.id.linear_bottom_container);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < labels.length; i++) {
			Button button = (Button) inflater.inflate(
					R.layout.frame_layout_bottom_menu_buttons_item, container, false);
			button.setText(labels[i]);
			if (bgIds != null && i < bgIds.length) {
				button.setBackgroundResource(bgIds[i]);
			}
			// Copied into a final local so each listener captures its own index; for example, the
			// third button sends 2.
			final int what = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler must be non-null. The message is sent before dismiss, so it
					// arrives even though the dialog closes.
					handler.sendEmptyMessage(what);
					dismiss();
				}
			});
			container.addView(button);
		}
	}
}
