/*
 * ListView that asks for unlimited height when it is measured, so the scrolling parent does all
 * the scrolling instead of the list.
 */
package com.mivotro.huilife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 作用描述：不滚动的 ListView：高度按全部内容展开，用于嵌在可滚动的页面里。
 */
public class MivoTroListView extends ListView {

	public MivoTroListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，ListView 便把所有条目都算进自身高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits,
		// leaving 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
