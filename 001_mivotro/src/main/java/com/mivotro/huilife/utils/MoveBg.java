/*
 * Slides a view with a TranslateAnimation, where an out-of-range duration such as 1500 becomes 200
 * rather than 1000. setFillAfter keeps the view drawn at its end offset, though as a view
 * animation it leaves the layout position and touch area where they were.
 */
package com.mivotro.huilife.utils;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 动画背景移动
 *
 */
public class MoveBg {

	/**
	 * 背景的移动
	 * @param img
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param duration
	 */
	public static void moveBgImage(View  img,
			                           int   fromXDelta,int   toXDelta,
			                           int   fromYDelta,int   toYDelta,
			                           int   duration){
		//时长不在100到1000之间时使用200
		duration = (duration<=1000 && duration>=100)?duration:200;
		AnimationSet aniSet       = new AnimationSet(true);
		TranslateAnimation ta     = new TranslateAnimation(
				                                            fromXDelta, toXDelta,
				                                            fromYDelta, toYDelta);
		aniSet.addAnimation(ta);
		aniSet.setDuration(duration);
		aniSet.setFillAfter(true);
		img.startAnimation(aniSet);
	}
}
