package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明(引导)画面：三页可左右滑动的说明图，最后一页的按钮结束说明。
 * 第一次启动时由SplashActivity打开(无参数)，结束后进入推荐画面RecommendActivity；
 * 从菜单"使用帮助"打开时带参数intent_type=1，结束后直接关闭，回到原画面。
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	/** 使用帮助的请求码(菜单打开时传入) **/
	private static final int TYPE_HELP = 1;

	private ViewPager guideViewPager = null;
	/** 每页的说明视图 **/
	private List<View> viewList = null;
	/** 页码指示圆点 **/
	private ImageView[] circleImgs = null;
	private Button guideBtn = null;
	private int intentType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_hz_guide);
		intentType = getIntent().getIntExtra("intent_type", 0);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		viewList.add(inflater.inflate(R.layout.layout_hz_guide1, null));
		viewList.add(inflater.inflate(R.layout.layout_hz_guide2, null));
		View lastView = inflater.inflate(R.layout.layout_hz_guide3, null);
		viewList.add(lastView);
		guideBtn = (Button) lastView.findViewById(R.id.guide_btn);
		guideBtn.setOnClickListener(this);

		// 页码圆点，当前页为选中状态
		LinearLayout itemViewGroup = (LinearLayout) findViewById(R.id.itemViewGroup);
		circleImgs = new ImageView[viewList.size()];
		for (int i = 0; i < viewList.size(); i++) {
			ImageView circleImg = new ImageView(this);
			circleImg.setPadding(5, 0, 5, 0);
			circleImg.setImageResource(i == 0 ? R.drawable.guide_circle_select : R.drawable.guide_circle_normal);
			circleImgs[i] = circleImg;
			itemViewGroup.addView(circleImg);
		}

		guideViewPager = (ViewPager) findViewById(R.id.hz_guide_Viewpager);
		guideViewPager.setAdapter(new GuidePagerAdapter());
		guideViewPager.setCurrentItem(0);
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < circleImgs.length; i++) {
					circleImgs[i].setImageResource(i == arg0 ? R.drawable.guide_circle_select : R.drawable.guide_circle_normal);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == guideBtn) {
			// 第一次启动：继续进入推荐画面；使用帮助：直接返回
			if (intentType != TYPE_HELP) {
				Intent recIntent = new Intent(GuideActivity.this, RecommendActivity.class);
				startActivity(recIntent);
			}
			finish();
		}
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
			return viewList.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(viewList.get(arg1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
