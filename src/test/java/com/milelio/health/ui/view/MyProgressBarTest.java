/*
 * Draws MyProgressBar on a Canvas subclass that records the clip rectangle's right edge and the
 * fill paint's colour. The test checks that the red fill is clipped at width × progress / max. The
 * share is first rounded to hundredths.
 */
package com.milelio.health.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.milelio.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProgressBarTest {

	/** Draws the bar as the framework does and answers how far its red fill is clipped to. */
	private static float filled(MyProgressBar bar) {
		// One-element arrays let the anonymous Canvas report values back, because it cannot assign
		// to the method's locals.
		float[] right = { -1 };
		int[] color = { 0 };
		Canvas canvas = new Canvas() {
			@Override
			public boolean clipRect(float left, float top, float r, float bottom) {
				right[0] = r;
				return true;
			}

			@Override
			public void drawRect(RectF rect, Paint paint) {
				color[0] = paint.getColor();
			}
		};
		bar.draw(canvas);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.red), color[0]);
		return right[0];
	}

	@Test
	public void fillsTheShareOfItsProgressToItsMax() {
		MyProgressBar bar = new MyProgressBar(RuntimeEnvironment.getApplication());
		// The bar is 300 px wide, so a share s clips at 300 × s.
		bar.layout(0, 0, 300, 10);
		// A new bar with no progress clips at 0.
		assertEquals(0f, filled(bar), 0.01f);
		bar.setMax(80);
		bar.setProgress(20);
		// 20 / 80 = 0.25, and 0.25 × 300 = 75.
		assertEquals(75f, filled(bar), 0.01f);
		bar.addProgress(40);
		// `addProgress` adds to the current value: 20 + 40 = 60, 60 / 80 = 0.75, and 0.75 × 300 =
		// 225.
		assertEquals(225f, filled(bar), 0.01f);
		bar.setProgress(80);
		assertEquals(300f, filled(bar), 0.01f);
		bar.setMax(3);
		bar.setProgress(1); // the share is taken to hundredths: 0.33
		// 0.33 × 300 = 99, not the 100 an exact third would give.
		assertEquals(99f, filled(bar), 0.01f);
		bar.clear();
		assertEquals(0f, filled(bar), 0.01f);
	}
}
