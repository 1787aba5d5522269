/*
 * Builds the life tab screen. It fetches a list of promoted items from a server on a background
 * thread, downloads each item's image through a thread pool, then rotates through them in an
 * ImageSwitcher with 3D animations every two seconds. Work crosses threads through Handlers
 * created with the activity: the fetch thread posts what=2 to CloudTagHandler, a polling thread
 * posts what=99 once every download has finished, and a Timer posts to timerHandler to advance the
 * slide. Tile buttons open popup grids whose positions map to browser pages, activities or
 * external apps, and each action is logged through openAppLog. The registration tile either logs
 * in with stored credentials on a background thread or opens the login screen.
 */
package com.mivotro.hangzhou.ui.tabhost;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.SearchKeyManager;
import com.mivotro.hangzhou.common.ViewPosition;
import com.mivotro.hangzhou.entity.PushApply;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.WanderActivity;
import com.mivotro.hangzhou.ui.WeatherActivity;
import com.mivotro.hangzhou.ui.barcode.CaptureActivity;
import com.mivotro.hangzhou.ui.or.LoginActivity;
import com.mivotro.hangzhou.ui.or.MainActivity;
import com.mivotro.hangzhou.ui.phonemovie.MovieMainActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.LoadImgThread;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.weiget.PopupItem;
import com.mivotro.hangzhou.weiget.Rotate3d;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 生活主页面
 */
public class TabLifeActivity extends BaseActivity implements View.OnClickListener,ViewSwitcher.ViewFactory {
	
	// 调试信息Tag
	private static final String Tag = "TabLifeActivity";
	
	// 推荐文字
	private TextView pushTxt = null;
	
	// 定时任务
	private Timer timer = new Timer();
	
	/**
	 * Set before the timer is cancelled in onDestroy, so the TimerTask and the what=99 branch stop
	 * posting or scheduling slides once teardown starts.
	 */
	private boolean isStop = false;
	
	/**
	 * Index into pushList of the slide on screen. timerHandler writes it and onClick reads it, so
	 * a tap on the switcher opens the item currently shown.
	 */
	private int pushCurrent = 0;// 当前项
	
	/**
	 * Created in initView before the first openAppLog call. openAppLog and the exit dialog both
	 * dereference it.
	 */
	private LogRecord logRecord = null;
	
	/**
	 * Outgoing and incoming animations for the switcher. Both are built in initView around the
	 * same pivot, and timerHandler applies them before each image change.
	 */
	private Rotate3d leftAnimation = null;
	
	private Rotate3d rightAnimation = null;
	
	/**
	 * Built on the main thread in the what=2 branch, in server order, with each image path
	 * rewritten to its local cache file. It stays null until then.
	 */
	private List<PushApply> pushList = null;
	
	private AbsoluteLayout servicesLayout = null;
	
	private AbsoluteLayout infoLayout = null;
	
	private SearchKeyManager infoKeyManager = null;
	
	/**
	 * Parsed server list, written by the fetch thread in initView. It stays null if the request or
	 * the parse throws, and then every message takes the failure branch.
	 */
	private List<Object> infoSearchList = null;
	
	private SearchKeyManager servicesKeyManager = null;
	
	private ImageSwitcher lifeImgSwitcher = null;
	
	/**
	 * Section labels. Every log call in this screen passes index 1.
	 */
	private String[] sectionNames = {"收藏", "生活", "服务", "资讯"};

	private ImageView lifeHuiBtn, lifeTravelBtn, lifeMedicalBtn, lifeServiceBtn, lifeRegisterBtn;
	
