package com.milelio.health;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milelio.health.bean.User;
import com.milelio.health.db.logic.CoupLogic;
import com.milelio.health.db.logic.SJLogic;
import com.milelio.health.db.logic.SchemeLogic;
import com.milelio.health.db.logic.UserLogic;
import com.milelio.health.http.manager.ParseManager;
import com.milelio.health.http.manager.RequestManager;
import com.milelio.health.server.ApiServer;
import com.milelio.health.tools.LocationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in its host (Robolectric) against the API stand-in: one fresh server and fresh app objects a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {

	protected ApiServer server;
	protected Application app;

	@Before
	public void startHost() {
		app = RuntimeEnvironment.getApplication();
		// Statics are cleared before the server starts, so no app object keeps the previous test's
		// user.
		resetApp();
		server = ApiServer.start();
		// HomeActivity waits for a fix before it asks for the weather
		locate(39.91, 116.40);
	}

	@After
	public void stopHost() {
		server.stop();
		// Destroying the loader means the next test starts with an uninitialized one.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Forgets the objects the app keeps in statics, as a restart does; the database stays. */
	protected static void resetApp() {
		for (Class<?> c : new Class<?>[] { UserLogic.class, SJLogic.class, CoupLogic.class, SchemeLogic.class,
				LocationUtil.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Primitive statics cannot take null and final ones cannot be set, so both are
				// skipped.
				if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
						&& !Modifier.isFinal(f.getModifiers())) {
					try {
						f.setAccessible(true);
						f.set(null, null);
					} catch (IllegalAccessException e) {
						// A reflection failure fails the test instead of letting it run on
						// leftover state.
						throw new AssertionError(e);
					}
				}
			}
		}
	}

	/** Logs a registered user in as LoginActivity does: user/login, ParseManager stores the user, login_type "1". */
	protected User login(String phone, String password) {
		// An array lets the handler on the main looper set the flag that the lambda reads.
		final boolean[] answered = { false };
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 300) {
					ParseManager.getInstance().parseLogin(msg.obj.toString(), app);
				}
				// Any reply ends the wait, a failure code too. Only 300 stores the user.
				answered[0] = true;
			}
		};
		RequestManager.getInstance().sendLoginRequest(app, handler, phone, password);
		waitFor(() -> answered[0]);
		User user = UserLogic.getInstance(app).getUser();
		user.login_type = "1";
		user.pwd = password;
		UserLogic.getInstance(app).updateUser(user);
		return user;
	}

	/** Gives the phone a location fix. */
	protected void locate(double lat, double lng) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor(10000, condition);
	}

	protected static void waitFor(long millis, BooleanSupplier condition) {
		// The deadline is wall-clock time. The looper is idled before every check, so posted
		// Handler messages run first.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that already holds passes even with
			// millis 0.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// The sleep gives worker threads time between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens a screen as the app does, with its intent, and brings it to the front. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The next screen the activity started, waiting for it. */
	protected static Intent next(Activity activity) {
		Intent[] next = { null };
		// The assignment inside the condition keeps the intent found by the last poll.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Taps the view and checks the screen it starts at once. */
	protected static Intent started(Activity screen, int id, Class<?> next) {
		screen.findViewById(id).performClick();
		// Does not wait, so the click must start the screen synchronously. Otherwise intent is
		// null and the next line throws.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Restarts the stand-in on other data (e.g. empty lists, or none at all: it then refuses). */
	protected void serve(String json) throws IOException {
		// deleteOnExit removes the file only when the JVM ends.
		File data = File.createTempFile("health-data", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), json.getBytes(UTF_8));
		server.stop();
		// Cleared in finally, so only this start sees the property, even when start throws.
		System.setProperty("health.api.data", data.getPath());
		try {
			server = ApiServer.start();
		} finally {
			System.clearProperty("health.api.data");
		}
	}

	/** The texts the screen shows. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view is skipped with its whole subtree, and empty texts are dropped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
