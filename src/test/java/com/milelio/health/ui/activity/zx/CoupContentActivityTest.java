/*
 * Robolectric tests of CoupContentActivity check an article's text and picture, its first-visit
 * guide, collecting and removing a favourite, sharing, and the test entry that opens the
 * constitution test. They also check that a guest gets a login dialog for each action. article()
 * opens an article with the Bundle extra the lists use. shownDialog() asserts that the latest
 * dialog is showing.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.bean.Coup;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.db.logic.CoupLogic;
import com.milelio.health.ui.activity.cj.SdZDActivity;
import com.milelio.health.ui.view.ShareDialog;
import com.milelio.health.ui.view.ToLoginDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoupContentActivityTest extends ContentHost {

	/** The article as the lists open it (Bundle String "ledge_id"), once its text is shown. */
	static CoupContentActivity article(String ledgeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoupContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ledge_id", ledgeId);
		intent.putExtras(bundle);
		CoupContentActivity article = open(CoupContentActivity.class, intent);
		// Waits for the body text, since the article is loaded asynchronously.
		waitFor(() -> text(article, R.id.textView_coup_content).length() > 0);
		return article;
	}

	private static void tap(CoupContentActivity article, int id) {
		article.findViewById(id).performClick();
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if the newest dialog is not showing.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void showsTheArticleAndCollectsItForTheFavourites() {
		login("13800138000", "123456");
		CoupContentActivity article = article("3");
		assertEquals("失眠的中医调理", text(article, R.id.textView_coup_content_tit));
		assertTrue(text(article, R.id.textView_coup_content).startsWith("失眠多与心脾两虚"));
		// The served picture must keep a 640:240 ratio.
		waitForPicture((ImageView) article.findViewById(R.id.imageView_coup_content), 640, 240);

		// the first visit shows the guide; until it is tapped away the buttons do nothing
		assertEquals(View.VISIBLE, article.findViewById(R.id.relative_first).getVisibility());
		tap(article, R.id.imageView_coup_content_save);
		// An empty favourites store reads as null, not as an empty list.
		assertNull(CoupLogic.getInstance(app).getCoupdb());
		tap(article, R.id.relative_first);
		assertEquals(View.GONE, article.findViewById(R.id.relative_first).getVisibility());

		tap(article, R.id.imageView_coup_content_save);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// After resetApp the favourite is read back through CoupLogic, so it must have been
		// stored.
		resetApp();
		List<Coup> saved = CoupLogic.getInstance(app).getCoupdb();
		assertEquals(1, saved.size());
		assertEquals("3", saved.get(0).ledge_id);
		assertEquals("失眠的中医调理", saved.get(0).title);

		// opened again: no guide, shown as collected; a second tap takes it out
		CoupContentActivity again = article("3");
		assertEquals(View.GONE, again.findViewById(R.id.relative_first).getVisibility());
		ImageView save = (ImageView) again.findViewById(R.id.imageView_coup_content_save);
		// The save_is drawable marks the article as already collected.
		assertEquals(R.drawable.save_is, shadowOf(save.getDrawable()).getCreatedFromResId());
		tap(again, R.id.imageView_coup_content_save);
		// Removing the only favourite leaves the store reading null again.
		assertNull(CoupLogic.getInstance(app).getCoupdb());

		tap(again, R.id.imageView_coup_content_share);
		assertTrue(shownDialog() instanceof ShareDialog);
	}

	@Test
	public void theTestEntryOpensTheConstitutionTestWithItsQuestions() throws Exception {
		login("13800138000", "123456");
		CoupContentActivity article = article("1");
		// The test button also hides the guide before it starts the test.
		tap(article, R.id.button_coup_content);
		assertEquals(View.GONE, article.findViewById(R.id.relative_first).getVisibility());
		Intent test = next(article);
		assertEquals(SdZDActivity.class.getName(), test.getComponent().getClassName());
		// The test opens with type 1 and a map of nine questions.
		assertEquals(1, test.getIntExtra("type", 0));
		assertEquals(9, ((MyHashMap) test.getSerializableExtra("map")).map.size());

		SdZDActivity questions = open(SdZDActivity.class, test);
		assertEquals("深度诊断", text(questions, R.id.center_txt));
		assertEquals(9, ((ListView) questions.findViewById(R.id.ans_title)).getAdapter().getCount());
	}

	@Test
	public void aGuestIsAskedToLogInToCollectShareOrTakeTheTest() {
		CoupContentActivity article = article("2");
		// The guide is tapped away first, or the buttons would do nothing.
		tap(article, R.id.relative_first);
		for (int id : new int[] { R.id.imageView_coup_content_save, R.id.imageView_coup_content_share,
				R.id.button_coup_content }) {
			tap(article, id);
			assertTrue(shownDialog() instanceof ToLoginDialog);
			// The dialog is dismissed so that the next check sees the new one.
			shownDialog().dismiss();
		}
		// A guest saves nothing and starts no screen.
		assertNull(CoupLogic.getInstance(app).getCoupdb());
		assertNull(shadowOf(article).getNextStartedActivity());
	}
}
