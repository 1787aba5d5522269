/*
 * Shows a paged list of Preference offers that can be filtered by area, shangQuan and type, and
 * loads more results on request. A background thread loads the area and type lists, and
 * spinnerHandler fills the three spinners from them on the main thread. Each spinner change clears
 * the list, resets paging and starts a SearchPreferenceThread, which builds the query URL from the
 * shared filter fields. The handler drops stale results by comparing searchGen, appends the rest
 * to preList, which backs PreListAdapter, and updateList decides whether the "more" footer stays.
 * The more button requests the next page with the same filters.
 */
package com.mivotro.huilife.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.huilife.R;
import com.mivotro.huilife.entity.AreaAndShangQuan;
import com.mivotro.huilife.entity.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.huilife.utils.AsyncLoadImage;
import com.mivotro.huilife.utils.AsyncLoadImage.ImageCallBack;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.FileUtils;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FavorablesActivity extends CustomBaseActivity implements OnClickListener,OnItemSelectedListener{

	private Button backBtn = null;
	private Button searchBtn = null;
	private AutoCompleteTextView searchEdt;
	
	private Spinner areaSpinner = null;
	private Spinner shangquanSpinner = null;
	private Spinner typeSpinner = null;
	private LinearLayout ll_spinner;
	/**
	 * Filled by the spinner loader thread; each entry supplies an area name and that area's
	 * shangQuan names.
	 */
	private List<AreaAndShangQuan> areaSQList = null;
	private List<CouponType> couponList = null;
	/**
	 * Index into areaSpinner; a value equal to areaSQList.size() is the trailing placeholder
	 * entry, meaning no area filter.
	 */
	private int areaSpinnerSelected = 0;
	private ArrayAdapter<String> shangQSpinnerAdapter = null;
	private String[] shangQs = null;
	/**
	 * Names currently offered by shangquanSpinner, in the same order as shangQs without its
	 * trailing placeholder.
	 */
	private List<String> shangQList = null;
	
	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	
	private List<Preference> preList = null;
	private PreListAdapter preListAdapter = null;
	private AsyncLoadImage asyncImageLoader = null;
	/**
	 * The page most recently delivered to the handler, or null; updateList uses its size to decide
	 * whether another page may exist.
	 */
	private List<Preference> preListTemp = null;
	/**
	 * Incremented each time a filter change starts a new search; each search thread keeps the
	 * value it started with, and the handler ignores results that carry an older value.
	 */
	private int searchGen = 0;
	
	private String searchKey = "";
	private String area = "";//区域
	private String shangQuan = "";//商圈
	private String type = "";//类别
	private static final int pageSize = 5;//每页条数
	private int pageNum = 1;//页码
	
	private String txtCachePath = null;
	private String baseCache = null;
	
	/**
	 * Makes the adapter and list listeners get created only on the first successful result.
	 */
	private boolean isFirst = true;
	/**
	 * Tracks whether moreView is attached as a footer, so it is never added twice or removed when
	 * absent.
	 */
	private boolean isExist = false;
	
	/**
	 * Set when the area spinner rebuilds shangquanSpinner, so the selection event caused by that
	 * rebuild is skipped instead of starting a second search.
	 */
	private boolean isFirstChoose = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huilife_favorable_list);
		init();
	}
	
	private void init(){
		initBase();
		initHeader();
		initSpinner();
		initListFirst();
	}
	
	public void initBase(){
		baseCache = "/data/data/" + getPackageName(); 
		txtCachePath = new FileUtils(baseCache).getSdPath(); 
		// May be null when the intent has no "search_key" extra; encodeParam turns null into an
		// empty parameter.
		searchKey = getIntent().getStringExtra("search_key");
		ll_spinner=(LinearLayout)findViewById(R.id.ll_spinner);
		
	}
	
	public void initHeader(){
		searchEdt = (AutoCompleteTextView)findViewById(R.id.index_searchEdt);
		backBtn = (Button)findViewById(R.id.favorable_back_btn);
		backBtn.setOnClickListener(this);
		searchBtn = (Button)findViewById(R.id.index_searchBtn);
		searchBtn.setOnClickListener(this);
		searchEdt.setText(searchKey);
		initAutoComplete("history", searchEdt);
	}
	
	/**
	 * History is one comma-separated string in the "network_url" preferences; an empty value
	 * splits into a single empty entry.
	 */
	private void initAutoComplete(String field,AutoCompleteTextView auto) {  
	  
	    SharedPreferences sp = getSharedPreferences("network_url",Context.MODE_PRIVATE);  
	  
	    String  longhistory =  sp.getString("history", "");  
	    String [ ] hisArrays =  longhistory.split(","); 
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,hisArrays);  
	    // For example, 60 stored entries keep only the first 50, which are the newest because
	    // saveHistory prepends, and the adapter from the line above is replaced.
	    if(hisArrays.length > 50){  
	       String [] newArrays = new String[50];  
	       System.arraycopy(hisArrays, 0, newArrays, 0, 50);  
		   adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,newArrays);  
	    }  
	   
	    auto.setAdapter(adapter);  
	    auto.setDropDownHeight(500);  
	    // With threshold 1, suggestions appear after one typed character; the focus listener also
	    // opens the dropdown on focus with no text typed.
	    auto.setThreshold(1);
	    auto.setCompletionHint("最近的5条记录");  
	    auto.setOnFocusChangeListener(new OnFocusChangeListener() {  
	            @Override  
	            public void onFocusChange(View v, boolean hasFocus) {  
	                AutoCompleteTextView view = (AutoCompleteTextView) v;  
	                if (hasFocus) {  
	                    view.showDropDown();  
	                }  
	            }  
	        });  
	}  
	  
	/**
	 * Prepends the current text plus a comma, so the newest entry comes first, and skips texts
	 * whose "text," is already contained in the stored string.
	 */
	private void saveHistory(String field, AutoCompleteTextView auto) {  
	    String text = auto.getText().toString();  
	    SharedPreferences sp = getSharedPreferences("network_url",Context.MODE_PRIVATE);  
	    String longhistory = sp.getString(field, "");  
	    if (!longhistory.contains(text + ",")) {  
	        StringBuilder sb = new StringBuilder(longhistory);  
	        sb.insert(0, text + ",");  
	        sp.edit().putString("history", sb.toString()).commit();  
	    }  
	}  

	
	public void initSpinner(){
		areaSpinner = (Spinner)findViewById(R.id.favorable_areas_spinner);
		shangquanSpinner = (Spinner)findViewById(R.id.favorable_shangquan_spinner);
		typeSpinner = (Spinner)findViewById(R.id.favorable_type_spinner);
		// Network and parsing run off the main thread; spinner widgets are only touched later in
		// spinnerHandler. Both lists must load for message 0; any exception sends -1 and neither
		// spinner is filled.
		new Thread(){
			public void run(){
				try {
					areaSQList = ParseJsonUtils.getQuYuAndShangQuan(HttpConBase.readerTxtFromStorage(HttpConBase.storageTxt(getResources().getString(
							R.string.url_string_QuYuAndShangQuan), txtCachePath)));
					couponList = ParseJsonUtils.getFengLeiList(HttpConBase.readerTxtFromStorage(HttpConBase.storageTxt(getResources().getString(
							R.string.url_string_FengLeiList), txtCachePath)));
					spinnerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					spinnerHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	public void initListFirst(){
		favorableListView = (ListView)findViewById(R.id.favorable_list);
		asyncImageLoader = new AsyncLoadImage();
		
		// The footer is added here, before initList calls setAdapter, which older ListView
		// versions require for footers to appear.
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
		if(!isExist){
			favorableListView.addFooterView(moreView);
			isExist =! isExist;
		}
		
		preList = new ArrayList<Preference>();
	}
	
	/**
	 * Called once, from the handler on the first successful result. Item positions index preList
	 * directly because the list has no header views.
	 */
	public void initList(){
		preListAdapter = new PreListAdapter(this);
		favorableListView.setAdapter(preListAdapter);
		
		favorableListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent couponIntent = new Intent(FavorablesActivity.this, CouponActivity.class);
				couponIntent.putExtra("coupon_id", preList.get(arg2).getP_id());
				startActivity(couponIntent);
			}
		});
		
		moreBtn.setText(R.string.select_more);
		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pageNum is raised without changing searchGen, so the next page passes the
				// handler's generation check and is appended to the current list.
				moreBtn.setText(R.string.select_moreing);
				pageNum = pageNum + 1;
				new SearchPreferenceThread().start();
			}
		});
	}
	
	/**
	 * A page of exactly pageSize items suggests more may exist and keeps the footer; for example 5
	 * items keep it, 3 items or a null page remove it.
	 */
	public void updateList(){
		if(preListTemp == null){
			favorableListView.removeFooterView(moreView);
			isExist = false;
		}else{
				if(preListTemp != null && preListTemp.size() != pageSize){
					favorableListView.removeFooterView(moreView);
					isExist = false;
				}else{
					moreBtn.setText(R.string.select_more);
					if(!isExist){
						favorableListView.addFooterView(moreView);
						// The expression yields true here, since this branch runs only when
						// isExist is false.
						isExist =! isExist ? true : false;
					}
				}
		}
		if(preListAdapter != null){
			preListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		// History is saved on every click, before the back or search button is told apart.
		saveHistory("history", searchEdt);
		if(v == backBtn){
			this.finish();
		}else if(v == searchBtn){
			String searchContent = searchEdt.getText().toString().trim();
			Intent intent = new Intent(this,SousuoActivity.class);
			intent.putExtra("search_key", searchContent);
			startActivity(intent);
		}
	}

	/**
	 * Runs on the main thread. Each spinner gets its names plus one trailing placeholder string
	 * from resources and starts on that placeholder; for example 3 types give an array of 4 with
	 * the placeholder at index 3.
	 */
	private Handler spinnerHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				if(couponList != null && couponList.size() > 0){
					String[] coupons = new String[couponList.size()+1];
					for(int i=0;i<couponList.size();i++){
						coupons[i] = couponList.get(i).getC_typeName();
					}
					coupons[couponList.size()] = getResources().getString(R.string.string_favorable_type);
					ArrayAdapter<String> couponSpinnerAdapter = new ArrayAdapter<String>(FavorablesActivity.this,
							R.layout.spinner_item,coupons);
					couponSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					typeSpinner.setAdapter(couponSpinnerAdapter);
					typeSpinner.setSelection(couponList.size(), true);
					// The listener is attached after setSelection, so the programmatic selection
					// above is not handled as a direct user choice.
					typeSpinner.setOnItemSelectedListener(FavorablesActivity.this);
				}
				if(areaSQList != null && areaSQList.size() > 0){
					String[] areas = new String[areaSQList.size()+1];
					for(int i=0;i<areaSQList.size();i++){
						areas[i] = areaSQList.get(i).getA_Name();
					}
					areas[areaSQList.size()] = getResources().getString(R.string.string_favorable_areas);
					ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(FavorablesActivity.this,
							R.layout.spinner_item,areas);
					areaSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(areaSpinnerAdapter);
					areaSpinnerSelected = areaSQList.size();
					areaSpinner.setSelection(areaSpinnerSelected, true);
					areaSpinner.setOnItemSelectedListener(FavorablesActivity.this);
					// Before any area is chosen, the shangQuan spinner lists the names of every
					// area concatenated in areaSQList order.
					shangQList = new ArrayList<String>();
					List<String> tempList = new ArrayList<String>();
					for(int j=0;j<areaSQList.size();j++){
						tempList = areaSQList.get(j).getA_shangQuan();
						for(int i=0;i<tempList.size();i++){
							shangQList.add(tempList.get(i));
						}
					}
					shangQs = new String[shangQList.size()+1];
					for(int i=0;i<shangQList.size();i++){
						shangQs[i] = shangQList.get(i);
					}
					shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
					shangQSpinnerAdapter = new ArrayAdapter<String>(FavorablesActivity.this,
							R.layout.spinner_item,shangQs);
					shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					shangquanSpinner.setAdapter(shangQSpinnerAdapter);
					shangquanSpinner.setSelection(shangQs.length - 1, true);
					shangquanSpinner.setOnItemSelectedListener(FavorablesActivity.this);
				}
			}else{
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Every selection from any of the three spinners empties the list and resets pageNum to 1, so
	 * the next result starts a fresh list. The adapter reads the preList field on each call, so
	 * the new list is picked up at the next notify.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		preList.clear();//清空原数据
		preList = new ArrayList<Preference>();
		pageNum = 1;
		if(preListAdapter != null){
			preListAdapter.notifyDataSetChanged();
		}
		if(adapterView == areaSpinner){
			areaSpinnerSelected = position;
			// Positions up to size-1 are real areas; the placeholder at index size clears the area
			// filter and restores the combined shangQuan list.
			if(areaSpinnerSelected <= areaSQList.size()-1){
				area = areaSQList.get(areaSpinnerSelected).getA_Name();
				shangQList = new ArrayList<String>();
				shangQList = areaSQList.get(areaSpinnerSelected).getA_shangQuan();
				shangQs = new String[shangQList.size()+1];
				for(int i=0;i<shangQList.size();i++){
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
			}else{
				area = "";
				shangQList = new ArrayList<String>();
				List<String> tempList = new ArrayList<String>();
				for(int j=0;j<areaSQList.size();j++){
					tempList = areaSQList.get(j).getA_shangQuan();
					for(int i=0;i<tempList.size();i++){
						shangQList.add(tempList.get(i));
					}
				}
				shangQs = new String[shangQList.size()+1];
				for(int i=0;i<shangQList.size();i++){
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
			}
			shangQSpinnerAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item,shangQs);
			shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shangquanSpinner.setAdapter(shangQSpinnerAdapter);
			// This rebuild fires a selection on shangquanSpinner; isFirstChoose, set below, makes
			// that event skip its own search.
			shangquanSpinner.setSelection(shangQs.length - 1);
			shangQuan = "";
			isFirstChoose = true;
			searchGen++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceThread().start();
		}else if(adapterView == shangquanSpinner){
			if(!isFirstChoose){
				// The placeholder sits at index shangQList.size(); for example with 4 names,
				// position 4 clears the filter to "".
				if(position < shangQList.size()){
					shangQuan = shangQList.get(position);
				}else{
					shangQuan = "";
				}
				isFirstChoose = false;
				searchGen++;
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				new SearchPreferenceThread().start();
			}else{
				isFirstChoose = false;
			}
		}else if(adapterView == typeSpinner){
			// Type is filtered by name; the placeholder at index couponList.size() clears it.
			if(position < couponList.size()){
				type = couponList.get(position).getC_typeName();
			}else{
				type = "";
			}
			searchGen++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceThread().start();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Encodes one query value as UTF-8 form data, where spaces become '+'; null becomes an empty
	 * value. If the encoding is unavailable the raw text is returned.
	 */
	static String encodeParam(String s){
		if(s == null){
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	/**
	 * gen is captured when the thread object is created on the main thread; the filter fields and
	 * pageNum are read later, in run.
	 */
	private class SearchPreferenceThread extends Thread{
		private final int gen = searchGen;
		public void run(){
			StringBuilder url = new StringBuilder(getResources().getString(R.string.url_string_favorablesearch));
			url.append("&keyword=" + encodeParam(searchKey));
			url.append("&area=" + encodeParam(area));
			url.append("&shangQuan=" + encodeParam(shangQuan));
			url.append("&type=" + encodeParam(type));
			url.append("&pageNum=" + pageNum);
			url.append("&pageSize=" + pageSize);
			url.append("&zhekouType=");
			// Starts as null, so a parsed null result makes updateList drop the footer.
			List<Preference> result = null;
			try {
				// The generation travels in arg1 and the parsed page in obj, so the handler can
				// match the result to its search.
				result = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet(url.toString()));
				handler.obtainMessage(0, gen, 0, result).sendToTarget();
			} catch (Exception e) {
				// Failure messages carry no generation and reach the handler whatever search is
				// current.
				handler.sendEmptyMessage(-1);
			}
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A stale success is dropped before the dialog is stopped, leaving the newer search's
			// dialog up until its own result arrives.
			if(msg.what == 0 && msg.arg1 != searchGen){
				return;
			}
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				preListTemp = (List<Preference>) msg.obj;
				if(isFirst){
					initList();
					isFirst = false;
				}
				// A null or empty page adds nothing but still reaches updateList, which then
				// removes the footer.
				if(preListTemp != null && preListTemp.size() > 0){
					preList.addAll(preListTemp);
				}
				// The toast depends on the whole accumulated list, so an empty later page after
				// earlier results shows no message.
				if(preList == null || preList.size() == 0){
					Toast.makeText(FavorablesActivity.this, R.string.string_favorable_toast_noContent, Toast.LENGTH_LONG).show();
				}
				updateList();
			}else{
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Reads the activity's preList field on every call rather than keeping its own copy.
	 */
	private class PreListAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;

		public PreListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return preList.size();
		}

		@Override
		public Object getItem(int position) {
			return preList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PreHolder holder;
			// Rows are recycled; the holder saves repeated findViewById lookups on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_favorable_list_item, null);
				holder = new PreHolder();
				holder.preImageView = (ImageView) convertView.findViewById(R.id.favorable_item_img);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.favorable_item_titleTxt);
				holder.contentTxt = (TextView) convertView.findViewById(R.id.favorable_item_contentTxt);
				holder.endTimeTxt = (TextView) convertView.findViewById(R.id.favorable_item_endTimeTxt);
				convertView.setTag(holder);
			} else {
				holder = (PreHolder) convertView.getTag();
			}
			holder.titleTxt.setText(preList.get(position).getP_title());
			holder.contentTxt.setText(preList.get(position).getP_zhekou());
			holder.endTimeTxt.setText("优惠截止：" + preList.get(position).getP_endTime());
			
			// The callback may run after this row view is reused for another position. It writes
			// only if the row still shows the same image address.
			final PreHolder holder1 = holder;
			final String url = preList.get(position).getP_image();
			// Clearing the image and tagging the view with the new address stops a recycled row
			// from showing the previous item's picture.
			holder.preImageView.setImageBitmap(null);
			holder.preImageView.setTag(url);
			Bitmap imageBitmap = asyncImageLoader.loadDrawable(url,
					new ImageCallBack() {
				public void ImageLoaded(Bitmap imageBitmap) {
					if (url != null && url.equals(holder1.preImageView.getTag())) {
						holder1.preImageView.setImageBitmap(imageBitmap);
					}
				}
			});
			// A non-null return is shown at once; otherwise the row waits for the callback.
			if (imageBitmap != null) {
				holder.preImageView.setImageBitmap(imageBitmap);
			}
			return convertView;
		}
	}
	
	/**
	 * Holds the four views of one list row, stored in the row's tag.
	 */
	private class PreHolder{
		ImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}

}
