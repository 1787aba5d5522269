/*
 * Supplies a cover-flow Gallery with prebuilt ImageViews, one per URL, each looked up by the URL's
 * last path segment in the img cache folder. createReflectedImages must run before the adapter is
 * shown, because it fills imageViews. getView only returns the stored view for a position, so
 * every item keeps its own bitmap.
 */
package com.mivotro.hangzhou.utils.scenicticket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;

import java.io.File;
import java.util.List;

/**
 * 作用描述：热门景区封面流的适配器，用已缓存在 cacheFileDir/img 的景点图片生成带倒影的图片
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> urlList;
	/**
	 * The array is sized from the list at construction, so urlList must not grow afterwards.
	 */
	private ImageView[] imageViews;

	public ImageAdapter(Context context, List<String> urlList) {
		this.context = context;
		this.urlList = urlList;
		this.imageViews = new ImageView[urlList.size()];
	}

	/**
	 * 生成每张图片的倒影视图（耗时，在子线程中调用）；未缓存的图片用默认图占位，位置与景点一一对应
	 */
	public void createReflectedImages() {
		// Sizes are in px scaled by screenDensityDpiRadio; a ratio of 1.5, for example, gives
		// 180×225 px per item.
		int width = (int) (120 * HzHomePageApp.screenDensityDpiRadio);
		int height = (int) (150 * HzHomePageApp.screenDensityDpiRadio);
		for (int i = 0; i < urlList.size(); i++) {
			String url = urlList.get(i);
			File file = new File(HzHomePageApp.cacheFileDir + "/img/" + url.substring(url.lastIndexOf("/") + 1));
			Bitmap src = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
			ImageView imageView = new ImageView(context);
			if (src == null) {
				imageView.setImageResource(R.drawable.news_default);
			} else {
				// The source is scaled to two thirds of the item height, and reflect adds half of
				// that again; for a height of 150, the 100 px image plus a 50 px reflection fills
				// it exactly.
				imageView.setImageBitmap(reflect(Bitmap.createScaledBitmap(src, width, height * 2 / 3, true)));
			}
			// FIT_XY stretches the default placeholder to the same item size.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageViews[i] = imageView;
		}
	}

	// 原图下方接上渐隐的倒影
	private Bitmap reflect(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		Matrix matrix = new Matrix();
		// The negative Y scale flips the image vertically, and only the lower half of the source
		// is mirrored.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(src, 0, h / 2, w, h / 2, matrix, false);
		Bitmap result = Bitmap.createBitmap(w, h + h / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(reflection, 0, h, null);
		Paint paint = new Paint();
		// The gradient runs from partly opaque at the seam to fully transparent at the bottom.
		paint.setShader(new LinearGradient(0, h, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the reflection already drawn and scales its alpha by the gradient's alpha,
		// which produces the fade.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, h, w, result.getHeight(), paint);
		return result;
	}

	public int getCount() {
		return imageViews.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored because each position owns a distinct prebuilt view.
		return imageViews[position];
	}
}
