/*
 * Opens RecommendDownLoad and checks that the served downloads fill an upper and a lower list of
 * three titles each. It also checks that tapping a row's download icon starts an ACTION_VIEW
 * intent on that app's server URL. A second test serves the stub data with an empty downloads
 * array and checks that both lists stay empty.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RecommendDownLoadTest extends RobolectricHost {

	/**
	 * Takes the first text of each laid-out row, which is the app name; the list must be populated
	 * first or it returns an empty list.
	 */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(texts(list.getChildAt(i)).get(0));
		}
		return out;
	}

	@Test
	public void fillsItsTwoListsAndTheDownloadIconOpensTheLink() {
		RecommendDownLoad screen = open(RecommendDownLoad.class);
		ListView up = (ListView) screen.findViewById(R.id.listView_dowm_up);
		ListView down = (ListView) screen.findViewById(R.id.listView_down_down);
		// Only the upper list is awaited; one reply fills both lists, so the lower one is ready by
		// then.
		waitFor(() -> up.getAdapter().getCount() > 0);
		shadowOf(up).populateItems();
		shadowOf(down).populateItems();
		assertEquals(List.of("米乐计步", "米乐睡眠", "米乐饮食记录"), titles(up));
		assertEquals(List.of("健康日历", "中医百科", "家庭药箱"), titles(down));

		// the row keeps its download icon: nothing is loaded into it
		ImageView icon = (ImageView) down.getChildAt(1).findViewById(R.id.down);
		// A null loading URI shows that the image loader was never given this view, so the icon
		// keeps its drawable.
		assertNull(ImageLoader.getInstance().getLoadingUriForView(icon));
		assertEquals(R.drawable.but_down, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url("tcm_wiki.apk"), view.getDataString());
	}

	@Test
	public void anEmptyListShowsAnEmptyScreen() throws Exception {
		// Reads the stub data file and replaces only its downloads with an empty array, so every
		// other section is served as before.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
		serve(data.put("downloads", new JSONArray()).toString());
		RecommendDownLoad screen = open(RecommendDownLoad.class);
		// the reply closes the loading dialog, then fills the lists
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) screen.findViewById(R.id.listView_dowm_up)).getAdapter().getCount());
		assertEquals(0, ((ListView) screen.findViewById(R.id.listView_down_down)).getAdapter().getCount());
	}
}
