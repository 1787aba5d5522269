/*
 * Shows the static help layout with a fixed title and a back button that closes the screen.
 * onCreate inflates the layout, and initView sets the title and wires the button.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

/**
 * 名称：设置中心 - 使用帮助
 * 显示可上下滚动的使用说明图，带返回按钮。
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	/*主标题*/
	private TextView appTitleTxt;

	/*返回按钮*/
	private Button backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_firstgp_set_help);
		initView();
	}

	private void initView() {
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		// The title is set in code as a literal, not taken from a string resource.
		appTitleTxt.setText("使用帮助");

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			// Only the back button is registered, so this check always matches.
			this.finish();
		}
	}

}
