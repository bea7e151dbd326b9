/*
 * Covers the profile screen: showing the stored user, editing and saving the fields, the checks
 * that stop a save, leaving without saving, and replacing the avatar through the gallery and the
 * cropper. The right title button first switches to edit mode and later saves, so tests tap it
 * once before editing. save then taps it again and waits for the resulting toast. Successful
 * changes are checked on screen and again after resetApp, so they must come from what was stored.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.ui.activity.yhx.HomeActivity;
import com.youku.cropdemo.CropImageActivity;
import com.youku.cropdemo.CropUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserinfoActivityTest extends RobolectricHost {

	private UserinfoActivity openInfo(int zxtype) {
		return open(UserinfoActivity.class, new Intent(app, UserinfoActivity.class).putExtra("zxtype", zxtype));
	}

	/**
	 * Taps the field's button before typing, so the EditText is filled in the state that button
	 * puts it in.
	 */
	private static void edit(UserinfoActivity info, int button, int edit, String text) {
		info.findViewById(button).performClick();
		((EditText) info.findViewById(edit)).setText(text);
	}

	/** Picks the date in the birthday dialog and saves it. */
	private static void pickBirthday(UserinfoActivity info, int year, int month, int day) {
		info.findViewById(R.id.birthday_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month, day);
		// The positive button applies the date, and idling the main looper lets the screen show it
		// before the caller reads the text.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the title's right button (save in edit mode) and waits for the answer. */
	private static void save(UserinfoActivity info) {
		int toasts = ShadowToast.shownToastCount();
		info.findViewById(R.id.right_res).performClick();
		// A save either succeeds or is refused with a toast, so only a new toast ends the wait.
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void editedProfileIsShownAndStored() {
		login("13800138000", "123456");
		UserinfoActivity info = openInfo(0);
		assertEquals("账号：13800138000", text(info, R.id.name_txt));
		assertEquals("小米", text(info, R.id.nickname_txt));
		assertEquals("男", text(info, R.id.sex_txt));
		assertEquals("1990-05-12", text(info, R.id.birthday_txt));
		assertEquals("北京市朝阳区", text(info, R.id.city_txt));

		// This tap enters edit mode; the later save taps the same button.
		info.findViewById(R.id.right_res).performClick();
		edit(info, R.id.nickname_btn, R.id.nickname_edit, "大米");
		info.findViewById(R.id.woman).performClick();
		edit(info, R.id.city_btn, R.id.city_edit, "上海");
		// DatePicker months count from 0, so month 7 shows as 08.
		pickBirthday(info, 1992, 7, 8);
		assertEquals("1992-08-08", text(info, R.id.birthday_txt));
		save(info);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		String[] shown = { "大米", "女", "1992-08-08", "上海" };
		int[] ids = { R.id.nickname_txt, R.id.sex_txt, R.id.birthday_txt, R.id.city_txt };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(info, ids[i]));
		}

		resetApp(); // the app's objects rebuilt from the database
		UserinfoActivity again = openInfo(0);
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(again, ids[i]));
		}
	}

	@Test
	public void withNoStoredUserTheProfileOpensEmpty() {
		// No login happens here, so no user is stored and the fields show empty strings.
		UserinfoActivity info = openInfo(0);
		assertEquals("", text(info, R.id.nickname_txt));
		assertEquals("", text(info, R.id.phonenum_txt));
	}

	@Test
	public void profileSaveStopsOnMissingSexOrBirthdayAndTooLongTexts() {
		// A fresh account has no sex or birthday set, so the first saves stop on those.
		server.addUser("13900139000", "123456");
		login("13900139000", "123456");
		UserinfoActivity info = openInfo(1);
		info.findViewById(R.id.right_res).performClick();
		// The checks run in a fixed order: sex, birthday, nickname length, then region. Each step
		// fixes one field and meets the next check.
		save(info);
		assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.man).performClick();
		save(info);
		assertEquals("请选择您的生日", ShadowToast.getTextOfLatestToast());
		// Month 0 with day 31 is 31 January 1985.
		pickBirthday(info, 1985, 0, 31);
		// An eight-character nickname is refused as too long.
		edit(info, R.id.nickname_btn, R.id.nickname_edit, "一二三四五六七八");
		save(info);
		assertEquals("您设置的昵称过长", ShadowToast.getTextOfLatestToast());
		edit(info, R.id.nickname_btn, R.id.nickname_edit, "小红");
		edit(info, R.id.city_btn, R.id.city_edit, "内蒙古自治区");
		save(info);
		assertEquals("您设置的地区不合格式", ShadowToast.getTextOfLatestToast());
		// None of the refused saves may send the profile to userinfo/setUserInfo.
		assertNull(server.lastRequest("userinfo/setUserInfo"));

		// Leaving edit mode through the left button asks whether to drop the changes. Confirming
		// finishes the screen and starts the home screen.
		info.findViewById(R.id.left_res).performClick();
		AlertDialog giveUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃修改内容？", shadowOf(giveUp).getMessage().toString());
		giveUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(info.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		login("13800138000", "123456");
		UserinfoActivity info = openInfo(0);
		info.findViewById(R.id.right_res).performClick();
		Thread.sleep(1000); // Util.isClickAllowed lets one tap a second through
		info.findViewById(R.id.id_avatar).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		LinearLayout buttons = (LinearLayout) menu.findViewById(R.id.linear_bottom_container);
		assertEquals("[拍照, 相册, 取消]", texts(buttons).toString());
		// Child 1 of the menu is 相册, the gallery.
		buttons.getChildAt(1).performClick();
		// peek leaves the intent queued, so getNextStartedActivity can take it below.
		waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);

		// the gallery answers with a picture
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		File picture = new File(app.getCacheDir(), "picked.png");
		Files.copy(Paths.get("stubs/server/files/avatar.png"), picture.toPath());
		// The gallery result carries a file Uri to a copy of the avatar PNG in the app's cache
		// directory.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		Intent crop = shadowOf(info).getNextStartedActivity();
		// The crop intent is resolved through the package manager, so this check holds whether the
		// intent names the class directly or not.
		assertEquals(CropImageActivity.class.getName(),
				app.getPackageManager().resolveActivity(crop, 0).activityInfo.name);
		CropImageActivity cropper = open(CropImageActivity.class, new Intent(crop));
		cropper.findViewById(R.id.rotate).performClick();
		cropper.findViewById(R.id.save).performClick();
		// The cropper's result is passed back by hand, as the gallery's was.
		shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// This test has shown no toast before this point, so any toast at all means the upload has
		// answered.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());

		// the stand-in keeps the cropped picture; the stored user points at it and the avatar shows it
		File saved = new File(CropUtil.save_path, CropUtil.save_name);
		String url = UserLogic.getInstance(app).getUser().role_img;
		// The stored avatar URL must start with the server's avatar_ address and serve exactly the
		// bytes of the cropped file that CropUtil saved.
		assertTrue(url, url.startsWith(server.url("avatar_")));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
		assertNotNull(((BitmapDrawable) ((ImageView) info.findViewById(R.id.id_avatar)).getDrawable()).getBitmap());
		resetApp();
		// The URL is unchanged after resetApp, so it was stored.
		assertEquals(url, UserLogic.getInstance(app).getUser().role_img);
	}
}
