/*
 * Drives DietActivity against the served content. One test checks that the therapy list fills with
 * four rows and that tapping the third row starts SchemeActivity with that therapy's title and
 * theray_id as string extras. The other serves an empty JSON object and checks that the list stays
 * empty and no toast is shown.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.milelio.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DietActivityTest extends ContentHost {

	@Test
	public void listsTheTherapiesAndOpensTheSchemesOfTheTappedOne() {
		DietActivity diet = open(DietActivity.class);
		ListView list = (ListView) diet.findViewById(R.id.listView_diet);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// The adapter can hold all four rows before the ListView has laid out any child view, and
		// texts and getChildAt read only laid-out children, so both conditions are awaited.
		waitFor(() -> list.getChildCount() > 0);
		assertTrue(texts(list).contains("补气养血"));

		// Position and id are both 2, which is the third row, so the expected extras are that
		// row's title and id "3".
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent schemes = next(diet);
		assertEquals(SchemeActivity.class.getName(), schemes.getComponent().getClassName());
		assertEquals("滋阴润燥", schemes.getExtras().getString("title"));
		assertEquals("3", schemes.getExtras().getString("theray_id"));
	}

	@Test
	public void aRefusedReplyLeavesTheListEmpty() throws Exception {
		serve("{}");
		DietActivity diet = open(DietActivity.class);
		ListView list = (ListView) diet.findViewById(R.id.listView_diet);
		waitForReply();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
