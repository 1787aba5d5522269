/*
 * Shows the schemes for one outpatient entry whose URL and name arrive as intent extras. init
 * shows a progress dialog and starts a background thread that fetches and parses the list, then
 * posts message 0. The handler, running on the main thread, installs SchemeListAdapter and
 * dismisses the dialog, so the adapter reads schemeList only after the fetch has finished. In each
 * row, tapping the scheme name opens DoctorActivity. The image button opens NumberListActivity
 * only when the row's image name ends with the first entry of imgs or with none of them. Both top
 * buttons just finish the activity.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SchemeListActivity extends ListActivity{
	private TextView outpatientNameTxt = null;
	private Button backBtn = null;
	private Button returnBtn = null;
	private List<HashMap<String, String>> schemeList = null;
	/**
	 * Suffixes matched against each row's numListImg. The index of the first match decides whether
	 * the number-list button gets a click listener; index 0 enables it.
	 */
	private String[] imgs = new String[]{"pumchYy.gif","pumchYm.gif","pumchTz.gif"};
	private String outpatientName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_or_scheme_list);
		init();
	}
	
	private void init(){
		Intent intent = getIntent();
		final String schemeUrl = intent.getStringExtra("outpatient_schemeUrl");
		outpatientNameTxt = (TextView)findViewById(R.id.or_schemelist_outpatient_name_txt);
		outpatientName = intent.getStringExtra("outpatient_name");
		outpatientNameTxt.setText(outpatientName);
		returnBtn = (Button)findViewById(R.id.or_schemelist_top_return);
		backBtn = (Button)findViewById(R.id.back_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The dialog opened here is closed by the handler once the adapter has been set.
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		new Thread(){
			public void run(){
				// schemeUrl is appended to the query string exactly as it was received in the
				// extra.
				String url = "http://wap.server.example/appWebServer/OnlineRegService.jsp?action=schemeList&schemeUrl="+schemeUrl;
				schemeList = SchemeUtils.getSchemeListFromJson(HttpConBase.getStringFromGet(url));
				// Hands off to the handler, because views may only be touched on the main thread.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there. It ignores
	 * msg.what.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			setListAdapter(new SchemeListAdapter(SchemeListActivity.this));
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	private class SchemeListAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public SchemeListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// schemeList is assigned by the fetch thread before message 0 is sent, so it is set by
			// the time the adapter exists.
			return schemeList.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_or_scheme_list_item, null);
			ImageButton numListBtn = (ImageButton)view.findViewById(R.id.or_schemelist_item_imgbtn);
			String img = schemeList.get(position).get("numListImg");
			// Stays 0 when no suffix matches. For example, "x/pumchYm.gif" gives 1 and the button
			// gets no listener, while "x/other.gif" stays 0 and gets one.
			int isTz = 0;
			for(int i = 0;i<imgs.length;i++){
				if(img.endsWith(imgs[i])){
					isTz = i;
					break;
				}
			}
			if(isTz == 0){
				numListBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent numListIntent = new Intent();
						numListIntent.setClass(SchemeListActivity.this, NumberListActivity.class);
						// position is final, so the listener reads this row's map at the moment of
						// the click.
						numListIntent.putExtra("scheme_numberUrl", schemeList.get(position).get("numListUrl"));
						numListIntent.putExtra("scheme_outpatientName", outpatientName);
						startActivity(numListIntent);
					}
				});
			}
			TextView schemeNameTxt = (TextView)view.findViewById(R.id.or_schemelist_item_schemename_txt);
			// schemeName is rendered as HTML markup, not as plain text.
			schemeNameTxt.setText(Html.fromHtml(schemeList.get(position).get("schemeName")));
			schemeNameTxt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent doctorIntent = new Intent();
					doctorIntent.setClass(SchemeListActivity.this, DoctorActivity.class);
					doctorIntent.putExtra("scheme_doctorUrl", schemeList.get(position).get("doctorUrl"));
					startActivity(doctorIntent);
				}
			});
			return view;
		}
	}
}
