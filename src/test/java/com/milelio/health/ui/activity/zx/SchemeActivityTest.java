/*
 * Opens SchemeActivity the way the therapy list does, with title and theray_id extras, and checks
 * its XListView of foods. In every test the adapter count is two leading rows, plus one row per
 * food, plus one trailing row: position 1 is the header picture, foods start at position 2, and
 * the last row is the load-more footer. Foods come ten at a time. Clicking the footer loads the
 * rest, a pull refresh goes back to the first page, and after that the footer can load again.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.milelio.health.R;
import com.milelio.health.ui.view.xlist.XListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SchemeActivityTest extends ContentHost {

	/** The schemes of a therapy as DietActivity opens them. */
	private static SchemeActivity schemes(String title, String therayId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("theray_id", therayId);
		intent.putExtras(bundle);
		return open(SchemeActivity.class, intent);
	}

	private static String row(XListView list, int position) {
		// Builds the row view fresh from the adapter rather than reading a laid-out child, and
		// joins its texts with spaces, for example a food name and its constitution.
		return String.join(" ", texts(list.getAdapter().getView(position, null, list)));
	}

	@Test
	public void listsTheFoodsOfTheTherapyUnderItsPictureAndOpensTheTappedOne() throws Exception {
		SchemeActivity schemes = schemes("补气养血", "1");
		XListView list = (XListView) schemes.findViewById(R.id.listView_scheme);
		ListAdapter all = list.getAdapter();
		// 2 + 3 + 1: the two leading rows, three foods and the footer.
		waitFor(() -> all.getCount() == 2 + 3 + 1);
		assertEquals("补气养血", text(schemes, R.id.center_txt));
		assertEquals("1", server.lastRequest("Therapy/getTherapyList").getString("therapy_id"));
		assertEquals(Arrays.asList("山药 气虚质", "红枣 气虚质", "黄芪 气虚质"),
				Arrays.asList(row(list, 2), row(list, 3), row(list, 4)));
		waitForPicture((ImageView) all.getView(1, null, list), 640, 240);

		list.performItemClick(null, 1, 0); // the picture
		assertNull(shadowOf(schemes).getNextStartedActivity());
		// Position 3 is the second food, whose food_id is "2", and its soma is passed on as well.
		list.performItemClick(null, 3, 0);
		Intent details = next(schemes);
		assertEquals(SchemeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2", details.getExtras().getString("food_id"));
		assertEquals("气虚质", details.getExtras().getString("soma"));
	}

	@Test
	public void aTherapyWithoutFoodsShowsNoRowsAndNoMoreToLoad() throws Exception {
		// One therapy whose foods array is empty, so only the two leading rows and the footer are
		// left.
		serve("{\"therapies\":[{\"theray_id\":\"9\",\"title\":\"空\",\"img_src\":\"cover_1.png\",\"header_img\":\"banner_1.png\",\"foods\":[]}],"
				+ "\"foods\":[]}");
		SchemeActivity schemes = schemes("空", "9");
		XListView list = (XListView) schemes.findViewById(R.id.listView_scheme);
		waitForReply();
		ListAdapter all = list.getAdapter();
		assertEquals(2 + 1, all.getCount());
		// performClick returns false when no click listener is set, so the footer offers nothing
		// more to load.
		assertFalse(all.getView(all.getCount() - 1, null, list).performClick());
	}

	@Test
	public void aRefreshAfterTheLastPageLoadsMoreAgain() throws Exception {
		// Eleven references to one food are one more than a page holds, so the first load shows
		// ten and the footer loads the eleventh.
		serve("{\"therapies\":[{\"theray_id\":\"9\",\"header_img\":\"banner_1.png\",\"foods\":["
				+ String.join(",", Collections.nCopies(11, "\"1\"")) + "]}],"
				+ "\"foods\":[{\"food_id\":\"1\",\"title\":\"山药\",\"soma\":\"气虚质\",\"img_src\":\"cover_1.png\"}]}");
		XListView list = (XListView) schemes("多", "9").findViewById(R.id.listView_scheme);
		ListAdapter all = list.getAdapter();
		waitFor(() -> all.getCount() == 2 + 10 + 1);
		all.getView(all.getCount() - 1, null, list).performClick();
		waitFor(() -> all.getCount() == 2 + 11 + 1);
		// A pull of 600 through VideoActivityTest's helper refreshes the list back to its first
		// ten foods.
		VideoActivityTest.pull(list, 600);
		waitFor(() -> all.getCount() == 2 + 10 + 1);
		// A true result shows that the footer's click listener is back after the refresh.
		assertTrue(all.getView(all.getCount() - 1, null, list).performClick());
		waitFor(() -> all.getCount() == 2 + 11 + 1);
	}
}
