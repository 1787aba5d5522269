/*
 * Shows one of two help panels, "about" or "open", chosen by the "numbers" intent extra and
 * switched by two tab buttons. The open button passes two fixed strings and this activity to
 * BaseActivityConnection.sendMsm. Errors, resumes and pauses are reported to the umeng analytics
 * agent.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.huilife.BaseActivityConnection;
import com.umeng.analytics.MobclickAgent;

public class HelpCommonActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private Button openBtn = null;
	private LinearLayout aboutLayout = null;
	private LinearLayout openLayout = null;
	private Button aboutInfoBtn = null;
	private Button openInfoBtn = null;
	private ImageView aboutImg = null;
	private ImageView openImg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_help_common);
		
		// A missing extra gives 0, which shows the about panel.
		int number = this.getIntent().getIntExtra("numbers", 0);
		openImg = (ImageView)findViewById(R.id.help_common_open_img);
		aboutImg = (ImageView)findViewById(R.id.help_common_about_img);
		backBtn = (Button)findViewById(R.id.help_back_btn);
		openBtn = (Button)findViewById(R.id.help_open_btn);
		aboutLayout =(LinearLayout)findViewById(R.id.help_common_content_about_layout);
		openLayout = (LinearLayout)findViewById(R.id.help_common_content_open_layout);
		aboutInfoBtn = (Button)findViewById(R.id.help_common_about_btn);
		openInfoBtn = (Button)findViewById(R.id.help_common_open_btn);
		backBtn.setOnClickListener(this);
		openBtn.setOnClickListener(this);
		aboutInfoBtn.setOnClickListener(this);
		openInfoBtn.setOnClickListener(this);
		
		changeButtonAndTxt(number);
	}
	/**
	 * Case 0 shows the about panel and marker, case 1 the open panel and marker. Panels hidden
	 * with GONE free their space, while markers hidden with INVISIBLE keep theirs. Any other value
	 * changes nothing, leaving the layout's own visibility.
	 */
	private void changeButtonAndTxt(int numbers){
		switch(numbers){
		case 0: aboutImg.setVisibility(View.VISIBLE);
				openImg.setVisibility(View.INVISIBLE);
				aboutLayout.setVisibility(View.VISIBLE);
				openLayout.setVisibility(View.GONE);
				break;
		case 1:aboutImg.setVisibility(View.INVISIBLE);
				openImg.setVisibility(View.VISIBLE);
				aboutLayout.setVisibility(View.GONE);
				openLayout.setVisibility(View.VISIBLE);
				break;
		}		
	}
	public void onClick(View v) {
		if(v == backBtn){
			this.finish();
		}else if(v == openBtn){
			BaseActivityConnection.sendMsm("10086", "3861", this);
		}else if(v == aboutInfoBtn){
			changeButtonAndTxt(0);
		}else if(v == openInfoBtn){
			changeButtonAndTxt(1);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are reported in pairs, one per visible period of this activity.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
