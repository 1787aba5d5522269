/*
 * Displays the registration agreement. initView reads the asset or_treaty.txt as UTF-8, joins its
 * lines and renders the result as HTML in a scrollable TextView. The back button finishes the
 * activity.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TreatyActivity extends Activity implements View.OnClickListener{
	private TextView titleTxt = null;
	private TextView treatyTxt = null;
	private Button backBtn = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_treaty);	
		initView();
	}
	
	private void initView(){
		titleTxt = (TextView)findViewById(R.id.app_title_txt);
		treatyTxt = (TextView)findViewById(R.id.or_treaty_txt);
		backBtn = (Button)findViewById(R.id.back_btn);
		titleTxt.setText("注册协议");
		// Lets the TextView scroll its own content without an enclosing ScrollView.
		treatyTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(getResources().getAssets().open("or_treaty.txt"),"utf-8"));
			String temp;
			while((temp = br.readLine()) != null){
				// Lines are joined with no separator, so the file's line breaks are lost and the
				// layout must come from HTML tags.
				sb.append(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TreatyActivity", "获取协议内容失败.");
		}finally{
			// Closes the reader whether or not reading succeeded.
			try {
				if(br != null){
					br.close();
				}
			} catch (IOException e) {
				Log.e("TreatyActivity", "关闭数据流出现问题.");
				e.printStackTrace();
			}
		}
		treatyTxt.setText(Html.fromHtml(sb.toString()));
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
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
