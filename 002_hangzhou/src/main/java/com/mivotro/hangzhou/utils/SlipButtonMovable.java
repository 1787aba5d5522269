/*
 * A SlipButton variant whose click notifies an OnChangedListenerMovable instead of the base
 * listener, labelled with the shared strName.
 */
package com.mivotro.hangzhou.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 活动(保活)提醒开关，与 SlipButton 相同，只是监听器不同。
 */
public class SlipButtonMovable extends SlipButton {

	/**
	 * 开关状态变化监听
	 */
	public interface OnChangedListenerMovable {
		void OnChangedMovable(String strName, boolean CheckState);
	}

	private OnChangedListenerMovable movableListener;

	public SlipButtonMovable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListenerMovable(String strName, OnChangedListenerMovable l) {
		this.strName = strName;
		this.movableListener = l;
	}

	@Override
	protected void onChanged(boolean checkState) {
		// Overriding onChanged replaces the base notification, so a listener set with
		// SetOnChangedListener is never called on this view.
		if (movableListener != null) {
			movableListener.OnChangedMovable(strName, checkState);
		}
	}
}
