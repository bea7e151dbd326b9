/*
 * Logs a user in, then binds and unbinds the SINA and TENCENT accounts on BoundAcivity. It checks
 * the button labels, the account-name fields and the toasts. A second screen must show the same
 * names and 解绑 labels; tapping there unbinds each account and empties its field.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.db.OauthHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BoundAcivityTest extends RobolectricHost {

	@Test
	public void sinaAndTencentAreBoundAndUnbound() {
		// the sign-in stand-in remembers its platforms for the whole run
		OauthHelper.remove(SHARE_MEDIA.SINA);
		OauthHelper.remove(SHARE_MEDIA.TENCENT);
		login("13800138000", "123456");
		BoundAcivity bound = open(BoundAcivity.class);
		assertEquals("13800138000", text(bound, R.id.phone_edit));
		assertEquals("已绑定", text(bound, R.id.phoneBtn));
		int[] edits = { R.id.sina_edit, R.id.tx_edit };
		int[] buttons = { R.id.sinaBtn, R.id.txBtn };
		String[] names = { "新浪微博用户", "腾讯微博用户" };
		for (int i = 0; i < buttons.length; i++) {
			assertEquals("绑定", text(bound, buttons[i]));
			bound.findViewById(buttons[i]).performClick();
			assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
			assertTrue(text(bound, edits[i]).startsWith(names[i]));
			assertEquals("解绑", text(bound, buttons[i]));
		}

		// A new screen instance has only what it reads back, so matching texts show the binding
		// outlived the first screen.
		BoundAcivity again = open(BoundAcivity.class);
		for (int i = 0; i < buttons.length; i++) {
			assertEquals(text(bound, edits[i]), text(again, edits[i]));
			assertEquals("解绑", text(again, buttons[i]));
			again.findViewById(buttons[i]).performClick();
			assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(again, edits[i]));
			assertEquals("绑定", text(again, buttons[i]));
		}
	}
}
