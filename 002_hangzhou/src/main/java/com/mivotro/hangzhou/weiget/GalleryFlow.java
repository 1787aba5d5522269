/*
 * A Gallery that tilts each child around the Y axis and pushes it back according to its distance
 * from the centre. This is done through a static transformation computed for each child on every
 * draw.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 作用描述：封面流效果的 Gallery，偏离中心的图片绕Y轴旋转并缩远
 */
public class GalleryFlow extends Gallery {

	private Camera camera = new Camera();
	private int maxRotationAngle = 60;// 最大旋转角度
	private int maxZoom = -120;// 最大缩远距离

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, Gallery would never call getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int width = Math.max(child.getWidth(), 1);
		// 与中心的距离换算成角度，两侧对称
		int angle = (int) ((float) (center - childCenter) / width * maxRotationAngle);
		angle = Math.max(-maxRotationAngle, Math.min(maxRotationAngle, angle));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		// maxZoom is negative, so the Z offset is positive and grows with the angle, reaching 120
		// at 60 degrees, which moves tilted children away.
		camera.translate(0, 0, -maxZoom * Math.abs(angle) / (float) maxRotationAngle);
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// Translating before and after the camera matrix makes the rotation happen about the
		// child's centre instead of its top-left corner.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
