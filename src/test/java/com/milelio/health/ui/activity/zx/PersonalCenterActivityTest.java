/*
 * Checks that PersonalCenterActivity shows the stored user's name and account, shows the points
 * the server holds for that phone, and that its rows start the user info, constitution, collection
 * and settings screens. The account line depends on the stored login_type: type "2" shows
 * third_id, a null type falls back to the phone, and with no stored user the line is empty.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.ui.activity.cj.UserinfoActivity;

import org.junit.Test;

public class PersonalCenterActivityTest extends RobolectricHost {

	@Test
	public void showsTheUserWithTheServersPointsAndItsRowsOpenTheirScreens() {
		login("13800138000", "123456");
		server.setPoints("13800138000", 150);
		PersonalCenterActivity screen = open(PersonalCenterActivity.class);
		// The points arrive from the server after the screen opens, so the test waits until the
		// field has any text.
		waitFor(() -> text(screen, R.id.textView_per_myscore).length() > 0);
		assertEquals("150", text(screen, R.id.textView_per_myscore));
		assertEquals("小米", text(screen, R.id.textView_personal_name));
		assertEquals("账号：13800138000", text(screen, R.id.textView_personal_num));

		// The user info screen gets zxtype 0; -1 is only the fallback if the extra is missing.
		assertEquals(0, started(screen, R.id.imageView_personal_center_person, UserinfoActivity.class).getIntExtra("zxtype", -1));
		started(screen, R.id.relative_person_mycon, MyConActivity.class);
		started(screen, R.id.relative_person_mycol, MyCollectionActivity.class);
		started(screen, R.id.right_res, SettingsActivity.class);

		// a QQ or Weibo account shows its third-party id
		User user = UserLogic.getInstance(app).getUser();
		user.login_type = "2";
		user.third_id = "8F3A61C2";
		UserLogic.getInstance(app).updateUser(user);
		assertEquals("账号：8F3A61C2", text(open(PersonalCenterActivity.class), R.id.textView_personal_num));
		// no login type stored: the phone
		user.login_type = null;
		UserLogic.getInstance(app).updateUser(user);
		assertEquals("账号：13800138000", text(open(PersonalCenterActivity.class), R.id.textView_personal_num));
	}

	@Test
	public void opensWithNoStoredUser() {
		assertEquals("", text(open(PersonalCenterActivity.class), R.id.textView_personal_num));
	}
}
