/*
 * Shows the body-type dialog over the sports screen. "取消" (no) closes it without sending the
 * symptom request. "去看看" (go) closes it and starts ZdActivity with the symptom list.
 */
package com.milelio.health.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.milelio.health.R;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.ui.activity.cj.ZdActivity;
import com.milelio.health.ui.activity.zx.ContentHost;
import com.milelio.health.ui.activity.zx.SportsActivity;

import java.util.Arrays;

import org.junit.Test;

public class Dialog_somaTest extends ContentHost {

	@Test
	public void showsItsChoiceNoClosesItAndGoOpensTheSelfCheck() {
		Activity screen = open(SportsActivity.class);
		Dialog_soma dialog = new Dialog_soma(screen, R.style.simple_dialog);
		dialog.show();
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("取消", "去看看")));
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling sends no "GasSymptom/getallSymptoms" request.
		assertNull(server.lastRequest("GasSymptom/getallSymptoms"));

		dialog.show();
		dialog.findViewById(R.id.go).performClick();
		assertFalse(dialog.isShowing());
		Intent intent = next(screen);
		assertEquals(ZdActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent's map holds the served symptom list under "list", with 12 entries.
		assertEquals(12, ((MyHashMap) intent.getSerializableExtra("map")).map_tall.get("list").size());
	}
}
