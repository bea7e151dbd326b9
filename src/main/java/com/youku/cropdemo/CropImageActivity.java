/*
 * Loads the image whose Uri arrives under CropUtil.IMAGE_URI, downsampled by a power of two until
 * each side divided by it is at most 1024, and shows it. Rotate turns the image 90 degrees
 * clockwise per press. Save crops the centred square, writes it as PNG into the cache directory
 * and returns its file Uri under CropUtil.CROP_IMAGE_URI with RESULT_OK. Discard, or any load or
 * write failure, returns RESULT_CANCELED.
 */
package com.youku.cropdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪界面：显示 CropUtil 传入的图片，可旋转，保存时裁成居中的正方形
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	private static final int MAX_SIZE = 1024; // 读入图片的最大边长
	private ImageView image;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.rotate).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);
		Uri uri = getIntent().getParcelableExtra(CropUtil.IMAGE_URI);
		bitmap = loadBitmap(uri);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		image.setImageBitmap(bitmap);
	}

	// 读取图片，过大时缩小
	private Bitmap loadBitmap(Uri uri) {
		if (uri == null)
			return null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass only fills opts.outWidth and opts.outHeight and returns no bitmap.
			opts.inJustDecodeBounds = true;
			decode(uri, opts);
			int sample = 1;
			// Example: for 3000×2000, 3000/1 and 3000/2 exceed 1024 but 3000/4 = 750 does not, so
			// sample is 4 and the image decodes to about 750×500.
			while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
				sample *= 2;
			}
			// Fresh Options, so inJustDecodeBounds is false and the second pass returns pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return decode(uri, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			// Closed in finally, so the stream is released even when decoding throws.
			in.close();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rotate) {
			// 顺时针旋转90度
			Matrix m = new Matrix();
			m.postRotate(90);
			// The rotated copy replaces the field, so a later save crops the rotated image.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
			image.setImageBitmap(bitmap);
		} else if (id == R.id.save) {
			save();
		} else if (id == R.id.discard) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	// 裁成居中的正方形，存入缓存目录，返回文件的 Uri
	private void save() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// Example: 750×500 gives side 500 and origin (125,0).
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		// A fixed name, so each save overwrites the previous result.
		File file = new File(getCacheDir(), "crop_image.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(CropUtil.CROP_IMAGE_URI, Uri.fromFile(file));
		setResult(RESULT_OK, intent);
		finish();
	}
}
