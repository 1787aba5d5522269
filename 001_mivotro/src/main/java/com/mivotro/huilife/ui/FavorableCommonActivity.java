/*
 * Shows a paged list of offers filtered by a search keyword and three spinners: area, shangQuan
 * and type. onCreate calls init, which creates the image loader, sets the cache path and wires the
 * header buttons. It then starts one thread that loads the spinner data for spinnerHandler, and a
 * SearchPreferenceCommonThread for the first page. Each search thread builds a GET URL from the
 * current filter fields and pageNum and posts the parsed page to handler, tagged with
 * searchGeneration. handler drops replies whose tag is out of date, appends the rest to preList
 * (which PreListAdapter displays) and lets updateList decide whether more pages exist.
 */
package com.mivotro.huilife.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.huilife.R;
import com.mivotro.huilife.entity.AreaAndShangQuan;
import com.mivotro.huilife.entity.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.huilife.utils.AsyncDownImage;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.FileUtils;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FavorableCommonActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	
	/**
	 * Page length sent to the server; a reply of any other size is taken as the final page.
	 */
	private final static int pageSize=7;
	private Button backBtn = null;
	private EditText searchEdt = null;
	private Button searchBtn =  null;
	
	private Spinner areaSpinner = null;
	private Spinner shangquanSpinner = null;
	private Spinner typeSpinner = null;
	private List<AreaAndShangQuan> areaSQList = null;
	private List<CouponType> couponList = null;
	/**
	 * Index into areaSpinner; the value areaSQList.size() is the appended placeholder entry
	 * meaning all areas.
	 */
	private int areaSpinnerSelected = 0;
	private ArrayAdapter<String> shangQSpinnerAdapter = null;
	private String[] shangQs = null;
	private List<String> shangQList = null;
	
	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	private List<Preference> preList = null;
	private PreListAdapter preListAdapter = null;
	private AsyncDownImage asyncDownThread = null;
	private List<Preference> preListTemp = null;
	/**
	 * Incremented by every new filtered search but not by paging. Each thread records the value
	 * current when it is created, and handler ignores replies carrying an older value, so a slow
	 * result for a previous filter cannot be appended to the new list.
	 */
	private int searchGeneration = 0;
	
	private String searchKey = "";
	private String area = "";
	private String shangQuan = "";
	private String type = "";
	/**
	 * One-based page index, reset to 1 whenever the filter changes.
	 */
	private int pageNum = 1;
	private String txtCachePath = null;
	private String baseCache = null;
	
	/**
	 * The adapter and list listeners are installed only on the first successful reply.
	 */
	private boolean isFirst = true;
	private boolean isExist = false;
	/**
	 * Set when an area change rebuilds the shangQuan spinner, so that the selection event this
	 * causes is swallowed instead of starting a second search.
	 */
	private boolean isFirstChoose = false;
	/**
	 * Once true, scrolling to the bottom requests no more pages until a filter change resets it.
	 */
	private boolean isLast = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_favorable_list);
		init();
	}
    
    private void init(){
    	// The image loader's pool is sized to the CPU count, for example 4 threads on a four-core
    	// device.
    	int maxPool=Runtime.getRuntime().availableProcessors();
    	asyncDownThread = new AsyncDownImage(maxPool, true);
    	// initBase must run before initSpinner, because the spinner thread reads txtCachePath.
    	initBase();
    	initHeader();
    	initSpinner();
    	initListFirst();
    }
    
	public void initBase(){
		baseCache = "/data/data/"+getPackageName();
		txtCachePath = new FileUtils(baseCache).getSdPath();
	}
	
	public void initHeader(){
		backBtn = (Button) findViewById(R.id.common_favorable_back_btn);
		backBtn.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.index_searchBtn);
		searchEdt = (EditText) findViewById(R.id.index_searchEdt);
		searchBtn.setOnClickListener(this);
	}
	
	public void initSpinner(){
		areaSpinner = (Spinner) findViewById(R.id.favorable_common_areas_spinner);
		shangquanSpinner = (Spinner) findViewById(R.id.favorable_common_shangquan_spinner);
		typeSpinner = (Spinner) findViewById(R.id.favorable_common_type_spinner);
		new Thread(){
			public void run() {
				try {
					// Each list passes its URL and the cache path to storageTxt, then parses the
					// text read back from that result. If either step throws, message -1 is sent
					// and no spinner adapters are set.
					areaSQList = ParseJsonUtils.getQuYuAndShangQuan(HttpConBase.readerTxtFromStorage(HttpConBase.storageTxt(getResources().getString(R.string.url_string_QuYuAndShangQuan), txtCachePath)));
					couponList = ParseJsonUtils.getFengLeiList(HttpConBase.readerTxtFromStorage( HttpConBase.storageTxt( getResources().getString(R.string.url_string_FengLeiList), txtCachePath )));
					spinnerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					spinnerHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}
	
	public void initListFirst() {
		favorableListView = (ListView) findViewById(R.id.favorable_common_list);
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		preList = new ArrayList<Preference>();
		// The dialog opened here is closed by handler when the matching reply arrives.
		CustomProgressDialog.createDialog(FavorableCommonActivity.this, R.string.string_loading);
		new SearchPreferenceCommonThread().start();
	}
	
	/**
	 * Runs only once, from handler, after the first successful page has been received.
	 */
	public void initList() {
		preListAdapter = new PreListAdapter(this);
		favorableListView.setAdapter(preListAdapter);
		favorableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent couponIntent = new Intent(FavorableCommonActivity.this,CouponActivity.class);
				// arg2 indexes preList directly because the list has no header rows.
				couponIntent.putExtra("coupon_id", preList.get(arg2).getP_id());
				startActivity(couponIntent);
			}
		});
		favorableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                switch (arg1) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:{
                	// Fires when scrolling stops with the last row visible. Example: with 7 rows,
                	// the last visible position is 6, which equals count-1, so page 2 is
                	// requested. searchGeneration is unchanged, so the reply is accepted.
                	if (favorableListView.getLastVisiblePosition() == favorableListView.getCount()-1) {
                		if(!isLast){
                			pageNum++;
                			CustomProgressDialog.createDialog(FavorableCommonActivity.this, R.string.string_loading);
                			new SearchPreferenceCommonThread().start();
                		}
                	}
                	break;
                }
                default:
                    break;
                }
            }
            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {	
            }
        });
	}

	/**
	 * Sets isLast when the page is null or shorter than pageSize. Example: a page of 5 sets it. A
	 * full page of 7 leaves it false, so the next page is still fetched, and an empty reply then
	 * sets it. isLast is cleared only by filter changes.
	 */
	public void updateList(){
		if(preListTemp==null){
			isLast=true;
		}else if(preListTemp!=null&&preListTemp.size()!=pageSize){
			isLast=true;
		}
		if(preListAdapter != null){
			preListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == searchBtn){
			// A new keyword search starts again from page 1 with an empty list and a new
			// generation, so replies still in flight are discarded.
			searchKey = searchEdt.getText().toString().trim();
			preList.clear();
			preList = new ArrayList<Preference>();
			if(preListAdapter != null){
				preListAdapter.notifyDataSetChanged();
			}
			pageNum=1;
			isLast=false;
			searchGeneration++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceCommonThread().start();
		}
	}
	
	/**
	 * Message 0 fills the spinners. Each array gets a placeholder string as its last item, and
	 * that item is selected first. Example: 3 coupon types give a 4-element array with index 3
	 * selected, meaning no type filter.
	 */
	private Handler spinnerHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				if(couponList != null && couponList.size() > 0){
					String[] coupons = new String[couponList.size() + 1];
					for(int i = 0; i< couponList.size(); i++){
						coupons[i] = couponList.get(i).getC_typeName();
					}
					coupons[couponList.size()] = getResources().getString(R.string.string_favorable_type);
					ArrayAdapter<String> couponSpinnerAdapter = new ArrayAdapter<String>(FavorableCommonActivity.this,
							R.layout.spinner_item, coupons);
					couponSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					typeSpinner.setAdapter(couponSpinnerAdapter);
					typeSpinner.setSelection(couponList.size(), true);
					typeSpinner.setOnItemSelectedListener(FavorableCommonActivity.this);
				}
				if(areaSQList != null && areaSQList.size() > 0){
					String[] areas = new String[areaSQList.size() + 1];
					for(int i=0;i<areaSQList.size();i++){
						areas[i] = areaSQList.get(i).getA_Name();
					}
					areas[areaSQList.size()] = getResources().getString(R.string.string_favorable_areas);
					ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(FavorableCommonActivity.this,
							R.layout.spinner_item, areas);
					areaSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(areaSpinnerAdapter);
					areaSpinnerSelected=areaSQList.size();
					areaSpinner.setSelection(areaSpinnerSelected, true);
					areaSpinner.setOnItemSelectedListener(FavorableCommonActivity.this);
					
					// Before any area is chosen, the shangQuan spinner offers every area's
					// sub-areas joined in area order.
					shangQList = new ArrayList<String>();
					List<String> tempList = new ArrayList<String>();
					for(int i=0;i<areaSQList.size();i++){
						tempList = areaSQList.get(i).getA_shangQuan();
						for(int ii=0;ii<tempList.size();ii++){
							shangQList.add(tempList.get(ii));
						}
					}
					shangQs = new String[shangQList.size() + 1];
					for(int i=0;i<shangQList.size();i++){
						shangQs[i] = shangQList.get(i);
					}
					shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
					shangQSpinnerAdapter = new ArrayAdapter<String>(FavorableCommonActivity.this,
							R.layout.spinner_item, shangQs);
					shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
					shangquanSpinner.setAdapter(shangQSpinnerAdapter);
					shangquanSpinner.setSelection(shangQs.length - 1, true);
					shangquanSpinner.setOnItemSelectedListener(FavorableCommonActivity.this);
				}
			}else{
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		};
	};
	

	/**
	 * Every selection, including the shangQuan event swallowed after an area change, empties the
	 * list and resets paging before the filter is applied.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		preList.clear();
		preList = new ArrayList<Preference>();
		if(preListAdapter != null){
			preListAdapter.notifyDataSetChanged();
		}
		pageNum = 1;
		isLast = false;
		if(adapterView == areaSpinner){
			areaSpinnerSelected = position;
			// Positions below areaSQList.size() are real areas. The final placeholder position
			// clears the area filter and lists every sub-area again.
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
				for(int i=0;i<areaSQList.size();i++){
					tempList = areaSQList.get(i).getA_shangQuan();
					for(int ii=0;ii<tempList.size();ii++){
						shangQList.add(tempList.get(ii));
					}
				}
				shangQs = new String[shangQList.size() + 1];
				for(int i=0;i<shangQList.size();i++){
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
			}
			shangQSpinnerAdapter = new ArrayAdapter<String>(FavorableCommonActivity.this,
					R.layout.spinner_item, shangQs);
			   shangQSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 下拉项样式
				shangquanSpinner.setAdapter(shangQSpinnerAdapter);
				// Selecting the placeholder produces a shangQuan selection event, which
				// isFirstChoose suppresses. The area search below already covers it, with
				// shangQuan cleared.
				shangquanSpinner.setSelection(shangQs.length - 1);
				shangQuan = "";
				isFirstChoose = true;
			searchGeneration++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceCommonThread().start();
		}else if(adapterView == shangquanSpinner){
			if(!isFirstChoose){
				// Positions below shangQList.size() select a real sub-area; the placeholder clears
				// the filter. Example: with 4 sub-areas, position 4 gives "".
				if(position<shangQList.size()){
					shangQuan = shangQList.get(position);
				}else{
					shangQuan = "";
				}
				isFirstChoose = false;
				searchGeneration++;
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				new SearchPreferenceCommonThread().start();
			}else{
				isFirstChoose = false;
			}
		}else if(adapterView == typeSpinner){
			// The type filter is the coupon type's name; the trailing placeholder clears it.
			if(position<couponList.size()){
				type = couponList.get(position).getC_typeName();
			}else{
				type = "";
			}
			searchGeneration++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceCommonThread().start();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
private class SearchPreferenceCommonThread extends Thread{
		/**
		 * Set when the thread is constructed on the UI thread, before the next filter change can
		 * increment searchGeneration.
		 */
		private final int generation = searchGeneration;
		
		@Override
		public void run() {
			StringBuilder url = new StringBuilder(getResources().getString(R.string.url_string_favorablesearch));
			// Each filter is sent as a query parameter, empty when unset. zhekouType is always 0
			// here.
			url.append("&keyword=" + FavorablesActivity.encodeParam(searchKey));
			url.append("&area=" + FavorablesActivity.encodeParam(area));
			url.append("&shangQuan=" + FavorablesActivity.encodeParam(shangQuan));
			url.append("&type=" + FavorablesActivity.encodeParam(type));
			url.append("&pageNum="+pageNum);
			url.append("&pageSize="+pageSize);
			url.append("&zhekouType="+0);
			// Starts as null, so a failed request or parse leaves null and updateList treats it as
			// the last page.
			List<Preference> result = null;
			System.out.println(url.toString());
			try {
				result = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase.getStringFromGet(url.toString()));
				// arg1 carries the generation for the staleness check in handler; obj is the
				// parsed page, which may be null.
				handler.obtainMessage(0, generation, 0, result).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1, generation, 0).sendToTarget();
			}
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies from older generations return before the dialog is stopped, so a newer
			// search's dialog stays open until its own reply arrives.
			if(msg.arg1 != searchGeneration){
				return;
			}
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				// Example: preList holds 7 rows and page 2 returns 3. preList grows to 10, the
				// empty-result toast is skipped, and updateList sets isLast because 3 is not 7.
				preListTemp = (List<Preference>) msg.obj;
				if(isFirst){
					initList();
					isFirst = false;
				}
				if(preListTemp != null && preListTemp.size() > 0)
					preList.addAll(preListTemp);
				if(preList == null || preList.size() == 0){
					Toast.makeText(FavorableCommonActivity.this, R.string.string_favorable_toast_noContent, Toast.LENGTH_LONG).show();
				}
				updateList();
			}else{
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Reads the preList field on every call, so a new list assigned by a filter change is shown
	 * after notifyDataSetChanged.
	 */
	private class PreListAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public PreListAdapter(Context context){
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			PreHolder holder = null;
			// Inflates and looks up the child views only for new rows. Recycled rows reuse the
			// PreHolder stored in the view's tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_favorable_list_item, null);
				holder = new PreHolder();
				holder.preImageView = (AsyncImageView)convertView.findViewById(R.id.favorable_item_img);
				holder.titleTxt = (TextView)convertView.findViewById(R.id.favorable_item_titleTxt);
				holder.contentTxt = (TextView)convertView.findViewById(R.id.favorable_item_contentTxt);
				holder.endTimeTxt = (TextView)convertView.findViewById(R.id.favorable_item_endTimeTxt);
				convertView.setTag(holder);
			}else{
				holder = (PreHolder)convertView.getTag();
			}
			
			holder.titleTxt.setText(preList.get(position).getP_title());
			holder.contentTxt.setText(preList.get(position).getP_zhekou());
			holder.endTimeTxt.setText("优惠截止：" + preList.get(position).getP_endTime());
			// The image loads asynchronously into the recycled view, using the img folder under
			// the app cache directory for storage.
			asyncDownThread.loadDrawable(preList.get(position).getP_image(), HzHomePageApp.cacheFileDir+"/img", holder.preImageView);
			return convertView;
		}
	}
	/**
	 * Holds a row's child views so that getView avoids repeated findViewById calls.
	 */
	private class PreHolder{
		AsyncImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}
}
