/*
 * Opens SchemeDetailsActivity with food_id and soma extras and checks the food's texts, its
 * picture and its list of dishes. It then checks the collect toggle on the right title-bar button
 * and that tapping a dish starts MethodActivity with that dish's cook_id. The first press stores
 * the food through SchemeLogic, and the stored row survives resetApp; a second press removes it.
 */
package com.milelio.health.ui.activity.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.milelio.health.R;
import com.milelio.health.bean.Scheme;
import com.milelio.health.db.logic.SchemeLogic;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SchemeDetailsActivityTest extends ContentHost {

	@Test
	public void showsTheFoodWithAllItsDishesCollectsItAndOpensADish() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchemeDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("food_id", "1");
		bundle.putString("soma", "气虚质");
		intent.putExtras(bundle);
		SchemeDetailsActivity food = open(SchemeDetailsActivity.class, intent);
		ListView dishes = (ListView) food.findViewById(R.id.listView_cook);
		waitFor(() -> dishes.getChildCount() == 3); // inside the ScrollView: all rows, not one
		assertEquals(Arrays.asList("山药排骨汤", "清炒山药", "山药薏米芡实粥"), texts(dishes));
		assertEquals("山药", text(food, R.id.center_txt));
		// The heading comes from the soma extra, not from the food's own data.
		assertEquals("气虚质适宜", text(food, R.id.textView1));
		assertEquals("山药的推荐做法", text(food, R.id.textView2));
		assertEquals("补脾养胃，生津益肺，补肾涩精。", text(food, R.id.textView_effect));
		assertEquals("常吃可改善食欲不振、容易疲乏、气短懒言。", text(food, R.id.textView_food_effect));
		assertEquals("选表皮光洁、无异常斑点，断面雪白、黏液多的为佳。", text(food, R.id.textView_choose));
		assertEquals("大便燥结者不宜多吃。", text(food, R.id.textView_taboo));
		waitForPicture((ImageView) food.findViewById(R.id.imageView1), 320, 180);

		food.findViewById(R.id.right_res).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Resetting before reading shows that the save reached storage, not only the open screen.
		resetApp();
		List<Scheme> saved = SchemeLogic.getInstance(app).getSchemedb();
		assertEquals(1, saved.size());
		assertEquals("1", saved.get(0).food_id);
		assertEquals("山药", saved.get(0).title);
		food.findViewById(R.id.right_res).performClick();
		// Once nothing is saved, getSchemedb returns null rather than an empty list.
		assertNull(SchemeLogic.getInstance(app).getSchemedb());

		dishes.performItemClick(dishes.getChildAt(2), 2, 2);
		Intent method = next(food);
		assertEquals(MethodActivity.class.getName(), method.getComponent().getClassName());
		// The third dish's cook_id, "12", comes from the served data, not from its row position.
		assertEquals("12", method.getExtras().getString("cook_id"));
	}
}
