/* Stand-in for the zxing camera screen (not served by any registry): instead of the camera it reads the image file named
 * by the system property "capture.image", decodes the QR code in it with zxing (com.google.zxing:javase) and finishes with
 * RESULT_OK and the String extra "result"; no property, no readable image or no code: RESULT_CANCELED. No layout. */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = decode(System.getProperty("capture.image"));
		if (result != null) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * 解析图片中的二维码，失败返回 null
	 */
	private static String decode(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(file);
			if (image == null) {
				return null;
			}
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			return new QRCodeReader().decode(bitmap, hints).getText();
		} catch (IOException e) {
			return null;
		} catch (ReaderException e) {
			return null;
		}
	}
}
