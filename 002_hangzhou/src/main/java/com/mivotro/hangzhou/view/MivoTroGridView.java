/*
 * A GridView measured with an AT_MOST height large enough that it reports the height of all its
 * rows. An enclosing scroll view therefore scrolls the whole grid.
 */
package com.mivotro.hangzhou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度按全部内容展开，用于嵌在可滚动的页面里。
 */
public class MivoTroGridView extends GridView {

	public MivoTroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，GridView 便把所有行都算进自身高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
