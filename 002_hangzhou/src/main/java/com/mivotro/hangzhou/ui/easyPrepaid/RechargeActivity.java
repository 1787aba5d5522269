package com.mivotro.hangzhou.ui.easyPrepaid;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigInteger;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.ShowDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 快捷充值：输入充值金额，以短信"CZ"+金额发送到10086515，从易充值绑定的银行卡为本机充值话费，
 * 结果由10086515回复短信(SmsReceiver转到回复画面)。
 */
public class RechargeActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView appTitleTxt = null; 
	private Button submitBtn = null;
	private EditText rechargeEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_ep_recharge);
		
		initView();
	}    
	
	private void initView()
	{
		//--back Button--
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_phone_hall_appTitle);
		backBtn.setOnClickListener(this);
		
		//--充值 Button--
		submitBtn = (Button)findViewById(R.id.recharge_submit_btn);
		submitBtn.setOnClickListener(this);
		rechargeEdit = (EditText)findViewById(R.id.recharge_edt);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
		else if(v == submitBtn){
			String money = rechargeEdit.getText().toString().trim();
			String error = null;
			if(money.equals("")){
				error = "充值金额不能为空!";
			}else if(!money.matches("[0-9]+") || new BigInteger(money).bitLength() > 31 || Integer.parseInt(money) <= 0){
				error = "请输入正确的充值金额!";
			}
			if(error != null){
				Toast.makeText(RechargeActivity.this, error, Toast.LENGTH_LONG).show();
			}else{
				// 例如充值50元，短信内容为"CZ50"
				String smsContent = "CZ" + Integer.parseInt(money);
				AndroidUtils.sendMsm(RechargeActivity.this, "10086515", smsContent);
				ShowDialog.showProgressDialog(RechargeActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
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
