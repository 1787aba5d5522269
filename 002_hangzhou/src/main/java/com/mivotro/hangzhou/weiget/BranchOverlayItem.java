/*
 * Map overlay that puts a single marker for one branch at its stored coordinates. When the marker
 * is tapped, it fills a caller-supplied pop-up view with the branch name and address and pins that
 * view above the marker. Taps elsewhere on the map hide the pop-up. The pop-up must already be a
 * child of the map view, because it is only repositioned with updateViewLayout.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BranchOverlayItem extends ItemizedOverlay<OverlayItem> {

	// 保存覆盖物OverlayItem对象
	private List<OverlayItem> businessOverlayList = new ArrayList<OverlayItem>();

	 private Branch branch = null;

	private Context context = null;

	private View mPopView = null;

	private MapView branchMap = null;
	
	public BranchOverlayItem(Drawable marker, Context c, Branch b, View view,MapView mapView) {
		super(boundCenterBottom(marker));
		
		// 1、上下文初始化
		this.branch=b;
		context = c;
		mPopView = view;
		branchMap = mapView;
		
		// 2、初始化覆盖物列表
		
			GeoPoint geo = new GeoPoint((int) (Double.parseDouble(branch.getB_weidu()) * 1e6),
					(int) (Double.parseDouble(branch.getB_jingdu()) * 1e6));
			// The coordinate strings were parsed above as degrees and scaled by 1e6 into
			// GeoPoint's integer units, so 30.25 becomes 30250000; a non-numeric string makes the
			// constructor throw.
			businessOverlayList.add(new OverlayItem(geo, branch.getB_name(), branch.getB_address()));
		
		// 3、执行覆盖物初始化函数
		populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
		// 创建覆盖物Item的回调函数
		return businessOverlayList.get(index);
	}

	@Override
	public int size() {
		// 设置覆盖物中点集的个数
		return businessOverlayList.size();
	}

	@Override
	protected boolean onTap(int i) {
		// 处理覆盖物（大头针）的点击响应函数
		// 1、首先获得该覆盖物的位置信息
		setFocus(businessOverlayList.get(i));
		// 2、保存该位置信息
		GeoPoint pt = businessOverlayList.get(i).getPoint();
		// 3、在当前位置信息处加载气泡弹框
		
		TextView tv_1 = (TextView) mPopView.findViewById(R.id.tv_1);
		// Only one item exists, so i is always 0 and the branch field is read directly.
		tv_1.setText(branch.getB_name());
		TextView tv_2 = (TextView) mPopView.findViewById(R.id.tv_2);
		tv_2.setText("地址：" + branch.getB_address());
		
		branchMap.updateViewLayout(mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt,
						MapView.LayoutParams.BOTTOM_CENTER));
		mPopView.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		if(!super.onTap(geoPoint, mapView)){
			mPopView.setVisibility(View.GONE);
		}
		return true;
	}
}
