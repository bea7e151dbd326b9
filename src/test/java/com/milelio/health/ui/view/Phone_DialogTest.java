/*
 * Shows the phone dialog with a number and checks that its back button dismisses it.
 */
package com.milelio.health.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.ui.activity.cj.BoundAcivity;

import org.junit.Test;

public class Phone_DialogTest extends RobolectricHost {

	@Test
	public void phoneDialogShowsThePhoneAndItsBackButtonCancels() {
		// The int 12345678 appears as its decimal string.
		Phone_Dialog dialog = new Phone_Dialog(open(BoundAcivity.class), R.style.simple_dialog, 12345678);
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals("12345678", ((TextView) dialog.findViewById(R.id.phone_txt)).getText().toString());
		// The confirm button exists but is not clicked here.
		assertNotNull(dialog.findViewById(R.id.comit));
		dialog.findViewById(R.id.back).performClick();
		assertFalse(dialog.isShowing());
	}
}
