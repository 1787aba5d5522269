/*
 * LinearLayout that slides itself up out of view, or back down, by animating its top margin. Its
 * own laid-out height is the travel distance. doMove picks the direction, and an AsyncTask steps
 * the margin in 15-pixel moves applied on the UI thread.
 */
package com.mivotro.hangzhou.weiget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 通过滑动实现菜单拖动功能
 * 
 */
public class MoveLayout extends LinearLayout {

	private static final int SPEED = 15; //移动速度
	private int MAX_VALUE = 0;	//移动的距离	
	public MoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		MAX_VALUE = b - t;	//最大移动距离为布局的高度

	}
	
	public void doMove() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		
		// A margin of zero or more means shown, so the layout slides up. A margin at or below
		// minus the height means hidden, so it slides down. In between, nothing starts.
		if (lp.topMargin >= 0) {
			
			new AsynMove().execute(-SPEED);
		} else if (lp.topMargin <= -lp.height) {
			new AsynMove().execute(SPEED);
		}
	}
	
	private class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {	
			int times = 0;
			// The step count is rounded up so the full height is covered: a height of 100 needs 7
			// steps of 15. The step size also serves as the sleep in milliseconds.
			if (MAX_VALUE % Math.abs(params[0]) == 0)
				times = MAX_VALUE / Math.abs(params[0]);
			else
				times = MAX_VALUE / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				try {
					
					publishProgress(params);
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
			if (values[0] < 0) {
				lp.topMargin = Math.max(lp.topMargin + values[0],-MAX_VALUE );
				
			} else {
				lp.topMargin = Math.min(lp.topMargin + values[0], MAX_VALUE);
				if (lp.topMargin > 0) {
					lp.topMargin = 0;
				}
			}
			
			MoveLayout.this.setLayoutParams(lp);

		}

	}
}
