package com.milelio.health.ui.activity.zx;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.milelio.health.RobolectricHost;
import com.milelio.health.server.ApiServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowDialog;

/** The host of the content screens (knowledge, diet, sports, self-check), with their small helpers. */
public abstract class ContentHost extends RobolectricHost {

	/** Restarts the stand-in on other data (e.g. empty lists, or none at all: it then refuses). */
	protected void serve(String json) throws IOException {
		File data = File.createTempFile("health-data", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), json.getBytes(UTF_8));
		server.stop();
		System.setProperty("health.api.data", data.getPath());
		try {
			server = ApiServer.start();
		} finally {
			System.clearProperty("health.api.data");
		}
	}

	/** The next screen the activity started, waiting for it. */
	protected static Intent next(Activity activity) {
		Intent[] next = { null };
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits until the screen's loading dialog (the latest dialog) has closed: its reply is handled. */
	protected static void waitForReply() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits until the view shows a served picture of that width:height (the placeholders are 1x1). */
	protected static void waitForPicture(ImageView view, int width, int height) {
		waitFor(() -> {
			Drawable d = view.getDrawable();
			if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() <= 1) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			return Math.abs(b.getWidth() * height - b.getHeight() * width) <= width;
		});
	}
}
