/*
 * Slides this LinearLayout vertically by changing its topMargin in steps. onLayout stores the
 * view's height in MAX_VALUE, which bounds the margin; before the first layout pass it is 0, so a
 * move runs no steps. doMove starts an AsyncTask that sleeps on a worker thread and applies each
 * step on the UI thread.
 */
package com.mivotro.huilife.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 菜单与主界面弹出滑动
 * ❤控制动画实现
 *
 */
public class MoveLayout extends LinearLayout {
	
	/**
	 * Pixels moved per step and also milliseconds slept per step.
	 */
	private static final int SPEED = 15;
	
	private int MAX_VALUE          = 0;
	
	public MoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		MAX_VALUE = b - t;
	}

	
    /**
     * 上下移动
     */
	public void doMove() { 
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
		// A margin of 0 or more slides up, and a margin at or beyond -lp.height slides down; a
		// margin in between does nothing.
		if (lp.topMargin >= 0) {
			AsynMove am = new AsynMove(); 
			am.execute(-SPEED);         // move up 
		} else if (lp.topMargin <= -lp.height) {
			AsynMove am = new AsynMove(); 
			am.execute(SPEED);         // move down 
		}
	}
	private  class AsynMove extends AsyncTask<Integer, Integer, Void> {      
		protected Void doInBackground(Integer... params) {             
			// Steps are MAX_VALUE / SPEED rounded up: a height of 100 gives 6 with remainder 10,
			// so 7 steps of 15 px, and the 105 px overshoot is clamped in onProgressUpdate.
			final int times = MAX_VALUE % Math.abs(params[0])==0?
					                      MAX_VALUE / Math.abs(params[0]):
					                      MAX_VALUE / Math.abs(params[0]) + 1;             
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
				// Moving up stops at -MAX_VALUE; moving down is capped at 0, so the view never
				// goes below its resting position.
				lp.topMargin = Math.max(lp.topMargin + values[0], -MAX_VALUE);                 
			} else {                  
				lp.topMargin = Math.min(lp.topMargin + values[0], MAX_VALUE);       
				if(lp.topMargin > 0)
					lp.topMargin = 0;
			}                
			setLayoutParams(lp);         
		}
	}
	
	
	
}
