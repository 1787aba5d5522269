/*
 * Takes a bank card number and, when it is not blank, sends it to 10086515 in a command text
 * message prefixed with HK, then shows a progress dialog; a blank entry only shows a toast. Umeng
 * analytics is told of each resume and pause.
 */
package com.mivotro.hangzhou.ui.easyPrepaid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.ShowDialog;
import com.umeng.analytics.MobclickAgent;

public class UpdateBankActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView appTitleTxt = null; 
	private Button okBtn = null;
	private EditText bankEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_ep_updatebank);
		
		initView();
	}    
	
	private void initView()
	{
		//--back Button--
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_phone_hall_appTitle);
		backBtn.setOnClickListener(this);
		
		//--OK Button--
		okBtn = (Button)findViewById(R.id.updatepwd_submit_btn);
		okBtn.setOnClickListener(this);
		bankEdit = (EditText)findViewById(R.id.updatebank_number);
		
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
		else if(v == okBtn){
			// The blank check trims, but the message is built from the untrimmed text, so
			// surrounding spaces are sent as typed.
			String bankNumber = bankEdit.getText().toString();
			StringBuilder sb = new StringBuilder();
			if(bankNumber == null || bankNumber.trim().equals("")){
				sb.append("银行卡号不能为空!\n");	
				Toast.makeText(UpdateBankActivity.this,sb.toString(),Toast.LENGTH_LONG).show();
			}
			 // Exact opposite of the check above, so each tap either shows the toast or sends the
			 // message, never both.
			 if(bankNumber != null && !bankNumber.trim().equals("")){
				 String smsContent="HK"+bankNumber;
				 AndroidUtils.sendMsm(UpdateBankActivity.this, "10086515", smsContent);
				 ShowDialog.showProgressDialog(UpdateBankActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
			 }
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
