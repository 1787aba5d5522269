/*
 * Shows a paged list of offers, filtered by a search keyword and by area, shangQuan and type
 * spinners. A startup thread loads the area/shangQuan and coupon-type lists, and spinnerHandler
 * builds the three spinners from them on the main thread. Each spinner selection clears the list,
 * resets pageNum and starts a SearchPreferenceThread. That thread reads the filter fields and
 * pageNum and posts its parsed page to handler, tagged with a sequence number. handler drops
 * replies from superseded searches, appends the page, and lets updateList decide whether the
 * "more" footer stays.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.AreaAndShangQuan;
import com.mivotro.hangzhou.entity.huilife.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FavorablesActivity extends CustomBaseActivity implements  
 View.OnClickListener,AdapterView.OnItemSelectedListener{ 	
 	private Button backBtn = null;
 	private TextView appTitleTxt = null;
 	private EditText searchEdt = null;
 	private Button searchBtn = null;
 	
 	private Spinner areaSpinner = null;
 	private Spinner shangquanSpinner = null;
	private Spinner typeSpinner = null;
	
	private List<AreaAndShangQuan> areaSQList = null;
	private List<CouponType> couponList = null;
	
	/**
	 * Spinner position of the chosen area; a value equal to areaSQList.size() is the trailing "all
	 * areas" placeholder entry.
	 */
	private int areaSpinnerSelected = 0;
	
	private ArrayAdapter<String> shangQSpinnerAdapter = null;
	/**
	 * shangQs backs the shangQuan spinner and holds shangQList's names in the same order, plus one
	 * trailing placeholder, so any position below shangQList.size() is a real name.
	 */
	private String[] shangQs = null;
	private List<String> shangQList = null;	
	
 	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	private List<Preference> preList = null;
	private PreListAdapter preListAdapter = null;
	/**
	 * The page from the last successful search; null or a size other than pageSize means there are
	 * no further pages.
	 */
	private List<Preference> preListTemp = null;
	private AsyncDownImage asyncDownThread = null;	
	private String searchKey = "";
	private String area = "";
	private String shangQuan = "";
	private String type = "";
	/**
	 * 1-based page index; the more button increments it, a failed search decrements it, and any
	 * spinner selection resets it to 1.
	 */
	private int pageNum = 1;
	private LinearLayout ll;
	private String txtCachePath = null;
	private String baseCache = null;
	/**
	 * Cleared after the first successful result, so initList wires the adapter and listeners only
	 * once.
	 */
	private boolean isFirst = true;		
	/**
	 * Tracks whether moreView is attached, so the footer is never added twice or removed when
	 * absent.
	 */
	private boolean isExist = false;
	
	/**
	 * A page of exactly this many rows (5) keeps the footer; a shorter page is treated as the
	 * last.
	 */
	private static final int pageSize = 5;
	/**
	 * Set when the area changes, so the next shangQuan spinner callback only clears the flag
	 * instead of starting a second search.
	 */
	private boolean isFirstChoose = false;
	/**
	 * Number of the most recently started search; only its result is applied.
	 */
	private int searchSeq = 0;
	
	/**
	 * Null becomes "", other values are form-encoded as UTF-8 (e.g. "a b" becomes "a+b"); the
	 * fallback to the raw value is reached only on UnsupportedEncodingException, which Java's
	 * required UTF-8 support does not raise.
	 */
	static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favorable_list);
		init();
	}
    
    /**
     * initBase must run before initHeader, which puts searchKey into the edit box, and preList is
     * created here before any handler message can be processed, since those run on this main
     * thread after onCreate returns.
     */
    private void init(){
    	initBase();
    	initHeader();    
    	initSpinner();
    	initListFirst();
    }
    
    public void initBase(){
		baseCache = "/data/data/" + this.getPackageName();
		txtCachePath = new FileUtils().getSdPath();
    	// Null when the extra is absent; encodeParam then sends an empty keyword.
    	searchKey = getIntent().getStringExtra("search_key");
    	
    	 //get the number of CPU core   
        int nCPU = Runtime.getRuntime().availableProcessors();  
    	
    	// The image loader is sized by the number of available cores.
    	asyncDownThread = new AsyncDownImage(nCPU);
    }
    
	public void initHeader(){
		backBtn = (Button)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		appTitleTxt.setText(R.string.string_index_top_search2);
		searchBtn = (Button)findViewById(R.id.index_searchBtn);
		searchEdt = (EditText)findViewById(R.id.index_searchEdt);
		searchBtn.setOnClickListener(this);
		searchEdt.setText(searchKey);
		
		initCustomButton("惠生活");
	}

