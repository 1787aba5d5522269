/*
 * Builds the mobile movie-ticket home screen with four sections: a news list and galleries of hot
 * movies, offers and hot cinemas. onCreate starts one worker thread per section. Each thread posts
 * an action to the same server page, parses the JSON reply into its own list field and sends that
 * section's index to phoneMovieHandler. The handler runs on the main thread. It either binds the
 * section's adapter and shows the view, or puts a load-failure message in the placeholder text.
 * Adapters read the shared list fields directly, and item clicks open detail activities with ids
 * passed as intent extras.
 */
package com.mivotro.hangzhou.ui.phonemovie;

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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.phonemovie.AbstractCinema;
import com.mivotro.hangzhou.entity.phonemovie.AbstractMovie;
import com.mivotro.hangzhou.entity.phonemovie.Favorable;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, item-click and selection listener; each callback tells its sources apart
 * by comparing the view or parent by identity against the stored fields.
 */
public class MovieMainActivity extends CustomBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{

	//返回按钮与标题
	private Button   backBtn = null;
	private TextView appTitleTxt = null;
	/**
	 * Header buttons that open the hot-movie grid, the hot-cinema list and the cinema search
	 * screen.
	 */
	private Button hotMovieMoreBtn,hotCinemaMoreBtn,searchCinemaBtn;
	//电影资讯,热点影院列表
	private ListView newsListView = null;
	/**
	 * The handler makes each gallery visible only when its list arrives non-empty.
	 */
	private Gallery  hotMovieGallery,hotFavorableGallery,hotCinemaGallery;
	//电影资讯、热点电影、优惠活动，及热点影院无数据的提示
	private TextView hotNewsTxt,hotMovieTxt,hotFarovableTxt,hotCinemaTxt;
	//数据集合
	private List<Object> newsList,moviesList,favorableList,cinemaList;
	//异步线程
	private AsyncDownImage asyncDownThread = null;

	//当前选中项
	private int currentHotMovie , currentHotFavorable , currentHotCinema = 0;
	
