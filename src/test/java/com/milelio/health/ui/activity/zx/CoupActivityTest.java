/*
 * Robolectric tests of CoupActivity check the article list with its banner, the page requests,
 * paging through the footer until a short page, refresh, and an empty reply. rows() counts only
 * data rows. tapFooter() reports whether the footer still loads more.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.milelio.health.R;
import com.milelio.health.ui.view.xlist.XListView;

import org.junit.Test;

public class CoupActivityTest extends ContentHost {

	private static int rows(XListView list) {
		// The adapter count includes the header and footer views, so these are subtracted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Taps the footer under the rows, as the user does to load more: false if it does nothing. */
	private static boolean tapFooter(XListView list) {
		ListAdapter a = list.getAdapter();
		// The last adapter view is the footer. performClick returns false when the footer has no
		// click listener.
		return a.getView(a.getCount() - 1, null, list).performClick();
	}

	@Test
	public void listsTheArticlesWithTheBannerAndOpensTheTappedOne() throws Exception {
		CoupActivity coup = open(CoupActivity.class);
		XListView list = (XListView) coup.findViewById(R.id.listview);
		ViewPager banner = (ViewPager) coup.findViewById(R.id.viewpager);
		// Waits for a full first page of 10 rows and three banner pages.
		waitFor(() -> rows(list) == 10 && banner.getAdapter().getCount() == 3);
		LinearLayout dots = (LinearLayout) coup.findViewById(R.id.id_linear_points);
		assertEquals(3, dots.getChildCount());
		// The dot of the current banner page uses the pressed drawable, and the others use the
		// normal one.
		banner.setCurrentItem(2);
		assertEquals(R.drawable.btn_point_pressed, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_point_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(1, server.lastRequest("GasKnowledge/getlist").getInt("page"));
		assertEquals(10, server.lastRequest("GasKnowledge/getlist").getInt("prepage"));
		assertEquals("", server.lastRequest("GasKnowledge/getlist").getString("key"));

		// Position 1 is the banner, so rows start at position 2 and the tenth row is at 11.
		list.performItemClick(null, 1, 0); // the banner
		assertNull(shadowOf(coup).getNextStartedActivity());
		list.performItemClick(null, 2, 0); // the first row
		Intent article = next(coup);
		assertEquals(CoupContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getExtras().getString("ledge_id"));
		list.performItemClick(null, 11, 0); // the tenth row
		assertEquals("10", next(coup).getExtras().getString("ledge_id"));
	}

	@Test
	public void loadsPageAfterPageUntilTheLastOne() throws Exception {
		CoupActivity coup = open(CoupActivity.class);
		XListView list = (XListView) coup.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10);
		// Page 2 adds four rows, so row 14 is at position 15.
		tapFooter(list);
		waitFor(() -> rows(list) == 14);
		assertEquals(2, server.lastRequest("GasKnowledge/getlist").getInt("page"));
		list.performItemClick(null, 15, 0);
		assertEquals("14", next(coup).getExtras().getString("ledge_id"));

		// 4 < 10: the last page, the footer loads no more
		assertFalse(tapFooter(list));
		assertEquals(14, rows(list));
		// a refresh gives a full first page again: more can be loaded
		VideoActivityTest.pull(list, 600);
		waitFor(() -> rows(list) == 10);
		tapFooter(list);
		waitFor(() -> rows(list) == 14);
	}

	@Test
	public void anEmptyReplyLeavesNoRowsNoBannerAndNoMoreToLoad() throws Exception {
		// Both lists come back empty.
		serve("{\"knowledge\":[],\"banners\":[]}");
		CoupActivity coup = open(CoupActivity.class);
		XListView list = (XListView) coup.findViewById(R.id.listview);
		// Waits for the loading dialog to close, since there are no rows to wait for.
		waitForReply();
		assertFalse(tapFooter(list));
		assertEquals(0, rows(list));
		assertEquals(0, ((ViewPager) coup.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(0, ((LinearLayout) coup.findViewById(R.id.id_linear_points)).getChildCount());
		assertNull(shadowOf(coup).getNextStartedActivity());
	}
}
