/*
 * Opens AboutUs and checks the app name with its version, the start of the about text, and that
 * the left back button finishes the screen.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;

import org.junit.Test;

public class AboutUsTest extends RobolectricHost {

	@Test
	public void showsTheAppNameVersionAndText() {
		AboutUs about = open(AboutUs.class);
		assertEquals("健康  V1.0", text(about, R.id.textView1));
		assertTrue(text(about, R.id.aboutUs).startsWith("健康是一款面向个人的健康管理应用"));
		about.findViewById(R.id.left_res).performClick();
		assertTrue(about.isFinishing());
	}
}
