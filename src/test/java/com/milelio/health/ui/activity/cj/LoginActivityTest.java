package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.receiver.FinishReceiver;
import com.milelio.health.ui.activity.yhx.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends RobolectricHost {

	/** LoginActivity as the home screen (zxtype 0) or Settings' logout (zxtype 1) opens it. */
	static LoginActivity openLogin(int zxtype) {
		// Package-visible and static so the other screens' tests can start from the login screen
		// too.
		return open(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("zxtype", zxtype));
	}

	/** Types the account and the password on the screen, taps 登录 and waits until it goes on or toasts. */
	static LoginActivity typeAndLogin(LoginActivity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.name_edit)).setText(phone);
		((EditText) login.findViewById(R.id.pwd_edit)).setText(pwd);
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the screen, while every refusal toasts. The count is taken
		// before the tap so older toasts don't end the wait.
		waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
		return login;
	}

	static String nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Null when nothing was started. getNextStartedActivity consumes the intent, so a second
		// call returns the one after it.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void passwordLoginStoresTheUserAndGoesOnByTheBirthday() {
		LoginActivity login = typeAndLogin(openLogin(1), "13800138000", "123456");
		assertTrue(login.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextScreen(login));
		// the reply is stored (table user) as the app reads it after a restart
		resetApp();
		User user = UserLogic.getInstance(app).getUser();
		assertEquals("13800138000", user.phone);
		assertEquals("小米", user.nickname);
		assertEquals("1990-05-12", user.birthday);
		assertEquals(120, user.integral);
		assertEquals("1", user.login_type);
		assertEquals("123456", user.pwd);

		// This account has only a phone and a password. Unlike the first one, it is sent on to
		// UserinfoActivity instead of HomeActivity.
		server.addUser("13900139000", "654321");
		login = typeAndLogin(openLogin(0), "13900139000", "654321");
		Intent info = shadowOf(login).getNextStartedActivity();
		assertEquals(UserinfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(0, info.getIntExtra("zxtype", -1));
	}

	@Test
	public void refusedLoginShowsWhyAndStoresNobody() {
		LoginActivity login = openLogin(0);
		// Empty fields are refused at once with a toast and no server call, so no wait is needed.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.name_edit)).setText("13800138000");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		typeAndLogin(login, "13800138000", "000000");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		typeAndLogin(login, "13700137000", "123456");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// Nothing listens on port 1 of the local host, so the login request fails and the app
		// reports a timeout.
		System.setProperty("health.api.url", "http://127.0.0.1:1/api.php");
		typeAndLogin(login, "13800138000", "123456");
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// None of the refusals above left a stored user behind.
		assertNull(UserLogic.getInstance(app).getUser());
	}

	@Test
	public void tickedRememberFillsTheNextLoginScreen() {
		LoginActivity login = openLogin(0);
		((CheckBox) login.findViewById(R.id.reg_checkbox)).performClick();
		assertTrue(typeAndLogin(login, "13800138000", "123456").isFinishing());

		LoginActivity again = openLogin(0);
		assertTrue(((CheckBox) again.findViewById(R.id.reg_checkbox)).isChecked());
		assertEquals("13800138000", text(again, R.id.name_edit));
		assertEquals("123456", text(again, R.id.pwd_edit));
		((CheckBox) again.findViewById(R.id.reg_checkbox)).performClick();

		LoginActivity unticked = openLogin(0);
		assertFalse(((CheckBox) unticked.findViewById(R.id.reg_checkbox)).isChecked());
		assertEquals("", text(unticked, R.id.name_edit));
		assertEquals("", text(unticked, R.id.pwd_edit));
	}

	@Test
	public void guestGoesOnWithoutAnAccount() {
		LoginActivity login = openLogin(1);
		login.findViewById(R.id.youke_btn).performClick();
		// The guest dialog's goon button goes on to HomeActivity without storing a user.
		ShadowDialog.getLatestDialog().findViewById(R.id.goon).performClick();
		assertTrue(login.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextScreen(login));
		assertNull(UserLogic.getInstance(app).getUser());
	}

	@Test
	public void qqSinaAndTencentSignInStoreTheThirdPartyUser() throws Exception {
		int[] buttons = { R.id.qq_img, R.id.xlwb_img, R.id.txwb_img };
		// QQ and Tencent Weibo both store login_type "2", and Sina Weibo stores "3".
		String[] loginTypes = { "2", "3", "2" };
		for (int i = 0; i < buttons.length; i++) {
			LoginActivity login = openLogin(0);
			login.findViewById(buttons[i]).performClick();
			waitFor(login::isFinishing);
			User user = UserLogic.getInstance(app).getUser();
			// The stored third_id must be the one the app sent to user/thirdlogin.
			assertEquals(server.lastRequest("user/thirdlogin").getString("third_id"), user.third_id);
			assertEquals(loginTypes[i], user.login_type);
			assertEquals(UserinfoActivity.class.getName(), nextScreen(login));
		}
	}

	@Test
	public void itsFinishReceiverIsRegisteredOnceAndReleasedAtDestroy() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("zxtype", 0)).setup();
		// Two pause/resume cycles show that resuming does not register the receiver again.
		login.pause().resume().pause().resume();
		assertEquals(1, finishReceivers());
		app.sendBroadcast(new Intent("finish")); // as registration sends it when done
		// Broadcasts are delivered through the main looper, so it is idled before checking that
		// the screen finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.get().isFinishing());
		// Destroying the screen must unregister the receiver, leaving none behind.
		login.pause().stop().destroy();
		assertEquals(0, finishReceivers());
	}

	private long finishReceivers() {
		return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof FinishReceiver)
				.count();
	}
}
