/*
 * Robolectric tests drive HomeActivity through its launcher start, dashboard, reminder countdown,
 * first-start guide, version check, navigation buttons, two-press exit and QR scans. They check
 * shown texts, started intents, toasts, notifications and the requests the test server records.
 * The shared helpers prepare state before a screen opens: home() marks the guide as seen, atNoon()
 * shifts the default time zone, remind() stores reminders through SJLogic, and scan() hands a
 * generated QR image to CaptureActivity and passes its result back to Home. The @After method puts
 * back the time zone and the capture property, because both are JVM-wide and would otherwise carry
 * into the next test.
 */
package com.milelio.health.ui.activity.yhx;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.milelio.health.bean.MyHashMap;
import com.milelio.health.bean.SJbean;
import com.milelio.health.bean.User;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.tools.Util;
import com.milelio.health.ui.activity.cj.LoginActivity;
import com.milelio.health.ui.activity.cj.SdZDActivity;
import com.milelio.health.ui.activity.cj.ZdActivity;
import com.milelio.health.ui.activity.zx.CartoonActivity;
import com.milelio.health.ui.activity.zx.CoupActivity;
import com.milelio.health.ui.activity.zx.CoupContentActivity;
import com.milelio.health.ui.activity.zx.DietActivity;
import com.milelio.health.ui.activity.zx.MethodActivity;
import com.milelio.health.ui.activity.zx.PersonalCenterActivity;
import com.milelio.health.ui.activity.zx.SettingsActivity;
import com.milelio.health.ui.activity.zx.SportsActivity;
import com.milelio.health.ui.activity.zx.VideoActivity;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.net.ServerSocket;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends RobolectricHost {

	/**
	 * Used with the password "123456" by each test that logs in.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * The code whose scan earns points once a user is logged in.
	 */
	private static final String WEIXIN = "http://weixin.qq.com/r/NHXl-RvE_EaHrV_e9yAm";

	/**
	 * JUnit builds a new instance for each test, so this holds the default zone as it was before
	 * atNoon() replaces it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		System.clearProperty("capture.image");
	}

	/** Home as a later start opens it: the guide was seen. */
	private HomeActivity home() {
		// commit() writes synchronously, so the flag is stored before the activity reads it and
		// the guide stays hidden.
		app.getSharedPreferences("boolean", Context.MODE_PRIVATE).edit().putBoolean("home", true).commit();
		return open(HomeActivity.class);
	}

	/** The local time becomes 12:00:10, so that the reminders of a test lie within today. */
	private static void atNoon() {
		// One day is 86,400,000 ms. The offset is noon plus 10 s minus the ms already past UTC
		// midnight, so UTC time plus the offset reads 12:00:10. For example, at 08:00:00 UTC
		// (28,800,000) the offset is 43,200,000 + 10,000 - 28,800,000 = 14,410,000, and 08:00 +
		// 4h00m10s = 12:00:10.
		long day = 24 * 3600 * 1000L;
		TimeZone.setDefault(new SimpleTimeZone((int) (day / 2 + 10000 - System.currentTimeMillis() % day), "noon"));
	}

	private static String day(int fromToday) {
		// The format uses the current default zone, so after atNoon() the dates match the shifted
		// "today". The last factor is a long, so the product of small day counts does not overflow
		// int.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + fromToday * 24 * 3600 * 1000L));
	}

	/**
	 * The date is yyyyMMdd and the time is HHmm, as in "1201" for 12:01. The tests store guest
	 * reminders under "bd".
	 */
	private void remind(String userId, String date, String time, String matter) {
		SJbean sj = new SJbean();
		sj.user_id = userId;
		sj.date = date;
		sj.matter_time = time;
		sj.matter = matter;
		SJLogic.getInstance(app).save(sj);
	}

	/**
	 * Joins the texts of the four recipe slots in order, so the result can hold fewer than four
	 * entries when a batch is short.
	 */
	private static List<String> recipes(Activity home) {
		List<String> out = new ArrayList<String>();
		for (int id : new int[] { R.id.sp_1, R.id.sp_2, R.id.sp_3, R.id.sp_4 }) {
			out.addAll(texts(home.findViewById(id)));
		}
		return out;
	}

	/** The user points the camera at a QR code of the text: Home gets the camera stand-in's answer. */
	private static void scan(HomeActivity home, String text) throws Exception {
		// A 200x200 PNG of the text, written to a temp file that is removed when the JVM exits.
		File png = File.createTempFile("capture", ".png");
		png.deleteOnExit();
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200), "PNG", png.toPath());
		// restore() clears this property after each test.
		System.setProperty("capture.image", png.getPath());
		home.findViewById(R.id.right_res).performClick();
		// The click must start the capture screen for a result under Home's ZXing request code.
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(HomeActivity.REQUEST_CODE_ZXING, camera.requestCode);
		shadowOf(home).getNextStartedActivity(); // the camera, also listed among the started screens
		// The capture screen is created with Home's intent, and its result code and intent are
		// handed back through receiveResult, which routes them to Home's result handling.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera.intent).create().get();
		shadowOf(home).receiveResult(camera.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void launcherScreenShowsTheServedTipsAndTheNearestWeather() throws Exception {
		locate(31.20, 121.50);
		// Resolving the manifest's launch intent checks that the launcher entry really is the
		// screen showing the tips and weather.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Weather and tips arrive asynchronously, so the test waits until both have text before
		// asserting.
		waitFor(() -> text(home, R.id.id_txt_wether_city).length() > 0
				&& text(home, R.id.id_txt_home_ysmz_right).length() > 0);
		assertEquals("春季养肝正当时", text(home, R.id.id_txt_home_ysmz_left));
		assertEquals("秋冬进补有讲究", text(home, R.id.id_txt_home_ysmz_right));
		assertEquals("上海", text(home, R.id.id_txt_wether_city));
		assertEquals("14℃", text(home, R.id.id_txt_wether_temperature));
		assertEquals("21℃", text(home, R.id.up_weater_txt));
		assertEquals("多云", text(home, R.id.id_txt_wether_des));
		// With no reminder stored, the prompt title shows its no-reminder text.
		assertEquals("暂无提醒事件", text(home, R.id.id_txt_home_prompt_title));
	}

	@Test
	public void dashboardOfAUserShowsNicknameAndRecipesThatChangeAndOpen() {
		login(PHONE, "123456");
		HomeActivity home = home();
		// Waits for four recipes and the right-hand tip, since they come from separate requests.
		waitFor(() -> recipes(home).size() == 4 && text(home, R.id.id_txt_home_ysmz_right).length() > 0);
		assertEquals("小米", text(home, R.id.nickname_txt));
		assertEquals(asList("[山药排骨汤]", "[红枣小米粥]", "[百合银耳羹]", "[薏米红豆粥]"), recipes(home));
		home.findViewById(R.id.id_img_home_ysmz_right).performClick();
		Intent tip = shadowOf(home).getNextStartedActivity();
		assertEquals(CoupContentActivity.class.getName(), tip.getComponent().getClassName());
		// The tip's id is passed as a String extra named ledge_id.
		assertEquals("2", tip.getStringExtra("ledge_id"));

		// Each press of changeBtn loads the next batch into the four slots.
		home.findViewById(R.id.changeBtn).performClick();
		waitFor(() -> recipes(home).get(0).equals("[当归生姜羊肉汤]"));
		assertEquals(asList("[当归生姜羊肉汤]", "[韭菜炒鸡蛋]", "[冬瓜海带汤]", "[红枣桂圆茶]"), recipes(home));
		home.findViewById(R.id.sp_2).performClick();
		Intent method = shadowOf(home).getNextStartedActivity();
		assertEquals(MethodActivity.class.getName(), method.getComponent().getClassName());
		// The second slot of the second batch opens its method screen with cook_id "6".
		assertEquals("6", method.getStringExtra("cook_id"));
		home.findViewById(R.id.changeBtn).performClick();
		waitFor(() -> recipes(home).get(0).equals("[清炒山药]"));
		home.findViewById(R.id.changeBtn).performClick();
		// The third press returns only two recipes, so two slots stay empty.
		waitFor(() -> recipes(home).size() == 2);
		assertEquals(asList("[红枣小米粥]", "[黄芪炖鸡]"), recipes(home));
	}

	@Test
	public void dashboardWithoutConnectionSaysSoAndStaysUsable() throws Exception {
		login(PHONE, "123456");
		String url = System.getProperty("health.api.url");
		// Binding to port 0 gets a free port. Closing it leaves nothing listening there, so every
		// request to that address fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("health.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api.php");
		HomeActivity home = home();
		// version, tips, recipes and weather each answer 500
		waitFor(() -> ShadowToast.shownToastCount() == 4);
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
		// The loading dialog closes even when every request fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(home, R.id.id_txt_home_ysmz_left));
		// Navigation still works without a connection.
		home.findViewById(R.id.time).performClick();
		assertEquals(DateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		System.setProperty("health.api.url", url);
	}

	@Test
	public void nextReminderCountsDownAndNotifiesAtZero() {
		atNoon();
		// At 12:00:10 this reminder is about 50 s away.
		remind("bd", day(0), "1201", "喝水");
		HomeActivity home = home();
		assertEquals("12:01", text(home, R.id.timetxt));
		assertEquals("喝水", text(home, R.id.id_txt_home_prompt_title));
		// A countdown of 40 to 49 s shows that the timer is already ticking.
		waitFor(() -> text(home, R.id.id_txt_home_prompt_time).matches("00:00:4\\d"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// the rest of the minute: the timer's ticks
		for (int i = 0; i < 70 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			home.timeHandler.sendEmptyMessage(1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The notification carries the reminder text as its ticker and opens HomeActivity.
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("喝水", notification.tickerText.toString());
		assertEquals(HomeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// After firing, the countdown rests at zero.
		assertEquals("00:00:00", text(home, R.id.id_txt_home_prompt_time));
	}

	@Test
	public void nextReminderIsTodaysNearestOfTheUserOrLocal() {
		atNoon();
		User user = login(PHONE, "123456");
		// At 12:00:10 the 11:00 reminder has passed, 12:10 belongs to another user, and 12:05 is
		// tomorrow, so a guest's nearest is 14:05.
		remind("bd", day(0), "1100", "早饭后吃药");
		remind("bd", day(0), "1405", "午睡");
		remind(user.user_id, day(0), "1230", "喝水");
		remind("99999", day(0), "1210", "别人的提醒");
		remind("bd", day(1), "1205", "明天的提醒");
		// Logging out makes the next Home run as a guest.
		UserLogic.getInstance(app).clearUser();
		HomeActivity guest = home();
		assertEquals(asList("14:05", "午睡"), asList(text(guest, R.id.timetxt), text(guest, R.id.id_txt_home_prompt_title)));
		// 14:05 - 12:00:10 = 2:04:50, which ticks down into 02:04:4x.
		waitFor(() -> text(guest, R.id.id_txt_home_prompt_time).matches("02:04:4\\d"));

		login(PHONE, "123456");
		HomeActivity home = home();
		// The logged-in user's own 12:30 reminder is 29:50 away.
		assertEquals(asList("12:30", "喝水"), asList(text(home, R.id.timetxt), text(home, R.id.id_txt_home_prompt_title)));
		waitFor(() -> text(home, R.id.id_txt_home_prompt_time).matches("00:29:4\\d"));
	}

	@Test
	public void aClosedHomeStopsItsCountdown() {
		// The activity is set up and destroyed at once.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().destroy().get();
		// Waits 200 ms so that any tick already under way has finished before the value is read.
		long settled = System.currentTimeMillis() + 200;
		waitFor(() -> System.currentTimeMillis() > settled);
		int left = home.time_remaining;
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		// An unchanged value after 1.5 s shows that no tick runs once the screen is destroyed.
		assertEquals(left, home.time_remaining);
	}

	@Test
	public void firstStartShowsTheGuideInThreeStepsAndOnlyOnce() {
		// Opened without the "home" flag, so this counts as a first start.
		HomeActivity home = open(HomeActivity.class);
		View guide = home.findViewById(R.id.ts_view);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.img1).getVisibility());
		// While the guide is shown, the settings button starts nothing.
		home.findViewById(R.id.left_res).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// Each tap on the guide moves from img1 to img2 to img3, and the third tap hides it.
		guide.performClick();
		assertEquals(asList(View.GONE, View.VISIBLE, View.GONE), asList(home.findViewById(R.id.img1).getVisibility(),
				home.findViewById(R.id.img2).getVisibility(), home.findViewById(R.id.img3).getVisibility()));
		guide.performClick();
		assertEquals(asList(View.GONE, View.GONE, View.VISIBLE), asList(home.findViewById(R.id.img1).getVisibility(),
				home.findViewById(R.id.img2).getVisibility(), home.findViewById(R.id.img3).getVisibility()));
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tsview).getVisibility());
		home.findViewById(R.id.left_res).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Home stored the flag during the first run, so the guide does not return.
		HomeActivity later = open(HomeActivity.class);
		assertEquals(View.GONE, later.findViewById(R.id.ts_view).getVisibility());
	}

	@Test
	public void newerVersionOffersItsDownloadAndTheCurrentOneShowsNothing() {
		HomeActivity current = home();
		// Waits for the version request and the tips. The extra 500 ms gives a late dialog time to
		// appear.
		waitFor(() -> server.lastRequest("public/getVersion") != null && text(current, R.id.id_txt_home_ysmz_right).length() > 0);
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Lowering the installed versionName below the one served makes the check offer an update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		HomeActivity home = home();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
		// The positive button opens the served APK URL with ACTION_VIEW.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent browser = next(home);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url("milelio_health_1.0.apk"), browser.getDataString());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		HomeActivity home = home();
		// The two arrays are parallel: buttons[i] must open screens[i].
		int[] buttons = { R.id.left_res, R.id.time, R.id.tx, R.id.id_img_home_food, R.id.id_img_home_sport,
				R.id.id_linear_home_ysdh, R.id.id_linear_home_ysmh, R.id.id_img_home_ysmz_tab };
		Class<?>[] screens = { SettingsActivity.class, DateActivity.class, LoginActivity.class, DietActivity.class,
				SportsActivity.class, VideoActivity.class, CartoonActivity.class, CoupActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Only the guest's avatar button (tx) passes zxtype 0 to login. The others carry no
			// such extra and read the default -1.
			assertEquals(buttons[i] == R.id.tx ? 0 : -1, intent.getIntExtra("zxtype", -1));
		}
		login(PHONE, "123456");
		// After login, the same button opens the personal centre.
		home.findViewById(R.id.tx).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.id_img_home_sdzd).performClick();
		Intent symptoms = next(home);
		assertEquals(ZdActivity.class.getName(), symptoms.getComponent().getClassName());
		// The symptom screen gets a MyHashMap whose "list" starts with the first served condition.
		assertEquals("头痛", ((MyHashMap) symptoms.getSerializableExtra("map")).map_tall.get("list").get(0).condition);
	}

	@Test
	public void backTwiceClosesEveryScreen() {
		HomeActivity home = home();
		// A second open screen checks that the exit also closes screens other than Home.
		DateActivity calendar = open(DateActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit_once toast.
		home.dispatchKeyEvent(back);
		assertEquals(app.getString(R.string.exit_once), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		// Turns System.exit into a SecurityException so the test JVM survives. The empty
		// checkPermission allows every other action, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			// The second back press must call System.exit(0).
			home.dispatchKeyEvent(back);
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("System.exit(0)", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// Running the main looper applies the pending finishes, after which both screens are
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertTrue(calendar.isFinishing());
	}

	@Test
	public void weixinCodeGivesPointsToALoggedInUserOnce() throws Exception {
		HomeActivity home = home();
		// A guest is only asked to log in.
		scan(home, WEIXIN);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		login(PHONE, "123456");
		scan(home, WEIXIN);
		waitFor(() -> "恭喜您已获取10积分".equals(ShadowToast.getTextOfLatestToast()));
		// Logging in again reads the user back, so the new total comes from the server.
		assertEquals(130, login(PHONE, "123456").integral);
		// A further code gets the already-claimed toast instead of more points.
		scan(home, "http://weixin.qq.com/r/EkzfxyjE53WYrWyk9xkA");
		waitFor(() -> "您已领取过该二维码的积分".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void quizCodeListsItsQuestionsAndTheAnswersChosenInOrderAddTheirPoints() throws Exception {
		User user = login(PHONE, "123456");
		HomeActivity home = home();
		scan(home, "http://health.example/quiz?from=qr&dimension=1");
		Intent intent = next(home);
		// The dimension in the scanned URL is sent to the topics request, and the quiz opens with
		// type 2.
		assertEquals("1", server.lastRequest("Dimension/getTopics").getString("dimension"));
		assertEquals(2, intent.getIntExtra("type", 0));
		SdZDActivity quiz = open(SdZDActivity.class, intent);
		ListView list = quiz.findViewById(R.id.ans_title);
		assertEquals("答题", text(quiz, R.id.center_txt));
		// Three questions, each followed by its answers (3, 4 and 3 of them).
		assertEquals(asList("1.您每天吃早餐吗？", "每天都吃", "偶尔不吃", "经常不吃", "2.您每天吃多少种蔬菜水果？", "五种以上", "三到五种",
				"一到两种", "基本不吃", "3.您口味偏重吗？", "清淡", "适中", "偏咸偏辣"), texts(list));

		// Answering the third question first is refused with the answer-in-order toast.
		list.getChildAt(2).findViewById(R.id.littleBtn).performClick();
		assertEquals("请按顺序作答", ShadowToast.getTextOfLatestToast());
		// 3 + 4 + 3 points
		for (int row = 0; row < 3; row++) {
			list.getChildAt(row).findViewById(R.id.littleBtn).performClick();
		}
		// The quiz finishes after its last question is answered.
		waitFor(() -> quiz.isFinishing());
		assertEquals("您获取了10积分", ShadowToast.getTextOfLatestToast());
		JSONObject sent = server.lastRequest("Dimension/addIntegral");
		assertEquals(10, sent.getInt("integral"));
		// encryptStr is the MD5 of the decimal sum user_id + rand + 1 + integral. For example,
		// user 5 with rand 100 and 10 points hashes "116".
		long sum = Long.parseLong(user.user_id) + sent.getLong("rand") + 1 + 10;
		assertEquals(Util.getMD5Code(String.valueOf(sum)), sent.getString("encryptStr"));
		assertEquals(130, login(PHONE, "123456").integral);
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void aChangedQuizAnswerReplacesItsPointsAndALoggedOutFinishIsSentAsUserMinusOne() throws Exception {
		// No login here, so the finish is sent for a guest.
		HomeActivity home = home();
		scan(home, "http://health.example/quiz?from=qr&dimension=1");
		SdZDActivity quiz = open(SdZDActivity.class, next(home));
		ListView list = quiz.findViewById(R.id.ans_title);
		list.getChildAt(0).findViewById(R.id.noBtn).performClick();
		list.getChildAt(0).findViewById(R.id.littleBtn).performClick(); // 5 changed to 3
		list.getChildAt(1).findViewById(R.id.noBtn).performClick();
		list.getChildAt(2).findViewById(R.id.noBtn).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = server.lastRequest("Dimension/addIntegral");
		// The changed first answer counts 3, not 5, and noBtn on the other two questions adds the
		// remaining 10.
		assertEquals(13, sent.getInt("integral"));
		// With -1 as the user, the sum is rand + 13. For example, rand 100 hashes "113".
		long sum = -1 + sent.getLong("rand") + 1 + 13;
		assertEquals(Util.getMD5Code(String.valueOf(sum)), sent.getString("encryptStr"));
	}
}
