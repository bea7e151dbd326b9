/*
 * Opens MethodActivity with a cook_id extra and checks that it requests Therapy/getFoodCookMsg
 * with that id and fills in the dish name, description and ingredients. It also checks that the
 * cooking steps are paged two to a page, with one dot per page. Four steps make two full pages;
 * three steps also make two pages, and the last page holds one step.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.milelio.health.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MethodActivityTest extends ContentHost {

	/** The cooking method as the food's dish list opens it, once its steps are paged. */
	private static MethodActivity method(String cookId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MethodActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cook_id", cookId);
		intent.putExtras(bundle);
		MethodActivity method = open(MethodActivity.class, intent);
		ViewPager steps = (ViewPager) method.findViewById(R.id.viewPager_method);
		// With two pages, the ViewPager's default offscreen limit of one keeps both pages
		// attached, so two children means every step view exists for texts to read.
		waitFor(() -> steps.getAdapter().getCount() > 0 && steps.getChildCount() == 2);
		return method;
	}

	@Test
	public void showsTheDishAndItsStepsTwoAPage() throws Exception {
		MethodActivity method = method("1");
		assertEquals("1", server.lastRequest("Therapy/getFoodCookMsg").getString("cooking_id"));
		assertEquals("山药排骨汤", text(method, R.id.textView_method_name));
		assertEquals("汤鲜味美，健脾养胃。", text(method, R.id.textView_method_content));
		assertEquals("排骨500克，山药300克，姜3片，葱1根，盐适量。", text(method, R.id.textView_method_stuff));
		ViewPager steps = (ViewPager) method.findViewById(R.id.viewPager_method);
		// Four steps at two per page give 4 / 2 = 2 pages, matched by two dots.
		assertEquals(2, steps.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) method.findViewById(R.id.linear_dots)).getChildCount());
		assertEquals(Arrays.asList("排骨焯水去血沫，捞出洗净。", "山药去皮切滚刀块。",
				"排骨、姜片放入砂锅，加水大火烧开，转小火炖40分钟。", "放入山药再炖20分钟，加盐调味，撒葱花即可。"), texts(steps));
	}

	@Test
	public void anOddLastStepStandsAloneOnItsPage() {
		MethodActivity method = method("3");
		ViewPager steps = (ViewPager) method.findViewById(R.id.viewPager_method);
		// Three steps round up: (3 + 1) / 2 = 2 pages, so the third step sits alone on page two
		// while the dot count still follows the pages.
		assertEquals(2, steps.getAdapter().getCount());
		assertEquals(3, texts(steps).size());
		assertEquals(2, ((LinearLayout) method.findViewById(R.id.linear_dots)).getChildCount());
	}
}
