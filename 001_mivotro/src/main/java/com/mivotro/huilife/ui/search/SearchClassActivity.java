/*
 * Category-list screen whose only work is to inflate the search-class layout after the base
 * activity's own setup.
 */
package com.mivotro.huilife.ui.search;

import android.os.Bundle;

import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.huilife.ui.R;

/**
 * 
 * 分类列表页面
 *
 */
public class SearchClassActivity extends CustomBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_class);
	}
}
