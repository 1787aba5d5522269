/*
 * Downloads images over HTTP on a fixed thread pool into a directory cache and shows them in image
 * views. Each load method looks for the cache file first and, if found, decodes it at once on the
 * calling thread; otherwise a pool task streams the data into a temporary file beside it, renames
 * it to the final name and posts a message to downImageHandler. The handler decodes the file and
 * sets the bitmap, finding the view in msg.obj for what 0 or in the "img" bundle entry for what 1,
 * with getFormatImgage scaling by the isFull flag fixed at construction.
 */
package com.mivotro.hangzhou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.mivotro.hangzhou.view.AsyncImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步缓存图片资源
 */
public class AsyncDownImage {

	private ExecutorService executorService = null; // 执行下载任务的线程池
	private ImageView tempImage = null;
	/**
	 * When true, getFormatImgage decodes at full size; when false it shrinks images toward 120 by
	 * 90 pixels.
	 */
	private boolean isFull;

	public AsyncDownImage(int number) {
		this(number, false);
	}

	public AsyncDownImage(int number, boolean _isFull) {
		// 活动线程数
		if (number < 1) {
			// A fixed pool needs at least one thread, so 0 or a negative count becomes a
			// single-thread pool where downloads run one after another.
			number = 1;
		}
		this.isFull = _isFull;
		executorService = Executors.newFixedThreadPool(number);
	}

