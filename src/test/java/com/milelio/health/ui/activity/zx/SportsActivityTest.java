/*
 * Drives the sports screen with Robolectric. Clicking the light or moderate image sends a
 * "sports/getSports" request and starts SportsContent with a serialized map. Each test then opens
 * that content screen from the captured intent and checks its body-type tabs, the sports pager,
 * the page dots and the share path. `serve` replaces the reply for one test, and the inherited
 * `server` records the requests that were sent.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelio.health.R;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.ui.view.ShareDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SportsActivityTest extends ContentHost {

	@Test
	public void lightSportsShowEachBodyTypesAdviceTwoSportsAPageAndShareIt() throws Exception {
		SportsActivity sports = open(SportsActivity.class);
		sports.findViewById(R.id.imageView_light).performClick();
		Intent intent = next(sports);
		// The light image asks for intensity type 1. The request is checked before the content
		// screen opens.
		assertEquals(1, server.lastRequest("sports/getSports").getInt("type"));
		assertEquals(SportsContent.class.getName(), intent.getComponent().getClassName());
		// `map_obj` has one entry per body type. The default reply has three, which matches the
		// three tabs checked below.
		assertEquals(3, ((MyHashMap) intent.getSerializableExtra("map")).map_obj.size());

		SportsContent advice = open(SportsContent.class, intent);
		ViewGroup tabs = (ViewGroup) advice.findViewById(R.id.soma_title);
		ViewPager pager = (ViewPager) advice.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) advice.findViewById(R.id.id_linear_points);
		assertEquals("轻度运动", text(advice, R.id.title_txt));
		assertEquals(Arrays.asList("气虚质", "阳虚质", "阴虚质"), texts(tabs));
		assertTrue(text(advice, R.id.cause).startsWith("气虚者体能偏弱"));
		// The pager puts two sports on each page. The first body type has three sports, so it
		// needs ceil(3 / 2) = 2 pages and gets one dot per page.
		waitFor(() -> pager.getChildCount() == 2);
		assertEquals(Arrays.asList("散步", "太极拳", "八段锦"), texts(pager));
		assertEquals(2, dots.getChildCount());
		waitForPicture((ImageView) advice.findViewById(R.id.imageView_title), 1, 1);

		// The third tab has two sports, which fit on one page, so the pager drops to one child and
		// one dot.
		tabs.getChildAt(2).findViewById(R.id.soma_name).performClick();
		assertTrue(text(advice, R.id.cause).startsWith("阴虚者不宜剧烈出汗"));
		waitFor(() -> pager.getChildCount() == 1);
		assertEquals(Arrays.asList("瑜伽", "太极剑"), texts(pager));
		assertEquals(1, dots.getChildCount());
		// The `hdt` marker is visible only under the selected tab. The first tab, which was
		// selected before, goes back to INVISIBLE.
		assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.hdt).getVisibility());
		assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.hdt).getVisibility());

		advice.findViewById(R.id.imageView1).performClick();
		ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.qq_share).performClick();
		// The next started intent wraps the real send intent in EXTRA_INTENT. The subject is the
		// selected tab's name and the text is its cause.
		Intent sent = next(advice).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("阴虚质", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("阴虚者不宜剧烈出汗"));
	}

	@Test
	public void sixBodyTypesOneWithoutSportsOrNoneAtAllOpenAndSwitch() throws Exception {
		// The first body type has an empty `sportsList`. The loop then adds types 质1 to 质5 with
		// one sport each, which gives six tabs. Moderate ("2") gets no groups at all.
		String groups = "{\"soma_name\":\"无\",\"suit_cause\":\"\",\"sportsList\":[]}";
		for (int i = 1; i < 6; i++) {
			groups += ",{\"soma_name\":\"质" + i + "\",\"suit_cause\":\"\",\"sportsList\":[{\"sport_img\":\"\",\"sport_name\":\"动" + i + "\"}]}";
		}
		serve("{\"sports\":{\"1\":[" + groups + "],\"2\":[]}}");
		SportsActivity sports = open(SportsActivity.class);
		sports.findViewById(R.id.imageView_light).performClick();
		SportsContent advice = open(SportsContent.class, next(sports));
		ViewPager pager = (ViewPager) advice.findViewById(R.id.viewpager);
		// The first tab has no sports, so the pager holds no pages.
		assertEquals(0, pager.getChildCount());
		((ViewGroup) advice.findViewById(R.id.soma_title)).getChildAt(3).findViewById(R.id.soma_name).performClick();
		// Child 3 is the fourth tab, 质3, whose only sport is 动3.
		waitFor(() -> texts(pager).equals(Arrays.asList("动3")));

		sports.findViewById(R.id.imageView_zhong).performClick();
		// An empty moderate list still opens the content screen, with its own title.
		assertEquals("中度运动", text(open(SportsContent.class, next(sports)), R.id.title_txt));
	}

	@Test
	public void aRefusedReplyIsToldAndOpensNothing() throws Exception {
		// The reply "{}" has no "sports" key. The screen shows the server-error toast and starts
		// no activity.
		serve("{}");
		SportsActivity sports = open(SportsActivity.class);
		sports.findViewById(R.id.imageView_zhong).performClick();
		// The toast is read only after the reply has been handled.
		waitForReply();
		assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sports).getNextStartedActivity());
	}
}
