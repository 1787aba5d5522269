package com.mivotro.hangzhou.ui.easyPrepaid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 作用描述：显示10086/10086515回复的短信内容(由SmsReceiver转来，extra "sms_reply")。
 */
public class ReplyActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView messageTxt = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_ep_reply);
		
		backBtn = (Button)findViewById(R.id.reply_back_btn);
		backBtn.setOnClickListener(this);
		messageTxt = (TextView)findViewById(R.id.reply_message);
		messageTxt.setText(getIntent().getStringExtra("sms_reply"));
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
	}
	
	@Override
	protected void onResume() {		//umeng onResume
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {		//umeng onPause
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
