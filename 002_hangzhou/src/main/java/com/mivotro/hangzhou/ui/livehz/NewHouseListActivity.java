/*
 * Lists new-house search results one page at a time. initView adds a "more" footer, creates an
 * image loader and starts NewHouseThread(0) for the first page. Each thread posts the search
 * filters from the intent extras plus pageNum, parses the reply into tempList, and sends its index
 * as the message: 0 builds objList and the adapter, and 1 appends a later page. Message 2 is sent
 * when a later page fails and rolls pageNum back. A footer click disables the button before it
 * starts a thread, so later-page requests do not overlap. Tapping a row opens
 * NewHouseDetailActivity with that house's detail text.
 */
package com.mivotro.hangzhou.ui.livehz;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.livehz.NewHouse;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewHouseListActivity extends ListActivity implements View.OnClickListener{

	private Button backBtn = null;//返回按钮	
	private TextView appTitleTxt = null;
	
	private ListView houseListView = null;
	
	protected Button moreBtn;
	protected View moreView;
	
	/**
	 * 1-based page number sent as pageNo; raised before each "more" request and lowered again by
	 * message 2 if that request fails.
	 */
	private int pageNum =1;		
	private Intent intent = null;
	private AsyncDownImage asyncDownThread = null;
	private NewHouseAdapter houseAdapter = null;
	
	/**
	 * objList backs the adapter and only the handler changes it; tempList is written by the worker
	 * thread and read by the handler.
	 */
	private List<Object> objList;
	private List<Object> tempList;	
	private String resultMsg;
	private String resultCookie;
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 is the first page; an empty first page only toasts, leaving no adapter, so
			// just the footer shows.
			if(msg.what == 0){				
				if(tempList == null || tempList.size() <= 0){
					Toast.makeText(NewHouseListActivity.this,resultMsg , Toast.LENGTH_SHORT).show();
				}else{					
					// Copies the page into a fresh list so later pages can be appended to objList.
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					houseAdapter = new NewHouseAdapter(NewHouseListActivity.this);
					houseListView.setAdapter(houseAdapter);
				}				
				// The loading dialog is only opened for the first page, so only this branch closes
				// it.
				CustomProgressDialog.stopProgressDialog();
			}else if(msg.what == 1){
				moreBtn.setText(R.string.string_select_more);
				moreBtn.setEnabled(true);
				// An empty later page removes the footer, so no further pages can be requested.
				if(tempList == null || tempList.size() <= 0){
					houseListView.removeFooterView(moreView);
				}else{					
					objList.addAll(tempList);					
					houseAdapter.notifyDataSetChanged();					
				}				
			}else if(msg.what == 2){
				// Undoes the increment from onClick so the next tap retries the same page, e.g.
				// pageNum 3 fails, drops back to 2, and the next tap asks for 3 again.
				pageNum--;
				moreBtn.setText(R.string.string_select_more);
				moreBtn.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_livehz_newshouse_list);
		initView();
	}
	
	//重载
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	private void initView(){
		intent = getIntent();
		
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		
		backBtn.setOnClickListener(this);
		
		appTitleTxt.setText(R.string.string_livehz_appTitle);
		
		houseListView = getListView();
		
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		moreBtn.setOnClickListener(this);
		houseListView.addFooterView(moreView);
		
		// The image loader gets as many workers as the device has processors, e.g. 4 on a
		// quad-core phone.
		int maxPool = Runtime.getRuntime().availableProcessors();
	    asyncDownThread = new AsyncDownImage(maxPool);
		
		CustomProgressDialog.createDialog(NewHouseListActivity.this,R.string.string_loading);
		// Index 0 marks the first-page load, which the handler treats as a full replace.
		new NewHouseThread(0).start();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent it = new Intent(NewHouseListActivity.this,NewHouseDetailActivity.class);
		// position indexes objList directly; that holds because the only extra view is a footer,
		// which sits after every row.
		it.putExtra("house_detail", CodeString.getGBKString(((NewHouse)objList.get(position)).getDetail()));
		startActivity(it);
		
	}
		
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == moreBtn){
			// Stays disabled until message 1 or 2 re-enables it, so a second page request cannot
			// start while one is running.
			moreBtn.setEnabled(false);
			pageNum++;
			moreBtn.setText(R.string.string_select_moreing);		
			new NewHouseThread(1).start();			
		}
	}
	
	private class NewHouseAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public NewHouseAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			// A null objList, before the first page arrives, reports zero rows.
			return objList == null ? 0: objList.size();
		}
		public Object getItem(int position) {
			return objList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			NewHouseHolder holder = null;
			// Inflates a row only when there is no recycled view; otherwise it reuses the holder
			// stored in the view's tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_livehz_newhouse_item, null);
				holder = new NewHouseHolder();
				holder.nameTxt = (TextView)convertView.findViewById(R.id.newhouse_name_txt);
				holder.priceTxt = (TextView)convertView.findViewById(R.id.newhouse_price_txt);
				holder.locationTxt = (TextView)convertView.findViewById(R.id.newhouse_location_txt);
				holder.houseImg = (ImageView)convertView.findViewById(R.id.newhouse_img);
				holder.statusImg = (ImageView)convertView.findViewById(R.id.newhouse_status_img);
				convertView.setTag(holder);
			}else{
				holder = (NewHouseHolder)convertView.getTag();
			}
			
			NewHouse nHouse = (NewHouse)objList.get(position);
			
			holder.nameTxt.setText(CodeString.getGBKString(nHouse.getName()));
			holder.priceTxt.setText(CodeString.getGBKString(nHouse.getJiaGe()));
			holder.locationTxt.setText(CodeString.getGBKString(nHouse.getWeiZhi()));
			
			// No download starts for a blank URL or for the literal text "null".
			if(!nHouse.getImgUrl().trim().equals("") && !nHouse.getImgUrl().trim().toLowerCase().equals("null")){
				asyncDownThread.loadDrawable(nHouse.getImgUrl(), HzHomePageApp.cacheFileDir+"/img", holder.houseImg);
			}
			
			// The status icon is hidden only when the sale state equals this exact string, and
			// shown for any other value.
			if(nHouse.getShouState().equals("待售图片")){
				holder.statusImg.setVisibility(View.GONE);
			}else{
				holder.statusImg.setVisibility(View.VISIBLE);
			}
			System.out.println("详细:"+CodeString.getGBKString(nHouse.getDetail()));
			return convertView;
		}
	}
	
	private class NewHouseHolder{
		TextView nameTxt;
		TextView priceTxt;
		TextView locationTxt;
		ImageView houseImg;
		ImageView statusImg;
	}
	
	private class NewHouseThread extends Thread{
		
		/**
		 * 0 for the first page and 1 for a later one; it is also the message code sent on success.
		 */
		private int currentIndex = 0;
		
		public NewHouseThread(int _index) {
			super();
			currentIndex = _index;
		}
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "queryXinFang");
			map.put("keyword", intent.getStringExtra("keyword"));
			map.put("diQu", intent.getStringExtra("area"));
			map.put("jiaWei", intent.getStringExtra("price"));
			map.put("leiXing", intent.getStringExtra("type"));
			map.put("pageNo", "" + pageNum);
			
			JSONObject jObject = null;
			String temp = null;
			String code = null;
			
			// Cleared before each request so that a failed or non-200 reply reaches the handler as
			// an empty page.
			tempList = null;
			
			try {
				temp = HttpConBase.getJsonByHttpPost(LiveHzMainActivity.LiveHzBaseUrl, map);				
				jObject = new JSONObject(temp);
				code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				// getString throws when a key is missing, so a reply without resultCookie is
				// handled as a failure.
				resultCookie = jObject.getString("resultCookie");
				if(code.equals("200")){					
					// The whole response text is parsed into NewHouse objects.
					tempList = ParseJsonCommon.parseJson(temp, NewHouse.class);
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
				if(resultMsg == null){
					resultMsg = getString(R.string.string_loading_fail);
				}
				// A failed later page sends message 2 instead of 1, so the footer stays and
				// pageNum is restored; a failed first page still sends 0 and shows resultMsg.
				if(currentIndex == 1){
					handler.sendEmptyMessage(2);
					return;
				}
			}
			// A non-200 reply also ends here with tempList null, which gives a toast for index 0
			// or removes the footer for index 1.
			handler.sendEmptyMessage(currentIndex);
		}		
	}

}
