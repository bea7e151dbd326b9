/*
 * Keeps a ViewPager nested in a ListView swipeable. On touch-down it blocks the parent list from
 * intercepting. On each move it keeps that block only while horizontal travel from the down point
 * is at least the vertical travel, and it lifts the block on up or cancel.
 */
package com.milelio.health.ui.view.xlist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 列表头部里的ViewPager：左右滑动时不让外层ListView拦截触摸
 */
public class InnerViewPager extends ViewPager {

	private ListView parentListView;
	/**
	 * Touch-down coordinates, the origin for the travel measured on every move event.
	 */
	private float downX, downY;

	public InnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentListView(ListView parentListView) {
		this.parentListView = parentListView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentListView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				parentListView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// 竖直方向滑动为主时交还给列表
				boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
				parentListView.requestDisallowInterceptTouchEvent(horizontal);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				parentListView.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
