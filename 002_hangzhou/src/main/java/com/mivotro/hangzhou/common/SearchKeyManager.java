/*
 * Builds a tag cloud inside an AbsoluteLayout whose tag must be a ViewPosition marking the usable
 * area. initViews makes one TextView per key with a random color, size, start point and end point,
 * and stores each view's points in its own ViewPosition tag. startAnimation then reads those tags,
 * fades each view in and slides it from start to end, so initViews must run first. A click hands
 * the key to openKey, which goes through the overridable keyText and keyPath.
 */
package com.mivotro.hangzhou.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.CloudTag;
import com.mivotro.hangzhou.ui.BrowserActivity;

import java.util.List;
import java.util.Random;

/**
 * 作用描述：标签云。
 * 每个标签(默认为CloudTag，子类可换取文字和地址的方式)显示为一段文字，随机散布在布局区域内(布局的tag为ViewPosition)，
 * 动画时淡入并移动到各自的终点；点击标签打开它的地址(http开头用浏览器，否则按类名打开页面)。
 */
public class SearchKeyManager {

	/**
	 * Each tag's text color is picked at random from this list.
	 */
	private static final int[] COLORS = { Color.rgb(0x1e, 0x90, 0xff), Color.rgb(0xff, 0x8c, 0x00),
			Color.rgb(0x22, 0x8b, 0x22), Color.rgb(0xdc, 0x14, 0x3c), Color.DKGRAY };

	private List<Object> keyList;
	private Context context;
	private AbsoluteLayout layout;
	/**
	 * Starts empty, so calling startAnimation before initViews does nothing.
	 */
	private TextView[] keyViews = new TextView[0];
	private Random random = new Random();

	public SearchKeyManager(List<Object> _keyList, Context _context, AbsoluteLayout _layout) {
		this.keyList = _keyList;
		this.context = _context;
		this.layout = _layout;
	}

	/**
	 * 生成标签视图，放在随机起点，并记下随机终点
	 */
	public void initViews() {
		layout.removeAllViews();
		// Precondition: the layout's tag is a ViewPosition whose start is the top-left of the area
		// and whose end is its bottom-right bound. With an empty key list it is never read.
		ViewPosition area = (ViewPosition) layout.getTag();
		keyViews = new TextView[keyList.size()];
		for (int i = 0; i < keyList.size(); i++) {
			final Object key = keyList.get(i);
			TextView keyView = new TextView(context);
			keyView.setText(keyText(key));
			keyView.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			// Sizes run from 14 to 20 inclusive, because nextInt(7) gives 0 to 6.
			keyView.setTextSize(14 + random.nextInt(7));
			// Measuring with unspecified specs gives the text's natural size, which keeps the
			// whole tag inside the area.
			keyView.measure(0, 0);
			// This is the largest left edge that keeps the view inside the area. The max handles a
			// view wider than the area: an area of 0..300 and a 350-wide view give max(0, -50) =
			// 0, so the tag sits at the left edge. It also guarantees randomBetween gets max >=
			// min.
			int maxX = Math.max(area.getStartX(), area.getEndX() - keyView.getMeasuredWidth());
			int maxY = Math.max(area.getStartY(), area.getEndY() - keyView.getMeasuredHeight());
			ViewPosition position = new ViewPosition();
			position.setStartX(randomBetween(area.getStartX(), maxX));
			position.setStartY(randomBetween(area.getStartY(), maxY));
			position.setEndX(randomBetween(area.getStartX(), maxX));
			position.setEndY(randomBetween(area.getStartY(), maxY));
			// The view's tag carries its own start and end points to startAnimation.
			keyView.setTag(position);
			keyView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, position.getStartX(), position.getStartY()));
			keyView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openKey(key);
				}
			});
			layout.addView(keyView);
			keyViews[i] = keyView;
		}
	}

	/**
	 * 标签淡入并从起点移到终点，结束后停在终点
	 */
	public void startAnimation() {
		for (int i = 0; i < keyViews.length; i++) {
			final TextView keyView = keyViews[i];
			final ViewPosition position = (ViewPosition) keyView.getTag();
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(new AlphaAnimation(0, 1));
			// The deltas are measured from the view's start position: start 40 and end 100 slide
			// it 60 to the right.
			animationSet.addAnimation(new TranslateAnimation(0, position.getEndX() - position.getStartX(),
					0, position.getEndY() - position.getStartY()));
			animationSet.setDuration(1000);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					// A view animation does not move the view's layout. Clearing it and setting
					// the layout params to the end point keeps the tag at its end, instead of
					// letting it jump back to the start.
					keyView.clearAnimation();
					keyView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, position.getEndX(), position.getEndY()));
				}
			});
			keyView.startAnimation(animationSet);
		}
	}

	private int randomBetween(int _min, int _max) {
		// Both bounds are included: randomBetween(10, 12) is 10 + nextInt(3), so 10, 11 or 12.
		return _min + random.nextInt(_max - _min + 1);
	}

	/**
	 * 标签显示的文字
	 */
	protected String keyText(Object _key) {
		// The default assumes CloudTag keys. A subclass with another key type overrides this
		// method and keyPath.
		return ((CloudTag) _key).getContent();
	}

	/**
	 * 标签打开的地址
	 */
	protected String keyPath(Object _key) {
		return ((CloudTag) _key).getExtendname();
	}

	/**
	 * 打开标签对应的地址
	 */
	private void openKey(Object _key) {
		String path = keyPath(_key);
		// Null, blank or the literal text "null" means the tag has no target, so a click does
		// nothing.
		if (path == null || path.trim().equals("") || path.trim().toLowerCase().equals("null")) {
			return;
		}
		// A path starting with http opens BrowserActivity, with the path as url and the tag text
		// as page name. Any other path is treated as a fully qualified Activity class name.
		if (path.startsWith("http")) {
			Intent infoIntent = new Intent(context, BrowserActivity.class);
			infoIntent.putExtra("url", path);
			infoIntent.putExtra("webName", keyText(_key));
			context.startActivity(infoIntent);
		} else {
			try {
				context.startActivity(new Intent(context, Class.forName(path)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
