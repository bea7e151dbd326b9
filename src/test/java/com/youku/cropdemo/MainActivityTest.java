package com.youku.cropdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.milelio.health.RobolectricHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MainActivityTest extends RobolectricHost {

	@Test
	public void demoShowsItsButtonsAndCropsAPickedPicture() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertNotNull(main.findViewById(R.id.img));
		assertEquals("拍照", text(main, R.id.btn_paizhao));
		assertEquals("本地图片", text(main, R.id.btn_local));

		File picture = new File(app.getCacheDir(), "picked.png");
		Files.copy(Paths.get("stubs/server/files/avatar.png"), picture.toPath());
		shadowOf(main).callOnActivityResult(CropUtil.REQ_CODE_LOCALE_BG, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals(CropUtil.ACTION_CROP_IMAGE, crop.getAction());

		CropImageActivity discarded = open(CropImageActivity.class, new Intent(crop));
		discarded.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).getResultCode());

		CropImageActivity cropper = open(CropImageActivity.class, new Intent(crop));
		cropper.findViewById(R.id.save).performClick();
		File saved = new File(CropUtil.save_path, CropUtil.save_name);
		saved.delete();
		shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertTrue(saved.length() > 0);
		assertNotNull(main.findViewById(R.id.img).getBackground());
	}
}
