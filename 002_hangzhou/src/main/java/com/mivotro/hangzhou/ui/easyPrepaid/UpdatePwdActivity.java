/*
 * Takes a new six-character password typed twice and, once both entries pass the checks, sends it
 * to 10086515 in a command text message prefixed with GM and shows a progress dialog. A checkbox
 * switches both fields between masked and plain display. Umeng analytics is told of each resume
 * and pause.
 */
package com.mivotro.hangzhou.ui.easyPrepaid;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.ShowDialog;
import com.umeng.analytics.MobclickAgent;

public class UpdatePwdActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView appTitleTxt = null; 
	private Button okBtn = null;
	private EditText newPwd = null;
	private EditText affirmEditTxt = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_ep_updatepwd);
		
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
		newPwd = (EditText) findViewById(R.id.updatepwd_number);
		affirmEditTxt = (EditText)findViewById(R.id.updatepwd_affirm_number);
		okBtn.setOnClickListener(this);
		
		//--选择框
		CheckBox showChk = (CheckBox)findViewById(R.id.updatepwd_show_chk);
		showChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checked shows both fields in plain text and unchecked masks them again; the two
				// fields always switch together.
				if(isChecked){
					newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					affirmEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					affirmEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
		else if(v == okBtn){
			// Both values are trimmed up front, so the length and equality checks ignore outer
			// spaces and the trimmed password is the one sent.
			String pwdNumber = newPwd.getText().toString().trim();
			String affirmPwd = affirmEditTxt.getText().toString().trim();
			StringBuilder sb = new StringBuilder();
			// The checks run in order and stop at the first failure, so the toast carries one
			// message: "12345" fails on length, "123456" with "123465" fails on the match, and
			// "123456" twice passes.
			if(pwdNumber == null || pwdNumber.trim().equals("")){
				sb.append("新密码不能为空!\n");	
			}
			else if(affirmPwd == null || affirmPwd.trim().equals("")){
				sb.append("确认密码不能为空!\n");
			}else if(pwdNumber.length()!= 6){
				sb.append("您设置的密码少于6位数字，请重新输入。");
			}else if (!pwdNumber.equals(affirmPwd)) {
					sb.append("由于您两次输入密码不一致，请重新输入新密码。");
			}
			// A non-empty builder means some check failed; only an empty one leads to the message
			// being sent.
			if(sb != null && !sb.toString().trim().equals("")){
				Toast.makeText(UpdatePwdActivity.this,sb.toString(),Toast.LENGTH_LONG).show();	
			}
			else{
				String smsContent="GM"+pwdNumber;
				AndroidUtils.sendMsm(UpdatePwdActivity.this, "10086515", smsContent);
				ShowDialog.showProgressDialog(UpdatePwdActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
				 
			}
		}
		
	}
	
	@Override
	protected void onResume() {			//umeng onResume
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {			//umeng onPause
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
