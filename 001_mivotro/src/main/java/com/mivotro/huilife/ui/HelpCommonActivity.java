/*
 * Help page with two sections, "about" and "open", shown one at a time. The "numbers" intent extra
 * chooses the first section, and the two info buttons switch between them. The open button calls
 * BaseActivityConnection.sendMsm with fixed arguments.
 */
package com.mivotro.huilife.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivotro.huilife.R;
import com.mivotro.huilife.utils.BaseActivityConnection;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

public class HelpCommonActivity extends CustomBaseActivity implements View.OnClickListener{
	
	private Button backBtn = null;
	private Button openBtn = null;
	
	private LinearLayout aboutLayout = null;
	private LinearLayout openLayout = null;
	
	private Button aboutInfoBtn = null;
	private Button openInfoBtn = null;
	
	private ImageView aboutImg = null;
	private ImageView openImg = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_common);
		
		// 0 is the default, so a caller without the extra gets the about section.
		int number = getIntent().getIntExtra("numbers", 0);
		
		openImg = (ImageView)findViewById(R.id.help_common_open_img);
		aboutImg = (ImageView)findViewById(R.id.help_common_about_img);
		
		backBtn = (Button)findViewById(R.id.help_back_btn);
		openBtn = (Button)findViewById(R.id.help_open_btn);
		
		aboutLayout = (LinearLayout)findViewById(R.id.help_common_content_about_layout);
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
	 * 0 shows the about section and 1 shows the open section. Any other value changes nothing and
	 * leaves the layout's own visibility. The marker images use INVISIBLE so they keep their
	 * space, while the content layouts use GONE so the hidden section takes no room.
	 */
	private void changeButtonAndTxt(int numbers){
		
		switch (numbers) {
		case 0:
			aboutImg.setVisibility(View.VISIBLE);
			openImg.setVisibility(View.INVISIBLE);
			aboutLayout.setVisibility(View.VISIBLE);
			openLayout.setVisibility(View.GONE);
			break;
			
		case 1:
			aboutImg.setVisibility(View.INVISIBLE);
			openImg.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.GONE);
			openLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == openBtn){
			// The number and message text are fixed here, so every tap sends the same message.
			BaseActivityConnection.sendMsm("10086", "3861", this);
		}else if(v == aboutInfoBtn){
			changeButtonAndTxt(0);
		}else if(v == openInfoBtn){
			changeButtonAndTxt(1);
		}
	}

}
