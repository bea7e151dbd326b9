/*
 * Drives SettingsActivity through logout, its navigation rows, cache clearing and the version
 * check. Logout starts LoginActivity with zxtype 1, finishes both the settings and personal centre
 * screens, and removes the stored user, which is still gone after resetApp. The password row is
 * shown for the test login and hidden for login_type "3". Clearing the cache asks first, then
 * empties the image loader's disk cache. The upgrade row sends the installed versionName with type
 * android and offers a download only when the server has a newer version.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.tools.BitmapUtil;
import com.milelio.health.ui.activity.cj.BoundAcivity;
import com.milelio.health.ui.activity.cj.ChangepwdActivity;
import com.milelio.health.ui.activity.cj.HelpActivity;
import com.milelio.health.ui.activity.cj.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends RobolectricHost {

	@Test
	public void logoutForgetsTheUserOpensLoginAndClosesTheOtherScreens() {
		login("13800138000", "123456");
		// The personal centre is opened first so the test can see logout finish a screen other
		// than settings.
		PersonalCenterActivity centre = open(PersonalCenterActivity.class);
		SettingsActivity settings = open(SettingsActivity.class);
		assertEquals(1, started(settings, R.id.id_btn_unlogin, LoginActivity.class).getIntExtra("zxtype", -1));
		waitFor(() -> centre.isFinishing() && settings.isFinishing());
		assertNull(UserLogic.getInstance(app).getUser());
		resetApp();
		assertNull(UserLogic.getInstance(app).getUser());
	}

	@Test
	public void itsRowsOpenTheirScreensAndOnlyAPhoneAccountChangesItsPassword() {
		login("13800138000", "123456");
		SettingsActivity settings = open(SettingsActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.id_relate_change).getVisibility());
		// ChangepwdActivity gets type 2 and HelpActivity type 1; 0 is only the fallback if the
		// extra is absent.
		assertEquals(2, started(settings, R.id.id_relate_change, ChangepwdActivity.class).getIntExtra("type", 0));
		started(settings, R.id.id_relate_bind_account, BoundAcivity.class);
		started(settings, R.id.id_relate_reccomend_tool, RecommendDownLoad.class);
		assertEquals(1, started(settings, R.id.id_relate_help, HelpActivity.class).getIntExtra("type", 0));
		started(settings, R.id.id_relate_about, AboutUs.class);
		started(settings, R.id.id_relate_feed_back, FeedbackActivity.class);

		User user = UserLogic.getInstance(app).getUser();
		// Only login_type changes, and the row that was visible for the test login is now gone.
		user.login_type = "3";
		UserLogic.getInstance(app).updateUser(user);
		assertEquals(View.GONE, open(SettingsActivity.class).findViewById(R.id.id_relate_change).getVisibility());
	}

	@Test
	public void clearCacheAsksThenEmptiesTheImageCache() {
		String url = server.url("cover_1.png");
		// Loads one picture through BitmapUtil so the disk cache holds a file for that URL before
		// anything is cleared.
		BitmapUtil.loadImgC(url, new ImageView(app), app);
		ImageLoader loader = ImageLoader.getInstance();
		waitFor(() -> loader.getDiskCache().get(url).exists());

		SettingsActivity settings = open(SettingsActivity.class);
		settings.findViewById(R.id.id_relate_clear_cache).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否清除缓存？", shadowOf(ask).getMessage());
		// Only the positive answer clears; the cached file is checked after the toast confirms the
		// clear.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loader.getDiskCache().get(url).exists());
	}

	@Test
	public void upgradeSendsTheAppsVersionAndOffersOnlyANewerOne() throws Exception {
		// Editing the package manager's stored info changes the versionName the screen reads,
		// which the sent request confirms as 0.9.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = "0.9";
		SettingsActivity settings = open(SettingsActivity.class);
		settings.findViewById(R.id.id_relate_upgrade).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		JSONObject sent = server.lastRequest("public/getVersion");
		assertEquals("0.9", sent.getString("version"));
		assertEquals("android", sent.getString("type"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新的版本，是否更新?", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent browser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The offered link is the served 1.0 package, which is newer than 0.9.
		assertEquals(server.url("milelio_health_1.0.apk"), browser.getDataString());

		// On the same open screen, raising versionName to 1.0 leaves nothing newer, so only the
		// toast appears; the sent version shows it is read again on each click.
		info.versionName = "1.0";
		settings.findViewById(R.id.id_relate_upgrade).performClick();
		waitFor(() -> "您已使用最新版本，不需要更新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1.0", server.lastRequest("public/getVersion").getString("version"));
	}
}
