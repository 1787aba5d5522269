/*
 * Displays an HTML prompt text loaded from the app's assets, with a back button and an action
 * button. onCreate reads the asset "html/coupon_prompt.txt" line by line and renders the joined
 * text in the content TextView through Html.fromHtml. onClick either finishes the activity or
 * passes two fixed strings and this activity to BaseActivityConnection.sendMsm.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.huilife.BaseActivityConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @说明: 优惠券提示页面
 *
 **/

public class CouponPromptActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView promptTxt = null;
	private Button openBtn = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coupon_prompt);
		
		backBtn = (Button)findViewById(R.id.coupon_prompt_back_btn);
		openBtn = (Button)findViewById(R.id.coupon_prompt_open_btn);
		backBtn.setOnClickListener(this);
		openBtn.setOnClickListener(this);
		
		promptTxt = (TextView)findViewById(R.id.coupon_prompt_content_txt);
		BufferedReader bf = null;
		StringBuilder newsData = new StringBuilder();
		try {
			bf = new BufferedReader(new InputStreamReader(getResources().getAssets().open("html/coupon_prompt.txt")));
			String content = null;
			// Lines are appended with no separator, so line breaks in the asset are lost and any
			// layout must come from HTML tags in the text.
			while ((content = bf.readLine())!= null)
			{
				newsData.append(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				bf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// If reading throws partway, only the lines read so far are rendered, which may be none.
		promptTxt.setText(Html.fromHtml(newsData.toString()));
	}

	@Override
	public void onClick(View v) {
		if (v==backBtn)
		{
			finish();
		}else if (v==openBtn)
		{
			BaseActivityConnection.sendMsm("10086", "3861" , CouponPromptActivity.this);
		}
	}
}
