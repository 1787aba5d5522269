/*
 * A bare View subclass with only the layout-inflation constructor; it draws and handles nothing of
 * its own.
 */
package com.mivotro.hangzhou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 作用描述：滚轮控件，滚轮监听(OnWheelChangedListener、OnWheelScrollListener)回调时传回它
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
