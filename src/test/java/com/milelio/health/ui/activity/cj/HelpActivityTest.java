/*
 * Opens the help screen with type 1 and checks its title, the number of topic rows and the texts
 * of the fifth row.
 */
package com.milelio.health.ui.activity.cj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.RobolectricHost;

import java.util.List;

import org.junit.Test;

public class HelpActivityTest extends RobolectricHost {

	@Test
	public void showsTheHelpTopicsWithTheirTexts() {
		HelpActivity help = open(HelpActivity.class, new Intent(app, HelpActivity.class).putExtra("type", 1));
		assertEquals("使用帮助", text(help, R.id.center_txt));
		ListView list = (ListView) help.findViewById(R.id.listview);
		// populateItems makes the ListView lay out its adapter rows, so getChildCount and
		// getChildAt can see them.
		shadowOf(list).populateItems();
		assertEquals(6, list.getChildCount());
		assertEquals(List.of("我的收藏", "浏览知识或方案时点击收藏按钮即可收藏，收藏的内容保存在本机，可在个人中心“我的收藏”中查看。"),
				texts(list.getChildAt(4)));
	}
}
