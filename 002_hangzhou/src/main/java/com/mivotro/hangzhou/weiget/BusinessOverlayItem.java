/*
 * Map overlay that marks every business in a list and draws each one's discount text above its
 * marker. On a tap it shows a caller-supplied pop-up with the name, the address and a button that
 * opens the coupon screen. Overlay items are built in list order, so an overlay index also indexes
 * busList in draw and onTap. Tapping empty map hides the pop-up, and the pop-up view must already
 * be a child of the map for updateViewLayout to work.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.mivotro.hangzhou.entity.huilife.Business;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.huilife.CouponActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessOverlayItem extends ItemizedOverlay<OverlayItem> 
{

    // 保存覆盖物OverlayItem对象
    private List<OverlayItem> businessOverlayList = new ArrayList<OverlayItem>();
    
    private List<Business> busList = null;
    
    private Context context = null;
    
    private Paint paint = null;
    
    private View mPopView = null;
    
    private MapView businessMap = null;
	
    public BusinessOverlayItem(Drawable marker,Context c,final List<Business> businessList, View view, MapView mapView) {
        super(boundCenterBottom(marker));
    	// 1、上下文初始化
        busList = businessList;
        context = c;
        mPopView = view;
        businessMap = mapView;
        // 2、初始化与绘制相关的部分
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setTextSize(22);
        // 3、初始化覆盖物列表
        for(int i=0;i<businessList.size();i++)
        {
        	// The first value becomes the GeoPoint latitude and the second the longitude, each
        	// scaled by 1e6 to integer micro-degrees (120.1 becomes 120100000). No row is skipped,
        	// so a blank or non-numeric string throws.
        	GeoPoint geo = new GeoPoint
        		((int)(Double.parseDouble(businessList.get(i).getB_weiDu())*1e6),
        				(int)(Double.parseDouble(businessList.get(i).getB_jingDu())*1e6));
        	businessOverlayList.add(new OverlayItem(geo,businessList.get(i).getB_name(),
        			businessList.get(i).getB_address()));
        }
        // 4、执行覆盖物初始化函数
        populate();
    }

    @Override
    protected OverlayItem createItem(int index) 
    {
    	// 创建覆盖物Item的回调函数
    	return businessOverlayList.get(index);
    }

    @Override
    public int size() 
    {
    	// 设置覆盖物中点集的个数
    	return businessOverlayList.size();
    }
    
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) 
    {
    	// The superclass draws the markers first, so the text lands on top of them.
    	super.draw(canvas, mapView, shadow);
    	float radio=HzHomePageApp.screenDensityDpiRadio;
    	for(int i=0;i<businessOverlayList.size();i++)
    	{
    		Point point = mapView.getProjection().toPixels(businessOverlayList.get(i).getPoint(), null);
    		String zhekou = busList.get(i).getB_zhekou();
    		// A null or empty discount draws nothing. Longer values are cut to four characters, so
    		// abcdef becomes abcd, and the text is centred 14 pixels scaled by
    		// screenDensityDpiRadio above the marker point.
    		if(zhekou != null && !zhekou.equals("")){
    			if(zhekou.length() > 4){
    				zhekou = zhekou.substring(0,4);
    			}
    			canvas.drawText(zhekou, point.x, 
    					point.y - (float)14*radio, paint);
    		}
    	}
    }
    
    @Override
    protected boolean onTap(int i) 
    {
    	// 处理覆盖物（大头针）的点击响应函数
    	// 1、首先获得该覆盖物的位置信息
        setFocus(businessOverlayList.get(i));
    	// 2、保存该位置信息
        GeoPoint pt = businessOverlayList.get(i).getPoint();
        // 3、在当前位置信息处加载气泡弹框

       
		TextView tv_1 = (TextView) mPopView.findViewById(R.id.tv_1);
		tv_1.setText(busList.get(i).getB_name());
		TextView tv_2 = (TextView) mPopView.findViewById(R.id.tv_2);
		tv_2.setText("地址：" + busList.get(i).getB_address());
		
		final int position = i;
		ImageView iv_1 = (ImageView) mPopView.findViewById(R.id.goto_detail);
		// The listener is replaced on every tap and captures that tap's index. The detail button
		// therefore opens the coupon of the business tapped last, passing its getB_quanId value as
		// coupon_id, and then hides the pop-up.
		iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent couponIntent = new Intent(context, CouponActivity.class);
				couponIntent.putExtra("coupon_id", busList.get(position).getB_quanId());
                context.startActivity(couponIntent);
                mPopView.setVisibility(View.GONE);
			}
		});
		
        businessMap.updateViewLayout(mPopView, 
        		new MapView.LayoutParams(
        				MapView.LayoutParams.WRAP_CONTENT, 
        				MapView.LayoutParams.WRAP_CONTENT, 
        				pt, 
        				MapView.LayoutParams.BOTTOM_CENTER));
        mPopView.setVisibility(View.VISIBLE);
        return true;
    }
    
    @Override
    public boolean onTap(GeoPoint geoPoint, MapView mapView) 
    {
    	// super.onTap returns false when no marker was hit, so the pop-up closes; returning true
    	// consumes the tap either way.
    	if(!super.onTap(geoPoint, mapView))
    		mPopView.setVisibility(View.GONE);
        return true;
    }
}
