/*
 * Shows the holiday ordering terms. onCreate sets the layout, and initView reads an asset text
 * file, renders it as HTML in a scrollable TextView and makes the back button finish the activity.
 * Umeng MobclickAgent calls are made in onCreate, onResume and onPause.
 */
package com.mivotro.hangzhou.ui.holiday;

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

/**
 * 
 * Title: HolidayTreatyActivity<br/>
 * Description: 旅游订购须知界面<br/> 
 */

public class HolidayTreatyActivity extends Activity implements View.OnClickListener {

    private TextView appTitleTxt = null;
    private TextView treatyTxt = null;
    private Button backBtn = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_treaty);
		initView();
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
	
	private void initView(){
		
		appTitleTxt = (TextView)super.findViewById(R.id.app_title_txt);
		treatyTxt = (TextView)super.findViewById(R.id.or_treaty_txt);
		backBtn = (Button)super.findViewById(R.id.back_btn);
		
		appTitleTxt.setText("旅游订购须知");
		
		treatyTxt.setMovementMethod(ScrollingMovementMethod.getInstance()); //设置为可滚动效果
		
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try{
			// The file is decoded explicitly as UTF-8, so the Chinese text reads the same whatever
			// the platform's default charset is.
			br = new BufferedReader(new InputStreamReader(getResources().getAssets().open("holiday_treaty.txt"), "utf-8"));
			String temp = null;
			// readLine drops line terminators and the lines are joined with nothing between them,
			// so line breaks in the file are lost. Any layout must come from HTML tags in the
			// text.
			while((temp = br.readLine()) != null){
				sb.append(temp);
			}				
		}catch(Exception e){
			e.printStackTrace();
			Log.e("TreatyActivity", "获取协议内容失败.");
		}finally{
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
                Log.e("TreatyActivity", "关闭数据流出现问题.");
				e.printStackTrace();
			}
		}
		
		// Html.fromHtml turns the joined tags into styled text, so only the file's markup decides
		// paragraphs and emphasis.
		treatyTxt.setText(Html.fromHtml(sb.toString()));
		
		backBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}
}
