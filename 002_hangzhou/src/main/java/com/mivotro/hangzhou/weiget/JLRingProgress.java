/*
 * Custom view that draws a ring as a busy indicator: a full thin circle plus a 45-degree coloured
 * arc whose start angle follows mProgress. While animating, each onDraw schedules the next redraw
 * and advances mProgress by one. The arc therefore spins one full turn every 100 frames until
 * stop() clears the flag.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆形进度条
 * 
 */
public class JLRingProgress extends View {

	private static final String TAG = "JLRingProgress";
	/** 进度 */
	private int mProgress;
	/** 椭圆画笔 */
	private Paint mCirclePaint;
	/** 进度画笔 */
	private Paint mProgressPaint;
	/** 椭圆颜色 **/
	private int circleColor;
	/** 进度颜色 **/
	private int progressColor;
	/** 动画时间间隔 */
	private long mAnimationDuration;
	/** 是否在动画中 */
	private boolean mInAnimation;
	/** 椭圆的宽度 */
	private int mOvalWidth;
	/** 椭圆的高度 */
	private int mOvalHeight;
	/** 密度系数 */
	private float mDensity;
	public JLRingProgress(Context context) {
		this(context, null);
	}

	public JLRingProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JLRingProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {

		this.circleColor = Color.parseColor("#ff292929");
		this.progressColor = Color.parseColor("#ffb83126");
		this.mProgress = 100;
		this.mOvalHeight = 50;
		this.mOvalWidth = 50;
		// Stroke widths are given in dp and multiplied by this density, both here and in
		// setStrokeWidth.
		this.mDensity = getContext().getResources().getDisplayMetrics().density;
		// 初始化画笔
		this.mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mCirclePaint.setStyle(Paint.Style.STROKE);
		this.mCirclePaint.setColor(this.circleColor);
		this.mCirclePaint.setStrokeWidth(mDensity * 2.0f);
		this.mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mProgressPaint.setStyle(Paint.Style.STROKE);
		this.mProgressPaint.setColor(this.progressColor);
		this.mProgressPaint.setStrokeWidth(mDensity * 2.0f);
		
		
	}
	/** 开启动画 */
	public void start() {
		start(100);
	}

	/** 开启动画 */
	public void start(long animationDuration) {
		mInAnimation = true;
		// The duration is split into 100 steps, one per frame. start(2000) redraws every 20 ms,
		// which is about two seconds per turn, and start() uses 1 ms.
		mAnimationDuration = animationDuration / 100;
		postInvalidateDelayed(mAnimationDuration);
	}

	/** 停止动画 */
	public void stop() {
		mInAnimation = false;
		mAnimationDuration = 0;
		invalidate();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgress(canvas);
		// mProgress wraps with modulo, so it stays in 0 to 99; setProgress also allows 100, which
		// draws the same as 0.
		if (mInAnimation) {
			postInvalidateDelayed(mAnimationDuration);
			mProgress++;
			mProgress %= 100;
		}
	}

	/** 绘制圆环进度的方法 */
	private void drawProgress(Canvas canvas) {
		float cpswHalf = mCirclePaint.getStrokeWidth() / 2f;
		// The oval is centred in the view and inset by half the stroke so the line stays inside
		// it. With a 100x100 view, a 50x50 oval and density 2, the stroke is 4 and the rect runs
		// from 27,27 to 73,73.
		RectF rect = new RectF((getWidth() - mOvalWidth) / 2 + cpswHalf, (getHeight() - mOvalHeight) / 2 + cpswHalf,
				(getWidth() + mOvalWidth) / 2 - cpswHalf, (getHeight() + mOvalHeight) / 2 - cpswHalf);
		// A zero width and height mean the ring fills the whole view.
		if (mOvalWidth == 0 && mOvalHeight == 0) {
			rect = new RectF(cpswHalf, cpswHalf, getWidth() - cpswHalf, getHeight() - cpswHalf);
		}

		canvas.drawArc(rect, 0, 360, false, mCirclePaint);

		// Angles start at the 3 o'clock position and run clockwise, so progress 25 puts the arc
		// between 90 and 135 degrees.
		float mangle = mProgress / 100f * 360;
		float sweepAngle = 45;
		canvas.drawArc(rect,  mangle, sweepAngle,  false,  mProgressPaint);

	}

	/** 判断是否在动画中 */
	public boolean isInAnimation() {
		return mInAnimation;
	}

	/** 直接设置进度的方法，这里适用静态获取进度的情况 */
	public void setProgress(int progress) {
		// Values outside 0 to 100 throw instead of being clamped.
		if (progress < 0 || progress > 100) {
			throw new IllegalArgumentException("Progress Should Be Between 0 And 100.");
		}
		this.mProgress = progress;

		invalidate();
	}

	/** 设置圆环画笔的颜色 */
	public void setCirclePaintColor(int color) {
		mCirclePaint.setColor(color);
	}

	/** 设置进度环画笔的颜色 */
	public void setProgressPaintColor(int color) {
		mProgressPaint.setColor(color);
	}

	/** 设置圆环的宽度和长度 */
	public void setOvalSize(int ovalWidth, int ovalHeight) {
		this.mOvalWidth = ovalWidth;
		this.mOvalHeight = ovalHeight;
	}

	/** 设置圆环画笔和进度画笔的宽度 */
	public void setStrokeWidth(float mCirclePaintStrokeWidth, float mProgressPaintStrokeWidth) {
		mCirclePaint.setStrokeWidth(mDensity * mCirclePaintStrokeWidth);
		mProgressPaint.setStrokeWidth(mDensity * mProgressPaintStrokeWidth);
		
	}
	/** 设置进度颜色 */
	public void setProgressColor(String progress_color) {
		this.progressColor = Color.parseColor(progress_color);
	}
	/** 设置圆环颜色 */
	public void setCircleColor(String circle_color) {
		this.circleColor = Color.parseColor(circle_color);
	}
}
