/*
 * A flat horizontal progress bar. It fills the whole view dark gray, then draws the same rectangle
 * in red, clipped to the left fraction given by progress and max. setProgress, addProgress and
 * clear repaint through postInvalidate, so they can be called from a background thread. setMax
 * does not repaint, so a new max shows only on the next draw.
 */
package com.milelio.health.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.milelio.health.R;
import com.milelio.health.tools.Util;

public class MyProgressBar extends View {
	private Paint mPaintBg = new Paint();
	private Paint mPaintP = new Paint();
	private int progress = 0;
	private int max = 100;
	private int width, height;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyProgressBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mPaintBg.setColor(Color.DKGRAY);
		mPaintBg.setAntiAlias(true);
		mPaintP.setColor(context.getResources().getColor(R.color.red));
		mPaintP.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		RectF rectF = new RectF(0, 0, width, height);
		// f scales the clipped width. For example, if f is 0.4 on a view 200 pixels wide, the red
		// part covers the left 80 pixels.
		float f = Util.getFloat_2(progress, max);
		canvas.drawRect(rectF, mPaintBg);
		// Clipping after the gray draw keeps the right part gray while the second draw paints only
		// the left part red.
		canvas.clipRect(0, 0, width * f, height);
		canvas.drawRect(rectF, mPaintP);
	}

	public void clear() {
		progress = 0;
		postInvalidate();
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void addProgress(int w) {
		// Adds w to the current value without clamping it against max. A negative w lowers the
		// progress.
		progress += w;
		postInvalidate();
	}

	public void setProgress(int w) {
		progress = w;
		postInvalidate();
	}

	/**
	 * 获取最大值
	 */
	public int getMax() {
		return max;
	}

	/**
	 * 获取进度值
	 */
	public int getProgress() {
		return progress;
	}

}