	/**
	 * Message codes: each worker thread sends its own index, so the handler knows which list has
	 * just been filled.
	 */
	private static final int news_index      = 0 ;
	private static final int hotMovie_index  = 1 ;
	private static final int hotfavorable_index = 2 ;
	private static final int hotCinema_index = 3 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_phonemovie_main);
		initCustomButton("手机电影票");
		// The threads start before initView, but their messages are handled on the main thread
		// only after onCreate returns, so the views and the image loader are assigned by then.
		initThread();
		initView();
	}
	
	/**
	 * The four threads are independent, with no ordering between them, so the sections may fill in
	 * any order.
	 */
	private void initThread(){
		NewsThread newThread = new NewsThread();
		newThread.start();
		HotMovieThread hotMovieThread = new HotMovieThread();
		hotMovieThread.start();
		HotFavorableThread hotFavorableThread = new HotFavorableThread();
		hotFavorableThread.start();
		HotCinemaThread hotCinemaThread = new HotCinemaThread();
		hotCinemaThread.start();
	}

	private void initView(){
		backBtn       = (Button) this.findViewById(R.id.back_btn);
		appTitleTxt   = (TextView) this.findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_phonemovie_appTitle);
		
		hotMovieMoreBtn = (Button) this.findViewById(R.id.hotpay_more_btn);
		hotMovieMoreBtn.setOnClickListener(this);
		hotCinemaMoreBtn = (Button) this.findViewById(R.id.hotcinema_more_btn);
		hotCinemaMoreBtn.setOnClickListener(this);
		searchCinemaBtn = (Button) this.findViewById(R.id.search_btn);
		searchCinemaBtn.setOnClickListener(this);
		
		newsListView = (ListView) this.findViewById(R.id.news_list);
		hotMovieGallery   = (Gallery) this.findViewById(R.id.hotpay_gallery);
		hotFavorableGallery = (Gallery) this.findViewById(R.id.hotfavorable_gallery);
		hotCinemaGallery  = (Gallery) this.findViewById(R.id.hotcinema_gallery);
		hotNewsTxt        = (TextView) this.findViewById(R.id.news_list_text);
		hotMovieTxt       = (TextView) this.findViewById(R.id.hotpay_gallery_text);
		hotFarovableTxt   = (TextView) this.findViewById(R.id.hotfavorable_gallery_text);
		hotCinemaTxt      = (TextView) this.findViewById(R.id.hotcinema_gallerynotice_text);
		// The processor count is passed to AsyncDownImage as maxPool; for example, a quad-core
		// device gives 4.
		int maxPool       = Runtime.getRuntime().availableProcessors();
		asyncDownThread   = new AsyncDownImage(maxPool);
	}
	
	@Override
	public void onClick(View v) {
		// Any view other than these three buttons is ignored.
		if(v == backBtn){
			this.finish();
		} else if(v == hotMovieMoreBtn){
			Intent hotMovieMoreIntent = new Intent(this,HotMovieGridActivity.class);
			this.startActivity(hotMovieMoreIntent);
		} else if(v == hotCinemaMoreBtn){
			Intent hotCinemaMoreIntent = new Intent(this, HotCinemaListActivity.class);
			this.startActivity(hotCinemaMoreIntent);
		} else if(v == searchCinemaBtn){
			Intent searchCinemaIntent = new Intent(this,SearchCinemaListActivity.class);
			this.startActivity(searchCinemaIntent);
		}
	}

	/**
	 * Records the centered item of whichever gallery changed, so the current indexes follow
	 * scrolling as well as taps.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent == hotMovieGallery){
			currentHotMovie = position;
		} else if(parent == hotFavorableGallery){
			currentHotFavorable = position;
		} else if(parent == hotCinemaGallery){
			currentHotCinema = position;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if(parent == hotMovieGallery){
			currentHotMovie = 0 ;
		} else if(parent == hotFavorableGallery){
			currentHotFavorable = 0;
		} else if(parent == hotCinemaGallery){
			currentHotCinema = 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent == hotMovieGallery){ //跳转至电影详情界面
			// The tapped position becomes the current movie, whose id and converted title are then
			// sent to the detail screen.
			currentHotMovie = position;
			
			Intent movieDetailIntent = new Intent(this,MovieDetailActivity.class);
			movieDetailIntent.putExtra("Movie_id", ((AbstractMovie) moviesList.get(currentHotMovie)).getId());
			movieDetailIntent.putExtra("Movie_name", CodeString.getGBKString(((AbstractMovie) moviesList.get(currentHotMovie)).getTitle()));
			this.startActivity(movieDetailIntent);
		} else if(parent == hotFavorableGallery){
		} else if(parent == hotCinemaGallery){ //跳转至影院详情
			// The cinema detail screen is given both the id and the pid of the tapped entry.
			currentHotCinema = position;
			
			Intent cinemaDetailIntent = new Intent(this, CinemaDetailActivity.class);
			cinemaDetailIntent.putExtra("cinema_id", ((AbstractCinema) cinemaList.get(position)).getId());
			cinemaDetailIntent.putExtra("cinema_pid", ((AbstractCinema) cinemaList.get(position)).getPid());
			this.startActivity(cinemaDetailIntent);
		}
	}
	@SuppressWarnings("unchecked")
	private Handler phoneMovieHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == news_index){
				// A null list means the request or parsing failed, and an empty one means nothing
				// came back; both cases show the load-failure text and leave the list view's
				// visibility as laid out.
				if(newsList != null && newsList.size() > 0){
					newsListView.setVisibility(View.VISIBLE);
					hotNewsTxt.setVisibility(View.GONE);
					newsListView.setAdapter(new NewsAdapter(MovieMainActivity.this));
					// Clicks read newsList by position, in the same order the adapter uses, and
					// pass that entry's converted title and content URL on.
					newsListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() { 
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							//电影资讯详情页面
							Intent newsDetailIntent = new Intent(MovieMainActivity.this,InfoDetailActivity.class);
							AbstractPolicy news = (AbstractPolicy) newsList.get(position);
							newsDetailIntent.putExtra("title", CodeString.getGBKString(news.getTitle()));
							newsDetailIntent.putExtra("requestUrl", news.getContentUrl());
							MovieMainActivity.this.startActivity(newsDetailIntent);
						}
					});
				} else {
					hotNewsTxt.setText(R.string.string_loading_fail);
				}
			} else if(msg.what == hotMovie_index){
				if(moviesList != null && moviesList.size() > 0){
					hotMovieGallery.setVisibility(View.VISIBLE);
					hotMovieTxt.setVisibility(View.GONE);
					hotMovieGallery.setAdapter(new HotMovieAdapter(MovieMainActivity.this));
					// With two or more items the second one is selected, so it sits centered with
					// a neighbor on each side; for example, 5 movies select index 1, while a
					// single movie selects 0.
					hotMovieGallery.setSelection(moviesList.size()<=1 ? 0 : 1);
					hotMovieGallery.setOnItemClickListener(MovieMainActivity.this);
					hotMovieGallery.setOnItemSelectedListener(MovieMainActivity.this);
				} else { 
					hotMovieTxt.setText(R.string.string_loading_fail);
				}
			} else if(msg.what == hotfavorable_index){
				if(favorableList != null && favorableList.size() > 0){
					hotFavorableGallery.setVisibility(View.VISIBLE);
					hotFarovableTxt.setVisibility(View.GONE);
					// Offers get no gallery listeners here; each offer item handles taps through
					// its own button instead.
					hotFavorableGallery.setAdapter(new HotFavorableAdapter(MovieMainActivity.this));
					hotFavorableGallery.setSelection(favorableList.size()<=1 ? 0 : 1);
				} else { 
					hotFarovableTxt.setText(R.string.string_loading_fail);
				}
			} else if(msg.what == hotCinema_index){
				if(cinemaList != null && cinemaList.size() > 0){
					hotCinemaGallery.setVisibility(View.VISIBLE);
					hotCinemaTxt.setVisibility(View.GONE);
					hotCinemaGallery.setAdapter(new HotCinemaAdapter(MovieMainActivity.this));
					hotCinemaGallery.setSelection(cinemaList.size()<=1?0 : 1);
					hotCinemaGallery.setOnItemClickListener(MovieMainActivity.this);
					hotCinemaGallery.setOnItemSelectedListener(MovieMainActivity.this);
				} else {
					hotCinemaTxt.setText(R.string.string_loading_fail);
				}
			}
		};
	};
	
	/**
	 * Any exception is printed and swallowed, which leaves moviesList unchanged, and the message
	 * is sent either way, so the section always leaves its loading state.
	 */
	private class HotMovieThread extends Thread { 
		public void run(){
			String url = "http://wap.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "getMovieHotList");
			try {
				moviesList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, param), AbstractMovie.class);
			} catch(Exception ex){
				ex.printStackTrace();
			}
			phoneMovieHandler.sendEmptyMessage(hotMovie_index);
		};
	}
	/**
	 * Reads cinemaList from the activity at each call and holds no list of its own.
	 */
	private class HotCinemaAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		
		public HotCinemaAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports 0 instead of failing when the list was never filled.
			return cinemaList == null ? 0 : cinemaList.size();
		}

		@Override
		public Object getItem(int position) {
			return cinemaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; the click handlers use the position, not the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.layout_phonemovie_hotcinema_item
					,null);
			TextView cinemaTxt = (TextView) view.findViewById(R.id.cinema_item_txt);
			ImageView cinemaImg = (ImageView) view.findViewById(R.id.cinema_item_img);
			AbstractCinema cinema = (AbstractCinema) cinemaList.get(position);
			cinemaTxt.setText(CodeString.getGBKString(cinema.getTitle()));
			// The image is fetched in the background into cinemaImg, with the app cache directory
			// plus /img given as its cache location.
			asyncDownThread.loadDrawable(CodeString.getGBKString(cinema.getImgUrl())
					, HzHomePageApp.cacheFileDir+"/img", cinemaImg);
			return view;
		}
		
	}
	/**
	 * Follows the same flow as HotMovieThread, using the getCinemaHotList action and the cinema
	 * section's index.
	 */
	private class HotCinemaThread extends Thread{
		public void run(){
			String url = "http://wap.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "getCinemaHotList");
			try {
				cinemaList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, param), AbstractCinema.class);
			} catch (Exception ex){
				ex.printStackTrace();
			}
			phoneMovieHandler.sendEmptyMessage(hotCinema_index);
		}
	}
	
	private class HotFavorableAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;

		public HotFavorableAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return favorableList == null ? 0 : favorableList.size();
		}

		@Override
		public Object getItem(int position) {
			return favorableList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_phonemovie_hotfavorable_item
					,null);
			Button getBtn = (Button) view.findViewById(R.id.favorable_item_btn);
			ImageView favorableImg = (ImageView) view.findViewById(R.id.favorable_item_img);
			// Captured as final so that the button listener created below opens the offer at this
			// position.
			final Favorable favorable = (Favorable) favorableList.get(position);
			asyncDownThread.loadDrawable(CodeString.getGBKString(favorable.getImgUrl())
					, HzHomePageApp.cacheFileDir+"/img", favorableImg);
			// Offers open their detail screen from this button, passing the name, pid and cookie
			// as extras.
			getBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent favorableDetailIntent = new Intent(MovieMainActivity.this
							, FavorableDetailActivity.class);
					favorableDetailIntent.putExtra("favorable_name", favorable.getName());
					favorableDetailIntent.putExtra("favorable_pid", favorable.getPid());
					favorableDetailIntent.putExtra("favorable_cookie", favorable.getCookie());
					MovieMainActivity.this.startActivity(favorableDetailIntent);
				}
			}); 
			return view;
		}
		
	}
	/**
	 * Fetches the offer list with action getMovieHuiList and posts hotfavorable_index when done,
	 * whether or not the request and parsing succeeded.
	 */
	private class HotFavorableThread extends Thread{
		public void run(){
			String url = "http://wap.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "getMovieHuiList");
			try {
				favorableList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, param)
						, Favorable.class);
			} catch(Exception ex){
				ex.printStackTrace();
			}
			phoneMovieHandler.sendEmptyMessage(hotfavorable_index);
		}
	}
	
	/**
	 * Titles and image URLs go through CodeString.getGBKString before they are shown or loaded.
	 */
	private class HotMovieAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;

		public HotMovieAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return moviesList == null ? 0 : moviesList.size();
		}

		@Override
		public Object getItem(int position) {
			return moviesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_phonemovie_hotmovie_item
					,null);
			TextView movieTitleTxt = (TextView) view.findViewById(R.id.movie_item_txt);
			ImageView movieImg = (ImageView) view.findViewById(R.id.movie_item_img);
			AbstractMovie abstractMovie = (AbstractMovie) moviesList.get(position);
			movieTitleTxt.setText(CodeString.getGBKString(abstractMovie.getTitle()));
			asyncDownThread.loadDrawable(CodeString.getGBKString(abstractMovie.getImgUrl())
					, HzHomePageApp.cacheFileDir+"/img", movieImg);
			return view;
		}
		
	}
	/**
	 * Fetches the news list as AbstractPolicy entries and posts news_index whatever the outcome.
	 */
	private class NewsThread extends Thread{
		public void run(){
			String url = "http://wap.example/appWebServer/hangzhouzhuye/movie.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "getMovieInfoNewList");
			try {
				newsList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, param)
						, AbstractPolicy.class);
			} catch(Exception ex){
				ex.printStackTrace();
			}
			phoneMovieHandler.sendEmptyMessage(news_index);
		}
	}
	
	/**
	 * Builds text-only news rows; unlike the gallery adapters, it starts no image loads.
	 */
	private class NewsAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public NewsAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return newsList == null ? 0 : newsList.size();
		}
		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.layout_phonemovie_news_item, null);
			TextView newsTitleTxt = (TextView) view.findViewById(R.id.news_item_txt);
			newsTitleTxt.setText(CodeString.getGBKString(((AbstractPolicy) newsList.get(position)).getTitle()));
			return view;
		}
	} 
}
