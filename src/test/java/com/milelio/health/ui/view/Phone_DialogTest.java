package com.milelio.health.ui.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.ui.activity.cj.BoundAcivity;

import org.junit.Test;

public class Phone_DialogTest extends RobolectricHost {

	@Test
	public void phoneDialogOpensWithItsLayout() {
		Phone_Dialog dialog = new Phone_Dialog(open(BoundAcivity.class), R.style.simple_dialog, 0);
		dialog.show();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.phone_txt));
		assertNotNull(dialog.findViewById(R.id.back));
		assertNotNull(dialog.findViewById(R.id.comit));
	}
}
