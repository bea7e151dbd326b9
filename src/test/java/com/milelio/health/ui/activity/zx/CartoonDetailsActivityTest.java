/*
 * Opens the first free cartoon from the cartoon list and checks that its two served pages appear
 * as 480-wide pictures, one after another, and that the details request names the cartoon's id.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;

import org.junit.Test;

public class CartoonDetailsActivityTest extends RobolectricHost {

	@Test
	public void aCartoonShowsItsServedPagesOneAfterAnother() {
		CartoonActivity list = open(CartoonActivity.class);
		ListView free = (ListView) list.findViewById(R.id.listView_cartoon_1);
		waitFor(() -> CartoonActivityTest.names(free).size() > 0);
		CartoonActivityTest.cell(free, 0, R.id.imageView_item_gridview_cartoon_1).performClick();
		// The details screen is opened with the very intent the list started.
		CartoonDetailsActivity cartoon = open(CartoonDetailsActivity.class, shadowOf(list).getNextStartedActivity());

		// The pages are views inside the same parent as imageView_cd.
		ViewGroup pages = (ViewGroup) cartoon.findViewById(R.id.imageView_cd).getParent();
		waitFor(() -> pages.getChildCount() == 2 && width(pages.getChildAt(0)) == 480 && width(pages.getChildAt(1)) == 480);
		assertEquals(1, server.lastRequest("Cartoon/getcartoon").optInt("cart_id"));
	}

	/** The width of the picture an ImageView shows (page_1/2.png are 480x640). */
	private static int width(android.view.View page) {
		Drawable d = ((ImageView) page).getDrawable();
		// Returns 0 until a bitmap is shown, so the wait keeps polling.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}
}
