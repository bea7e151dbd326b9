/*
 * Fills FeedbackActivity's three fields, presses the title bar's right button, and checks what
 * reaches opinion/send and what the screen shows afterwards. A logged-in send carries content,
 * phone and email unchanged, clears all three fields and swaps the button image. An empty
 * suggestion is stopped on the device with no request sent, while a suggestion of only spaces ends
 * in a failure toast and its text stays in place.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends RobolectricHost {

	/**
	 * Sets all three fields before the click, so each call submits a complete form; an empty
	 * string is a field left blank.
	 */
	private static void type(FeedbackActivity screen, String suggestion, String tel, String mail) {
		((EditText) screen.findViewById(R.id.editText_feedback_suggest)).setText(suggestion);
		((EditText) screen.findViewById(R.id.editText_tel)).setText(tel);
		((EditText) screen.findViewById(R.id.editText_mail)).setText(mail);
		screen.findViewById(R.id.right_res).performClick();
	}

	@Test
	public void aSuggestionIsSentAndTheFieldsCleared() throws Exception {
		login("13800138000", "123456");
		FeedbackActivity screen = open(FeedbackActivity.class);
		type(screen, "希望增加饮水提醒 & 每周报告", "13912345678", "mi@example.com");
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = server.lastRequest("opinion/send");
		assertEquals("希望增加饮水提醒 & 每周报告", sent.getString("content"));
		assertEquals("13912345678", sent.getString("phone"));
		assertEquals("mi@example.com", sent.getString("email"));
		// Joining the three field texts lets one assertion prove that every field was emptied.
		assertEquals("", text(screen, R.id.editText_feedback_suggest) + text(screen, R.id.editText_tel) + text(screen, R.id.editText_mail));
		ImageView submit = (ImageView) screen.findViewById(R.id.right_res);
		assertEquals(R.drawable.but_write_over, shadowOf(submit.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anEmptySuggestionStopsAndARefusedOneFails() {
		// Unlike the first test, there is no login here.
		FeedbackActivity screen = open(FeedbackActivity.class);
		type(screen, "", "13912345678", "");
		assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastRequest("opinion/send"));

		type(screen, "   ", "", "");
		waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("   ", text(screen, R.id.editText_feedback_suggest));
	}
}
