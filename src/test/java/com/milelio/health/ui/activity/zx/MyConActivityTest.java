/*
 * Stores constitution results through RequestManager.sendsendansRequest as a logged-in user, then
 * opens MyConActivity and checks its list, the ConDetailsActivity that a tapped row opens, and
 * both ways of leaving that screen. The newest result is listed first and carries one more text
 * than the others. Tapping a row sends userinfo/getSomaMsg with that result's id before the
 * details screen starts. With no login, or with nothing stored, the list stays empty.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.http.manager.RequestManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyConActivityTest extends RobolectricHost {

	/** Stores a constitution result as the finished test does (userinfo/setUserSoma). */
	private void storeResult(String somaId, String somaName) {
		// A one-element array lets the anonymous handler set a flag that the lambda can read,
		// because captured locals must be effectively final.
		final boolean[] answered = { false };
		// Any message on this main-looper handler sets the flag, so a failed reply also ends the
		// wait.
		RequestManager.getInstance().sendsendansRequest(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answered[0] = true;
			}
		}, somaId, somaName);
		waitFor(() -> answered[0]);
	}

	private static ListView loaded(MyConActivity screen) {
		// The latest dialog closing marks the reply as handled, so rows can be built from the
		// adapter.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) screen.findViewById(R.id.listView_mycon);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void listsTheUsersResultsAndATapShowsThatResult() throws Exception {
		login("13800138000", "123456");
		storeResult("2", "气虚质");
		storeResult("1", "平和质有气虚质的倾向");
		MyConActivity screen = open(MyConActivity.class);
		ListView list = loaded(screen);
		assertEquals(2, list.getChildCount());
		assertEquals(List.of("平和质有气虚质的倾向", "体态适中、面色红润、精力充沛", "当前体质"), texts(list.getChildAt(0)));
		assertEquals(List.of("气虚质", "元气不足、容易疲乏、气短自汗"), texts(list.getChildAt(1)));

		// Row 1 is the result stored first; the request carries its record id, 1, not the soma id
		// "2" it was stored with.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("1", server.lastRequest("userinfo/getSomaMsg").getString("user_soma_id"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ConDetailsActivity.class.getName(), next.getComponent().getClassName());
		ConDetailsActivity details = open(ConDetailsActivity.class, next);
		assertEquals("气虚质", text(details, R.id.textView_condetails_con));
		assertEquals("元气不足、容易疲乏、气短自汗", text(details, R.id.textView_condetails_tit));
		assertEquals(List.of("形体特征", "肌肉松软不实。", "常见表现", "平素语音低弱，气短懒言，容易疲乏，精神不振，易出汗，易感冒。",
				"调养建议", "多吃益气健脾的食物，如山药、黄芪、红枣，避免过度劳累。"), texts(details.findViewById(R.id.linear_condetails)));
		// two pictures: one page of two, one dot
		assertEquals(1, ((ViewPager) details.findViewById(R.id.viewPager_conDetails)).getAdapter().getCount());
		assertEquals(1, ((LinearLayout) details.findViewById(R.id.id_linear_points)).getChildCount());

		details.findViewById(R.id.left_res).performClick();
		assertTrue(details.isFinishing());
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void onASecondVisitBackToHomeLeavesTheResult() {
		login("13800138000", "123456");
		storeResult("2", "气虚质");
		MyConActivity screen = open(MyConActivity.class);
		ListView list = loaded(screen);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent result = next(screen);
		// The same intent is opened twice, and the second instance is the one whose
		// textView_condetails_con_ button is pressed.
		open(ConDetailsActivity.class, result).finish(); // the first visit shows the guide
		ConDetailsActivity details = open(ConDetailsActivity.class, result);
		details.findViewById(R.id.textView_condetails_con_).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void noResultsOrARefusalShowAnEmptyList() {
		// a guest: the stand-in refuses
		assertEquals(0, loaded(open(MyConActivity.class)).getAdapter().getCount());
		login("13800138000", "123456");
		// Logged in but with nothing stored, the adapter is still empty.
		assertEquals(0, loaded(open(MyConActivity.class)).getAdapter().getCount());
	}
}
