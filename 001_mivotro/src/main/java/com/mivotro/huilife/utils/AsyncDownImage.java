/*
 * Downloads images into a file cache on a fixed thread pool and shows them in AsyncImageView
 * instances. Each load call tags the view with its URL and shows an already cached file at once.
 * Otherwise it clears the view and downloads on a worker thread, which writes the file and
 * messages downImageHandler. The handler decodes the file and sets the bitmap only while the
 * view's tag still matches that URL. The isFull flag, fixed at construction, decides in
 * getFormatImgage between full-size and downsampled decoding.
 */
package com.mivotro.huilife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivotro.hangzhou.view.AsyncImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步下载图片类
 *
 */
public class AsyncDownImage {
	
	/** 线程池 */
	private ExecutorService executorService = null;
	
	/**
	 * When true, getFormatImgage decodes at full size; when false, it downsamples toward 120x90.
	 */
	private boolean isFull;
	
	/**
	 * 构造函数 
	 * @param threadNum 线程池中线程数量
	 * @param _isFull 是否是一次加载原始图片，true代表一次加载原始图片， false代表非原始图片
	 */
	public AsyncDownImage(int threadNum,boolean _isFull){
		// Clamps the pool size so that zero or negative counts still give one worker thread.
		if(threadNum < 1)threadNum=1;
		isFull = _isFull;
		executorService = Executors.newFixedThreadPool(threadNum);
	}
	
	/**
	 * 加载图片
	 * @param imageUrl 图片下载url
	 * @param dirPath 图片保存目录
	 * @param imgName 图片保存文件名
	 * @param imgView 回调ui改变图片
	 */
	public void loadDrawable(final String imageUrl, String dirPath, String imgName,final AsyncImageView imgView) {
		File imgFileDir = new File(dirPath);
		if(!imgFileDir.exists()){
			imgFileDir.mkdirs();
		}
		// The file's existence alone marks an image as cached, so a failed download must delete it
		// for a later call to retry.
		final File imgFilePath = new File(dirPath+File.separator+imgName);
		// 控件被列表复用时，只显示最后一次请求的图片
		imgView.setTag(imageUrl);
		
		if(!imgFilePath.exists()){
			// Clears any image left from the view's previous use while the download runs.
			imgView.setImageBitmap(null);
			executorService.submit(new Runnable() {
				public void run() {
					try {
						InputStream is = HttpConBase.getInputStreamFromUrl(imageUrl);
						if(is != null){
							OutputStream out = null;
							try{
								imgFilePath.createNewFile();
								byte[] buffer = new byte[4096];
								int temp = 0;
								out = new FileOutputStream(imgFilePath);
								while(true){
									temp = is.read(buffer);
									if(temp == -1){break;}
									out.write(buffer, 0, temp);
								}
								out.flush();
								
								// Posts to the handler only after the whole stream is flushed to
								// disk, so the decode there reads a complete file.
								Message msg = downImageHandler.obtainMessage();
								Bundle data = new Bundle();
								// putSerializable needs AsyncImageView to be Serializable; the
								// view travels with the path and the URL its tag is later compared
								// against.
								data.putSerializable("img", imgView);
								data.putString("img_path", imgFilePath.getAbsolutePath());
								data.putString("img_url", imageUrl);
								msg.setData(data);
								msg.sendToTarget();
							}catch(Exception ex){
								Log.v("AsyncDownImage", imageUrl+"图片下载失败!");
								// Removes the partial file so the exists check treats this URL as
								// uncached next time.
								FileUtils.deleteFile(imgFilePath);
								ex.printStackTrace();
							}finally{
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}else{
							Log.v("AsyncDownImage", "输入流为空!");
						}
					} catch (Exception e) {
						Log.v("AsyncDownImage", "下载图片失败");
					}
				}
			});
		}else{
			// This overload decodes a cached file at full size whatever isFull says; only images
			// delivered through the handler pass through getFormatImgage.
			imgView.setImageBitmap(BitmapFactory.decodeFile(imgFilePath.getAbsolutePath()));
		}
    }
	
	/**
	 * 加载图片,文件名取自url最后一个"/"之后的部分
	 * @param imageUrl 图片下载url
	 * @param dirPath 图片保存目录
	 * @param imgView 回调ui改变图片
	 */
	public void loadDrawable(final String imageUrl, String dirPath,final AsyncImageView imgView) {
		String imgName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
		File imgFileDir = new File(dirPath);
		if(!imgFileDir.exists()){
			imgFileDir.mkdirs();
		}
		final File imgFilePath = new File(dirPath+File.separator+imgName);
		imgView.setTag(imageUrl);
		
		if(!imgFilePath.exists()){
			imgView.setImageBitmap(null);
			executorService.submit(new Runnable() {
				public void run() {
					try {
						InputStream is = HttpConBase.getInputStreamFromUrl(imageUrl);
						if(is != null){
							OutputStream out = null;
							try{
								imgFilePath.createNewFile();
								byte[] buffer = new byte[4096];
								int temp = 0;
								out = new FileOutputStream(imgFilePath);
								while(true){
									temp = is.read(buffer);
									if(temp == -1){break;}
									out.write(buffer, 0, temp);
								}
								out.flush();
								
								Message msg = downImageHandler.obtainMessage();
								Bundle data = new Bundle();
								data.putSerializable("img", imgView);
								data.putString("img_path", imgFilePath.getAbsolutePath());
								data.putString("img_url", imageUrl);
								msg.setData(data);
								msg.sendToTarget();
							}catch(Exception ex){
								Log.v("AsyncDownImage", imageUrl+"图片下载失败!");
								FileUtils.deleteFile(imgFilePath);
								ex.printStackTrace();
							}finally{
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						Log.v("AsyncDownImage", "下载图片失败");
					}
				}
			});
		}else{
			// Unlike the other overload, a cached hit here goes through getFormatImgage and so
			// respects isFull.
			imgView.setImageBitmap(getFormatImgage(imgFilePath.getAbsolutePath()));
		}
    }
	
	private Bitmap getFormatImgage(String imgPath){
		Bitmap img = null;
		if(isFull){
			img = BitmapFactory.decodeFile(imgPath);
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight without allocating pixels; the
			// second, with inJustDecodeBounds reset, produces the bitmap.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			try {
				img = BitmapFactory.decodeFile(imgPath,options);
				// Ratios use integer division against a 120x90 target, and the larger one becomes
				// inSampleSize. A 480x180 image gives 4 and 2, so it is sampled by 4; a 200x80
				// image gives 1 and 0, so it keeps size 1.
				int widthRadio = (int)Math.ceil(options.outWidth/120);
				int heightRadio = (int)Math.ceil(options.outHeight/90);
				if(widthRadio>1 || heightRadio>1){
					if(widthRadio > heightRadio){
						options.inSampleSize = widthRadio;
					}else{
						options.inSampleSize = heightRadio;
					}
				}
				options.inJustDecodeBounds = false;
				img = BitmapFactory.decodeFile(imgPath,options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return img;
	}
	
	/**
	 * Created along with the object, so it runs on that thread's looper; the URL comparison drops
	 * results for views since reused for another image.
	 */
	private Handler downImageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String path = (String)msg.getData().get("img_path");
			if(path != null && !(path.equals(""))){
				AsyncImageView img = (AsyncImageView)msg.getData().get("img");
				if (img != null && msg.getData().getString("img_url").equals(img.getTag())) {
					img.setImageBitmap(getFormatImgage(path));
				}
			}
		}
	};
}
