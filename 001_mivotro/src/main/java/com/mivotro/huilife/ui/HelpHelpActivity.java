/*
 * Help menu whose rows lead elsewhere: a dialer, the usage guide, a map of the company address, or
 * a version check. onCreate finds the views and registers this activity as the one click listener,
 * and onClick dispatches by comparing the view with each field.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.huilife.R;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.ui.huilife.BranchLocationActivity;

public class HelpHelpActivity extends CustomBaseActivity implements View.OnClickListener{
	
	private Button backBtn = null;
	private RelativeLayout phoneBtn = null;
	private TextView useHelpBtn = null;
	private TextView addressBtn = null;
	private TextView checkUpdateBtn = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_help_help);
		
		backBtn = (Button)findViewById(R.id.help_help_back_btn);
		phoneBtn = (RelativeLayout)findViewById(R.id.help_help_phone_btn);
		useHelpBtn = (TextView)findViewById(R.id.help_help_useHelp_btn);
		addressBtn = (TextView)findViewById(R.id.help_help_address_btn);
		
		// The address text comes from the same string resource that the map screen receives, so
		// both show the same address.
		addressBtn.setText("地址：" + getResources().getString(R.string.mivotro_address));
		checkUpdateBtn = (TextView)findViewById(R.id.help_help_checkUpdate_btn);
		
		backBtn.setOnClickListener(this);
		phoneBtn.setOnClickListener(this);
		useHelpBtn.setOnClickListener(this);
		addressBtn.setOnClickListener(this);
		checkUpdateBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == phoneBtn){
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still has
			// to confirm the call.
			Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri  
	                .parse("tel:000-00000000"));  
			startActivity(callPhoneIntent);  
		}else if(v == useHelpBtn){
			Intent useHelpIntent = new Intent(this,NewGuideActivity.class);
			// Passing is_first as false marks this as a revisit of the guide rather than the first
			// run. This screen closes right after.
			useHelpIntent.putExtra("is_first", false);
			startActivity(useHelpIntent);
			finish();
		}else if(v == addressBtn){
			Branch branch = new Branch();
			branch.setB_address(this.getResources().getString(R.string.mivotro_address));
			branch.setB_name(this.getResources().getString(R.string.mivotro_company));
			// The coordinates are fixed strings and are not read from resources, so they must be
			// changed by hand if the address resource changes.
			branch.setB_jingdu("120.2092709");
			branch.setB_weidu("30.2083907");
			
			Intent intent = new Intent(this, BranchLocationActivity.class);
			Bundle bundle = new Bundle();
			// The Branch is nested inside a Bundle, and both use the key "branch".
			// BranchLocationActivity must first read the Bundle extra and then the Serializable
			// from it.
			bundle.putSerializable("branch", branch);
			intent.putExtra("branch", bundle);
			startActivity(intent);
		}else if(v == checkUpdateBtn){
			UpdataInfoParser.checkVersion(this);
		}
	}

}
