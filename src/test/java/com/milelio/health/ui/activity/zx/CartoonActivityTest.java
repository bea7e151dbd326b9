/*
 * Robolectric tests of CartoonActivity cover its free and points tabs, paging by pull, search,
 * locked and unlocked cartoons, and a parse of a list entry without an id. names() reads the
 * visible names from the list rows, and cell() finds a view in a row by adapter position.
 * CartoonDetailsActivityTest uses both helpers as well.
 */
package com.milelio.health.ui.activity.zx;

import static com.milelio.health.ui.activity.zx.VideoActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.CartoonBean;
import com.milelio.health.http.manager.ParseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every row be laid out as a child, which names() and cell() rely on.
 */
@Config(qualifiers = "h2000dp")
public class CartoonActivityTest extends RobolectricHost {

	/**
	 * Each row shows up to three cartoons, one name view per cell.
	 */
	private static final int[] NAMES = { R.id.textView_item_gridview_cartoon_1, R.id.textView_item_gridview_cartoon_2,
			R.id.textView_item_gridview_cartoon_3 };

	@Test
	public void tabsPageAndSearchAsVideosAndAPointsCartoonOpensOnATapOnceUnlocked() {
		login("13800138000", "123456");
		CartoonActivity screen = open(CartoonActivity.class);
		ListView free = (ListView) screen.findViewById(R.id.listView_cartoon_1);
		waitFor(() -> names(free).size() == 12);
		assertEquals(Arrays.asList("小米的健康一天", "饭前洗手歌", "早睡早起身体好"), names(free).subList(0, 3));
		// The pull loads the next page, which here adds a single cartoon.
		pull(free, -300);
		waitFor(() -> names(free).size() == 13);
		assertEquals("节气里的中医", names(free).get(12));

		// Unlocks cartoon 17 for this user on the test server before the points tab is loaded.
		server.unlockCartoon("13800138000", 17);
		ListView scored = (ListView) screen.findViewById(R.id.listView_cartoon_3);
		screen.findViewById(R.id.textView_cartoon_score).performClick();
		waitFor(() -> names(scored).equals(Arrays.asList("本草纲目漫画版", "黄帝内经漫画版", "名医华佗传")));
		// performClick returning true shows that the locked cell has a listener; it shows the
		// locked toast and starts nothing.
		assertTrue(cell(scored, 0, R.id.imageView_item_gridview_cartoon_1).performClick());
		waitFor(() -> "尚未解锁".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
		cell(scored, 0, R.id.imageView_item_gridview_cartoon_2).performClick();
		// The unlocked cartoon opens with its id as the int extra cart_id.
		assertEquals(17, next(screen).getExtras().getInt("cart_id"));

		// Switching back reloads the first page of 12, and paging works again.
		screen.findViewById(R.id.textView_cartoon_free).performClick();
		waitFor(() -> names(free).size() == 12);
		pull(free, -300);
		waitFor(() -> names(free).size() == 13);
		// right_res reveals the search field, and Enter submits the query.
		screen.findViewById(R.id.right_res).performClick();
		EditText edit = (EditText) screen.findViewById(R.id.editText_cartoon_search);
		edit.setText("小熊");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> names(free).equals(Arrays.asList("不挑食的小熊")));
		cell(free, 0, R.id.imageView_item_gridview_cartoon_1).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the cartoon id as the int extra cart_id.
		assertEquals(9, details.getExtras().getInt("cart_id"));
	}

	@Test
	public void aListedCartoonWithoutAnIdIsAParseErrorNotACrash() {
		// The second entry has no cartoon_id. Parsing must not throw, and the first entry's string
		// id still becomes the int 7.
		List<CartoonBean> list = ParseManager.getInstance().parseCartoon("{\"result\":1,\"data\":{\"list\":"
				+ "[{\"cartoon_id\":\"7\",\"cartoon_name\":\"饭前洗手歌\"},{\"cartoon_name\":\"无编号\"}]}}", app);
		assertEquals(7, list.get(0).cartoon_id);
	}

	/** The cartoon names the list shows, row by row. */
	static List<String> names(ListView list) {
		// Runs posted work first so the rows reflect the latest reply.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int id : NAMES) {
				View name = list.getChildAt(i).findViewById(id);
				// Hidden cells are skipped. For example, 13 cartoons fill four rows of three, and
				// the fifth row shows one name with two cells hidden.
				if (name != null && name.getVisibility() == View.VISIBLE) {
					out.add(((TextView) name).getText().toString());
				}
			}
		}
		return out;
	}

	static View cell(ListView list, int row, int id) {
		// The child index is the header count plus the row, minus the first visible position. For
		// example, one header, row 0 and first visible 0 give child 1.
		return list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()).findViewById(id);
	}
}
