package com.milelio.health.ui.activity.yhx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends RobolectricHost {

	@Test
	public void launcherScreenShowsTheServedTipsAndTheNearestWeather() throws Exception {
		locate(31.20, 121.50);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		waitFor(() -> text(home, R.id.id_txt_wether_city).length() > 0
				&& text(home, R.id.id_txt_home_ysmz_right).length() > 0);
		assertEquals("春季养肝正当时", text(home, R.id.id_txt_home_ysmz_left));
		assertEquals("秋冬进补有讲究", text(home, R.id.id_txt_home_ysmz_right));
		assertEquals("上海", text(home, R.id.id_txt_wether_city));
		assertEquals("14℃", text(home, R.id.id_txt_wether_temperature));
		assertEquals("21℃", text(home, R.id.up_weater_txt));
		assertEquals("多云", text(home, R.id.id_txt_wether_des));
		assertEquals("暂无提醒事件", text(home, R.id.id_txt_home_prompt_title));
	}
}
