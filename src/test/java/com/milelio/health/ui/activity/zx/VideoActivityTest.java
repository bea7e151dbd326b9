/*
 * Tests the video screen's three tabs: free, member and points. Each tab is a ListView filled from
 * "GasVideo/getlist" requests. Pulling a list up appends the next page, pulling it down reloads
 * from page 1, and the search bar replaces the rows with matches for a key. Points videos ask for
 * confirmation, and the account's balance is then read back through `login`. The static helpers
 * `titles`, `row`, `tap` and `pull` are also used by VideoContentTest.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.ui.view.ToLoginDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every row be laid out as a child view. `titles` counts only child views, so
 * rows off screen would be missed.
 */
@Config(qualifiers = "h2000dp")
public class VideoActivityTest extends RobolectricHost {

	@Test
	public void tabsListTheirVideosPageByPageUpToTheLastWithOwnTitlesAndARowOpensItsVideo() {
		login("13800138000", "123456");
		VideoActivity screen = open(VideoActivity.class);
		ListView free = (ListView) screen.findViewById(R.id.listView_video);
		waitFor(() -> titles(free).size() == 10);
		assertEquals("八段锦入门", titles(free).get(0));
		// The title view above the list shows the first video's title.
		assertEquals("八段锦入门", text(screen, R.id.textView_video_title));
		// each row: its own title in the title view, its own text below
		assertEquals("跟着老师一招一式学习八段锦，舒筋活络，适合各个年龄段。",
				((TextView) row(free, 0).findViewById(R.id.textView_item_listview_content)).getText().toString());

		pull(free, -300); // up: the next page
		// Page 2 holds three videos, which are appended after the first ten: 10 + 3 = 13.
		waitFor(() -> titles(free).size() == 13);
		assertEquals(Arrays.asList("足底按摩手法", "春季养肝小课堂", "呼吸调息法"), titles(free).subList(10, 13));
		pull(free, -300); // page 2 was the last: nothing more to load
		// The test waits 300 ms so that any further load, if one were sent, would appear in
		// `lastRequest`. The check then shows page 2 is still the last page asked for.
		long until = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(2, server.lastRequest("GasVideo/getlist").optInt("page"));
		pull(free, 600); // down: reload from page 1
		waitFor(() -> titles(free).size() == 10);
		pull(free, -300); // the next page loads again after a reload
		// After the reload, paging starts again from page 1, so page 2 is fetched once more.
		waitFor(() -> titles(free).size() == 13);

		screen.findViewById(R.id.textView_video_member).performClick();
		ListView member = (ListView) screen.findViewById(R.id.listView_video_2);
		waitFor(() -> titles(member).size() == 3);
		assertEquals(Arrays.asList("中医体质辨识讲座", "四季食疗精讲", "经络穴位详解"), titles(member));
		// `tap(member, 1)` clicks the second video. The headers are skipped by `tap`.
		tap(member, 1);
		assertEquals("四季食疗精讲", shadowOf(screen).getNextStartedActivity().getStringExtra("title"));

		screen.findViewById(R.id.textView_video_free).performClick();
		// The free list had 13 rows. Waiting for 10 shows that switching back to the tab reloads
		// it from page 1.
		waitFor(() -> titles(free).size() == 10);
		tap(free, 0);
		Intent video = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoContent.class.getName(), video.getComponent().getClassName());
		assertEquals("八段锦入门", video.getStringExtra("title"));
		// `video_src` carries the server's URL for the video file.
		assertEquals(server.url("video_01.mp4"), video.getStringExtra("video_src"));

