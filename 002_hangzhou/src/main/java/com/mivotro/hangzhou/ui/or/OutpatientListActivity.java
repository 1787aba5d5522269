/*
 * Shows one hospital's outpatient departments as a paged list with a "more" footer button.
 * initView reads the hospital name and department-list address from the launching Intent and
 * fetches the first page on a worker thread. It then posts message 0, and handler builds the
 * adapter and decides whether the footer stays. Every page's first JSON row is a header carrying
 * nextPageUrl, which is read, URL-encoded and removed. Footer clicks fetch the next page, append
 * its rows to the shared outpatients list and post message 1 to refresh the adapter, which reads
 * outpatients directly.
 */
package com.mivotro.hangzhou.ui.or;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.or.OutpatientUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 门诊科室列表
 */
public class OutpatientListActivity extends ListActivity{
	//声明控件
	private TextView outpatientNameTxt=null;//医院名称文本
	/**
	 * Footer row holding moreBtn; it is removed from the list as soon as no further page is known.
	 */
	private View moreView=null;//更多
	private Button returnBtn=null;//返回按钮
	private Button moreBtn=null;//更多按钮
	/**
	 * After each fetch the header row 0 is removed, so every remaining entry is a department with
	 * departName, detailUrl and schemeUrl keys.
	 */
	private List<HashMap<String, String>> outpatients=null;//HashMap<String, String>集合
	/**
	 * URL-encoded address of the next page; null, empty or the literal text "null" all mean there
	 * is no further page.
	 */
	private String nextUrl=null;//下一页地址
	private outpatientListAdapter adapter=null;
	private ListView outpatientListView=null;
	private Button backBtn=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(OutpatientListActivity.this);
		setContentView(R.layout.layout_or_outpatient_list);
		initView();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		Intent intent=getIntent();
		//医院名称
		outpatientNameTxt=(TextView)findViewById(R.id.or_outpatientlist_hospital_name_txt);
		outpatientNameTxt.setText(intent.getStringExtra("hospital_name"));
		returnBtn=(Button)findViewById(R.id.or_outpatientlist_top_return);
		//返回按钮
		backBtn=(Button)findViewById(R.id.back_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OutpatientListActivity.this.finish();
			}
		});
		//返回按钮
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OutpatientListActivity.this.finish();
			}
		});
		
		//更多View
		moreView=getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn=(Button)moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		
		//实例化ListView
		outpatientListView=this.getListView();
		// Older Android ListView only accepts footers added before the adapter is set, which is
		// why the footer goes on here and setListAdapter waits for the handler.
		outpatientListView.addFooterView(moreView);
		
		final String departUrl=intent.getStringExtra("hospital_departUrl");
		// The dialog stays up until handler calls stopProgressDialog after processing a message.
		CustomProgressDialog.createDialog(OutpatientListActivity.this, R.string.string_loading);
		new Thread(){
			public void run() {
				// departUrl from the Intent is appended unchanged as the hospitallUrl value, while
				// later pages use the already encoded nextUrl.
				String url="http://wap.registration.example/appWebServer/OnlineRegService.jsp?action=departList&hospitallUrl="+departUrl;
				outpatients=OutpatientUtils.getListFromJson(HttpConBase.getStringFromGet(url));
				// Row 0 of every parsed page is a header, not a department, so nextPageUrl is read
				// from it before remove(0) drops it.
				nextUrl=outpatients.get(0).get("nextPageUrl");
				try {
					// Encoding keeps the page address inside the single hospitallUrl value of the
					// next request; for example a/b?p=2 becomes a%2Fb%3Fp%3D2. If nextPageUrl was
					// absent, encode throws on null, the catch swallows it and nextUrl stays null,
					// meaning no more pages.
					nextUrl=URLEncoder.encode(nextUrl, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				outpatients.remove(0);
				// All view work is deferred to handler because this runs off the UI thread.
				handler.sendEmptyMessage(0);
			};
		}.start();
		
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 means the first page is loaded; message 1 means a later page was appended.
			if(msg.what==0){
				adapter =new outpatientListAdapter(OutpatientListActivity.this);
				setListAdapter(adapter);
				// An empty first page or an unusable nextUrl removes the footer, so no click
				// listener is ever attached.
				if(adapter.getCount()>0){
					if(nextUrl!=null&&!nextUrl.equals("")&&!nextUrl.equals("null")){
						moreBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// nextUrl is checked again at click time because a worker thread
								// may have replaced it since the listener was attached.
								if(nextUrl!=null&&!nextUrl.equals("")&&!nextUrl.equals("null")){
									// Disabling the button while a page loads stops repeated taps
									// from starting parallel fetches; the message 1 branch
									// re-enables it.
									moreBtn.setEnabled(false);
									moreBtn.setText(R.string.string_select_moreing);
									new Thread(){
										public void run() {
											String url="http://wap.registration.example/appWebServer/OnlineRegService.jsp?action=departList&hospitallUrl="+nextUrl;
											List<HashMap<String, String>> outpatientsTemp=OutpatientUtils.getListFromJson(HttpConBase.getStringFromGet(url));
											nextUrl=outpatientsTemp.get(0).get("nextPageUrl");
											try {
												nextUrl=URLEncoder.encode(nextUrl, "utf-8");
											} catch (Exception e) {
												e.printStackTrace();
											}
											outpatientsTemp.remove(0);
											// New rows go into the same list the adapter reads, so
											// notifyDataSetChanged in the message 1 branch is
											// enough to show them.
											outpatients.addAll(outpatientsTemp);
											handler.sendEmptyMessage(1);
										};
									}.start();
								}
							}
						});
					}else{
						outpatientListView.removeFooterView(moreView);
					}
				}else{
					outpatientListView.removeFooterView(moreView);
				}
			}else if(msg.what==1){
				adapter.notifyDataSetChanged();
				if(nextUrl!=null&&!nextUrl.equals("")&&!nextUrl.equals("null")){
					moreBtn.setText(R.string.string_select_more);
					moreBtn.setEnabled(true);
					// This replaces the first listener with one that skips the nextUrl check,
					// because this branch has just verified it.
					moreBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreBtn.setEnabled(false);
							moreBtn.setText(R.string.string_select_moreing);
							new Thread(){
								public void run() {
									String url="http://wap.registration.example/appWebServer/OnlineRegService.jsp?action=departList&hospitallUrl="+nextUrl;
									List<HashMap<String, String>> outpatientsTemp=OutpatientUtils.getListFromJson(HttpConBase.getStringFromGet(url));
									nextUrl=outpatientsTemp.get(0).get("nextPageUrl");
									try {
										nextUrl=URLEncoder.encode(nextUrl, "utf-8");
									} catch (Exception e) {
										e.printStackTrace();
									}
									outpatientsTemp.remove(0);
									outpatients.addAll(outpatientsTemp);
									handler.sendEmptyMessage(1);
								};
							}.start();
						}
					});
				}else{
					// Last page reached: the footer goes away and no further fetches can be
					// triggered.
					outpatientListView.removeFooterView(moreView);
				}
			}
			// Runs after either message, closing the dialog opened in initView.
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(OutpatientListActivity.this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(OutpatientListActivity.this);
	}
	
	/**
	 * 门诊科室列表适配器
	 *
	 */
	private class outpatientListAdapter extends BaseAdapter{
		
		private LayoutInflater inflater=null;
		
		public outpatientListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=inflater.inflate(R.layout.layout_or_outpatient_list_item, null);
			Button outpatientBtn=(Button)view.findViewById(R.id.or_outpatientlist_item_btn);
			TextView outpatientName=(TextView)view.findViewById(R.id.or_outpatientlist_item_outpatientname_txt);
			outpatientName.setText(outpatients.get(position).get("departName"));
			// The item button opens OutpatientActivity with the department's detailUrl, while
			// tapping the name opens SchemeListActivity with its schemeUrl and name; position is
			// final so each listener keeps its own row.
			outpatientBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent outpatientIntent=new Intent();
					outpatientIntent.setClass(OutpatientListActivity.this, OutpatientActivity.class);
					outpatientIntent.putExtra("outpatient_detaiUrl", outpatients.get(position).get("detailUrl"));
					startActivity(outpatientIntent);
				}
			});
			outpatientName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent schemeIntent=new Intent();
					schemeIntent.setClass(OutpatientListActivity.this, SchemeListActivity.class);
					schemeIntent.putExtra("outpatient_schemeUrl", outpatients.get(position).get("schemeUrl"));
					schemeIntent.putExtra("outpatient_name", outpatients.get(position).get("departName"));
					startActivity(schemeIntent);
				}
			});
			return view;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map; rows are read straight from
			// outpatients.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getCount() {
			// The count follows the shared list, so rows appended by a later page appear once
			// notifyDataSetChanged runs.
			return outpatients.size();
		}
		
	}

}
