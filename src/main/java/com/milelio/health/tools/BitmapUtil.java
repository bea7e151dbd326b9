/*
 * Wraps universal-image-loader. Every load goes through getLoader, which initializes the shared
 * ImageLoader with the default configuration on first use, and through getOptions, which builds
 * display options with a fallback drawable. loadImgC is the cached shortcut, and the handler
 * overload also reports the decoded bitmap's size.
 */
package com.milelio.health.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milelio.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载（universal-image-loader，第一次使用时初始化）
 */
public class BitmapUtil {

	/** 缓存到内存和磁盘 */
	public static final int TYPE_CACHE = 2;

	/**
	 * Initialization uses the application context, so the shared loader keeps no reference to the
	 * calling activity.
	 */
	private static ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	/**
	 * Memory and disk caching are enabled only when type equals TYPE_CACHE (2); any other value,
	 * such as 0, loads without caching. Failed loads and empty URLs both show bg_default_ysmz.
	 */
	private static DisplayImageOptions getOptions(int type) {
		return new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.bg_default_ysmz)
				.showImageForEmptyUri(R.drawable.bg_default_ysmz)
				.cacheInMemory(type == TYPE_CACHE)
				.cacheOnDisk(type == TYPE_CACHE)
				.build();
	}

	/**
	 * 加载图片并缓存
	 */
	public static void loadImgC(String url, ImageView imageView, Context context) {
		loadImg(url, imageView, context, TYPE_CACHE);
	}

	public static void loadImg(String url, ImageView imageView, Context context, int type) {
		// An empty string becomes null, so the library takes its empty-URI path and shows the
		// default drawable.
		getLoader(context).displayImage(TextUtils.isEmpty(url) ? null : url,
				imageView, getOptions(type));
	}

	/**
	 * 加载完成后把图片宽高发给handler（what=0, arg1=宽, arg2=高）
	 */
	public static void loadImg(String url, ImageView imageView, Context context, int type,
			final Handler handler) {
		getLoader(context).displayImage(TextUtils.isEmpty(url) ? null : url,
				imageView, getOptions(type), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						// Nothing is sent when there is no handler or no decoded bitmap. For a
						// 640x480 image the message carries arg1=640 and arg2=480.
						if (handler != null && bitmap != null) {
							handler.sendMessage(handler.obtainMessage(0,
									bitmap.getWidth(), bitmap.getHeight()));
						}
					}
				});
	}
}
