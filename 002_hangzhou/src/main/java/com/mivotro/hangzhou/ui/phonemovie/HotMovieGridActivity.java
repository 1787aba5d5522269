/*
 * Shows hot movies in a grid fetched page by page as JSON, with a separate more button that
 * appends the next page. HotMovieGridThread posts pageNum on a background thread and leaves the
 * parsed result in tempList. It then signals hotMovieHandler with its indexType (0 for the first
 * load, 1 for a further page), or on an exception with what 2 and the indexType in arg1. On the
 * first load the handler builds objList and the adapter, then wires the more button and the grid's
 * click and selection listeners, so taps only ever index a filled list. Every message ends by
 * stopping the progress dialog opened before each request.
 */
package com.mivotro.hangzhou.ui.phonemovie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.phonemovie.AbstractMovie;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.view.MivoTroGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门电影的GridView布局界面
 */
public class HotMovieGridActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener{
	
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private MivoTroGridView hotMovieGrid = null;
	private Button moreBtn = null;
	/**
	 * Backs the grid. It is created on the first successful load and only appended to afterwards,
	 * on the main thread.
	 */
	private List<Object> objList;
	
	/**
	 * Next page to request. The more button increments it first, and a failed further page
	 * decrements it so the next tap asks for the same page again.
	 */
	private int pageNum = 1;
	private List<Object> tempList = null;
	
	// 缩略图异步加载
	private AsyncDownImage asyncDownThread = null;
	
	// GridView适配器
	private HotMovieGridAdapter gridAdapter = null; 
	
	/**
	 * Last selected or clicked grid position. onItemClick sets it before reading objList, so the
	 * lookup matches the tapped cell.
	 */
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_hotmovie_grid);
		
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
	
	/**
	 * 界面初始化
	 */
	private void initView(){
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		hotMovieGrid = (MivoTroGridView)findViewById(R.id.hotmovie_gridview);
		moreBtn = (Button)findViewById(R.id.hotmovie_more_btn);
	
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_phonemovie_hotpay);
		
		// 异步加载图片
		int maxPool = Runtime.getRuntime().availableProcessors();
		// Pool size equals the processor core count, e.g. 8 threads on an eight-core device.
		asyncDownThread = new AsyncDownImage(maxPool);
		
		// 加载GridView数据
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		HotMovieGridThread gridThread = new HotMovieGridThread(0);
		gridThread.start();
	}
	
	// 页面监听按钮事件
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			this.finish();
		}
	}

	
	// GridView列表选择监听器
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		this.currentIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// When nothing is selected, the index falls back to the first position.
		this.currentIndex = 0;
	}

	// GridView列表监听点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.currentIndex = position;
		Intent movieDetailIntent = new Intent(HotMovieGridActivity.this, MovieDetailActivity.class);
		// The title extra is passed already decoded through CodeString.getGBKString, while the id
		// is passed as the entity returns it.
		movieDetailIntent.putExtra("Movie_id", ((AbstractMovie)objList.get(this.currentIndex)).getId());
		movieDetailIntent.putExtra("Movie_name", CodeString.getGBKString(((AbstractMovie)objList.get(this.currentIndex)).getTitle()));
		startActivity(movieDetailIntent);
	}
	
	// 适配器GridView数据填充
	private class HotMovieGridAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		
		public HotMovieGridAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return objList == null ? 0 : objList.size();
		}

		@Override
		public Object getItem(int position) {
			return objList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotMovieHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_phonemovie_hotmovie_item, null);
				holder = new HotMovieHolder();
				holder.movieImg = (ImageView)convertView.findViewById(R.id.movie_item_img);
				holder.movieTxt = (TextView)convertView.findViewById(R.id.movie_item_txt);
				convertView.setTag(holder);
			}else{
				holder = (HotMovieHolder)convertView.getTag();
			}
			
			AbstractMovie abstractMovie = (AbstractMovie)objList.get(position);
			holder.movieTxt.setText(CodeString.getGBKString(abstractMovie.getTitle()));
			// 加载图片
			asyncDownThread.loadDrawable(CodeString.getGBKString(abstractMovie.getImgUrl()), 
						HzHomePageApp.cacheFileDir+"/img", holder.movieImg);
			return convertView;
		}
	}
	
	/**
	 * 初始化Grid
	 */
	private class HotMovieGridThread extends Thread{
		
		private int indexType = 0;
		
		public HotMovieGridThread(int index){
			this.indexType = index;
		}
		
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getMovieHotMoreList");
			params.put("pageNum", pageNum+"");
			try {
				// Cleared first so a throwing request leaves null rather than the previous page's
				// results.
				tempList = null;
				tempList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, params), AbstractMovie.class);
				
			} catch (Exception ex) {
				ex.printStackTrace();
				// arg1 tells the handler whether the failure was the first load (0) or a further
				// page (1). That choice decides between hiding the more button and rolling back
				// pageNum.
				hotMovieHandler.obtainMessage(2, indexType, 0).sendToTarget();
				return;
			}
			hotMovieHandler.sendEmptyMessage(indexType);
		}
	}
	
	private class HotMovieHolder{
		ImageView movieImg;
		TextView movieTxt;
	}
	
	// 线程通知处理
	private Handler hotMovieHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				// An empty or missing first page hides the more button, which has no listener yet,
				// and shows a not-found toast.
				if(tempList != null && tempList.size() > 0){
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					gridAdapter = new HotMovieGridAdapter(HotMovieGridActivity.this);
					hotMovieGrid.setAdapter(gridAdapter);
					
					// 加载更多按钮设置监听器
					moreBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							pageNum++;
							// Opens the dialog that the handler's final stopProgressDialog closes
							// on every outcome.
							CustomProgressDialog.createDialog(HotMovieGridActivity.this, R.string.string_loading);
							new HotMovieGridThread(1).start();
						}
					});
					
					hotMovieGrid.setOnItemClickListener(HotMovieGridActivity.this);
					hotMovieGrid.setOnItemSelectedListener(HotMovieGridActivity.this);
				}else{
					moreBtn.setVisibility(View.GONE);
					Toast.makeText(HotMovieGridActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
				
			}else if(msg.what == 1){
				if(tempList != null && tempList.size() > 0){
					objList.addAll(tempList);
					gridAdapter.notifyDataSetChanged();
				}else{
					// An empty further page is treated as the end of the list, so the button is
					// hidden for good.
					moreBtn.setVisibility(View.GONE);
				}
			}else if(msg.what == 2){
				// 加载失败，恢复页码以便重试
				if(msg.arg1 == 1){
					// Example: after page 1 loads, a tap raises pageNum to 2. If that request
					// fails it drops back to 1, and the next tap requests page 2 again.
					pageNum--;
				}else{
					moreBtn.setVisibility(View.GONE);
				}
				Toast.makeText(HotMovieGridActivity.this, R.string.string_loading_fail, Toast.LENGTH_SHORT).show();
			}
			// Runs for all three message types, so the dialog closes whether the load succeeded,
			// came back empty or failed.
			CustomProgressDialog.stopProgressDialog();
		};
	};
	

}
