/*
 * Supplies banner rows whose only content is an image resource chosen by position, and reuses the
 * gallery_image row layout whenever the gallery passes back a recycled view.
 */
package com.mivotro.huilife.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivotro.huilife.ui.R;

/**
 * 作用描述：首页轮播图适配器：4张活动图循环显示(积分换电影票、VIP优惠、普通优惠、最后机"惠")，
 * 条目数取极大值，使轮播可一直向后滚动，位置按 position%4 对应图片。
 */
public class ImageAdapter extends BaseAdapter {

	private int[] imgs = { R.drawable.gallery_movie, R.drawable.gallery_vip,
			R.drawable.gallery_common, R.drawable.gallery_activity };
	private LayoutInflater inflater;

	public ImageAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns a drawable resource id, not a view; e.g. position 7 gives index 7 % 4 = 3, the
		// fourth entry of imgs.
		return imgs[position % imgs.length];
	}

	@Override
	public long getItemId(int position) {
		// Ids are the raw positions, so they are unique but do not say which of the four images is
		// shown.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_image, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_imageView);
		// Set on every call, since a recycled row still shows the image of the position it held
		// before.
		imageView.setImageResource(imgs[position % imgs.length]);
		return convertView;
	}
}
