/*
 * Map overlay with a single marker for one Branch. Tapping the marker fills the caller-supplied
 * popup view with the branch name and address and anchors the popup at the marker, and a tap
 * elsewhere on the map hides it. The popup view must already be a child of the MapView, since only
 * its layout is updated here.
 */
package com.mivotro.huilife.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.mivotro.huilife.entity.Branch;
import com.mivotro.huilife.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BranchOverlayItem extends ItemizedOverlay<OverlayItem> {
	private List<OverlayItem> businessOverlayList = new ArrayList<OverlayItem>();
	private Branch branch = null; // 分店
	private Context context = null;
	private View mPopView = null;   //气泡视图
	private MapView branchMap = null; // 分店地图
	
	public BranchOverlayItem(Drawable marker, Context c,Branch b,View view,MapView mapView) {
		// 调用父类构造函数
		 super(boundCenterBottom(marker));
		 this.branch = b;
		 this.context = c;
		 this.mPopView = view;
		 this.branchMap = mapView;
		 
		 // 根据经纬度创建标记
		 GeoPoint p = new GeoPoint((int) (Double.parseDouble(branch.getB_weidu()) * 1E6),
				 (int) (Double.parseDouble(branch.getB_jingdu()) * 1E6));
		 
		 // 在该位置创建一个 mark
		 businessOverlayList.add(new OverlayItem (p, branch.getB_name(), branch.getB_address()));
		 
		 // Must follow the list fill because it reads size() and createItem(). The coordinate
		 // strings above are multiplied by 1E6 and truncated, e.g. "30.25" gives 30250000, and a
		 // non-numeric string throws from the constructor.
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
	protected boolean onTap(int i) {
		// The list holds exactly one item, so i is always 0 and the popup always shows this
		// branch.
		setFocus(businessOverlayList.get(i));
		GeoPoint pt = businessOverlayList.get(i).getPoint();
		TextView tv_1 = (TextView)mPopView.findViewById(R.id.tv_1);
		tv_1.setText(branch.getB_name());
		TextView tv_2 = (TextView)mPopView.findViewById(R.id.tv_2);
		tv_2.setText("地址："+branch.getB_address());
		
		// 81: 气泡底部居中对齐标记点
		branchMap.updateViewLayout(mPopView,
				new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, pt, 81));
		//将气泡 View 视图设置为可见
		mPopView.setVisibility(View.VISIBLE);
		return true;
	}
	
	
//	 处理点击事件
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// super.onTap returns false when no marker was hit, which hides the popup; returning true
		// always consumes the tap.
		if (!super.onTap(point, mapView)) {
			mPopView.setVisibility(View.GONE);
		}
		return true;
	}
}
