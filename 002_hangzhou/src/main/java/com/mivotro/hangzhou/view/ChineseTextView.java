/*
 * A TextView with a SetText(String) wrapper that forwards to setText; the line wrapping is
 * TextView's own.
 */
package com.mivotro.hangzhou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * 作用描述：显示长段中文文字的控件(自动换行)
 *
 */
public class ChineseTextView extends TextView {

	public ChineseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置显示的文字
	 */
	public void SetText(String text) {
		setText(text);
	}
}
