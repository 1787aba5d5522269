package com.mivotro.hangzhou.weiget;

import com.mivotro.hangzhou.view.WheelView;

/**
 * 滚轮滚动监听接口
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮开始滚动
	 * @param wheel
	 */
	 void onScrollingStarted(WheelView wheel);
	 
	 /**
	  * 滚轮滚动已经结束
	  * @param wheel
	  */
	 void onScrollingFinished(WheelView wheel);
}
