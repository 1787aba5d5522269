/*
 * Plays a translate animation on a view from (sX, sY) to (eX, eY), and setFillAfter keeps the view
 * at the end position after the animation finishes.
 */
package com.mivotro.hangzhou.utils;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class MoveBg {
		
	public static void moveBgImage(View v,int sX,int eX,int sY,int eY,int duration){
		// 时长超出范围时使用默认值200
		int timeCount = duration>1000||duration<100?200:duration;
		AnimationSet aniSet = new AnimationSet(true);
		TranslateAnimation translate = new TranslateAnimation(sX, eX, sY, eY);
		aniSet.addAnimation(translate);
		aniSet.setDuration(timeCount);
		aniSet.setFillAfter(true);
		v.startAnimation(aniSet);
	}
}
