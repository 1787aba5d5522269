/*
 * Adapts SearchKeyManager to NewPushApply items: the base class lays out and handles the tags, and
 * calls keyText and keyPath to get each tag's label and target path. Every object in the list must
 * be a NewPushApply, or the casts throw ClassCastException.
 */
package com.mivotro.hangzhou.ui.single;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.mivotro.hangzhou.common.SearchKeyManager;
import com.mivotro.hangzhou.entity.NewPushApply;

import java.util.List;

/**
 * 名称：首页标签云。
 * 每条推荐(NewPushApply)显示为一个标签：文字为标题，点击打开推荐地址；其余同SearchKeyManager。
 */
public class NewSearchKeyManager extends SearchKeyManager {

	public NewSearchKeyManager(List<Object> _keyList, Context _context, AbsoluteLayout _layout) {
		super(_keyList, _context, _layout);
	}

	@Override
	protected String keyText(Object _key) {
		return ((NewPushApply) _key).getTitle();
	}

	@Override
	protected String keyPath(Object _key) {
		return ((NewPushApply) _key).getUrlPath();
	}
}
