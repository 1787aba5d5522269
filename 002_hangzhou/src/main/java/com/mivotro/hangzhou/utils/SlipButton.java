/*
 * Draws an on/off switch whose state lives in nowChoose. A tap reaches performClick, which flips
 * the state, redraws and calls the overridable onChanged hook. Subclasses override that hook to
 * send the event to their own listener type, and strName, stored along with the listener, labels
 * each event. The default size is 56×28 dp unless the layout fixes it.
 */
package com.mivotro.hangzhou.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：圆角滑槽加圆形滑块，打开时滑槽为绿色、滑块在右，关闭时为灰色、滑块在左。
 * 点一下切换状态并通知监听器；setChecked 只改显示，不通知。
 */
public class SlipButton extends View {

	/**
	 * 开关状态变化监听
	 */
	public interface OnChangedListener {
		void OnChanged(String strName, boolean CheckState);
	}

	private static final int COLOR_ON = Color.rgb(0x4C, 0xAF, 0x50);
	private static final int COLOR_OFF = Color.rgb(0xBD, 0xBD, 0xBD);

	/** 监听器收到的开关名称 */
	protected String strName;
	private boolean nowChoose = false;
	private OnChangedListener changedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF track = new RectF();

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable lets the standard touch handling call performClick on a tap.
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		nowChoose = checked;
		invalidate();
	}

	public void SetOnChangedListener(String strName, OnChangedListener l) {
		this.strName = strName;
		this.changedListener = l;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener is called, so the listener receives the new value.
		nowChoose = !nowChoose;
		invalidate();
		onChanged(nowChoose);
		// super.performClick still runs any OnClickListener and the accessibility click handling.
		return super.performClick();
	}

	/**
	 * 通知监听器，子类换成各自的监听器
	 */
	protected void onChanged(boolean checkState) {
		if (changedListener != null) {
			changedListener.OnChanged(strName, checkState);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default unless the parent's spec is exact or smaller; at density
		// 2, for example, the default is 112×56 px.
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// r is half the height, so the track ends are semicircles and the knob centre sits one
		// radius in from either end.
		float r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(nowChoose ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		float knobX = nowChoose ? w - r : r;
		// The knob radius is 80% of the track radius, which leaves a ring of track colour around
		// it.
		canvas.drawCircle(knobX, r, r * 0.8f, paint);
	}
}
