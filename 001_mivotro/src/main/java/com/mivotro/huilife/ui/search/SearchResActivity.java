/*
 * Search-result screen whose creation only runs the base activity's setup and sets no layout of
 * its own.
 */
package com.mivotro.huilife.ui.search;

import android.os.Bundle;
import android.widget.EditText;

import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 
 * 搜索结果页面
 *
 */
public class SearchResActivity extends CustomBaseActivity{
	
	private EditText edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
