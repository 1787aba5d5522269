/*
 * Area-selection screen: on creation it inflates the search-area layout, looks up ten district
 * TextViews and registers the activity itself as the click listener for each one. Every tap on any
 * of the ten therefore arrives at the single onClick method, which receives the tapped view.
 */
package com.mivotro.huilife.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.huilife.ui.R;

/**
 * 
 * 地区选择
 *
 */
public class SearchAreaActivity extends CustomBaseActivity implements View.OnClickListener{
	
	private TextView xihu;
	private TextView gongshu;
	private TextView jianggan;
	private TextView shangcheng;
	private TextView xiacheng;
	private TextView binjiang;
	private TextView xiaoshan;
	private TextView xiasha;
	private TextView yuhang;
	private TextView jiaoqu;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_area);
		
		initView();
	}



	/**
	 * Must run after setContentView, because each findViewById searches the layout inflated there;
	 * called earlier it would find no views.
	 */
	private void initView() {
		xihu = (TextView)findViewById(R.id.search_xihu);
		gongshu = (TextView)findViewById(R.id.search_gongshu);
		jianggan = (TextView)findViewById(R.id.search_jianggan);
		shangcheng = (TextView)findViewById(R.id.search_shangcheng);
		xiacheng = (TextView)findViewById(R.id.search_xiacheng);
		binjiang = (TextView)findViewById(R.id.search_binjiang);
		xiaoshan = (TextView)findViewById(R.id.search_xiaoshan);
		xiasha = (TextView)findViewById(R.id.search_xiasha);
		yuhang = (TextView)findViewById(R.id.search_yuhang);
		jiaoqu = (TextView)findViewById(R.id.search_jiaoqu);
		
		xihu.setOnClickListener(this);
		gongshu.setOnClickListener(this);
		jianggan.setOnClickListener(this);
		shangcheng.setOnClickListener(this);
		xiacheng.setOnClickListener(this);
		binjiang.setOnClickListener(this);
		xiaoshan.setOnClickListener(this);
		xiasha.setOnClickListener(this);
		yuhang.setOnClickListener(this);
		jiaoqu.setOnClickListener(this);
		
	}



	public void onClick(View v) {
		// The cast holds because initView registers this listener only on TextViews.
		TextView t = (TextView)v;
		
	}

}