	/**
	 * 加载图片资源
	 * 
	 * @param imageUrl
	 *            图片的网络地址
	 * @param dirPath
	 *            图片保存路径
	 * @param imgView
	 *            图片控件
	 * */
	public void loadDrawable(final String imageUrl, String dirPath,
			final ImageView imgView) {
		// 图片
		String imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		File imgFileDir = new File(dirPath);
		if (!imgFileDir.exists()) {
			imgFileDir.mkdirs();
		}
		// The cache file is dirPath plus the text after the URL's last slash, so a URL ending in
		// /a/pic.jpg maps to dirPath/pic.jpg; URLs with the same last segment share one file, and
		// an existing file is never fetched again.
		final File imgFilePath = new File(dirPath + File.separator + imgName);
		// 判断图片是否存在
		if (!imgFilePath.exists()) {
			// The field keeps the view from the most recent loadDrawable call. Each what-0
			// result is drawn into the view passed with its own call.
			this.tempImage = imgView;
			// Every exception in the task, such as a failing connection from HttpConBase, is
			// caught and logged, and a null stream is skipped, so the view keeps whatever it
			// showed.
			executorService.submit(new Runnable() {
				public void run() {

					InputStream input = null;
					OutputStream out = null;
					File tmpFile = null;

					try {
						input = HttpConBase.getInputStreamFromUrl(imageUrl); // 获取网络上的输入流
						if (input != null) {
							try {
								// The temporary file lives in the cache directory, so the rename
								// stays on one filesystem and the final name only appears after
								// the whole body is written; a failed rename becomes an
								// IOException handled below.
								tmpFile = File.createTempFile("img", ".tmp", imgFilePath.getParentFile());
								// 下载图片
								byte[] buffer = new byte[4096];
								int temp = -1;
								out = new FileOutputStream(tmpFile);
								while ((temp = input.read(buffer)) != -1) {
									out.write(buffer, 0, temp);
								}
								out.flush();
								out.close();
								if (!tmpFile.renameTo(imgFilePath)) {
									throw new IOException("rename " + tmpFile);
								}
								// 获得下载下来的图片
								Message msg = downImageHandler.obtainMessage(0);
								// The handler was created with this object, so handleMessage runs
								// on the looper of the constructing thread and the bitmap is
								// decoded and set there rather than on the pool thread.
								msg.obj = imgView;
								Bundle data = new Bundle();
								data.putString("img_path",
										imgFilePath.getAbsolutePath());
								msg.setData(data);
								msg.sendToTarget();
							} catch (Exception ex) {
								Log.v("AsyncDownImage", imageUrl + "图片下载失败!");
								// The partly written temporary file is removed so it is
								// never treated as cached.
								if (tmpFile != null) {
									HttpConBase.deleteFile(tmpFile);
								}
								ex.printStackTrace();
							} finally {
								try {
									input.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								try {
									out.close();
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						Log.v("AsyncDownImage", "下载图片失败");
					}
				}
			});
		} else {
			imgView.setImageBitmap(getFormatImgage(imgFilePath
					.getAbsolutePath()));
		}
	}

	/**
	 * 加载图片资源(带文件名)
	 * 
	 * @param imageUrl
	 *            图片的网络地址
	 * @param dirPath
	 *            图片保存路径
	 * @param imgName
	 *            图片名称
	 * @param imgView
	 *            图片控件
	 * */
	public void loadAsyncDrawable(final String imageUrl, String dirPath,
			String imgName, final AsyncImageView imgView) {

		// 图片
		File imgFileDir = new File(dirPath);
		if (!imgFileDir.exists()) {
			imgFileDir.mkdirs();
		}
		// Here the caller picks the file name, so URLs ending in the same segment can be cached
		// apart.
		final File imgFilePath = new File(dirPath + File.separator + imgName);

		// 判断图片是否存在
		if (!imgFilePath.exists()) {
			executorService.submit(new Runnable() {
				public void run() {

					InputStream input = null;
					OutputStream out = null;
					File tmpFile = null;
					try {
						input = HttpConBase.getInputStreamFromUrl(imageUrl); // 获取网络上的输入流
						if (input != null) {
							try {
								tmpFile = File.createTempFile("img", ".tmp", imgFilePath.getParentFile());
								// 下载图片
								byte[] buffer = new byte[4096];
								int temp = -1;
								out = new FileOutputStream(tmpFile);
								while ((temp = input.read(buffer)) != -1) {
									out.write(buffer, 0, temp);
								}
								out.flush();
								out.close();
								if (!tmpFile.renameTo(imgFilePath)) {
									throw new IOException("rename " + tmpFile);
								}
								// 获得下载下来的图片
								Message msg = downImageHandler.obtainMessage(1);
								Bundle data = new Bundle();
								// The view is stored with putSerializable, so AsyncImageView must
								// be Serializable; the handler reads it back under "img" for what
								// 1.
								data.putSerializable("img", imgView);
								data.putString("img_path",
										imgFilePath.getAbsolutePath());
								msg.setData(data);
								msg.sendToTarget();
							} catch (Exception ex) {
								Log.v("AsyncDownImage", imageUrl + "图片下载失败!");
								HttpConBase.deleteFile(tmpFile);
								ex.printStackTrace();
							} finally {
								try {
									input.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								try {
									out.close();
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
						} else {
							// Only this overload logs a null stream; the others skip it silently.
							Log.v("AsyncDownImage", "输入流为空!");
						}
					} catch (Exception e) {
						Log.v("AsyncDownImage", "下载图片失败");
					}
				}
			});
		} else {
			// A cache hit here decodes at full size without getFormatImgage, while a fresh
			// download goes through the handler, which scales, so first and later loads can differ
			// in size when isFull is false.
			imgView.setImageBitmap(BitmapFactory.decodeFile(imgFilePath
					.getAbsolutePath()));
		}
	}

	/**
	 * 加载图片资源(文件名取自地址)
	 * 
	 * @param imageUrl
	 *            图片的网络地址
	 * @param dirPath
	 *            图片保存路径
	 * @param imgView
	 *            图片控件
	 * */
	public void loadAsyncDrawable(final String imageUrl, String dirPath,
			final AsyncImageView imgView) {

		// 图片
		String imgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		File imgFileDir = new File(dirPath);
		if (!imgFileDir.exists()) {
			imgFileDir.mkdirs();
		}
		final File imgFilePath = new File(dirPath + File.separator + imgName);

		// 判断图片是否存在
		if (!imgFilePath.exists()) {
			executorService.submit(new Runnable() {
				public void run() {

					InputStream input = null;
					OutputStream out = null;
					File tmpFile = null;
					try {
						input = HttpConBase.getInputStreamFromUrl(imageUrl); // 获取网络上的输入流
						if (input != null) {
							try {
								tmpFile = File.createTempFile("img", ".tmp", imgFilePath.getParentFile());
								// 下载图片
								byte[] buffer = new byte[4096];
								int temp = -1;
								out = new FileOutputStream(tmpFile);
								while ((temp = input.read(buffer)) != -1) {
									out.write(buffer, 0, temp);
								}
								out.flush();
								out.close();
								if (!tmpFile.renameTo(imgFilePath)) {
									throw new IOException("rename " + tmpFile);
								}
								// 获得下载下来的图片
								Message msg = downImageHandler.obtainMessage(1);
								Bundle data = new Bundle();
								data.putSerializable("img", imgView);
								data.putString("img_path",
										imgFilePath.getAbsolutePath());
								msg.setData(data);
								msg.sendToTarget();
							} catch (Exception ex) {
								Log.v("AsyncDownImage", imageUrl + "图片下载失败!");
								HttpConBase.deleteFile(tmpFile);
								ex.printStackTrace();
							} finally {
								try {
									input.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								try {
									out.close();
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						Log.v("AsyncDownImage", "下载图片失败");
					}
				}
			});
		} else {
			imgView.setImageBitmap(getFormatImgage(imgFilePath
					.getAbsolutePath()));
		}
	}

	private Handler downImageHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String imgPath = (String) msg.getData().get("img_path");
			// Both kinds carry the saved file's absolute path under img_path; what 0 also needs
			// that path non-empty and an ImageView in msg.obj, and other what values are ignored.
			if (msg.what == 0) {
				if (imgPath != null && !imgPath.equals("")) {
					if (msg.obj instanceof ImageView) {
						((ImageView) msg.obj).setImageBitmap(getFormatImgage(imgPath));
					}
				}
			} else if (msg.what == 1) {
				AsyncImageView img = (AsyncImageView) msg.getData().get("img");
				if (img != null) {
					img.setImageBitmap(getFormatImgage(imgPath));
				}
			}
		}
	};

	private Bitmap getFormatImgage(String imgPath) {
		Bitmap bitmap = null;
		if (!isFull) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
			// returns no bitmap.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			try {
				bitmap = BitmapFactory.decodeFile(imgPath, options);
				// Integer division happens before Math.ceil, so a 1000 by 600 image gives 8 and 6;
				// the larger, 8, becomes inSampleSize and the second decode yields about 125 by
				// 75, while a 200 by 100 image gives 1 and 1 and stays unscaled.
				int widthRadio = (int) Math.ceil(options.outWidth / 120);
				int heightRadio = (int) Math.ceil(options.outHeight / 90);
				if (widthRadio > 1 || heightRadio > 1) {
					if (widthRadio > heightRadio) {
						options.inSampleSize = widthRadio;
					} else {
						options.inSampleSize = heightRadio;
					}
				}
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imgPath, options);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		// An unreadable file gives null here, which callers pass straight to setImageBitmap,
		// clearing the view.
		return bitmap;
	}
}
