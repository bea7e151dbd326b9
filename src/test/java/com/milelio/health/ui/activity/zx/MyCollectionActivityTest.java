/*
 * Seeds the local collection store through CoupLogic and SchemeLogic, then opens
 * MyCollectionActivity and drives its two lists: articles in listView_mycollection_1 and schemes
 * in listView_mycollection_2, with textView_col_pro switching to the second. Tapping a row starts
 * the matching detail screen with the stored id as an extra. A long press asks for confirmation:
 * the negative button keeps the row and the positive button deletes it with a toast. After
 * resetApp the deletes are still in effect.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.Coup;
import com.milelio.health.bean.Scheme;
import com.milelio.health.db.logic.CoupLogic;
import com.milelio.health.db.logic.SchemeLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCollectionActivityTest extends RobolectricHost {

	/** Stores an article as CoupContentActivity's collect button does. */
	private void collectArticle(String ledgeId, String title, String content, String contentImg) {
		Coup coup = new Coup();
		coup.ledge_id = ledgeId;
		coup.title = title;
		// title_img holds the full server URL built from the file name, not the bare name.
		coup.title_img = server.url(contentImg);
		coup.content = content;
		CoupLogic.getInstance(app).save(coup);
	}

	/** Stores a scheme as SchemeDetailsActivity's collect button does. */
	private void collectScheme(String foodId, String title, String foodEffect, String img) {
		Scheme scheme = new Scheme();
		scheme.food_id = foodId;
		// As for articles, img_src holds a full server URL, and the food effect text is stored in
		// soma.
		scheme.img_src = server.url(img);
		scheme.soma = foodEffect;
		scheme.title = title;
		SchemeLogic.getInstance(app).save(scheme);
	}

	/**
	 * Makes the list create its row views, then takes the first text of each row, which in both
	 * tabs is the title; the second text is the stored content or effect.
	 */
	private static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(texts(list.getChildAt(i)).get(0));
		}
		return out;
	}

	/** Long-presses a row and answers the confirm dialog. */
	private static void longPress(ListView list, int position, int button) {
		// Calls the long-click listener directly, passing the row's position as both position and
		// id, then presses the requested button on the most recent alert dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The condition holds at once; the call only gives the dialog's action one pass through
		// waitFor before the caller reads the rows.
		waitFor(() -> true);
	}

	@Test
	public void showsTheStoredArticlesAndSchemesInTheirTabsAndATapOpensThem() {
		collectArticle("1", "春季养肝正当时", "春季万物生发，肝气旺盛。", "banner_1.png");
		collectScheme("1", "山药", "常吃可改善食欲不振、容易疲乏、气短懒言。", "cover_1.png");
		MyCollectionActivity screen = open(MyCollectionActivity.class);
		ListView articles = (ListView) screen.findViewById(R.id.listView_mycollection_1);
		ListView schemes = (ListView) screen.findViewById(R.id.listView_mycollection_2);
		assertEquals(List.of("春季养肝正当时"), rows(articles));
		assertEquals("春季万物生发，肝气旺盛。", texts(articles.getChildAt(0)).get(1));
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(CoupContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("ledge_id"));

		// Switching to the scheme tab hides the article list, as the next assertion shows.
		screen.findViewById(R.id.textView_col_pro).performClick();
		assertEquals(View.GONE, articles.getVisibility());
		assertEquals(List.of("山药"), rows(schemes));
		assertEquals("常吃可改善食欲不振、容易疲乏、气短懒言。", texts(schemes.getChildAt(0)).get(1));
		schemes.performItemClick(schemes.getChildAt(0), 0, 0);
		Intent scheme = shadowOf(screen).getNextStartedActivity();
		assertEquals(SchemeDetailsActivity.class.getName(), scheme.getComponent().getClassName());
		assertEquals("1", scheme.getStringExtra("food_id"));
	}

	@Test
	public void aLongPressDeletesAfterTheConfirm() {
		collectArticle("1", "春季养肝正当时", "春季万物生发。", "banner_1.png");
		collectArticle("3", "失眠的中医调理", "失眠多与心脾两虚有关。", "banner_3.png");
		collectScheme("2", "红枣", "常吃可改善面色萎黄、心悸失眠。", "cover_2.png");
		MyCollectionActivity screen = open(MyCollectionActivity.class);
		ListView articles = (ListView) screen.findViewById(R.id.listView_mycollection_1);
		ListView schemes = (ListView) screen.findViewById(R.id.listView_mycollection_2);
		// The negative button cancels, so both articles remain in the order they were stored.
		longPress(articles, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("春季养肝正当时", "失眠的中医调理"), rows(articles));
		// Position 0 is the article stored first, so the positive button removes it and leaves the
		// other.
		longPress(articles, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("失眠的中医调理"), rows(articles));
		screen.findViewById(R.id.textView_col_pro).performClick();
		// The scheme tab is shown first so that its list has rows; deleting its only scheme
		// empties it.
		longPress(schemes, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(), rows(schemes));

		// after a restart the deletes hold: one article left, no scheme
		resetApp();
		MyCollectionActivity again = open(MyCollectionActivity.class);
		assertEquals(List.of("失眠的中医调理"), rows((ListView) again.findViewById(R.id.listView_mycollection_1)));
		again.findViewById(R.id.textView_col_pro).performClick();
		assertEquals(0, ((ListView) again.findViewById(R.id.listView_mycollection_2)).getAdapter().getCount());
	}
}
