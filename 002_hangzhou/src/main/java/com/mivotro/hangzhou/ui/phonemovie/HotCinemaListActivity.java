/*
 * Shows a paged list of cinemas fetched as JSON, with a footer "more" button that appends the next
 * page. HotCinemaThread posts the current pageNum on a background thread, parses the reply into
 * tempList and signals cinemaHandler: its indexType, 0 for the first load and 1 for a further
 * page, or 2 when a further page failed. On the main thread the handler copies tempList into
 * objList. On the first load it also creates the adapter and only then wires the more button, so
 * later pages always append to an existing list. Tapping a row opens the cinema detail page with
 * that cinema's id and pid.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门影院列表界面
 */
public class HotCinemaListActivity extends ListActivity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private ListView cinemaListView = null;
	private Button moreBtn= null;
	private View moreView = null;
	
	/**
	 * Backs the adapter. It is replaced on the first load and only appended to afterwards, always
	 * on the main thread.
	 */
	private List<Object> objList = null;

	/**
	 * Next page to request. The more button increments it before each request, and a failed
	 * request decrements it again so a retry asks for the same page.
	 */
	private int pageNum = 1;
	private AsyncDownImage asyncDownThread = null;
	private HotCinemaAdapter cinemaAdapter = null;
	/**
	 * Hand-off between HotCinemaThread and cinemaHandler.
	 */
	private List<Object> tempList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_phonemovie_hotcinema_list);
		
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
		cinemaListView = this.getListView();
		
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_phonemovie_hotcinema);
		
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
		moreBtn.setText(R.string.string_select_more);
		// The footer is attached here, before cinemaHandler sets the adapter.
		cinemaListView.addFooterView(moreView);
		
		// The image download pool is sized to the processor core count, e.g. 4 threads on a
		// quad-core device.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool);
		
		// 获取热门影院数据
		CustomProgressDialog.createDialog(HotCinemaListActivity.this, R.string.string_loading);
		new HotCinemaThread(0).start();
	}
	
	
	// 列表点击事件
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent cinemaDetailIntent = new Intent(this, CinemaDetailActivity.class);
		cinemaDetailIntent.putExtra("cinema_id", ((AbstractCinema)objList.get(position)).getId());
		cinemaDetailIntent.putExtra("cinema_pid", ((AbstractCinema)objList.get(position)).getPid());
		startActivity(cinemaDetailIntent);
	}
	
	// 页面按钮监听事件
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			this.finish();
		}
	}
	
	// 初始化列表数据的线程
	private class HotCinemaThread extends Thread{

		private int indexType = 0;
		
		public HotCinemaThread(int index){
			this.indexType = index;
		}
		
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("action", "getCinemaMoreList");
			params.put("pageNum", pageNum+"");
			
			try {
				// Cleared first so that if the request or parse throws, the handler sees null
				// rather than the previous page.
				tempList = null;
				tempList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, params), AbstractCinema.class);
				
			} catch (Exception ex) {
				ex.printStackTrace();
				// A first-load failure falls through and sends 0 with tempList null, which the
				// handler reports as not found. Only a failed further page sends 2.
				if(indexType == 1){
					cinemaHandler.sendEmptyMessage(2);
					return;
				}
			}
			cinemaHandler.sendEmptyMessage(indexType);
		}
		
	}
	
	// 适配器加载数据
	private class HotCinemaAdapter extends BaseAdapter{

		private LayoutInflater inflater = null;
		
		public HotCinemaAdapter(Context context){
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
			HotCinemaHolder holder = null;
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
			
			AbstractCinema abstractCinema = (AbstractCinema)objList.get(position);
			holder.titleTxt.setText(CodeString.getGBKString(abstractCinema.getTitle()));
			holder.phoneTxt.setText(CodeString.getGBKString(abstractCinema.getTelephone()));
			holder.addressTxt.setText(CodeString.getGBKString(abstractCinema.getAddress()));
			// The image is requested only when the trimmed URL is neither empty nor the literal
			// text "null", in any letter case.
			if(!abstractCinema.getImgUrl().trim().equals("") && !abstractCinema.getImgUrl().trim().toLowerCase().equals("null")){
				asyncDownThread.loadDrawable(CodeString.getGBKString(abstractCinema.getImgUrl()), HzHomePageApp.cacheFileDir+"/img", holder.cinemaImg);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Holds one row's views and is stored as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class HotCinemaHolder{
		ImageView cinemaImg;
		TextView titleTxt;
		TextView phoneTxt;
		TextView addressTxt;
	}
	
	// 线程通知处理
	private Handler cinemaHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				CustomProgressDialog.stopProgressDialog();
				if(tempList != null && tempList.size() > 0){
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					cinemaAdapter = new HotCinemaAdapter(HotCinemaListActivity.this);
					cinemaListView.setAdapter(cinemaAdapter);
					
					// 加载更多按钮设置监听器
					moreBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// The button stays disabled with a loading label until the handler
							// answers with 1 or 2, which prevents a second request for the same
							// page.
							moreBtn.setEnabled(false);
							moreBtn.setText(R.string.string_select_moreing);
							pageNum++;
							new HotCinemaThread(1).start();
						}
					});
					
				}else{
					Toast.makeText(HotCinemaListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 2){
				// Undoes the increment made by the more button, so the next tap retries the same
				// page.
				pageNum--;
				moreBtn.setText(R.string.string_select_more);
				moreBtn.setEnabled(true);
			}else if(msg.what == 1){
				moreBtn.setText(R.string.string_select_more);
				moreBtn.setEnabled(true);
				if(tempList != null && tempList.size() > 0){
					objList.addAll(tempList);
					cinemaAdapter.notifyDataSetChanged();
				}else{
					// An empty further page means the list is exhausted. The footer is removed so
					// no more requests can be made.
					cinemaListView.removeFooterView(moreView);
				}
			}
		};
	};

}