		// Two pages are loaded first, so the search has to replace all 13 rows with its single
		// match.
		pull(free, -300);
		waitFor(() -> titles(free).size() == 13);
		search(screen, "太极");
		waitFor(() -> titles(free).size() == 1);
		assertEquals("太极拳基本功", titles(free).get(0));
		assertEquals("太极", server.lastRequest("GasVideo/getlist").optString("key"));
	}

	@Test
	public void aSearchWithNoResultSaysSo() {
		VideoActivity screen = open(VideoActivity.class);
		ListView free = (ListView) screen.findViewById(R.id.listView_video);
		waitFor(() -> titles(free).size() == 10);
		search(screen, "不存在的视频");
		// A search with no match hides every row and shows the reminder text instead.
		waitFor(() -> screen.findViewById(R.id.textview_reminder).getVisibility() == View.VISIBLE);
		assertEquals(0, titles(free).size());
		assertEquals("暂无相关视频", text(screen, R.id.textview_reminder));
	}

	@Test
	public void aLockedVideoAsksThenSpendsThePointsAndOpens() {
		VideoActivity screen = open(VideoActivity.class);
		// Opening the points tab while logged out shows the login dialog.
		screen.findViewById(R.id.textView_video_score).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ToLoginDialog);

		login("13800138000", "123456");
		ListView points = scoreTab(screen);
		// The second points video costs 50. The balance afterwards is 70, so the account starts
		// this run at 70 + 50 = 120.
		tap(points, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("解锁视频需要花费50积分", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent video = next(screen);
		assertEquals("阴虚体质饮食指导", video.getStringExtra("title"));
		// Logging in again reads the balance the server now holds.
		assertEquals(70, login("13800138000", "123456").integral);

		screen.findViewById(R.id.imageView_video_start0).performClick(); // the big first video
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("解锁视频需要花费20积分", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("名医谈气虚调理", next(screen).getStringExtra("title"));
		// The big first video costs 20, so the balance goes 70 − 20 = 50.
		assertEquals(50, login("13800138000", "123456").integral);
	}

	@Test
	public void anUnlockWithTooFewPointsIsRefused() {
		login("13800138000", "123456");
		// The balance is set to 10, which is below the cost of the video tapped next.
		server.setPoints("13800138000", 10);
		VideoActivity screen = open(VideoActivity.class);
		ListView points = scoreTab(screen);
		tap(points, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The refusal toast comes after the server replies, so it is polled for.
		waitFor(() -> "您的积分不足以支付".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
		// A refused unlock leaves the balance at 10.
		assertEquals(10, login("13800138000", "123456").integral);
	}

	private ListView scoreTab(VideoActivity screen) {
		screen.findViewById(R.id.textView_video_score).performClick();
		ListView points = (ListView) screen.findViewById(R.id.listView_video_3);
		// The points tab lists three videos. Waiting for them makes sure the rows exist before a
		// caller taps one.
		waitFor(() -> titles(points).size() == 3);
		return points;
	}

	/** Opens the search bar, types the key and presses Enter. */
	private static void search(VideoActivity screen, String key) {
		screen.findViewById(R.id.right_res).performClick();
		EditText edit = (EditText) screen.findViewById(R.id.editText_video);
		edit.setText(key);
		// Only the Enter key-down event is sent, so the screen has to start the search on key
		// down.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** The titles of the video rows the list shows. */
	static List<String> titles(ListView list) {
		// Idling the main looper runs pending adapter updates before the children are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.textView_item_listview_title);
			// A hidden list yields no titles. A tab that is not shown therefore counts as empty.
			if (title != null && list.getVisibility() == View.VISIBLE) {
				out.add(((TextView) title).getText().toString());
			}
		}
		return out;
	}

	/** The view of video row k (after the list's own header and the video header). */
	static View row(ListView list, int k) {
		// `getChildAt` indexes only visible children, so the first visible position is subtracted.
		// For example, with two headers and the list at the top, row 0 is child 2.
		return list.getChildAt(list.getHeaderViewsCount() + k - list.getFirstVisiblePosition());
	}

	static void tap(ListView list, int k) {
		// Adapter positions include the header views. With two headers, video 1 is position 3.
		int position = list.getHeaderViewsCount() + k;
		list.performItemClick(row(list, k), position, list.getItemIdAtPosition(position));
	}

	/** A finger drag over the list: dy > 0 pulls down, dy < 0 pulls up. */
	static void pull(ListView list, float dy) {
		// The drag starts at y = 400 and moves in ten steps of dy/10, 10 ms apart, then lifts at
		// 120 ms. For dy = -300 the finger moves 370, 340, … and lifts at 100.
		long t = SystemClock.uptimeMillis();
		float y = 400;
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}
}
