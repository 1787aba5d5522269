/*
 * Searches cinemas by free-text keyword or by one of eight district labels, shows matches as rows
 * with title, phone, address and a cover image, and opens CinemaDetailActivity with the tapped
 * cinema's id and pid. initView binds the back, search and district views to onClick and may start
 * a search at once from an intent extra. Every search path shows the progress dialog before
 * starting its thread, and cinemaHandler dismisses it when a reply arrives. Rows are drawn by
 * CinemaAdapter through HotCinemaHolder, and AsyncDownImage fetches each cover into the app cache.
 */
package com.mivotro.hangzhou.ui.phonemovie;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.phonemovie.AbstractCinema;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Lists cinemas found by keyword or by district. Each search runs on its own thread, which posts
 * its result with message 0 so that cinemaHandler stores it in tempList and updates the list on
 * the main thread. Only the result of the latest search is shown.
 */
public class SearchCinemaListActivity extends ListActivity implements View.OnClickListener{
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private EditText searchEdt = null;
	private Button searchBtn = null;
	private TextView area8Txt = null;
	private TextView area7Txt = null;
	private TextView area6Txt = null;
	private TextView area5Txt = null;
	private TextView area4Txt = null;
	private TextView area3Txt = null;
	private TextView area2Txt = null;
	private TextView area1Txt = null;
	
	private ListView cinemaListView = null; //影院列表
	
	private List<Object> tempList = null;
	// Number of the latest search started, only used on the main thread.
	private int searchSeq = 0;
	//异步加载封面图片线程
    private AsyncDownImage asyncDownThread = null;
    //影院适配器
    private CinemaAdapter cinemaAdapter = null;
    //最大线程池
    private int maxPool = 1;
    
