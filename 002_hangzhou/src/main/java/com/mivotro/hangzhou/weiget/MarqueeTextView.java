/*
 * A TextView that keeps a single line of marquee text scrolling without end.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯标题：单行显示，文字过长时一直滚动(总是当作已获得焦点)。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 repeats the marquee indefinitely.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView runs the marquee only while focused, so always reporting focus keeps the text
		// scrolling without real focus.
		return true;
	}
}
