/*
 * Drives a pick-or-shoot, crop and save flow for an image shown in an ImageView. A picked or
 * captured image Uri is resolved to a file path. An upright, downscaled JPEG copy is written
 * beside the source file, and that copy's Uri is sent to a crop activity started through the
 * owning Activity. The owning Activity must forward each result to readLocalImage or readCropImage
 * by request code. readCropImage decodes the cropped image, shows it and saves it under save_path.
 */
package com.youku.cropdemo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropUtil {

	/**
	 * Request codes the owning Activity matches in onActivityResult; they must stay distinct so
	 * each result reaches one handler.
	 */
	public static final int REQ_CODE_TAKE_PHOTO = 2;
	public static final int REQ_CODE_PHOTO_CROP = 102;
	public static final int REQ_CODE_LOCALE_BG = 202;
	public static final String save_name = "cut_temp.png";
	/**
	 * The camera writes its photo to tempName in this directory, and MainActivity rebuilds the
	 * same path to read it back.
	 */
	public static final File tempDir = Environment
			.getExternalStorageDirectory();
	public static final String tempName = "temp.jpg";
	public static final String save_path = Environment
			.getExternalStorageDirectory().getPath() + "/CUT";
	/**
	 * The crop activity receives the image Uri in the IMAGE_URI extra and is expected to return
	 * the cropped image's Uri in CROP_IMAGE_URI.
	 */
	public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";
	public static final String IMAGE_URI = "iamge_uri";
	public static final String CROP_IMAGE_URI = "crop_image_uri";

	Activity activity;
	ImageView img;

	public CropUtil(Activity activity) {
		this.activity = activity;
	}

	public CropUtil(Activity activity, ImageView img) {
		this.activity = activity;
		this.img = img;
	}

	// 选择本地图片
	public void getLocalImage(int reqCode) {
		try {
			// Asks a gallery picker for an external MediaStore image; if starting it throws, the
			// catch retries with a generic GET_CONTENT chooser, and if that also fails nothing is
			// started.
			Intent imageIntent = new Intent(Intent.ACTION_PICK, null);
			imageIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(imageIntent, reqCode);
		} catch (Exception e) {
			// just incase it fails
			try {
				Intent photoPickerIntent = new Intent();
				photoPickerIntent.setType("image/*");
				photoPickerIntent
						.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(photoPickerIntent, reqCode);
			} catch (Exception e1) {
			}
		}
	}


	// 从相册选择后读取图片,裁剪
	public void readLocalImage(Intent data) {
		if (data == null) {
			return;
		}
		Uri imagePath = data.getData();
		if (imagePath != null) {
			// Cropping uses REQ_CODE_PHOTO_CROP whatever code the pick used, so its result goes to
			// readCropImage.
			startPhotoCrop(imagePath, null, REQ_CODE_PHOTO_CROP);
		}
	}

	// 从临时文件读取图片，裁剪
	public void readLocalImage(Uri uri) {
		if (uri != null) {
			startPhotoCrop(uri, null, REQ_CODE_PHOTO_CROP);
		}
	}

	// 剪切图片
	private void startPhotoCrop(Uri imgPath, String duplicatePath, int requestConstant) {
		imgPath = preCrop(imgPath, duplicatePath);
		Intent intent = new Intent(ACTION_CROP_IMAGE);
		intent.putExtra(IMAGE_URI, imgPath);
		activity.startActivityForResult(intent, requestConstant);
	}
	
	// 处理源文件的 EXIF 方向，并返回副本路径的 Uri
	private Uri preCrop(Uri imgPath, String duplicatePath) {
		// Only a null second argument triggers the Uri-to-path lookup; otherwise it is taken as
		// the source file's path.
		if (duplicatePath == null) {
			imgPath = getDuplicateUri(imgPath);
		} else {
			imgPath = getDuplicateUri(imgPath, duplicatePath);
		}
		return imgPath;
	}
	
	
	private Uri getDuplicateUri(Uri imgPath) {
		String filePath = getFilePath(imgPath);
		return getDuplicateUri(imgPath, filePath);
	}

	private String getFilePath(Uri imgPath) {
		String filePath = null;
		if (imgPath != null) {
			filePath = imgPath.toString();
			if (filePath.startsWith("file")) {
				filePath = filePath.substring(7, filePath.length());
			} else {
				Cursor c = activity.getContentResolver().query(imgPath,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (c != null) {
					if (c.moveToFirst()) {
						filePath = c.getString(0);
					}
					c.close();
				}
			}
		}
		return filePath;
	}

	private final int ONE_K = 1024;
	private final int ONE_M = ONE_K * ONE_K;
	private final int MAX_AVATAR_SIZE = 2 * ONE_M;

	private Uri getDuplicateUri(Uri imgPath, String filePath) {
		// Inserts "_duplicate" before the last extension, or appends it when there is none:
		// "/sdcard/a.jpg" gives "/sdcard/a_duplicate.jpg", "/sdcard/a" gives
		// "/sdcard/a_duplicate".
		String duplicatePath = filePath.replaceFirst("(\\.[^./]*)?$", "_duplicate$1");
		rotateImage(filePath, duplicatePath);
		return Uri.fromFile(new File(duplicatePath));
	}

	// 把摆正后的图片写入副本，源文件不动
	private void rotateImage(String path, String duplicatePath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Matrix m = new Matrix();
			// Only the three pure rotations change the matrix; normal, flipped or missing
			// orientations keep the identity.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				m.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				m.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				m.postRotate(270);
				break;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first decode reads only the dimensions, allocating no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// Sample size grows by one per started 1024 px of the longer side: 800 px gives 1,
			// 4000x3000 gives 4000/1024+1 = 4, decoding about 1000x750.
			opts.inSampleSize = Math.max(opts.outWidth, opts.outHeight) / ONE_K + 1;
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			// An undecodable file returns here without writing the copy.
			if (bitmap == null) {
				return;
			}
			// The rotated pixels are what get written, so the copy is upright even for viewers
			// that ignore EXIF.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			OutputStream out = new FileOutputStream(duplicatePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	// 读取裁剪后的图片
	public void readCropImage(Intent data) {
		if (data == null) {
			return;
		}
		// A missing Uri or unreadable stream leaves photo null, which skips both display and
		// saving.
		Uri imgPath = data.getParcelableExtra(CROP_IMAGE_URI);
		Bitmap photo = getBitmap(imgPath);
		Drawable drawable = new BitmapDrawable(photo);
		if (img != null && photo != null) {
			img.setBackgroundDrawable(drawable);
		}
		if (photo != null) {
			saveAvatar(photo);
		}
	}

	// 保存图片
	private void saveAvatar(Bitmap photo) {
		if (!TextUtils.isEmpty(save_name) && !TextUtils.isEmpty(save_path)) {
			File fileSavePath = new File(save_path);
			Log.i("====================folder", fileSavePath.getPath());
			if (!fileSavePath.exists()) {
				fileSavePath.mkdirs();
			}
			File fileName = new File(save_path + "/" + save_name);
			Log.i("====================file", fileName.getPath());
			fileName.deleteOnExit();
			try {
				fileName.createNewFile();
				OutputStream imgOut = new FileOutputStream(fileName);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, imgOut);
				imgOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean datasException(byte[] data) {
		return data == null || data.length <= 0 || data.length > MAX_AVATAR_SIZE;
	}

	// 后去图片bitmap
	private Bitmap getBitmap(Uri data) {
		// Returns null when the stream cannot be opened or decoded; the stream is closed in
		// finally on every path.
		Bitmap b = null;
		InputStream datas = null;
		try {
			datas = getInputStream(data);
			b = BitmapFactory.decodeStream(datas);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (datas != null) {
					datas.close();
				}
			} catch (IOException e) {

			}
		}
		return b;
	}

	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream is = null;
		try {
			// Disk files are opened directly, other schemes through the ContentResolver; a missing
			// file yields null instead of an exception.
			if (mUri.getScheme().equals("file")) {
				is = new FileInputStream(mUri.getPath());
			} else {
				is = activity.getContentResolver().openInputStream(mUri);
			}

		} catch (FileNotFoundException e) {

		}
		return is;
	}
}
