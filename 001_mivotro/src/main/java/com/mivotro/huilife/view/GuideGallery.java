/*
 * Extends MivoTroGallery to tie the banner to the home screen. Once setImageActivity is called,
 * each selection is reported to changePointView, and touches write two flags on that screen. Until
 * then imageActivity is null, no selection listener is installed, and touches go straight to the
 * gallery.
 */
package com.mivotro.huilife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.mivotro.huilife.ui.TabIndexActivity;

/**
 * 作用描述：首页轮播图：选中项变化时更新首页的4个圆点，手指按住时暂停自动轮播，松开后恢复。
 */
public class GuideGallery extends MivoTroGallery {

	private TabIndexActivity imageActivity = null;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(TabIndexActivity _imageActivity) {
		this.imageActivity = _imageActivity;
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The 4 folds the endless position onto four dots, e.g. position 9 gives dot 9 % 4
				// = 1.
				imageActivity.changePointView(position % 4);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageActivity != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 暂停：定时任务下一次执行时等待
				imageActivity.timeTaks.timeCondition = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// 恢复：由首页的唤醒线程唤醒定时任务
				imageActivity.timeFlag = false;
			}
		}
		// The gallery's own touch handling always runs, so scrolling works whether or not the
		// flags were written.
		return super.onTouchEvent(event);
	}
}
