package com.mivotro.hangzhou.ui.easyPrepaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.ShowDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 自动充值：选择金额，确认后以短信"ZD"+金额发送到10086515开通自动充值
 * (收到话费催缴信息时自动充值该金额；取消为"QXZD"，见易充值主画面)。
 */
public class AutoRechargeActivity extends Activity implements View.OnClickListener{
	
	private Button backBtn = null;
	private TextView appTitleTxt = null; 
	private TextView noticTxt = null;
	private Spinner numberSpinner = null;
	private Button okBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_ep_autorecharge);
		
		initView();
	}    
	
	private void initView()
	{
		//--back Button--
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_phone_hall_appTitle);
		backBtn.setOnClickListener(this);
		
		noticTxt = (TextView)findViewById(R.id.autorecharge_notic);
		noticTxt.setText(R.string.string_ep_autorecharge_content1);
		
		//--充值金额--
		numberSpinner = (Spinner)findViewById(R.id.autorecharge_number);
		String[] numbers = getResources().getStringArray(R.array.string_ep_autorecharge_spinnerNumber);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, numbers);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberSpinner.setAdapter(adapter);
		
		//--OK Button--
		okBtn = (Button)findViewById(R.id.autorecharge_ok_btn);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}
		else if(v == okBtn){
			// 选项形如"50元"，取"元"前的数字
			String item = numberSpinner.getSelectedItem().toString();
			final String money = item.replace("元", "").trim();
			// 确认后才发送开通短信
			AlertDialog.Builder builder = new AlertDialog.Builder(AutoRechargeActivity.this);
			builder.setTitle("提示");
			builder.setMessage("收到话费催缴信息时将自动为您充值" + money + "元，确定开通吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AndroidUtils.sendMsm(AutoRechargeActivity.this, "10086515", "ZD" + money);
					ShowDialog.showProgressDialog(AutoRechargeActivity.this, 4, getResources().getString(R.string.string_easyPrepaid_loadFirst));
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.show();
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
