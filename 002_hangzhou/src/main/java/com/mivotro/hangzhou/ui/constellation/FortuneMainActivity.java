package com.mivotro.hangzhou.ui.constellation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用描述：今日运势，选择一个星座后打开该星座的运势详情(FortuneDetailActivity)
 */
public class FortuneMainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private GridView conGrid = null;
	// 星座的位置即发给服务器的星座序号
	private String[] cons = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_fortune_main);
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_constellation_fortune);
		conGrid = (GridView) findViewById(R.id.constellation_gv);
		conGrid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cons));
		conGrid.setOnItemClickListener(this);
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

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, FortuneDetailActivity.class);
		intent.putExtra("current_index", String.valueOf(position));
		startActivity(intent);
	}
}
