/*
 * Rotate3d with both translations fixed at zero, so only the Y rotation and the depth push about
 * the given center apply.
 */
package com.mivotro.hangzhou.utils;

import com.mivotro.hangzhou.weiget.Rotate3d;

/**
 * 作用描述：绕 Y 轴的 3D 翻转动画(不平移)，新闻翻页使用
 */
public class Rotate3D extends Rotate3d {

	public Rotate3D(float fromDegree, float toDegree, float centerX, float centerY) {
		super(fromDegree, toDegree, 0, 0, centerX, centerY);
	}
}
