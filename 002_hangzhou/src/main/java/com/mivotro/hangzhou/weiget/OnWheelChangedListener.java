package com.mivotro.hangzhou.weiget;

import com.mivotro.hangzhou.view.WheelView;

/**
 * 滚轮变化事件监听
 */
public interface OnWheelChangedListener {
	/**
	 * 回调
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