    /**
     * Index 0 to 7 pairs with area1Txt to area8Txt in onClick, and the chosen string is sent
     * unchanged as the area request parameter.
     */
    private String[] areas = {"上城区","下城区","西湖区","拱墅区","江干区","滨江区","萧山区","余杭区"};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_searchcinema_list);
		initView();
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
    
	private void initView(){
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		searchEdt = (EditText)findViewById(R.id.search_edit);
		searchBtn = (Button)findViewById(R.id.search_btn);
		
		cinemaListView = getListView();
		
		area1Txt = (TextView)findViewById(R.id.area1_txt);
		area2Txt = (TextView)findViewById(R.id.area2_txt);
		area3Txt = (TextView)findViewById(R.id.area3_txt);
		area4Txt = (TextView)findViewById(R.id.area4_txt);
		area5Txt = (TextView)findViewById(R.id.area5_txt);
		area6Txt = (TextView)findViewById(R.id.area6_txt);
		area7Txt = (TextView)findViewById(R.id.area7_txt);
		area8Txt = (TextView)findViewById(R.id.area8_txt);
		backBtn.setOnClickListener(this);
		area1Txt.setOnClickListener(this);
		area2Txt.setOnClickListener(this);
		area3Txt.setOnClickListener(this);
		area4Txt.setOnClickListener(this);
		area5Txt.setOnClickListener(this);
		area6Txt.setOnClickListener(this);
		area7Txt.setOnClickListener(this);
		area8Txt.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		appTitleTxt.setText(R.string.string_phonemovie_appTitle);
		// The processor count becomes the pool size passed to AsyncDownImage, so a four-core
		// device gives 4.
		maxPool = Runtime.getRuntime().availableProcessors(); 
		asyncDownThread = new AsyncDownImage(maxPool);
		
		//获取data
		String keyword = getIntent().getStringExtra("cinema_keyword");
		// A blank or whitespace-only extra skips the automatic search and leaves the list empty. A
		// non-blank keyword is sent untrimmed, unlike the search button path, which trims.
		if(keyword != null && !keyword.trim().equals("")){
			searchEdt.setText(""+keyword);
			// The dialog is created before the thread starts, so the handler's stopProgressDialog
			// always has a dialog to close.
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CinemaOfKeyThread(keyword).start();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent cinemaDetailIntent = new Intent(SearchCinemaListActivity.this,CinemaDetailActivity.class);
		// Position indexes the adapter's own list. Rows exist only after the handler has set an
		// adapter, so cinemaAdapter is non-null whenever this runs.
		cinemaDetailIntent.putExtra("cinema_id", ((AbstractCinema)cinemaAdapter.getObjList().get(position)).getId());
		cinemaDetailIntent.putExtra("cinema_pid", ((AbstractCinema)cinemaAdapter.getObjList().get(position)).getPid());
		startActivity(cinemaDetailIntent);
	}
	@Override
	public void onClick(View v){
		if(v == backBtn){
			finish();
		}else if(v == searchBtn){
			String keyStr = searchEdt.getText().toString().trim();
			// Trimming first makes input of only spaces count as empty, so it shows a field error
			// instead of starting a search.
			if(keyStr.length() <= 0){
				searchEdt.setError("关键词不能为空!");
			}else{
				CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
				new CinemaOfKeyThread(keyStr).start();
			}
		}else if(v == area1Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[0]).start();
		}else if(v == area2Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[1]).start();
		}else if(v == area3Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[2]).start();
		}else if(v == area4Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[3]).start();
		}else if(v == area5Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[4]).start();
		}else if(v == area6Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[5]).start();
		}else if(v == area7Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[6]).start();
		}else if(v == area8Txt){
			CustomProgressDialog.createDialog(SearchCinemaListActivity.this,R.string.string_loading);
			new CnemaOfAreaThread(areas[7]).start();
		}
	}
	
	private Handler cinemaHandler = new Handler(){
		private boolean isFirst = true;
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if(msg.what == 0){
				// arg1 holds the sequence number taken when the thread was built. For example,
				// tapping area1 gives sequence 1 and then searching gives 2; if the reply for 1
				// arrives after 2 was started, 1 != 2 and that reply is dropped.
				if(msg.arg1 != searchSeq){
					return;
				}
				tempList = (List<Object>)msg.obj;
				// A null tempList means the request or the parse threw, because the thread only
				// sends its own result, which stays null on failure.
				if(tempList != null && tempList.size() > 0){
					// isFirst is true until an adapter exists. The first non-empty result creates
					// the adapter and binds it to the list, and later results reuse it.
					if(isFirst){
						isFirst = false;
						cinemaAdapter = new CinemaAdapter(SearchCinemaListActivity.this,tempList);
						cinemaListView.setAdapter(cinemaAdapter);
					}else{
						// setObjList copies into the adapter's existing list instead of swapping
						// lists, so the ListView keeps the same backing list.
						cinemaAdapter.setObjList(tempList);
						cinemaAdapter.notifyDataSetChanged();
					}
				}else{
					// Before any adapter exists there are no rows to clear, so only the toast
					// appears.
					if(!isFirst){
						cinemaAdapter.getObjList().clear();
						cinemaAdapter.notifyDataSetChanged();
					}
					Toast.makeText(SearchCinemaListActivity.this, R.string.string_info_notfound_message,Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private class HotCinemaHolder{
		ImageView cinemaImg;
		TextView titleTxt;
		TextView phoneTxt;
		TextView addressTxt;
	}
	private class CinemaAdapter extends BaseAdapter{
		//转换布局工具
    	private LayoutInflater inflater = null;
    	private List<Object> objList = null;
    	/**
    	 * Keeps the given list by reference. Later setObjList and clear calls change that same
    	 * list object.
    	 */
    	public CinemaAdapter(Context context,List<Object> _objList){
    		objList = _objList;
    		inflater = LayoutInflater.from(context);
    	}
		public int getCount() {
			return objList == null ? 0 : objList.size();
		}
		/**
		 * Clears, then copies. The argument must be a different list from objList, or clearing
		 * would empty it before the copy.
		 */
		public void setObjList(List<Object> _objList){
    		objList.clear();
    		objList.addAll(_objList);
    	}
    	public List<Object> getObjList(){
    		return objList;
    	}
		public Object getItem(int position) {
			return objList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			HotCinemaHolder holder = null;
			// A fresh row is inflated only when no recycled view is offered. Recycled rows reuse
			// the holder stored in their tag, which avoids repeated findViewById calls.
			if(convertView == null){
				holder = new HotCinemaHolder();
				convertView = inflater.inflate(R.layout.layout_phonemovie_hotcinema_list_item, null);
				holder.cinemaImg = (ImageView)convertView.findViewById(R.id.cinema_img);
				holder.titleTxt = (TextView)convertView.findViewById(R.id.cinema_title_txt);
				holder.phoneTxt = (TextView)convertView.findViewById(R.id.cinema_phone_txt);
				holder.addressTxt = (TextView)convertView.findViewById(R.id.cinema_address_txt);
				convertView.setTag(holder);
			}else{
				holder = (HotCinemaHolder)convertView.getTag();
			}
			AbstractCinema cinema = (AbstractCinema)objList.get(position);
			holder.titleTxt.setText(CodeString.getGBKString(cinema.getTitle()));
			holder.phoneTxt.setText(CodeString.getGBKString("电话："+cinema.getTelephone()));
			holder.addressTxt.setText(CodeString.getGBKString("地址："+cinema.getAddress()));
			//影院图片
			if(!cinema.getImgUrl().trim().equals("") && 
					!cinema.getImgUrl().trim().toLowerCase().equals("null")){
				// Reached only when the URL is neither blank nor the text null in any letter case.
				// Images are cached under the app's cacheFileDir plus /img.
				asyncDownThread.loadDrawable(
						CodeString.getGBKString(cinema.getImgUrl()), 
						HzHomePageApp.cacheFileDir+"/img", holder.cinemaImg);
			}
			return convertView;
		}
		
	}
	
	//根据关键词搜索电影院
	private class CinemaOfKeyThread extends Thread{
		public String keyWord = "";
		private int seq;
		public CinemaOfKeyThread(String _key){
			keyWord = _key;
			// The constructor runs on the main thread (from onClick or initView), so searchSeq is
			// bumped only there. Taking the number here, not in run, fixes it to the order in
			// which searches were started.
			seq = ++searchSeq;
		}
		@Override
		public void run(){
			String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getCinemaSearchByKeywordList");
			params.put("name", keyWord);
			List<Object> result = null;
			try{
				// result stays null on failure so that a failure reaches the handler as null, not
				// as the previous search's result.
				result = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, params), AbstractCinema.class);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// Sends what 0, with arg1 set to this search's number and obj set to the parsed list.
			// The list may be null or empty, and both reach the handler's not-found branch.
			cinemaHandler.obtainMessage(0, seq, 0, result).sendToTarget();
		}
	}
	//根据区域搜索
	private class CnemaOfAreaThread extends Thread{
		private String area = "";
		private int seq;
		public CnemaOfAreaThread(String _area){
			area = _area;
			// Same numbering and reply protocol as CinemaOfKeyThread. Only the action and the area
			// parameter differ.
			seq = ++searchSeq;
		}
		@Override
		public void run(){
			String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getCinemaSearchByAreaList");
			params.put("area", area);
			List<Object> result = null;
			try{
				// result stays null on failure so that a failure reaches the handler as null, not
				// as the previous search's result.
				result = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, params), AbstractCinema.class);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			cinemaHandler.obtainMessage(0, seq, 0, result).sendToTarget();
		}
	}
}
