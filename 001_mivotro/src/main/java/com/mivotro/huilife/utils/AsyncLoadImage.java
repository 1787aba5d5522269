/*
 * Loads remote images on a shared two-thread pool and caches them in memory by URL through soft
 * references, one cache for Bitmaps and one for Drawables. Each load method returns a cached image
 * straight away. Otherwise it returns null and later hands the downloaded image to its callback
 * through a Handler. A failed or undecodable download produces no callback and no cache entry.
 */
package com.mivotro.huilife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载类
 *
 */
public class AsyncLoadImage {
	
	

	/** 图片缓存 */
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	/**
	 * Drawable counterpart of imageCache, filled by loadDrawable1 from worker threads.
	 */
	private Map<String, SoftReference<Drawable>> imageCache1 = new HashMap<String, SoftReference<Drawable>>();

	/** 线程池 */
	private ExecutorService executorService = Executors.newFixedThreadPool(2);

	/**
	 * Bound to the looper of the thread that creates this object, so callbacks run on that thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * 下载图片
	 * 
	 * @param imageUrl
	 *            图片URL
	 * @param imageCallBack
	 *            回调接口
	 */
	public Bitmap loadDrawable(final String imageUrl,
			final ImageCallBack imageCallBack) {
		// 如果缓存过就从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			// The key can outlive its soft reference, which the system may clear under memory
			// pressure; a null here falls through to a fresh download.
			Bitmap bitmap = imageCache.get(imageUrl).get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		
		// 线程池中加入下载图片任务
		executorService.submit(new Runnable() {
			public void run() {
				try {
					// 下载图片
					InputStream is = HttpConBase.getInputStreamFromUrl(imageUrl);
					// decodeStream runs before the null check on the stream; a null bitmap skips
					// both caching and the callback.
					final Bitmap imageBitmap =BitmapFactory.decodeStream(is);
					if (is != null) {
						is.close();
					}
								if (imageBitmap != null) {
									// 缓存图片
									imageCache.put(imageUrl, new SoftReference<Bitmap>(imageBitmap));
									handler.post(new Runnable() {
										public void run() {
											imageCallBack.ImageLoaded(imageBitmap);
										}
									});
					}
				} catch (Exception e) {
					Log.v("tag", "加载图片失败");
				}
			}
		});
		// Null means the image will arrive later through imageCallBack.
		return null;
	}
	
	
	/**
	 * 下载图片
	 * 
	 * @param imageUrl
	 *            图片URL
	 * @param imageCallBack
	 *            回调接口
	 */
	public Drawable loadDrawable1(final String imageUrl,
			final ImageCallBack1 imageCallBack) {
		// 如果缓存过就从缓存中取出数据
		if (imageCache1.containsKey(imageUrl)) {
			Drawable drawable = imageCache1.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		
		// 线程池中加入下载图片任务
		executorService.submit(new Runnable() {
			public void run() {
				try {
					// 下载图片
					final Drawable imageDrawable1 =Drawable.createFromStream(HttpConBase.getInputStreamFromUrl(imageUrl), "img");
								if (imageDrawable1 != null) {
									// 缓存图片
									imageCache1.put(imageUrl, new SoftReference<Drawable>(imageDrawable1));
									handler.post(new Runnable() {
										public void run() {
											imageCallBack.ImageLoaded1(imageDrawable1);
										}
									});
					}
				} catch (Exception e) {
					Log.v("tag", "加载图片失败");
				}
			}
		});
		return null;
	}

	/**
	 * 回调接口
	 */
	public interface ImageCallBack {
		public void ImageLoaded(Bitmap bitmap);
	}
	
	
	public interface ImageCallBack1 {
		public void ImageLoaded1(Drawable drawable);
	}
	
}
