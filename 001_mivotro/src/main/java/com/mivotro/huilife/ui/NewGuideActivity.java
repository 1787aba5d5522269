/*
 * Builds a seven-page ViewPager from fixed layouts and a row of page dots created in code, one dot
 * fewer than there are pages, because the last page serves only as the exit. Page selection drives
 * both the dots and the exit: selecting any page but the last lights that page's dot, and
 * selecting the last calls endGuide. In endGuide, the is_first extra decides whether MainActivity
 * is started before the activity finishes. The adapter uses each inflated page view itself as the
 * key object for its page.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用描述：新手引导(使用帮助)：六页可左右滑动的说明图，滑到其后的空白页时结束引导。
 * 第一次启动时由GuideActivity打开(无参数)，结束后进入主界面MainActivity；
 * 从"使用帮助"打开时带参数is_first=false，结束后直接关闭。
 */
public class NewGuideActivity extends CustomBaseActivity {

	/**
	 * The number of pages and of dots both come from this array, so an added layout moves the exit
	 * to the new last page.
	 */
	private int[] pageLayouts = { R.layout.guide_item1, R.layout.guide_item2, R.layout.guide_item3,
			R.layout.guide_item4, R.layout.guide_item5, R.layout.guide_item6, R.layout.guide_item7 };
	private ViewPager guideViewPager = null;
	/** 每页的说明视图 **/
	private List<View> viewList = null;
	/** 页码指示圆点(说明图每页一个) **/
	private ImageView[] pointImgs = null;
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_hand_guide);
		// A missing extra defaults to true, so a plain launch counts as first run.
		isFirst = getIntent().getBooleanExtra("is_first", true);

		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		for (int i = 0; i < pageLayouts.length; i++) {
			viewList.add(inflater.inflate(pageLayouts[i], null));
		}
		LinearLayout itemViewGroup = (LinearLayout) findViewById(R.id.itemViewGroup);
		// Example: 7 layouts give 6 dots, indices 0 to 5; page 6 never needs a dot.
		pointImgs = new ImageView[pageLayouts.length - 1];
		for (int i = 0; i < pointImgs.length; i++) {
			pointImgs[i] = new ImageView(this);
			pointImgs[i].setPadding(5, 0, 5, 0);
			pointImgs[i].setImageResource(i == 0 ? R.drawable.selectedflag : R.drawable.unselectedflag);
			itemViewGroup.addView(pointImgs[i]);
		}

		guideViewPager = (ViewPager) findViewById(R.id.newhand_Viewpager);
		guideViewPager.setAdapter(new GuidePagerAdapter());
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) {
				// With 7 views the exit index is 6; returning skips the dot loop, which has no dot
				// for that index, as the activity is about to finish.
				if (arg0 == viewList.size() - 1) {
					endGuide();
					return;
				}
				for (int i = 0; i < pointImgs.length; i++) {
					pointImgs[i].setImageResource(i == arg0 ? R.drawable.selectedflag : R.drawable.unselectedflag);
				}
			}
		});
	}

	/** 结束引导：第一次启动时进入主界面 **/
	private void endGuide() {
		if (isFirst) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	/** ViewPager适配器 **/
	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(viewList.get(arg1));
			// Returning the view itself is what lets isViewFromObject match pages by identity.
			return viewList.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewList.get(arg1));
		}
	}
}
