package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.ui.view.ShareDialog;
import com.milelio.health.ui.view.ToLoginDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The page is reached through the video list, whose `titles` helper relies on a tall screen.
 */
@Config(qualifiers = "h2000dp")
public class VideoContentTest extends RobolectricHost {

	@Test
	public void theVideoPageShowsItsVideoPlaysAndDownloadsIt() {
		VideoContent page = openFirstVideo();
		assertEquals("八段锦入门", text(page, R.id.textView_video_content_tit));
		assertEquals("跟着老师一招一式学习八段锦，舒筋活络，适合各个年龄段。", text(page, R.id.textView_video_content));
		ImageView cover = (ImageView) page.findViewById(R.id.imageView_video_content);
		waitFor(() -> width(cover.getDrawable()) == 320); // cover_2.png, 320x180

		page.findViewById(R.id.imageView_video_content_s).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// Both the play intent and the download use the server URL of the video file.
		assertEquals(Uri.parse(server.url("video_01.mp4")), play.getData());
		assertEquals("video/*", play.getType());

		page.findViewById(R.id.imageView_video_content_down).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载该视频？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		// The request may be queued after the click returns, so the request count is polled.
		waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
		assertEquals(Uri.parse(server.url("video_01.mp4")), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

		page.findViewById(R.id.imageView_video_content_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ToLoginDialog); // nobody logged in
	}

	@Test
	public void sharingHandsTitleTextAndPictureLinkToTheSystemShare() {
		login("13800138000", "123456");
		VideoContent page = openFirstVideo();
		page.findViewById(R.id.imageView_video_content_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.wx_share).performClick();

		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("八段锦入门", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the video URL, a newline, then the cover URL.
		assertEquals(server.url("video_01.mp4") + "\n" + server.url("cover_2.png"), send.getStringExtra(Intent.EXTRA_TEXT));
		// Choosing a platform also dismisses the share dialog.
		assertTrue(!share.isShowing());
	}

	/** The first free video's page, opened from the video list as the user does. */
	public static VideoContent openFirstVideo() {
		VideoActivity list = open(VideoActivity.class);
		ListView free = (ListView) list.findViewById(R.id.listView_video);
		// The test waits for at least one row, then taps row 0 through VideoActivityTest's
		// header-aware helper.
		waitFor(() -> VideoActivityTest.titles(free).size() > 0);
		VideoActivityTest.tap(free, 0);
		return open(VideoContent.class, shadowOf(list).getNextStartedActivity());
	}

	private static int width(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}
}
