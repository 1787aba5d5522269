/*
 * Shows lottery draw results for the type and position passed in the intent. LotteryThread fetches
 * results for the current qishu and parses them into detailList, then handler renders the first
 * entry's HTML. On the first successful load it also builds the spinner from that entry's list of
 * draw numbers. Picking a different spinner row sets qishu and starts another fetch, whose result
 * replaces the page. The progress dialog starts before each fetch, and the handler stops it
 * whatever the outcome.
 */
package com.mivotro.hangzhou.ui.lottery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.lottery.CaiPiaoDetail;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.lottery.LotteryParesUitls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类描述：彩票查询详情</p>
 */
public class LotteryTicketSearchInfoActivity extends Activity{
	private Button backBtn = null;//返回按钮
	private WebView webView;//内容
	private List<CaiPiaoDetail> detailList = null;//解析后在JSON数据
	private List<String> spinnerList = new ArrayList<String>();//spinner的数据列表
	private ArrayAdapter<String> spinnerAdapter;//spinner的适配器
	private Spinner spinner;//spinner
	/**
	 * Index of the last selected spinner row; a fetch starts only when a new selection differs
	 * from it.
	 */
	private int spinnerPosition = 0;
	/**
	 * True until the first non-empty result, so the spinner is built from the first load only, and
	 * later loads just replace the page.
	 */
	private boolean isFirst = true;//第一次 
	private String type;//彩票类型
	private String position;//时间位置
	private String qishu = "";//期数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);// 集成友盟错误分析
		setContentView(R.layout.layout_lottery_ticket_search_info);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}
	
	private void initView(){
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		position = intent.getStringExtra("position");
		qishu = "";//期数
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView)findViewById(R.id.lottery_web_view);
		webView.setBackgroundColor(Color.TRANSPARENT);
		spinner = (Spinner)findViewById(R.id.lottery_qishu_chose);
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		LotteryThread lotteryThread = new LotteryThread();
		lotteryThread.setDaemon(true);
		lotteryThread.start();
	}
	
	private class LotteryThread extends Thread{
		@Override
		public void run() {
			// qishu is empty on the first load and for the header row; otherwise it holds the
			// chosen draw number.
			String url = "http://wap.cityportal.example/appWebServer/caiPiaoService.jsp?action=getCaiPiaoResult&type="+type+"&position="+position+"&qishu="+qishu;
			detailList = null;
			String temp = HttpConBase.getStringFromGet(url);
			detailList = LotteryParesUitls.getLotteryFromJson(temp);
			// Sent even when the download or parse gives null or an empty list; the handler then
			// decides between showing results and a toast.
			handler.sendEmptyMessage(0);
		}
	}
	
	public void initSpinner(List<String> list){
		spinnerList = new ArrayList<String>();
		// The header takes row 0, so list item i appears at row i + 1. Choosing row 3 selects the
		// list's third entry, at index 2.
		spinnerList.add("历史期数查询");//Spinner头部
		for(String str : list){
			spinnerList.add(str);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, spinnerList);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				if(position == 0){
					qishu = "";
				}else{
					qishu = spinnerList.get(position);
				}
				// If the spinner reports its initial row 0, that equals the starting
				// spinnerPosition of 0, so no second request starts.
				if(spinnerPosition != position){
					CustomProgressDialog.createDialog(LotteryTicketSearchInfoActivity.this, R.string.string_loading);
					LotteryThread lotteryThread = new LotteryThread();
					lotteryThread.setDaemon(true);
					lotteryThread.start();
				}
				spinnerPosition = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Resetting to 0 means a later pick of any draw row starts a fetch, while picking
				// the header does not.
				spinnerPosition = 0;
			}
		});
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				if(detailList != null && detailList.size() > 0){
					if(isFirst){
						webView.loadDataWithBaseURL(null, detailList.get(0).getC_result(), "text/html", "utf-8",null);
						initSpinner(detailList.get(0).getC_qishu());
						isFirst = false;
					}else{
						webView.reload();
						webView.loadDataWithBaseURL(null, detailList.get(0).getC_result(), "text/html", "utf-8",null);
					}
				}else{
					Toast.makeText(LotteryTicketSearchInfoActivity.this, "您查询的彩票的内容为空!",Toast.LENGTH_SHORT).show();
				}
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};
}
