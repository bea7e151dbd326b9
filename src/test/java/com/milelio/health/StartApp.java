package com.milelio.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the API stand-in, a location fix, then the launcher activity through its MAIN/LAUNCHER intent.
 * Prints the texts on the home screen and writes target/screens/home.png.
 * Run: mvn -q test -Dtest=StartApp#start -Dsurefire.failIfNoSpecifiedTests=false
 * The crop demo: mvn -q test -Dtest=StartApp#startCropDemo -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends RobolectricHost {

	@Test
	public void start() throws Exception {
		locate(39.91, 116.40);
		// The screen is taken from the manifest's MAIN/LAUNCHER entry, not from a fixed class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		final Activity home = Robolectric.buildActivity(screen, launch).setup().get();
		final TextView city = home.findViewById(R.id.id_txt_wether_city);
		final TextView tip = home.findViewById(R.id.id_txt_home_ysmz_right);
		// Both the weather city and the tip must be filled, and that needs the server's replies.
		waitFor(() -> city.length() > 0 && tip.length() > 0);
		// The extra second and one more idle let replies still in flight reach the screen before
		// it is drawn.
		Thread.sleep(1000);
		waitFor(() -> true);

		show(home, "home");
	}

	/** The crop demo's own start: its main screen through an explicit MAIN intent; writes target/screens/cropdemo.png. */
	@Test
	public void startCropDemo() throws Exception {
		Class<com.youku.cropdemo.MainActivity> demo = com.youku.cropdemo.MainActivity.class;
		// An explicit intent with ACTION_MAIN, as the demo's own start uses.
		show(Robolectric.buildActivity(demo, new Intent(app, demo).setAction(Intent.ACTION_MAIN)).setup().get(), "cropdemo");
	}

	/** Prints the texts on the screen and writes target/screens/{name}.png. */
	private static void show(Activity screen, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("---- " + screen.getClass().getSimpleName() + " ----");
		for (String text : texts(root)) {
			System.out.println(text);
		}
		// Needs a laid-out window, because a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens when it is missing, and an existing directory is fine.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screen: " + out.getPath());
	}
}
