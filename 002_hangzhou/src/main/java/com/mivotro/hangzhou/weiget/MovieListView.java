package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 作用描述：不滚动的 ListView，高度按全部行展开，用于影院详情页中的场次列表
 */
public class MovieListView extends ListView {

	public MovieListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，所有行都算进自身高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
