/*
 * Map overlay with one marker per Business. The constructor builds markers in the same order as
 * the business list, draw paints a discount badge over each marker, and a tap fills and shows the
 * shared popup, whose frame opens CouponActivity for that business. Marker index i and busList
 * index i must name the same business. The list is kept by reference, so reordering or resizing it
 * later breaks that pairing.
 */
package com.mivotro.huilife.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.mivotro.common.R;
import com.mivotro.huilife.entity.Business;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.huilife.ui.CouponActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessOverlayItem extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> businessOverlayList = new ArrayList<OverlayItem>();
	private List<Business> busList = null; // 商家列表
	private Context context = null;
	private Paint paint = null; // 画笔
	private View mPopView = null;   //气泡视图
	private MapView businessMap = null; // 商家列表地图
	
	public BusinessOverlayItem(Drawable marker, Context c,List<Business> businessList,View view,MapView mapView) {
		// 调用父类构造函数
		 super(boundCenterBottom(marker));
		 this.busList = businessList;
		 this.context = c;
		 this.mPopView = view;
		 this.businessMap = mapView;
		// 设计笔，设置样式和颜色
		 paint = new Paint();
		 paint.setTextAlign(Paint.Align.CENTER);
		 paint.setColor(context.getResources().getColor(R.color.white));
		 // This white, centered, 22 px paint is used for the badge text and also passed when
		 // drawing the badge bitmap.
		 paint.setTextSize(22.0f);
		 for(int i=0; i<businessList.size(); i++)
		 {
			 // 根据经纬度创建标记
			 GeoPoint p = new GeoPoint((int) (Double.parseDouble(businessList.get(i).getB_weiDu()) * 1E6),
					 (int) (Double.parseDouble(businessList.get(i).getB_jingDu()) * 1E6));
			 
			 // 在该位置创建一个 mark
			 
			 businessOverlayList.add(new OverlayItem (p, businessList.get(i).getB_name(), businessList.get(i).getB_address()));
			 
		 }
		 // Must come after the loop because it reads size() and createItem(); each coordinate
		 // string is scaled by 1E6 and truncated, and a non-numeric one throws here.
		 populate(); // 必须调用
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return businessOverlayList.get(i);
	}

	@Override
	public int size() {
		return businessOverlayList.size();
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Converts 160 dpi offsets to screen pixels; at 240 dpi the ratio is 1.5, so the badge is
		// drawn 28.5 px left and 42 px above the marker point, and the text baseline sits 21 px
		// above it.
		float radio = HzHomePageApp.screenDensityDpi/160.0f;
		for(int i=0;i<businessOverlayList.size();i++)
		{
			Point point = mapView.getProjection().toPixels(businessOverlayList.get(i).getPoint(), null);
			String zhekou = busList.get(i).getB_zhekou(); // 商家折扣
			if((zhekou!=null)&&(!zhekou.equals("")))
			{
				// Discounts longer than four characters keep only their first four, and null or
				// empty ones get no badge at all.
				if(zhekou.length()>4)
				{
					zhekou = zhekou.substring(0, 4);
				}
				
				// The bitmap is decoded from resources again for every badged marker on every draw
				// pass.
				canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(),
                        com.mivotro.huilife.ui.R.drawable.location_bg), point.x-(19*radio), point.y-(28*radio), paint);
				canvas.drawText(zhekou, point.x, point.y-(14*radio), paint);
			}
		}
	}
	
	@Override
	public boolean onTap(int i) {
		setFocus(businessOverlayList.get(i));
		GeoPoint pt = businessOverlayList.get(i).getPoint();
		TextView tv_1 = (TextView)mPopView.findViewById(com.mivotro.huilife.ui.R.id.tv_1);
		tv_1.setText(busList.get(i).getB_name());
		TextView tv_2 = (TextView)mPopView.findViewById(com.mivotro.huilife.ui.R.id.tv_2);
		tv_2.setText("地址："+busList.get(i).getB_address());
		TextView tv_3 = (TextView)mPopView.findViewById(com.mivotro.huilife.ui.R.id.tv_3);
		// The concatenation shows the text "null" when the discount is null.
		tv_3.setText(""+busList.get(i).getB_zhekou());
		
		// The listener is replaced on every tap, so the frame always opens the coupon of the most
		// recently tapped marker.
		final int position = i;
		FrameLayout iv_1 = (FrameLayout)mPopView.findViewById(com.mivotro.huilife.ui.R.id.fram_near);
		iv_1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent couponIntent = new Intent(context,CouponActivity.class);
				couponIntent.putExtra("coupon_id", busList.get(position).getB_quanId());
				// Keeps the part of the name after the first '-', so "Shop-West" gives "West"; a
				// name without '-' throws ArrayIndexOutOfBoundsException.
				couponIntent.putExtra("coupon_address", busList.get(position).getB_name().split("-")[1]);
				context.startActivity(couponIntent);
				mPopView.setVisibility(View.GONE);
			}
		});
		
		// 81: 气泡底部居中对齐标记点
		businessMap.updateViewLayout(mPopView,
				new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, pt, 81));
		//将气泡 View 视图设置为可见
		mPopView.setVisibility(View.VISIBLE);
		return true;
	}
	
	
//	 处理点击事件
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// Hides the popup when the tap missed every marker, and always reports the tap as handled.
		if (!super.onTap(point, mapView)) {
			mPopView.setVisibility(View.GONE);
		}
		return true;
	}
}
