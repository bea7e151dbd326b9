/*
 * Tests the crop demo. The local-image button starts ACTION_PICK and the camera button starts
 * ACTION_IMAGE_CAPTURE. Either result starts the crop screen through CropUtil.ACTION_CROP_IMAGE,
 * and the crop screen's save result becomes the background of `img`. MediaProvider is registered
 * under MediaStore's authority. Each `call` records a scanned file and hands back an id, and
 * `query` maps that id back to the file's path. The tests clear its shared `scanned` list before
 * registering it.
 */
package com.youku.cropdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.milelio.health.RobolectricHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MainActivityTest extends RobolectricHost {

	/** The phone's media store, as far as a legacy app uses it: it scans the camera's file:// output and gives a picture's path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * The list is static, so it is shared by all instances and tests. The file at index i
		 * answers for id i + 1.
		 */
		static final List<File> scanned = new ArrayList<File>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every method name is treated as a scan, and the argument is taken as the file path.
			scanned.add(new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned.size()));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Id 1 maps to index 0. An id that was never scanned makes `get` throw
			// IndexOutOfBoundsException.
			File file = scanned.get((int) ContentUris.parseId(uri) - 1);
			// A null projection is answered with three columns, id, display name and DATA, so
			// callers can read the path.
			MatrixCursor c = new MatrixCursor(projection != null ? projection
					: new String[] { "_id", "_display_name", MediaStore.Images.Media.DATA });
			c.newRow().add("_id", ContentUris.parseId(uri)).add("_display_name", file.getName())
					.add(MediaStore.Images.Media.DATA, file.getPath());
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picture file as the gallery or the camera gives it. */
	private static File picture(File file) throws Exception {
		// The shared avatar.png is copied over the target, and any file already there is replaced.
		Files.copy(Paths.get("stubs/server/files/avatar.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/** The crop screen that the answer started saves its crop, which comes back as the demo's image. */
	private void cropped(MainActivity main) {
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals(CropUtil.ACTION_CROP_IMAGE, crop.getAction());
		// The crop screen is opened from a copy of the started intent.
		CropImageActivity cropper = open(CropImageActivity.class, new Intent(crop));
		cropper.findViewById(R.id.save).performClick();
		File saved = new File(CropUtil.save_path, CropUtil.save_name);
		// The saved file is deleted and the background cleared before the result is delivered. The
		// two checks below therefore pass only if delivering the result writes the file again and
		// sets the image.
		saved.delete();
		main.findViewById(R.id.img).setBackground(null);
		shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertTrue(saved.length() > 0);
		assertNotNull(main.findViewById(R.id.img).getBackground());
	}

	@Test
	public void itsButtonsPickOrTakeAPictureThatIsCroppedIntoItsImage() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertEquals("拍照", text(main, R.id.btn_paizhao));
		assertEquals("本地图片", text(main, R.id.btn_local));

		main.findViewById(R.id.btn_local).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(CropUtil.REQ_CODE_LOCALE_BG, pick.requestCode);
		File picked = picture(new File(app.getCacheDir(), "picked.png"));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// `peek` leaves the crop intent queued, so `cropped` can still take it with `getNext…`.
		Intent crop = shadowOf(main).peekNextStartedActivity();
		CropImageActivity discarded = open(CropImageActivity.class, new Intent(crop));
		// Discarding ends with RESULT_CANCELED. That result is never delivered to `main`.
		discarded.findViewById(R.id.discard).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).getResultCode());
		cropped(main);

		MediaProvider.scanned.clear();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		main.findViewById(R.id.btn_paizhao).performClick();
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(CropUtil.REQ_CODE_TAKE_PHOTO, camera.requestCode);
		assertEquals(List.of(new File(CropUtil.tempDir, CropUtil.tempName)), MediaProvider.scanned);
		// The photo is written only after the capture intent has started, as a camera would do.
		picture(new File(CropUtil.tempDir, CropUtil.tempName));
		// The camera result carries no data, so the demo has to take the picture from the temp
		// file.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cropped(main);
	}

	@Test
	public void aPhotoPickedFromTheMediaStoreIsCroppedUpright() throws Exception {
		File photo = new File(app.getCacheDir(), "photo.jpg");
		// The test writes a 4 × 2 JPEG. EXIF orientation 6 marks it as rotated 90° clockwise.
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		byte[] bytes = Files.readAllBytes(photo.toPath());
		MediaProvider.scanned.clear();
		// The photo is the only scanned file, so it answers for id 1, which is the id picked
		// below.
		MediaProvider.scanned.add(photo);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btn_local).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		CropImageActivity cropper = open(CropImageActivity.class, new Intent(shadowOf(main).getNextStartedActivity()));
		// The crop screen accepts the content URI and stays open.
		assertFalse(cropper.isFinishing());
		Drawable shown = ((ImageView) cropper.findViewById(R.id.image)).getDrawable();
		// Turning a 4 × 2 picture upright shows it as 2 × 4.
		assertEquals("2x4", shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight());
		// The rotation is applied only to what is shown. The photo file keeps its original bytes.
		assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
	}
}
