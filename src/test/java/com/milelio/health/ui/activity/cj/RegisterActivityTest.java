/*
 * Exercises registration from start to end: the phone and agreement checks on the register screen,
 * the confirm dialog, the code and password screen, and what ends up stored. askCode, confirm and
 * typeAndSend each take one step and hand back its outcome, which is a new dialog, the next
 * activity or a toast. This lets the tests chain the steps and read the latest toast after each
 * one. The full path runs from login through country pick and agreement to the profile screen. The
 * other two tests check that bad input or a refusal from the server sends nothing to user/regist
 * and stores no user.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends RobolectricHost {

	/**
	 * Opens the register screen directly, with no login screen behind it.
	 */
	private RegisterActivity openRegister() {
		return open(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("zxtype", 0));
	}

	/** Types the phone, ticks the agreement if asked, taps the title's right button; answers the dialog it opens, or null. */
	private static Dialog askCode(RegisterActivity register, String phone, boolean agree) {
		((EditText) register.findViewById(R.id.phone_edit)).setText(phone);
		((CheckBox) register.findViewById(R.id.reg_checkbox)).setChecked(agree);
		// Comparing against the dialog shown before the tap tells a new dialog from a leftover
		// one; the same object means the tap was refused, so null is returned.
		Dialog before = ShadowDialog.getLatestDialog();
		register.findViewById(R.id.right_res).performClick();
		return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
	}

	/** Confirms the phone in MakesDialog and opens the VerifActivity it starts, or returns null. */
	private static VerifActivity confirm(RegisterActivity register, Dialog makes) {
		int toasts = ShadowToast.shownToastCount();
		makes.findViewById(R.id.comit).performClick();
		// Either the screen finishes or a toast appears; a refusal only toasts and starts nothing,
		// so next is null and null is returned.
		waitFor(() -> register.isFinishing() || ShadowToast.shownToastCount() > toasts);
		Intent next = shadowOf(register).getNextStartedActivity();
		return next == null ? null : open(VerifActivity.class, next);
	}

	private static void typeAndSend(VerifActivity verif, String code, String pwd, String repwd) {
		((EditText) verif.findViewById(R.id.verif_edit)).setText(code);
		((EditText) verif.findViewById(R.id.pwd_edit)).setText(pwd);
		((EditText) verif.findViewById(R.id.repwd_edit)).setText(repwd);
		int toasts = ShadowToast.shownToastCount();
		verif.findViewById(R.id.right_res).performClick();
		waitFor(() -> verif.isFinishing() || ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void registrationWithCountryAgreementAndSmsCode() {
		LoginActivity login = LoginActivityTest.openLogin(0);
		login.findViewById(R.id.create_new_account).performClick();
		RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());

		register.findViewById(R.id.city).performClick();
		Intent pick = shadowOf(register).getNextStartedActivity();
		CountrySelectActivity countries = open(CountrySelectActivity.class, pick);
		shadowOf((ListView) countries.findViewById(R.id.right_list)).performItemClick(1);
		assertTrue(countries.isFinishing());
		// The country screen's result is handed back by hand with receiveResult; picking row 1
		// must give the +852 area code and its region name.
		shadowOf(register).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("+852", text(register, R.id.quhao_txt));
		assertEquals("中国香港", text(register, R.id.city_txt));

		register.findViewById(R.id.text2).performClick();
		YHXYActivity agreement = open(YHXYActivity.class, shadowOf(register).getNextStartedActivity());
		assertTrue(texts(agreement.getWindow().getDecorView()).contains(app.getString(R.string.yhxy8)));

		Dialog makes = askCode(register, "13912345678", true);
		// Item 1 of the dialog's texts is the phone prefixed with the chosen area code and a
		// space.
		assertEquals("+852 13912345678", texts(makes.getWindow().getDecorView()).get(1));
		VerifActivity verif = confirm(register, makes);
		assertEquals("+852 13912345678", text(verif, R.id.num_txt));
		typeAndSend(verif, server.smsCode("13912345678"), "abc123", "abc123");
		assertTrue(verif.isFinishing());
		Intent info = shadowOf(verif).getNextStartedActivity();
		assertEquals(UserinfoActivity.class.getName(), info.getComponent().getClassName());
		waitFor(login::isFinishing); // the "finish" broadcast closes the login screen

		// The user is read after resetApp, so these values must come from storage rather than
		// objects held in memory.
		resetApp();
		User user = UserLogic.getInstance(app).getUser();
		assertEquals("13912345678", user.phone);
		assertEquals("1", user.login_type);
		assertEquals("abc123", user.pwd);
	}

	@Test
	public void phoneAgreementCodeAndPasswordRulesStopTheRegistration() {
		RegisterActivity register = openRegister();
		// The four entries are: empty, a number starting 12, only ten digits, and a 154 prefix;
		// each must be refused with the same toast and no dialog.
		for (String phone : new String[] { "", "12345678901", "1391234567", "15412345678" }) {
			assertNull(askCode(register, phone, true));
			assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		}
		assertNull(askCode(register, "13912345678", false));
		assertEquals("您还未同意协议", ShadowToast.getTextOfLatestToast());
		// Each of these prefixes, from 13x to 19x, must pass isMobileNum.
		for (String phone : new String[] { "13012345678", "14512345678", "15912345678", "16612345678", "17012345678",
				"18212345678", "18812345678", "19912345678" }) {
			assertTrue(phone, RegisterActivity.isMobileNum(phone));
		}

		VerifActivity verif = confirm(register, askCode(register, "13912345678", true));
		String code = server.smsCode("13912345678");
		// The wrong code is chosen so that it can never equal the real one.
		typeAndSend(verif, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
		assertEquals("输入的验证码不正确", ShadowToast.getTextOfLatestToast());
		// Five characters is one short of the six-character minimum named in the toast.
		typeAndSend(verif, code, "abc12", "abc12");
		assertEquals("请输入6-16为密码", ShadowToast.getTextOfLatestToast());
		typeAndSend(verif, code, "abc123", "abc124");
		assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
		assertFalse(verif.isFinishing());
		// None of the three refused submits may reach user/regist.
		assertNull(server.lastRequest("user/regist"));
	}

	@Test
	public void refusedRegistrationShowsTheServersMessageAndStoresNobody() {
		RegisterActivity register = openRegister();
		// This phone is already registered, since the other tests log in with it, so confirming it
		// only toasts and starts no activity.
		assertNull(confirm(register, askCode(register, "13800138000", true)));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		VerifActivity verif = confirm(register, askCode(register, "13912345678", true));
		String code = server.smsCode("13912345678");
		server.addUser("13912345678", "000000"); // someone else registers the phone meanwhile
		typeAndSend(verif, code, "abc123", "abc123");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(verif.isFinishing());
		// A refused registration must leave no local user behind.
		assertNull(UserLogic.getInstance(app).getUser());
	}
}
