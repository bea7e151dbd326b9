/*
 * Drives the password screen in two flows: a reset reached from the login screen's
 * forgotten-password link, and a change for a logged-in account opened with type 2. Both flows use
 * getCode and submit. Each of these taps a button and then blocks until a new toast appears or the
 * screen finishes, so every assertion reads the toast caused by that tap. Success is then checked
 * by logging in, where the old password must fail and the new one must pass.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.db.logic.UserLogic;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangepwdActivityTest extends RobolectricHost {

	/** Taps 获取验证码 and waits for the answer. */
	private static void getCode(ChangepwdActivity screen) {
		// The count is taken before the tap, so waitFor returns only once this tap has produced a
		// toast, not an earlier one.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.getverif).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Types the code and the new password twice, taps the title's right button and waits for the answer. */
	private static void submit(ChangepwdActivity screen, String code, String pwd) {
		((EditText) screen.findViewById(R.id.verfi_edit)).setText(code);
		((EditText) screen.findViewById(R.id.pwd_edit)).setText(pwd);
		((EditText) screen.findViewById(R.id.repwd_edit)).setText(pwd);
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.right_res).performClick();
		// A correct submit finishes the screen, so either a finish or a new toast ends the wait.
		waitFor(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		LoginActivity login = LoginActivityTest.openLogin(0);
		login.findViewById(R.id.losepwd).performClick();
		ChangepwdActivity reset = open(ChangepwdActivity.class, shadowOf(login).getNextStartedActivity());
		((EditText) reset.findViewById(R.id.phone_edit)).setText("13800138000");
		getCode(reset);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		String code = server.smsCode("13800138000");
		// Picks a code that can never match the sent one: 111111 when the real code is 000000,
		// otherwise 000000.
		submit(reset, code.equals("000000") ? "111111" : "000000", "654321");
		assertEquals("输入的验证码不正确", ShadowToast.getTextOfLatestToast());
		submit(reset, code, "654321");
		assertTrue(reset.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The old password 123456 must now be refused, and the login screen must stay open.
		assertFalse(LoginActivityTest.typeAndLogin(login, "13800138000", "123456").isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginActivityTest.typeAndLogin(login, "13800138000", "654321").isFinishing());
	}

	@Test
	public void changedPasswordTakesTheCodeSentToTheAccountsPhone() {
		login("13800138000", "123456");
		ChangepwdActivity change = open(ChangepwdActivity.class, new Intent(app, ChangepwdActivity.class).putExtra("type", 2));
		assertEquals("13800138000", text(change, R.id.phone_edit));
		getCode(change);
		submit(change, server.smsCode("13800138000"), "abcdef");
		assertTrue(change.isFinishing());
		// The new password must also reach the locally stored user, not only the login check.
		assertEquals("abcdef", UserLogic.getInstance(app).getUser().pwd);

		LoginActivity login = LoginActivityTest.openLogin(1);
		assertFalse(LoginActivityTest.typeAndLogin(login, "13800138000", "123456").isFinishing());
		assertTrue(LoginActivityTest.typeAndLogin(login, "13800138000", "abcdef").isFinishing());
	}
}
