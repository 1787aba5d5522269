/*
 * A SlipButton variant whose click notifies an OnChangedListenerWeather instead of the base
 * listener, labelled with the shared strName.
 */
package com.mivotro.hangzhou.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 天气提醒开关，与 SlipButton 相同，只是监听器不同。
 */
public class SlipButtonWeather extends SlipButton {

	/**
	 * 开关状态变化监听
	 */
	public interface OnChangedListenerWeather {
		void OnChangedWeather(String strName, boolean CheckState);
	}

	private OnChangedListenerWeather weatherListener;

	public SlipButtonWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListenerWeather(String strName, OnChangedListenerWeather l) {
		this.strName = strName;
		this.weatherListener = l;
	}

	@Override
	protected void onChanged(boolean checkState) {
		// Overriding onChanged replaces the base notification, so a listener set with
		// SetOnChangedListener is never called on this view.
		if (weatherListener != null) {
			weatherListener.OnChangedWeather(strName, checkState);
		}
	}
}