	private ImageView lifeTrafficBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views by id.
		setContentView(R.layout.layout_main_life);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		// The flag is set first so a TimerTask firing during teardown posts nothing, and then the
		// timer thread is stopped.
		isStop = true;
		timer.cancel();
		super.onDestroy();
	}
	
	private void initView(){
		logRecord = new LogRecord();
		
		// Pivot shared by both rotations: the horizontal screen centre, and 125 scaled by the
		// density ratio vertically, truncated by the int cast. For example, width 480 and ratio
		// 1.5 give (240, 187).
		int mCenterX = HzHomePageApp.screenWidth / 2;
		int mCenterY = (int)(125.0f * HzHomePageApp.screenDensityDpiRadio);
		// The outgoing and incoming animations differ only in their first two arguments and share
		// the pivot computed above.
		leftAnimation = new Rotate3d(0,-90,0,0,mCenterX,mCenterY);
		rightAnimation = new Rotate3d(90,0,0,0,mCenterX,mCenterY);
		
		// setFillAfter keeps the final transform once the 800 ms run ends.
		leftAnimation.setFillAfter(true);
		leftAnimation.setDuration(800);
		
		rightAnimation.setFillAfter(true);
		rightAnimation.setDuration(800);
		
		// Logs the opening of this section. It must follow the LogRecord creation above.
		openAppLog(sectionNames[1], "", "");
		// 初始化推荐显示内容
		Thread rotate3dThread = new Thread(){
			// The network call runs off the main thread and leaves its result in infoSearchList.
			// CloudTagHandler then gets what=2 whether or not the request succeeded, and decides
			// between loading images and showing a failure toast.
			public void run(){
				String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/home.jsp";
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("action", "getPushImgs");
				try{
					String rotate3dStr = HttpConBase.getJsonByHttpPost(url, paramMap);
					infoSearchList = ParseJsonCommon.parseJson(rotate3dStr, PushApply.class);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				CloudTagHandler.sendEmptyMessage(2);
			}
		};
		// Daemon, so this thread does not keep the process alive.
		rotate3dThread.setDaemon(true);
		rotate3dThread.start();
		
		// Messages to CloudTagHandler are handled on the main thread only after onCreate returns,
		// so these lookups are finished before the handler reads the views.
		lifeImgSwitcher = (ImageSwitcher)findViewById(R.id.life_recommend_switcher);
		lifeImgSwitcher.setOnClickListener(this);
		pushTxt = (TextView)findViewById(R.id.main_life_rec_txt);
		
		// 卡券便民
		lifeHuiBtn = (ImageView)findViewById(R.id.main_life_hui_btn);
		lifeHuiBtn.setOnClickListener(this);
		
		// 休闲旅游
		lifeTravelBtn = (ImageView)findViewById(R.id.main_life_travel_btn);
		lifeTravelBtn.setOnClickListener(this);
		
		// 医疗卫生
		lifeMedicalBtn = (ImageView)findViewById(R.id.main_life_medical_btn);
		lifeMedicalBtn.setOnClickListener(this);
		
		// 生活服务
		lifeServiceBtn = (ImageView)findViewById(R.id.main_life_service_btn);
		lifeServiceBtn.setOnClickListener(this);
		
		// 网络挂号
		lifeRegisterBtn = (ImageView)findViewById(R.id.main_life_register_btn);
		lifeRegisterBtn.setOnClickListener(this);
		
		// 杭州交通
		lifeTrafficBtn = (ImageView)findViewById(R.id.main_life_traffic_btn);
		lifeTrafficBtn.setOnClickListener(this);
		
	}
	

	/**
	 * Runs on the main thread. With a non-empty list: what 0 and 1 build a tag cloud in the info
	 * or services layout, 2 starts the image downloads, and 99 shows the first slide and starts
	 * the timer; each then stops the progress dialog. With a null or empty list it stops the
	 * dialog and shows a toast for what 0, 1 or 2.
	 */
	private Handler CloudTagHandler = new Handler(){
		// 图片下载任务集合
		private List<Future<Integer>> futureList = null;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(infoSearchList != null && infoSearchList.size() > 0){
				if(msg.what == 0){
					infoKeyManager = runInfoTagCloud(infoLayout, infoSearchList);
					infoKeyManager.initViews();
					infoKeyManager.startAnimation();
				}else if(msg.what == 1){
					servicesKeyManager = runInfoTagCloud(servicesLayout, infoSearchList);
					servicesKeyManager.initViews();
					servicesKeyManager.startAnimation();
				}else if(msg.what == 2){
					// Pool size equals the processor count, so a four-core device downloads at
					// most four images at once.
					int maxPool = Runtime.getRuntime().availableProcessors();
					ExecutorService executorService = Executors.newFixedThreadPool(maxPool);
					futureList = new ArrayList<Future<Integer>>();
					pushList = new ArrayList<PushApply>();
					for(int i = 0; i < infoSearchList.size(); i++){
						PushApply push = (PushApply)infoSearchList.get(i);
						System.out.println("push------="+push.getAppPath());
						// The local path is the cache dir plus /img/ plus the last path segment.
						// For example, a remote path ending in /a/pic.jpg becomes
						// cacheFileDir/img/pic.jpg. With no slash, lastIndexOf gives -1 and the
						// whole string is kept.
						String imgPath = HzHomePageApp.cacheFileDir + "/img/"
							+ push.getImgPath().substring(push.getImgPath().lastIndexOf("/") + 1);
						// The loader gets the remote path before setImgPath overwrites it with the
						// local one, so this order must stay.
						LoadImgThread loadImgThread = new LoadImgThread(push.getImgPath(),HzHomePageApp.cacheFileDir + "/img");
						push.setImgPath(imgPath);
						pushList.add(push);
						// Futures are kept so the waiting thread below can count finished
						// downloads.
						futureList.add(executorService.submit(loadImgThread));
					}
					
					// 等待所有图片下载完成后再显示
					new Thread(){
						// Polls every 200 ms, recounting finished futures from zero each round,
						// until the count reaches the list size. With 4 items and 3 done, it
						// sleeps and checks again. A task that threw still counts as done, so one
						// failed image does not hold up the slides.
						int currentNum = 0;
						public void run(){
							int number = 0;
							if(infoSearchList != null && infoSearchList.size() > 0){
								number = infoSearchList.size();
							}
							while(currentNum < number){
								currentNum = 0;
								SystemClock.sleep(200);
								for(int i = 0; i < futureList.size(); i++){
									if(futureList.get(i).isDone()){
										currentNum++;
									}
								}
							}
							// The pool is shut down only after every task is done, and what=99
							// then hands control back to the main thread.
							executorService.shutdown();
							CloudTagHandler.sendEmptyMessage(99);
						}
					}.start();
				}else if(msg.what == 99){
					// setFactory must come before the first setImage call, because the switcher
					// builds its child views through makeView.
					lifeImgSwitcher.setFactory(TabLifeActivity.this);
					String imgPath = pushList.get(0).getImgPath();
					// Falls back to the bundled default drawable when the cached file is missing.
					if(imageExist(imgPath)){
						lifeImgSwitcher.setImageURI(Uri.fromFile(new File(imgPath)));
					}else{
						lifeImgSwitcher.setImageResource(R.drawable.main_life_defalut_img);
					}
					pushTxt.setText(pushList.get(0).getTitle());
					// Skipped once the activity is stopping. Otherwise the first tick comes after
					// 2 s and then every 2 s.
					if(!isStop){
						timer.schedule(_3DTask, 2000, 2000);
					}
				}
				CustomProgressDialog.stopProgressDialog();
			}else{
				CustomProgressDialog.stopProgressDialog();
				if(msg.what == 0){
					Toast.makeText(TabLifeActivity.this, "标签内容数据获取失败!", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 1){
					Toast.makeText(TabLifeActivity.this, "服务标签内容数据获取失败!", Toast.LENGTH_SHORT).show();
				}else if(msg.what == 2){
					Toast.makeText(TabLifeActivity.this, "生活标签数据获取失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * Runs on the Timer's own thread, so it only posts to timerHandler, which changes the views on
	 * the main thread.
	 */
	private TimerTask _3DTask = new TimerTask(){
		public void run(){
			if(!isStop){
				timerHandler.sendEmptyMessage(0);
			}
		}
	
	};
	
	private Handler timerHandler = new Handler(){
		// Starts at 1 because slide 0 is already shown by message 99. Each tick shows num modulo
		// the list size, so with 3 items the ticks show 1, 2, 0, 1 and so on.
		int num = 1;
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// 设置动画效果
			lifeImgSwitcher.setInAnimation(rightAnimation);
			lifeImgSwitcher.setOutAnimation(leftAnimation);
			pushCurrent = num % pushList.size();
			PushApply push = pushList.get(pushCurrent);
			pushTxt.setText(push.getTitle());
			if(imageExist(push.getImgPath())){
				lifeImgSwitcher.setImageURI(Uri.fromFile(new File(push.getImgPath())));
			}else{
				lifeImgSwitcher.setImageResource(R.drawable.main_life_defalut_img);
			}
			num++;
		}
	};
	
	private SearchKeyManager runInfoTagCloud(AbsoluteLayout layout, List<Object> objList){
		// Uses the measured size, so a layout not yet measured yields 0 by 0. The layout's tag
		// gets a ViewPosition spanning (0,0) to (width,height). The manager is returned unstarted,
		// and callers run initViews and then startAnimation.
		int height = layout.getMeasuredHeight();
		int width = layout.getMeasuredWidth();
		ViewPosition vp = new ViewPosition();
		vp.setStartX(0);
		vp.setStartY(0);
		vp.setEndX(width);
		vp.setEndY(height);
		layout.setTag(vp);
		SearchKeyManager mKeyManager = new SearchKeyManager(objList, TabLifeActivity.this, layout);
		return mKeyManager;
	}
	
	private boolean imageExist(String path){
		boolean flag = false;
		// Returns false for a null, empty or blank path and when the existence check throws;
		// otherwise it reports whether the file is on disk.
		if(path != null && !path.trim().equals("")){
			try{
				File imgFile = new File(path);
				flag = imgFile.exists();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	@Override
	public View makeView() {
		// ViewFactory callback the switcher uses to create its child views. Each image fills the
		// switcher, and FIT_XY stretches it to both dimensions without keeping the aspect ratio.
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
	
	
	/*
	 * 用户登陆结果处理
	 */
	private Handler handler = new Handler(){
		// Handles the login thread's result on the main thread. It always toasts msg.obj; arg1 1
		// then opens MainActivity with the user name from the bundle, and any other value opens
		// LoginActivity.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				Toast.makeText(TabLifeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				if(msg.arg1 == 1){
					Intent mainIntent = new Intent(TabLifeActivity.this, MainActivity.class);
					mainIntent.putExtra("user_name", msg.getData().getString("user_name"));
					startActivity(mainIntent);
				}else{
					Intent registerIntent = new Intent(TabLifeActivity.this, LoginActivity.class);
					startActivity(registerIntent);
				}
			}
		}
	};
	
	/*
	 * 用户登陆
	 */
	private class OrLoginThread extends Thread{
		
		private String userCodeStr = "";
		private String pwdStr = "";
		
		/**
		 * Holds the credentials passed in by onlineRegister. They go into the POST body, not the
		 * URL.
		 */
		public OrLoginThread(String userCode, String password){
			userCodeStr = userCode;
			pwdStr = password;
		}
		
		@Override
		public void run() {
			// Every path ends in one message with what=0. arg1 is 1 only when isSuccess is "true"
			// and content starts with a fixed prefix; otherwise arg1 is 0, with the server's
			// content text or a generic retry message in obj.
			String url = "http://wap.cityportal.example/appWebServer/OnlineRegService.jsp";
			// 卡号和密码放在POST正文中
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "login2");
			params.put("patientCard", userCodeStr);
			params.put("password", pwdStr);
			String responseContent = null;
			try {
				responseContent = HttpConBase.getJsonByHttpPost(url, params);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Message msg = handler.obtainMessage();
			msg.what = 0;
			// A null result covers both a request that threw and an empty reply.
			if(responseContent == null || responseContent.trim().equals("")){
				msg.arg1 = 0;
				msg.obj = "登陆出现问题，请稍后再试!";
			}else{
				try{
					JSONObject jObject = new JSONObject(responseContent);
					// getString throws when any of the three keys is missing, including name on a
					// failed login. That case falls to the catch and shows the generic message
					// instead of the server text.
					String isSuccess = jObject.getString("isSuccess");
					String reponseStr = jObject.getString("content");
					String name=jObject.getString("name");
					if(isSuccess == null || isSuccess.trim().equals("") || isSuccess.trim().equals("false")){
						msg.arg1 = 0;
						msg.obj = reponseStr;
					}else if(isSuccess.trim().equals("true") 
							&& reponseStr.trim().startsWith("http://203.0.113.10:9903/main.do")){
						msg.arg1 = 1;
						msg.obj = "登陆成功!";
						Bundle bundle = new Bundle();
						bundle.putString("user_name", name);
						msg.setData(bundle);
					}else{
						msg.arg1 = 0;
						msg.obj = reponseStr;
					}
				}catch(Exception ex){
					ex.printStackTrace();
					Log.e(Tag, "预约挂号登陆解析JSON数据出错!");
					msg.arg1 = 0;
					msg.obj = "登陆出现问题，请稍后再试!";
				}
			}
			// The message came from handler.obtainMessage, so sendToTarget delivers it to that
			// handler.
			msg.sendToTarget();
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit confirmation. The method returns false for every key without
		// calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showCancelDialog();
		}
		return false;
	}
	
	private void showCancelDialog(){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TabLifeActivity.this);
	    builder.setTitle(R.string.string_dialog_title);
	    builder.setMessage(R.string.string_dialog_backContent);
	    builder.setPositiveButton(R.string.string_dialog_OK,
	      new DialogInterface.OnClickListener(){
	       public void onClick(DialogInterface dialog, int which){
	        // Exit path: stops the slide timer, clears the app-wide login flag, closes the client
	        // log, destroys the map manager held by the application and nulls it, then finishes.
	        timer.cancel();
	        HzHomePageApp app = (HzHomePageApp)getApplicationContext();
	        app.isLogon = false;
	        logRecord.closeClientLog();
	        if(app.bmapManagerApp != null){
	         app.bmapManagerApp.destroy();
	         app.bmapManagerApp = null;
	        }
	        finish();
	       }
	      });

	    builder.setNegativeButton(R.string.string_dialog_cancel,
	      new DialogInterface.OnClickListener(){
	       public void onClick(DialogInterface dialog, int which){
	        // Cancel only dismisses the dialog, and the activity keeps running.
	        dialog.cancel();
	       }
	      });

	    builder.show();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch compares the clicked view by identity with the fields set in initView.
		if(v == lifeHuiBtn){
			openAppLog(sectionNames[1], "惠生活", "");
			Intent huiLifeIntent = new Intent(this, com.mivotro.hangzhou.ui.huilife.MainActivity.class);
			startActivity(huiLifeIntent);
		}else if(v == lifeImgSwitcher){
			// 活动图片点击事件
			try{
				// Uses the slide last shown. Before the list loads, pushList is null, the
				// exception is caught below and the tap does nothing.
				String appPath = pushList.get(pushCurrent).getAppPath();
				// An appPath that is empty, blank or the text null opens nothing.
				if(appPath != null && !appPath.trim().equals("")
						&& !appPath.trim().toLowerCase().equals("null")){
					// A path not starting with http is taken as a fully qualified activity class
					// name and started by reflection; an unknown class is logged and ignored.
					// Other paths open in the in-app browser, titled with the slide's title.
					if (!appPath.startsWith("http")) {
						try {
							Class<?> toClass = Class.forName(appPath);
							Intent intent = new Intent(this, toClass);
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						Intent infoIntent = new Intent(this, BrowserActivity.class);
						infoIntent.putExtra("url", appPath);
						infoIntent.putExtra("webName", pushList.get(pushCurrent).getTitle());
						startActivity(infoIntent);
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			
		}else if(v == lifeTrafficBtn){
			openAppLog(sectionNames[1], "客户端群", "");
			// Names and image files are parallel arrays. A grid position indexes both, and the
			// switch below follows the same order.
			String[] itemNames = { "惠生活", "智慧交通" ,"预约挂号","校讯通"};
			String[] itemImages = { "appicon_main_tab_huilife.png",
					"appicon_main_tab_traffic.png",
					"appicon_main_tab_yygh.png",
					"appicon_main_tab_xxt.png"};
			String title = "客户端群";
			final PopupItem serTravelPopupItem = new PopupItem(this, title, itemNames,
					itemImages);
			serTravelPopupItem.openPopupMenu();
			serTravelPopupItem.menuGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							serTravelPopupItem.closePopupMenu();
							// If NetWork.judgeNetWork returns false, no item in this menu runs.
							if (NetWork.judgeNetWork(TabLifeActivity.this)) {

								switch (position) {
								case 0:
									openAppLog(sectionNames[1], "客户端群", "惠生活");
									startActivity(new Intent().setClassName(TabLifeActivity.this, "com.mivotro.huilife.ui.GuideActivity"));
									break;
								case 1:
									openAppLog(sectionNames[1], "客户端群", "智慧交通");
									// Each case passes turnToOther a package name and a package
									// download link.
									AndroidUtils.turnToOther(TabLifeActivity.this, "thirdnet.yl.traffic.busmap",
											"http://d.zciti.com/busditu/TrafficBusMap-new.apk");
									break;

								case 2:
									openAppLog(sectionNames[1], "客户端群", "预约挂号");
									AndroidUtils.turnToOther(TabLifeActivity.this, "com.zjrc.yygh",
											"http://www.zj12580.cn/client/12580yygh.apk");
									break;
									
								case 3:
									openAppLog(sectionNames[1], "客户端群", "校讯通");
									AndroidUtils
											.turnToOther(
													TabLifeActivity.this,
													"cn.qtone.xxt.android.teacher",
													"http://www.zjxxt.com/upfile/mobile/release/android/XxtAppMobile-1.3.5.apk");
									break;

								default:
									break;
								}
							}
						}
					});
		}else if(v == lifeRegisterBtn){
			openAppLog(sectionNames[1], "预约挂号", "");
			// Login or the login screen is handled by onlineRegister.
			onlineRegister();
		} else if (v == lifeTravelBtn) {
			openAppLog(sectionNames[1], "旅游", "");
			// Thirteen names and thirteen images, matching switch positions 0 to 12.
			String[] itemNames = { "吃", "住", "行", "游", "购", "娱", "信息查询","掌上西湖", "酒店查询","自驾车线路查询","黄页信息","航班查询","火车查询" };
			String[] itemImages = { "appicon_travel_eat.png",
					"appicon_travel_live.png", "appicon_travel_walk.png",
					"appicon_travel_wander.png", "appicon_travel_buy.png",
					"appicon_travel_entertainment.png",
					"appicon_travel_search.png","appicon_travel_zsxh.png",
					"appicon_travel_jdcx.png","appicon_travel_zjcx.png",
					"appicon_travel_hyxx.png","appicon_travel_hbcx.png",
					"appicon_travel_hccx.png"};
			String title = "旅游";
			final PopupItem serTravelPopupItem = new PopupItem(this, title, itemNames,
					itemImages);
			serTravelPopupItem.openPopupMenu();
			serTravelPopupItem.menuGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							serTravelPopupItem.closePopupMenu();
							// Same network gate as the client menu: the whole switch is skipped
							// without a network.
							if (NetWork.judgeNetWork(TabLifeActivity.this)) {

								switch (position) {
								case 0:
									openAppLog(sectionNames[1], "旅游", "吃");
									sendBrowser("http://m.dianping.com/shoplist/3/d/500/c/10/s/s_-1", "吃");
									break;
								case 1:
									openAppLog(sectionNames[1], "旅游", "住");
									 sendBrowser("http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=SESSION_ID_PLACEHOLDER?dirId=838&areaCode=440100&appurl=APP_ID_PLACEHOLDER&needVisitP=1&apn=null&url=/hangzhou/travel.3.jsp&token=&userid=", "住");
									break;

								case 2:
									openAppLog(sectionNames[1], "旅游", "行");
									sendBrowser("http://map.baidu.com/mobile", "行");
									break;
									
								case 3:
									openAppLog(sectionNames[1], "旅游", "游");
									Intent wanderIntent = new Intent(TabLifeActivity.this,WanderActivity.class);
									startActivity(wanderIntent);
									
									break;

								case 4:
									openAppLog(sectionNames[1], "旅游", "购");
									// Position 4 only shows a toast.
									Toast.makeText(TabLifeActivity.this, "正在建设中", Toast.LENGTH_SHORT).show();
									break;

								case 5:
									openAppLog(sectionNames[1], "旅游", "娱");
									sendBrowser("http://m.dianping.com/shoplist/3/r/0/c/30/s/s_-1", "娱");
									break;
									
									
								case 6:
									openAppLog(sectionNames[1], "旅游", "信息查询");
									AndroidUtils
											.turnToOther(
													TabLifeActivity.this,
													"cn.net.inch.android.hztour",
													"http://wap.cityportal.example/appWebServer/apk/hztour.apk");
									break;
								case 7:
									openAppLog(sectionNames[1], "旅游", "掌上西湖");
									sendBrowser(
											"http://wap.cityportal.example/wap2/travel/xihu/wapHW/?sticket=&areacode=330100&portaltype=2",
											"掌上西湖");
									break;
								case 8:
									openAppLog(sectionNames[1], "旅游", "酒店查询");
									sendBrowser(
											"http://203.0.113.9:8084/ecity/uiue/zj/hotel/hotel_login.jsp?sticket=&areacode=330100&resName=酒店查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000081&resourceid=SV330000000081",
											"酒店查询");
									break;
								case 9:
									openAppLog(sectionNames[1], "旅游", "自驾车线路查询");
									sendBrowser(
											"http://hangzhou.busditu.net/selfdrive_index.aspx?sticket=&areacode=330100&resName=自驾车路线查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000028&resourceid=SV330000000028",
											"自驾车线路查询");
									break;
								case 10:
									openAppLog(sectionNames[1], "旅游", "黄页信息");
									sendBrowser(
											"http://203.0.113.9:8084/ecity/uiue/zj/yellowPage/yellowPageQuery.jsp?sticket=&areacode=330100&resName=黄页信息&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000080&resourceid=SV330000000080",
											"黄页信息");
									break;
								case 11:
									openAppLog(sectionNames[1], "旅游", "航班查询");
									sendBrowser(
											"http://203.0.113.1/wap/m.do?action=bs-transfer@mdp&url=http://www.ctrip.com/&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=航班查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000133&resourceid=SV330000000133",
											"航班查询");
									break;
								case 12:
									openAppLog(sectionNames[1], "旅游", "火车查询");
									sendBrowser(
											"http://hangzhou.busditu.net/ticket_index.aspx?sticket=&areacode=330100&resName=火车查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000003&resourceid=SV330000000003",
											"火车查询");
									break;
								}
							}
						}
					});
		} else if (v == lifeServiceBtn) {
			openAppLog(sectionNames[1], "便民", "");
			// Nine names and nine images, matching positions 0 to 8.
			String[] itemNames = { "12580", "体彩购买", "彩票查询" ,"法律百科", "手机电影票","天气预报", "二维码", "宽带预受理","快递查询" };
			String[] itemImages = { "appicon_convenience_12580.png",
					"appicon_convenience_ticaiBuy.jpg",
					"appicon_convenience_lottery.gif",
					"appicon_convenience_falv.png",
					"appicon_convenience_movieticket.gif",
					"appicon_convenience_weatherforecast.gif",
					"appicon_convenience_barcode.png",
					"appicon_convenience_kdysl.png",
					"appicon_search_express.gif" };
			String title = "便民";
			final PopupItem servisePopupItem = new PopupItem(this, title, itemNames,
					itemImages);
			servisePopupItem.openPopupMenu();
			servisePopupItem.menuGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							servisePopupItem.closePopupMenu();
							// Unlike the travel menu, this switch checks the network only for
							// positions 2 and 4.
							switch (position) {
							case 0:
								openAppLog(sectionNames[1], "便民", "12580");
								AndroidUtils
										.turnToOther(
												TabLifeActivity.this,
												"cn.com.umessage.client12580",
												"http://wap.cityportal.example/appWebServer/apk/12580_android_2_6_1.apk");
								break;
							case 1:
								openAppLog(sectionNames[1], "便民", "体彩购买");
								sendBrowser("http://203.0.113.2:8000/lotteryWap/act_Index_index.html?area=440100&version=3&token=&backurl=null&columnid=6744&screenwidth=320&mobile=", "体彩购买");
								break;
							case 2:
								openAppLog(sectionNames[1], "便民", "彩票查询");
								if (NetWork.judgeNetWork(TabLifeActivity.this)) {
									Intent lotteryIntent = new Intent(
											TabLifeActivity.this, com.mivotro.hangzhou.ui.lottery.MainActivity.class);
									startActivity(lotteryIntent);
								}
								break;
							case 3:
								openAppLog(sectionNames[1], "便民", "法律百科");
								sendBrowser(
										"http://wap.cityportal.example/wap2/hw/legalEncyclopedia/?sticket=&areacode=330100&portaltype=2",
										"法律百科");
								break;
							case 4:
								openAppLog(sectionNames[1], "便民", "手机电影票");
								if(NetWork.judgeNetWork(TabLifeActivity.this)){
									Intent phoneMovieIntent = new Intent(TabLifeActivity.this, MovieMainActivity.class);
									startActivity(phoneMovieIntent);
								}
								break;
							case 5:
								openAppLog(sectionNames[1], "便民", "天气预报");
								Intent weatherIntent = new Intent(
										TabLifeActivity.this,
										WeatherActivity.class);
								startActivity(weatherIntent);
								break;
							case 6:
								openAppLog(sectionNames[1], "便民", "二维码");
								Intent codeIntent = new Intent(
										TabLifeActivity.this,
										CaptureActivity.class);
								startActivity(codeIntent);
								break;
							case 7:
								openAppLog(sectionNames[1], "便民", "宽带预受理");
								sendBrowser(
										"http://wap.cityportal.example/wap2/hw/kuandai/?sticket=&areacode=330100&portaltype=2",
										"宽带预受理");
								break;
							case 8:
								openAppLog(sectionNames[1], "便民", "快递查询");
								sendBrowser(
										"http://wap.3g0577.cn/wap2/hw/anew/kuaidi/index.jsp?sticket=&areacode=330100&portaltype=2",
										"快递查询");
								break;
							default:
								break;
							}
						}
					});
		} else if (v == lifeMedicalBtn) {
			openAppLog(sectionNames[1], "医疗", "");
			// Nine medical items, positions 0 to 8.
			String[] itemNames = { "掌上浙一", "化验单查询", "预约挂号" ,"健康资讯", 
					 "医院查询","医生问答", "智能导诊", "体检机构", "医保网点" };
			String[] itemImages = { "appicon_medical_zszy.png",
					"appicon_medical_search.png", "appicon_medical_register.gif",
					"appicon_medical_healthinquiry.png",
					"appicon_medical_hothospital.gif", "appicon_medical_yswd.gif",
					"appicon_medical_zndz.png", "appicon_medical_tjjg.png",
					"appicon_medical_ybwd.png", };
			String title = "医疗";
			final PopupItem medicalPopupItem = new PopupItem(this, title, itemNames,
					itemImages);
			medicalPopupItem.openPopupMenu();

			medicalPopupItem.menuGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							medicalPopupItem.closePopupMenu();
							// This switch has no network check for any position.
							switch (position) {
							case 0:
								openAppLog(sectionNames[1], "医疗", "掌上浙一");
								AndroidUtils
										.turnToOther(
												TabLifeActivity.this,
												"zj.health.zyyy",
												"http://wap.cityportal.example/appWebServer/apk/zhangshangzheyi.apk");
								break;
							case 1:
								openAppLog(sectionNames[1], "医疗", "化验单查询");
								sendBrowser("http://wapp.zwjk.com/hyd_index.htm", "化验单查询");
								break;
							case 2:
								openAppLog(sectionNames[1], "医疗", "预约挂号");
								sendBrowser(
										"http://203.0.113.9/sso-core/queryapp?appurl=http%3A%2F%2F203.0.113.44%3A9903%2Findex.jsp%3Ftemplate%3D3g&version=3&portaltype=2&columnid=&resourceid=SV330000000126&areacode=330100&backurl=http%3A%2F%2Fhangzhou.wap.wxcs.cn%2Fpub%2Fm%2Fsearch%3FsearchKey%3D%25E9%25A2%2584%25E7%25BA%25A6%25E6%258C%2582%25E5%258F%25B7&islogin=0&usessionid=&resCode=SV330000000126&areaId=330100&areaName=hangzhou&resName=预约挂号&jumpType=1",
										"预约挂号");
								break;
							case 3:
								openAppLog(sectionNames[1], "医疗", "健康资讯");
								sendBrowser(
										"http://wapp.zwjk.com/article_class_list.htm?sticket=&areacode=330100&resName=健康资讯&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000122&resourceid=SV330000000122",
										"健康资讯");
								break;
							case 4:
								openAppLog(sectionNames[1], "医疗", "医院查询");
								sendBrowser(
										"http://wapp.zwjk.com/wap_hospital_city_list.htm?sticket=&areacode=330100&resName=医院查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000106&resourceid=SV330000000106",
										"医院查询");
								break;
							case 5:
								openAppLog(sectionNames[1], "医疗", "医生问答");
								sendBrowser("http://wap.cityportal.example/wap2/hw/doctoronline1/?sticket=&areacode=330100&portaltype=2", "医生问答");
								break;
							case 6:
								openAppLog(sectionNames[1], "医疗", "智能导诊");
								sendBrowser(
										"http://203.0.113.9/sso-core/queryapp?appurl=http%3A%2F%2Fwapp.zwjk.com%2Fwap_humanBody_list.htm&version=3&portaltype=2&columnid=&resourceid=SV330000000124&areacode=330100&islogin=0&usessionid=&resCode=SV330000000124&areaId=330100&areaName=hangzhou&resName=智能导诊&jumpType=1",
										"智能导诊");
								break;
							case 7:
								openAppLog(sectionNames[1], "医疗", "体检机构");
								sendBrowser(
										"http://203.0.113.9:8084/ecity/uiQueryTjOrgAction.do?method=index&sticket=&areacode=330100&resName=体检机构&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000157&resourceid=SV330100000157",
										"体检机构");
								break;
							case 8:
								openAppLog(sectionNames[1], "医疗", "医保网点");
								sendBrowser("http://wap.cityportal.example/wap2/hw/hzyibao/?sticket=&areacode=330100&portaltype=2","医保网点");
								break;

							default:
								break;
							}
						}
					});
		}
	}
	
	private void sendBrowser(String url, String title){
		// Opens BrowserActivity with the page under the extra url and the title under webName, the
		// same keys the slide click uses.
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}
	
	/*
	 * 在线预约挂号相关业务
	 */
	private void onlineRegister(){
		/* 当用户点击按钮时得到登记信息 */
		if(NetWork.judgeNetWork(TabLifeActivity.this)){
			// Auto login runs only when loginAuto is set and both decoded values are non-empty;
			// the result then arrives through handler. In every other case LoginActivity opens
			// directly. Without a network, nothing happens.
			boolean isSuccess = false;
			// 判断用户是否自动登陆
			SharedPreferences sp = getSharedPreferences("registered",Context.MODE_PRIVATE);
			// Stored values pass through CodeString.deciphering before use.
			String patientCard = CodeString.deciphering(sp.getString("userCode", ""));
			String password = CodeString.deciphering(sp.getString("password", ""));
			boolean loginAuto = sp.getBoolean("loginAuto", false);
			if(loginAuto){
				if(!patientCard.equals("") && !password.equals("")){
					isSuccess = true;
					OrLoginThread loginThread = new OrLoginThread(patientCard, password);
					loginThread.setDaemon(true);
					loginThread.start();
				}
			}
			// 直接登陆失败，跳转到登陆界面重新登陆
			if(!isSuccess){
				Intent registerIntent = new Intent(this, LoginActivity.class);
				startActivity(registerIntent);
			}
		}
	}
	
	private void openAppLog(String _sectionName, String _functionName, String _appName){
		// Sends the device identifiers held as static fields on HzHomePageApp along with the
		// section, function and app names. Callers pass empty strings for the levels they do not
		// use.
		logRecord.openAppLog(HzHomePageApp.PHONE_IMEI, HzHomePageApp.PHONE_NUMBER,
				_sectionName, _functionName, _appName);
	}

}
