/*
 * Tests the symptom self-check screen: its grid of symptoms, the search box that swaps the grid
 * for a filtered list, and what happens when the server's reply is refused. The screen is opened
 * either from the home screen's button or from Dialog_soma's go button. Tapping a symptom starts
 * CoupContentActivity, and the test checks the ledge_id it is given. The helpers open screens,
 * take the next started intent and set the reply that the screen loads.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.ui.activity.yhx.HomeActivity;
import com.milelio.health.ui.activity.zx.ContentHost;
import com.milelio.health.ui.activity.zx.CoupContentActivity;
import com.milelio.health.ui.activity.zx.SportsActivity;
import com.milelio.health.ui.view.Dialog_soma;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ZdActivityTest extends ContentHost {

	/** The self-check as Dialog_soma's go button opens it (from any screen). */
	private ZdActivity selfCheck() {
		// SportsActivity only hosts the dialog here, and next takes the intent that the go button
		// started.
		Activity screen = open(SportsActivity.class);
		Dialog_soma dialog = new Dialog_soma(screen, R.style.simple_dialog);
		dialog.show();
		dialog.findViewById(R.id.go).performClick();
		return open(ZdActivity.class, next(screen));
	}

	/**
	 * Builds every adapter row with getView instead of reading the ListView's children, so rows
	 * the list has not laid out are counted too.
	 */
	private static List<String> shown(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.addAll(texts(a.getView(i, null, list)));
		}
		return out;
	}

	private static void type(ZdActivity check, String text) {
		((EditText) check.findViewById(R.id.somaEdit)).setText(text);
	}

	@Test
	public void fromTheHomeScreenTheGridOfSymptomsOpensTheirArticles() {
		HomeActivity home = open(HomeActivity.class);
		for (int i = 0; i < 3; i++) {
			home.findViewById(R.id.ts_view).performClick(); // the home guide's three steps
		}
		home.findViewById(R.id.id_img_home_sdzd).performClick();
		Intent intent = next(home);
		assertEquals(ZdActivity.class.getName(), intent.getComponent().getClassName());

		ZdActivity check = open(ZdActivity.class, intent);
		GridView grid = (GridView) check.findViewById(R.id.zd_grid);
		// The adapter holds twelve symptoms, but cells exist only after layout, so the test waits
		// before it reads the grid's texts.
		assertEquals(12, grid.getAdapter().getCount());
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals(Arrays.asList("头痛", "失眠", "颈肩酸痛"), texts(grid).subList(0, 3));
		// Cell 1 is 失眠, which opens article 3.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent article = next(check);
		assertEquals(CoupContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("3", article.getExtras().getString("ledge_id"));
	}

	@Test
	public void typingFiltersByFirstLettersOrWordsAndClearingRestoresTheGrid() {
		ZdActivity check = selfCheck();
		GridView grid = (GridView) check.findViewById(R.id.zd_grid);
		ListView list = (ListView) check.findViewById(R.id.zd_list);

		type(check, "t"); // letters are upper-cased: first letters TT, JJST, WT, TY, YT
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(Arrays.asList("头痛", "颈肩酸痛", "胃痛", "头晕", "腰痛"), shown(list));
		type(check, "tt");
		assertEquals(Arrays.asList("头痛"), shown(list));
		// A character matches every symptom whose name contains it.
		type(check, "痛");
		assertEquals(Arrays.asList("头痛", "颈肩酸痛", "胃痛", "腰痛"), shown(list));
		// Mixing a letter and a character matches no symptom, so the list is empty.
		type(check, "t痛");
		assertEquals(Arrays.asList(), shown(list));
		type(check, "头");
		assertEquals(Arrays.asList("头痛", "头晕"), shown(list));
		// Row 1 under the 头 filter is 头晕, which opens article 9.
		list.performItemClick(null, 1, 1);
		assertEquals("9", next(check).getExtras().getString("ledge_id"));

		// The clear button empties the box and brings the grid back in place of the list.
		check.findViewById(R.id.qxImge).performClick();
		assertEquals("", ((EditText) check.findViewById(R.id.somaEdit)).getText().toString());
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aRefusedReplyIsToldAndLeavesNothingToFind() throws Exception {
		// An empty JSON object as the reply leads to the server-error toast and an empty grid, so
		// the filter then finds nothing.
		serve("{}");
		ZdActivity check = selfCheck();
		assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) check.findViewById(R.id.zd_grid)).getAdapter().getCount());
		type(check, "t");
		assertEquals(Arrays.asList(), shown((ListView) check.findViewById(R.id.zd_list)));
	}
}
