package com.milelio.health.ui.activity.zx;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.milelio.health.RobolectricHost;

import org.robolectric.shadows.ShadowDialog;

/** The host of the content screens (knowledge, diet, sports, self-check), with their small helpers. */
public abstract class ContentHost extends RobolectricHost {

	/** Waits until the screen's loading dialog (the latest dialog) has closed: its reply is handled. */
	protected static void waitForReply() {
		// Null until a dialog was shown, so a screen that has not opened its dialog yet does not
		// pass.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits until the view shows a served picture of that width:height (the placeholders are 1x1). */
	protected static void waitForPicture(ImageView view, int width, int height) {
		waitFor(() -> {
			Drawable d = view.getDrawable();
			// A width of 1 or less is a placeholder.
			if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() <= 1) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			// Cross-multiplied to avoid division, with a tolerance of one bitmap pixel of height.
			// Asking 4:3, a 400x301 bitmap gives |1200-1204| = 4 ≤ 4 and passes.
			return Math.abs(b.getWidth() * height - b.getHeight() * width) <= width;
		});
	}
}
