/*
 * Shows a submitted ticket order as read-only text, taken from the intent extras "order_info",
 * "scenic_name" and "ticket_name". Confirming opens the order's payment URL through
 * AndroidUtils.openBrowserByUserChose and closes the screen.
 */
package com.mivotro.hangzhou.ui.scenicticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.scenicticket.TikcetOrder;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.CodeString;

//确认订单页面
public class PayInfoConfirmActivity extends InitHeaderBaseActivity implements View.OnClickListener {
	private TextView scenicNameTxt;
	private TextView scenicTimeTxt;
	private TextView ticketNameTxt;
	private TextView ticketNetPriceTxt;
	private TextView ticketNumTxt;
	private TextView ticketPlayTimeTxt;
	private TextView ticketContactTxt;
	private TextView ticketContactPhoneEdt;
	private TextView tikcetContactAddressTxt;
	private TextView ticketRiseTxt;
	private Button confirmBtn;
	
	/**
	 * Read from the "order_info" extra in initView; if that extra is missing, the first getter
	 * call on it throws.
	 */
	private TikcetOrder order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scenic_payment_confirm);
		initView();
		initHeader("确认订单");
	}
	public void initView(){
		order = (TikcetOrder)getIntent().getSerializableExtra("order_info");
		scenicNameTxt        = (TextView)findViewById(R.id.scenic_name_tv);
		scenicTimeTxt        = (TextView)findViewById(R.id.scenic_time_tv);
		// The business date is hidden, although its text is still set below.
		scenicTimeTxt.setVisibility(View.GONE);
		ticketNameTxt        = (TextView)findViewById(R.id.scenic_ticket_type_tv);
		ticketNetPriceTxt    = (TextView)findViewById(R.id.scenic_ticket_price_tv);
		ticketNumTxt         = (TextView)findViewById(R.id.scenic_ticket_num_tv);
		ticketPlayTimeTxt    = (TextView)findViewById(R.id.scenic_play_time_tv);
		ticketContactTxt     = (TextView)findViewById(R.id.scenic_contact_person_tv);
		ticketContactPhoneEdt= (TextView)findViewById(R.id.scenic_telphone_tv);
		tikcetContactAddressTxt =(TextView)findViewById(R.id.scenic_fapiao_addr_tv);
		ticketRiseTxt        = (TextView)findViewById(R.id.scenic_fapiao_rise_tv);
		confirmBtn           = (Button)findViewById(R.id.confirm_pay_bv);
		confirmBtn.setOnClickListener(this);
		Intent intent = getIntent();
		scenicNameTxt.setText(intent.getStringExtra("scenic_name"));
		scenicTimeTxt.setText(order.getBusinessDate());
		ticketNameTxt.setText(intent.getStringExtra("ticket_name"));
		// This field shows the order's getPriceCount value, not the unit price shown on the form.
		ticketNetPriceTxt.setText(order.getPriceCount());
		ticketNumTxt.setText(order.getCount());
		ticketPlayTimeTxt.setText(order.getTravelDate());
		// Customer name, address and invoice title are decoded here, while the scenic and ticket
		// names arrive already decoded from FillPayInfoActivity.
		ticketContactTxt.setText(CodeString.getGBKString(order.getCustomerName()));
		ticketContactPhoneEdt.setText(order.getMobile());
		tikcetContactAddressTxt.setText(CodeString.getGBKString(order.getAddress()));
		ticketRiseTxt.setText(CodeString.getGBKString(order.getTaitou()));
	}
	@Override
	public void onClick(View v) {
		if(v == confirmBtn){
			//用户自己选择浏览器
			startActivity(AndroidUtils.openBrowserByUserChose(PayInfoConfirmActivity.this, CodeString.getGBKString(order.getGoPayUrl())));
			// Closing here means pressing back from the browser does not return to this
			// confirmation.
			finish();
		}
	}
	
}
