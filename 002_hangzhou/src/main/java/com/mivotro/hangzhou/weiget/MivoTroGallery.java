/*
 * A Gallery that turns any fling into one D-pad key step, so each swipe moves exactly one item.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 图片轮播用的 Gallery：每次滑动只翻一张。
 */
public class MivoTroGallery extends Gallery {

	public MivoTroGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 手指向右滑显示上一张，向左滑显示下一张
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		// A positive velocity means a rightward swipe, which maps to the left key and the previous
		// item.
		onKeyDown(keyCode, null);
		// Returning true consumes the fling, so Gallery's own momentum scroll never runs.
		return true;
	}
}