public void initSpinner(){
		areaSpinner = (Spinner)findViewById(R.id.favorable_areas_spinner);
		shangquanSpinner = (Spinner)findViewById(R.id.favorable_shangquan_spinner);
		
		typeSpinner = (Spinner)findViewById(R.id.favorable_type_spinner);
		
		// Both lists are fetched before message 0 is sent; any exception in either fetch sends -1
		// instead, and then no spinner gets an adapter.
		new Thread(){			
			public void run(){
				try {
					//get area and shangquan
					String url = "http://wap.huilife.example/appWebServer//huish/huiShService.jsp?action=getQuYuAndShangQuan";
					// The response is first stored under txtCachePath and then read back from
					// storage before it is parsed.
					areaSQList = ParseJsonUtils.getQuYuAndShangQuan(HttpConBase.readerTxtFromStorage(HttpConBase.storageTxt(url, txtCachePath)));
					//get coupon type
					url = "http://wap.huilife.example/appWebServer/huish/huiShService.jsp?action=getFengLeiList";
					couponList = ParseJsonUtils.getFengLeiList(HttpConBase.readerTxtFromStorage(HttpConBase.storageTxt(url, txtCachePath)));
					Log.i("info", "areaSQList" + String.valueOf(areaSQList));
					Log.i("info", "couponList" + String.valueOf(couponList));
					spinnerHandler.sendEmptyMessage(0);			
				} catch (Exception e) {
					spinnerHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
    /**
     * The footer is attached here, before initList calls setAdapter, because older ListView
     * versions accept footers only before an adapter is set.
     */
    public void initListFirst(){
    	favorableListView = (ListView)findViewById(R.id.favorable_list);
		moreView = this.getLayoutInflater().inflate(R.layout.list_more, null);	
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);		
    	
		if(!isExist){
			favorableListView.addFooterView(moreView);	
			isExist = !isExist;
		}
		preList = new ArrayList<Preference>();
    	
    }
    /**
     * Called once, from handler, on the first successful search.
     */
    public void initList(){
    	preListAdapter = new PreListAdapter(this);
    	favorableListView.setAdapter(preListAdapter);
    	favorableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					Intent couponIntent = new Intent(FavorablesActivity.this,
							CouponActivity.class);
					// There is no header view, so arg2 indexes preList directly.
					couponIntent.putExtra("coupon_id", preList.get(arg2).getP_id());
					startActivity(couponIntent);				
			}
		});
    	moreBtn.setText(R.string.string_select_more);
    	moreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// pageNum is advanced before the request; handler rolls it back if the request
				// fails.
				moreBtn.setText(R.string.string_select_moreing);
				pageNum ++;
				new SearchPreferenceThread().start();
			}	
    	});
    	
    }  
    
    /**
     * Footer rule, e.g. with pageSize 5: a null page removes it, a page of 3 is the last page and
     * removes it, a page of 5 keeps or re-adds it and resets the label. A final page of exactly 5
     * leaves the footer, and the next empty page then removes it.
     */
    public void updateList(){
    	if(preListTemp == null){
    		favorableListView.removeFooterView(moreView);
			isExist = false;
			
    	}else if(preListTemp != null && preListTemp.size() != pageSize){
    		favorableListView.removeFooterView(moreView);
			isExist = false;
			
			
    	}else{
    		moreBtn.setText(R.string.string_select_more);
    		if(!isExist){
    			favorableListView.addFooterView(moreView);	
    			isExist = !isExist;
    		}
    	}
    	if(preListAdapter != null)
    		preListAdapter.notifyDataSetChanged();
     	
    }
    /**
     * The search button does not filter this list; it opens SousuoActivity with the trimmed text.
     */
    public void onClick(View v) {
    	if(v == backBtn){
    		finish();
    	}else if(v == searchBtn){
    		String searchContent = searchEdt.getText().toString().trim();  
            Intent intent = new Intent(this,SousuoActivity.class);
            intent.putExtra("search_key", searchContent);           
            startActivity(intent);
    	}
    }
    /**
     * Runs on the main thread. Each spinner array gets one extra trailing placeholder string,
     * which is then selected as the default "all" choice.
     */
    private Handler spinnerHandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == 0){
    			//初始化优惠方式
    			if(couponList != null && couponList.size() > 0){
    				int i = 0;
					// E.g. 3 coupon types give an array of 4, and index 3 is the placeholder that
					// setSelection(3) picks.
					String[] cou = new String[couponList.size() + 1];
					for(i = 0; i < couponList.size(); i ++){
						cou[i] = couponList.get(i).getC_typeName();
					}
					cou[couponList.size()] = getResources().getString(R.string.string_favorable_type);
					ArrayAdapter<String> couAdap = new ArrayAdapter<String>(FavorablesActivity.this, R.layout.spinner_item3, cou);
					couAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					typeSpinner.setAdapter(couAdap);
					typeSpinner.setSelection(couponList.size(), true);
					// The listener is registered after the default selection is set.
					typeSpinner.setOnItemSelectedListener(FavorablesActivity.this);
    			}    
    			//初始化区域/商圈
    			if(areaSQList != null && areaSQList.size() > 0){
    				int i = 0;
    				String[] strQu = new String[areaSQList.size() + 1];
					for(i = 0; i < areaSQList.size(); i ++){
						strQu[i] = areaSQList.get(i).getA_Name();
					}
					strQu[areaSQList.size()] = getResources().getString(R.string.string_favorable_areas);
					ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(FavorablesActivity.this, R.layout.spinner_item3, strQu);
					areaSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(areaSpinnerAdapter);
					
					areaSpinnerSelected = areaSQList.size();
					areaSpinner.setSelection(areaSpinnerSelected, true); 			
					areaSpinner.setOnItemSelectedListener(FavorablesActivity.this);
					//初始化商圈
					shangQList = new ArrayList<String>();
					List<String> tempList = new ArrayList<String>();
					for(int j = 0; j < areaSQList.size(); j ++){
						tempList = areaSQList.get(j).getA_shangQuan();
						for(i = 0; i < tempList.size(); i ++){
							shangQList.add(tempList.get(i));
						}
					}
					shangQs = new String[shangQList.size() + 1];
					for(i = 0; i < shangQList.size(); i ++){
						shangQs[i] = shangQList.get(i);
					}		
					shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
					shangQSpinnerAdapter = new ArrayAdapter<String>(FavorablesActivity.this, R.layout.spinner_item3, shangQs);
					shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					shangquanSpinner.setAdapter(shangQSpinnerAdapter); // 设置下拉的组件
					shangquanSpinner.setSelection(shangQs.length - 1, true); // 默认选中更多
					shangquanSpinner.setOnItemSelectedListener(FavorablesActivity.this);   		
    			} 
    		}else{
    			Toast.makeText(getApplicationContext(), "111111111111111", Toast.LENGTH_SHORT).show();
    		}
    	}
    };
    /**
     * Every selection first empties the displayed list and returns to page 1; the branch then
     * updates one filter and usually starts a new search.
     */
    @Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {
		preList.clear();
		// getCount and getView read the preList field, so replacing the list also takes effect in
		// the adapter.
		preList = new ArrayList<Preference>();
		if(preListAdapter != null)
			preListAdapter.notifyDataSetChanged();
		pageNum = 1;
		if(adapterView == areaSpinner){		
			//区域初始化下拉框
			areaSpinnerSelected = position;
			// Positions 0..size-1 are real areas; the placeholder position clears area and shows
			// the shangQuan names of all areas.
			if(areaSpinnerSelected <= ( areaSQList.size() - 1)){
				area = areaSQList.get(areaSpinnerSelected).getA_Name();
				shangQList = new ArrayList<String>();
				shangQList = areaSQList.get(areaSpinnerSelected).getA_shangQuan();
				shangQs = new String[shangQList.size() + 1];	
				for(int i = 0; i < shangQList.size(); i ++){
					shangQs[i] = shangQList.get(i);
				}
				//加 更多的项
				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
			}else{
				area = "";
				shangQList = new ArrayList<String>();
				List<String> tempList = new ArrayList<String>();
				for(int j = 0; j < areaSQList.size(); j ++){
					tempList = areaSQList.get(j).getA_shangQuan();
					for(int i = 0; i < tempList.size(); i ++){
						shangQList.add(tempList.get(i));
					}
				}		
				shangQs = new String[shangQList.size() + 1];
				for(int i = 0; i < shangQList.size(); i ++){
					shangQs[i] = shangQList.get(i);
				}				
				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
			}
			//根据区域的改变，商圈改变 初始化商圈下拉框
			shangQSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, shangQs);
			shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shangquanSpinner.setAdapter(shangQSpinnerAdapter);
			// The placeholder is selected and shangQuan cleared, so a new area always starts with
			// no shangQuan filter.
			shangquanSpinner.setSelection(shangQs.length - 1);
			shangQuan = "";
			
			// The adapter and selection change above can fire this listener for the shangQuan
			// spinner; the flag makes that callback skip its search, leaving the area search below
			// as the only one.
			isFirstChoose = true;//每次改变区域的下拉选择时 商圈都默认为  更多 
			
			CustomProgressDialog.createDialog(FavorablesActivity.this,R.string.string_loading);
			new SearchPreferenceThread().start();
		}else if(adapterView == shangquanSpinner){
			// 商圈初始化下拉框
			if(!isFirstChoose){ //更新列表
				// The placeholder position at the end maps to an empty shangQuan filter.
				if(position < shangQList.size()){
					shangQuan = shangQList.get(position);
				}else{			
					shangQuan = "";
				}
				isFirstChoose = false;
				CustomProgressDialog.createDialog(FavorablesActivity.this,R.string.string_loading);
				new SearchPreferenceThread().start();
			}else{ //不更新列表，并且赋值给isFirstChoose  false
				isFirstChoose = false;
			}
		}else if(adapterView == typeSpinner){
			// As with the other spinners, the trailing placeholder maps to an empty type.
			if(position < couponList.size()){
				type = couponList.get(position).getC_typeName();
			}else{
				type = "";
			}
			CustomProgressDialog.createDialog(FavorablesActivity.this,R.string.string_loading);
			new SearchPreferenceThread().start();
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}	
					
    /**
     * Row views are cached on each convertView through setTag, so recycled rows skip findViewById.
     */
    private class PreHolder{
    	ImageView preImageView;
    	TextView titleTxt;
    	TextView contentTxt;
    	TextView endTimeTxt;
    }    
    private class PreListAdapter extends BaseAdapter{
    	private LayoutInflater inflater = null;
    	public PreListAdapter(Context context) {
    		this.inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return preList.size();
		}
		public Object getItem(int position) {
			return preList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * Recycled rows are rebound on every call. The image is loaded asynchronously only when
		 * the image string is non-blank and not the text "null"; otherwise it is cleared, so a
		 * recycled row does not keep the previous offer's picture.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			PreHolder preRolder = null;
			if(convertView == null){
				convertView = this.inflater.inflate(R.layout.layout_favorable_list_item, null);
				preRolder = new PreHolder();
				preRolder.preImageView = (ImageView)convertView.findViewById(R.id.favorable_item_img);
				preRolder.titleTxt = (TextView)convertView.findViewById(R.id.favorable_item_titleTxt);
				preRolder.contentTxt = (TextView)convertView.findViewById(R.id.favorable_item_contentTxt);
				preRolder.endTimeTxt = (TextView)convertView.findViewById(R.id.favorable_item_endTimeTxt);
				convertView.setTag(preRolder);
			}else{
				preRolder = (PreHolder)convertView.getTag();
			}
			preRolder.titleTxt.setText(preList.get(position).getP_title());
			preRolder.contentTxt.setText(preList.get(position).getP_zhekou());
			preRolder.endTimeTxt.setText("优惠截止：" + preList.get(position).getP_endTime());		
			if(!preList.get(position).getP_image().trim().equals("") && 
					!preList.get(position).getP_image().trim().toLowerCase().equals("null")){
				asyncDownThread.loadDrawable(preList.get(position).getP_image(), 
					HzHomePageApp.cacheFileDir + "/img", 
						preRolder.preImageView);
			}else{
				preRolder.preImageView.setImageDrawable(null);
			}
			return convertView;
		}
    }
    
    /**
     * The fields are read on the worker thread when run() executes, so the query uses the filter
     * values current at that moment.
     */
    private class SearchPreferenceThread extends Thread{
    	/**
    	 * The initializer runs in the constructor on the main thread, so each new search gets the
    	 * next number; e.g. an area change starts 3 and a type change starts 4, and a late reply
    	 * for 3 is then ignored.
    	 */
    	private final int seq = ++searchSeq;
    	@Override
		public void run() {
    		StringBuilder url = new StringBuilder("http://wap.huilife.example/appWebServer/huish/huiShService.jsp?action=search");
    		url.append("&keyword="+encodeParam(searchKey));
    		url.append("&area="+encodeParam(area));
    		url.append("&shangQuan="+encodeParam(shangQuan));
    		url.append("&type="+encodeParam(type));
    		url.append("&pageNum=" + pageNum);
    		url.append("&pageSize=" + pageSize);
    		// zhekouType is always sent empty.
    		url.append("&zhekouType=");
    		
    		// Starts as null so a null parse result reaches updateList as null, and the footer is
    		// removed.
    		List<Preference> result = null;
    		try {
    			result = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet(url.toString()));
    			// arg1 carries the sequence number and obj the parsed page, which may be null.
    			handler.obtainMessage(0, seq, 0, result).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1, seq, 0).sendToTarget();
			}
    	}
    }
	
	/**
	 * Runs on the main thread. For the latest search, the dialog is stopped on both success and
	 * failure.
	 */
	private Handler handler = new Handler(){
		// msg.obj is set only by SearchPreferenceThread as a parsed Preference list, hence the
		// unchecked cast.
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The stale check comes before stopping the dialog, so an old reply cannot close the
			// dialog of a newer search.
			if(msg.arg1 != searchSeq){
				return;
			}
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				preListTemp = (List<Preference>) msg.obj;
				if(isFirst){
					initList();
					isFirst = false;
				}
				// An empty page adds nothing; only the toast below and updateList react to it.
				if(preListTemp != null && preListTemp.size() > 0){
					preList.addAll(preListTemp);
				}
				if(preList == null || preList.size() == 0){
					Toast.makeText(FavorablesActivity.this, R.string.string_favorable_toast_noContent, Toast.LENGTH_LONG).show();	
				}
				updateList();
			}else{
				// Rolling back pageNum makes the next "more" click request the same page again.
				if(pageNum > 1){
					pageNum --;
					moreBtn.setText(R.string.string_select_more);
				}
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
}
