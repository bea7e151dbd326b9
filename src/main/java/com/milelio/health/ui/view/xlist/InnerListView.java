/*
 * Lets a ListView sit inside a ScrollView. It measures itself with an effectively unbounded
 * AT_MOST height, so its rows are laid out at full height. Once setParentScrollView has been
 * called, each touch-down tells that ScrollView whether to stay out of the gesture, and up or
 * cancel releases it.
 */
package com.milelio.health.ui.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌在ScrollView里的ListView：高度按全部内容计算
 */
public class InnerListView extends ListView {

	/**
	 * Null until setParentScrollView is called; while null, touches are handled as in a plain
	 * ListView.
	 */
	private ScrollView parentScrollView;

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
		// bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 列表还有没显示出来的行时自己滚动，否则交给外层ScrollView滚动
				parentScrollView.requestDisallowInterceptTouchEvent(getChildCount() < getCount());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cleared at the end of every gesture, so the next one starts with the ScrollView
				// allowed to intercept again.
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
