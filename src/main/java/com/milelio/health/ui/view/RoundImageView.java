/*
 * Clips the normal ImageView drawing to a circle centred in the view.
 */
package com.milelio.health.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等），把图片裁剪成圆形显示
 */
public class RoundImageView extends ImageView {

	private Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// A view with zero width or height draws nothing.
		if (w == 0 || h == 0) {
			return;
		}
		// 以控件中心为圆心、较短边的一半为半径裁剪
		path.reset();
		// For a 200x100 view the circle is centred at (100, 50) with a radius of 50.
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restore keep the circular clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
