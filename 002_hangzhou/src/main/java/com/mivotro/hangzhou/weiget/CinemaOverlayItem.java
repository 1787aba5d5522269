/*
 * Map overlay that marks each cinema that has usable coordinates. When a marker is tapped, it
 * fills a caller-supplied pop-up with the title and address plus a button that opens the cinema's
 * detail screen. Cinemas can be skipped while building, so markerCinemaList is kept alongside the
 * overlay list, and every tap index is looked up there rather than in the input list. Tapping
 * empty map hides the pop-up.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.mivotro.hangzhou.entity.phonemovie.AbstractCinema;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.phonemovie.CinemaDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CinemaOverlayItem extends ItemizedOverlay<OverlayItem>
{

	// 保存覆盖物OverlayItem对象
	private List<OverlayItem> cinemaOverlayList = new ArrayList<OverlayItem>();

	private List<Object> cinemaList = null;

	// 与cinemaOverlayList下标一一对应的影院
	private List<Object> markerCinemaList = new ArrayList<Object>();

	private Context context = null;

	private Paint paint = null;

	private View mPopView = null;

	private MapView cinemaMap = null;

	public CinemaOverlayItem(Drawable marker, Context c, final List<Object> _cinemaList, View view, MapView mapView)
	{
		super(boundCenterBottom(marker));
		// 1、上下文初始化
		cinemaList = _cinemaList;
		context = c;
		mPopView = view;
		cinemaMap = mapView;
		// 2、初始化与绘制相关的部分
		paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(context.getResources().getColor(R.color.white));
		paint.setTextSize(22);
		// 3、初始化覆盖物列表
		for (int i = 0; i < cinemaList.size(); i++)
		{
			// Every element of the input list is cast to AbstractCinema, so any other type throws
			// ClassCastException.
			AbstractCinema mCinema = (AbstractCinema)cinemaList.get(i);

			// A cinema gets a marker only when both trimmed coordinates are neither empty nor the
			// text null in any letter case, such as NULL. Latitude and longitude are then scaled
			// by 1e6 to GeoPoint micro-degrees.
			if ((! mCinema.getLng().trim().equals(""))&&(! mCinema.getLng().trim().toLowerCase().equals("null"))&&(! mCinema.getLat().trim().equals(""))&&(! mCinema.getLat().trim().toLowerCase().equals("null")))
			{
				GeoPoint geo = new GeoPoint((int) (Double.parseDouble(mCinema.getLat()) * 1e6),
						(int) (Double.parseDouble(mCinema.getLng()) * 1e6));
				cinemaOverlayList.add(new OverlayItem(geo, mCinema.getTitle(), mCinema.getAddress()));
				// This cinema is added in the same step as its overlay item, so both lists share
				// indices.
				markerCinemaList.add(mCinema);
			}

		}
		// 4、执行覆盖物初始化函数
		populate();
	}

	@Override
	protected OverlayItem createItem(int index)
	{
		// 创建覆盖物Item的回调函数
		return cinemaOverlayList.get(index);
	}

	@Override
	public int size()
	{
		// 设置覆盖物中点集的个数
		return cinemaOverlayList.size();
	}

	@Override
	protected boolean onTap(int i)
	{
		// 处理覆盖物（大头针）的点击响应函数
		// 1、首先获得该覆盖物的位置信息
		setFocus(cinemaOverlayList.get(i));
		// 2、保存该位置信息
		GeoPoint pt = cinemaOverlayList.get(i).getPoint();
		// 3、在当前位置信息处加载气泡弹框

		TextView tv_1 = (TextView) mPopView.findViewById(R.id.tv_1);
		tv_1.setText(((AbstractCinema)markerCinemaList.get(i)).getTitle());
		TextView tv_2 = (TextView) mPopView.findViewById(R.id.tv_2);
		tv_2.setText("地址：" + ((AbstractCinema)markerCinemaList.get(i)).getAddress());

		final int position = i;
		ImageView iv_1 = (ImageView) mPopView.findViewById(R.id.goto_detail);
		// The listener is set anew on each tap with that tap's index; the detail screen receives
		// the cinema's id and pid, and the pop-up is hidden.
		iv_1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent cinemaDetailIntent = new Intent(context, CinemaDetailActivity.class);
				cinemaDetailIntent.putExtra("cinema_id", ((AbstractCinema)markerCinemaList.get(position)).getId());
				cinemaDetailIntent.putExtra("cinema_pid", ((AbstractCinema)markerCinemaList.get(position)).getPid());
				context.startActivity(cinemaDetailIntent);
				mPopView.setVisibility(View.GONE);
			}
		});

		cinemaMap.updateViewLayout(mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
		mPopView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView)
	{
		// When no marker is hit, super returns false and the pop-up closes; true is returned
		// regardless, so the map consumes the tap.
		if (!super.onTap(geoPoint, mapView))
			mPopView.setVisibility(View.GONE);
		return true;
	}
}
