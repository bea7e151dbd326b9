/*
 * Tests the nine-question constitution test that is opened from the first video page. Answers are
 * tapped row by row through answer, and openResult waits for the result screen that the test
 * starts. The chosen constitution is checked three times: on the result screen, in the
 * userinfo/setUserSoma request, and in the stored user after resetApp. The second test checks that
 * questions must be answered in order, and that changing an answer replaces its earlier score
 * instead of adding to it.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.ui.activity.zx.ConDetailsActivity;
import com.milelio.health.ui.activity.zx.VideoContent;
import com.milelio.health.ui.activity.zx.VideoContentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SdZDActivityTest extends RobolectricHost {

	@Test
	public void theTestFromTheVideoPageScoresTheAnswersAndShowsAndStoresTheResult() {
		login("13800138000", "123456");
		SdZDActivity test = openTest();
		assertEquals("深度诊断", text(test, R.id.center_txt));
		ListView questions = (ListView) test.findViewById(R.id.ans_title);
		// getCount reads the adapter, so all nine questions count even though only a few rows are
		// laid out.
		assertEquals(9, questions.getCount());

		answer(questions, 0, R.id.alwaysBtn); // 平和质 5
		answer(questions, 1, R.id.ofterBtn); // 气虚质 4: converted (4-1)*100/4 = 75
		for (int i = 2; i < 9; i++) {
			answer(questions, i, R.id.noBtn);
		}
		ConDetailsActivity result = openResult(test);
		assertEquals("气虚质", text(result, R.id.textView_condetails_con));
		assertEquals("2", server.lastRequest("userinfo/setUserSoma").optString("soma_id"));
		resetApp();
		assertEquals("2", UserLogic.getInstance(app).getUser().soma_id);
		assertEquals("气虚质", UserLogic.getInstance(app).getUser().soma_name);
	}

	@Test
	public void questionsGoInOrderAChangedAnswerReplacesItsScoreAndLowScoresAreBalanced() {
		login("13800138000", "123456");
		SdZDActivity test = openTest();
		ListView questions = (ListView) test.findViewById(R.id.ans_title);
		answer(questions, 1, R.id.alwaysBtn);
		// Answering question 1 before question 0 is refused.
		assertEquals("请按顺序作答", ShadowToast.getTextOfLatestToast());

		answer(questions, 0, R.id.noBtn);
		answer(questions, 1, R.id.alwaysBtn);
		for (int i = 2; i < 8; i++) {
			answer(questions, i, R.id.noBtn);
		}
		answer(questions, 1, R.id.noBtn); // changed back: 气虚质 no longer stands out
		answer(questions, 8, R.id.noBtn);
		assertEquals("平和质", text(openResult(test), R.id.textView_condetails_con));
		// With no constitution standing out, soma_id 1, which is 平和质, is sent.
		assertEquals("1", server.lastRequest("userinfo/setUserSoma").optString("soma_id"));
	}

	/** The test as the video page opens it (Topic/getAllTopic). */
	private SdZDActivity openTest() {
		VideoContent page = VideoContentTest.openFirstVideo();
		page.findViewById(R.id.button_void_content).performClick();
		Intent[] next = new Intent[1];
		// The activity starts asynchronously, so the lambda polls and keeps the intent in a
		// one-element array, because a Java lambda cannot assign a captured local.
		waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		return open(SdZDActivity.class, next[0]);
	}

	private ConDetailsActivity openResult(SdZDActivity test) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(test).getNextStartedActivity()) != null);
		return open(ConDetailsActivity.class, next[0]);
	}

	/** Scrolls to question k and taps one of its answers. */
	private static void answer(ListView questions, int k, int button) {
		// A ListView only creates views for visible rows, so the list is scrolled to k and the
		// main looper idled before reading. The child index is then k minus the first visible
		// position; for example, k = 8 with row 5 first visible gives child 3.
		questions.setSelection(k);
		shadowOf(Looper.getMainLooper()).idle();
		questions.getChildAt(k - questions.getFirstVisiblePosition()).findViewById(button).performClick();
	}
}
