/*
 * An Animation that rotates a view around the Y axis from fromDegree to toDegree, with optional X
 * and Y translation and a depth push that grows with the angle. The Camera is created in
 * initialize, so applyTransformation needs initialize to have run first.
 */
package com.mivotro.hangzhou.weiget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的 3D 翻转动画，ImageSwitcher 换图时使用：
 * 旧图 0 到 -90 度转出，新图 90 到 0 度转入。
 */
public class Rotate3d extends Animation {

	private float mFromDegree;
	private float mToDegree;
	private float mLeft;
	private float mTop;
	private float mCenterX;
	private float mCenterY;
	private Camera mCamera;

	/**
	 * @param fromDegree 起始角度
	 * @param toDegree 结束角度
	 * @param left 水平平移
	 * @param top 垂直平移
	 * @param centerX 旋转中心 X
	 * @param centerY 旋转中心 Y
	 */
	public Rotate3d(float fromDegree, float toDegree, float left, float top,
			float centerX, float centerY) {
		this.mFromDegree = fromDegree;
		this.mToDegree = toDegree;
		this.mLeft = left;
		this.mTop = top;
		this.mCenterX = centerX;
		this.mCenterY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A fresh Camera is made on every initialize, and applyTransformation relies on it being
		// set.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is linear in interpolatedTime; going from 90 to 0, for example, gives 45
		// degrees at time 0.5.
		float degrees = mFromDegree + (mToDegree - mFromDegree) * interpolatedTime;
		Matrix matrix = t.getMatrix();

		mCamera.save();
		// 转到侧面时把图推远一些，翻转更有立体感
		mCamera.translate(mLeft, mTop, mCenterX * Math.abs(degrees) / 90f);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// 以 (centerX, centerY) 为中心旋转
		matrix.preTranslate(-mCenterX, -mCenterY);
		// Moving the pivot to the origin before the camera matrix and back after it makes the
		// rotation happen about (centerX, centerY).
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
