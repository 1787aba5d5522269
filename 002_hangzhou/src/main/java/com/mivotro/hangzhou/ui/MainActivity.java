package com.mivotro.hangzhou.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.SearchKeyManager;
import com.mivotro.hangzhou.common.ViewPosition;
import com.mivotro.hangzhou.entity.CloudTag;
import com.mivotro.hangzhou.entity.PushApply;
import com.mivotro.hangzhou.entity.Weather;
import com.mivotro.hangzhou.ui.barcode.CaptureActivity;
import com.mivotro.hangzhou.ui.constellation.ConstellationActivity;
import com.mivotro.hangzhou.ui.easywork.EasyWorkActivity;
import com.mivotro.hangzhou.ui.fund.FundLoginActivity;
import com.mivotro.hangzhou.ui.gk.MainActivityGK;
import com.mivotro.hangzhou.ui.hall.HallLoginActivity;
import com.mivotro.hangzhou.ui.hospital.HospitalListActivity;
import com.mivotro.hangzhou.ui.library.LibraryMainActivity;
import com.mivotro.hangzhou.ui.loan.LoanMainActivity;
import com.mivotro.hangzhou.ui.myapp.MyApp;
import com.mivotro.hangzhou.ui.myapp.MyAppAddActivity;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.mivotro.hangzhou.ui.news.NewsMainActivity;
import com.mivotro.hangzhou.ui.or.LoginActivity;
import com.mivotro.hangzhou.ui.phonemovie.MovieMainActivity;
import com.mivotro.hangzhou.ui.policy.AffairsListActivity;
import com.mivotro.hangzhou.ui.policy.EducationListActivity;
import com.mivotro.hangzhou.ui.policy.WorkListActivity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckMainActivity;
import com.mivotro.hangzhou.ui.water.WaterMainActivity;
import com.mivotro.hangzhou.ui.yuesao.YueSaoMainActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.LoadImgThread;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.utils.PhoneState;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.mivotro.hangzhou.utils.WebServiceUtil;
import com.mivotro.hangzhou.utils.easyprepaid.SmsReceiver;
import com.mivotro.hangzhou.weiget.PopupItem;
import com.mivotro.hangzhou.weiget.Rotate3d;
import com.umeng.analytics.MobclickAgent;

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
import org.ksoap2.serialization.SoapObject;

/************************
 * 主界面
 */
public class MainActivity extends Activity implements ViewSwitcher.ViewFactory,View.OnClickListener{
	
	private static final String Tag="MainActivity";
	
	// 界面切换
	private ViewPager guideViewPager = null;//滑动效果对象
	private ImageSwitcher lifeImgSwitcher = null; // 生活页项目推荐区域，图片切换
	private List<View> viewList = null;// 滑动效果包含view集合
	
	private View mainView = null;
	private ImageButton searchBtn = null; // 搜索按钮
	private ImageButton wirelessBtn=null;//无线城市按钮
	private Button collectBtn = null; // 收藏按钮
	private RelativeLayout mainHeader1 = null; // 第一层头部
	private RelativeLayout mainHeader2 = null; // 第二层头部
	private Button header2MenuBtn = null; // 头部菜单
	
	private RelativeLayout weatherLayout = null; // 天气预报
	private ImageView weatherImg = null; // 天气预报(天气图标)
	private TextView summarizeTxt = null; // 天气预报(天气概要)
	private TextView currentTempTxt = null; // 天气预报(当前温度)
	private TextView temperatureTxt = null; // 天气预报(温度)
	
	//生活界面
	private LinearLayout lifeLayout=null;
	
	//服务界面layout
	private LinearLayout serviceLayout=null;

	//资讯界面layout
	private LinearLayout sourceLayout=null;
	
	//推荐按钮区域
	private TextView lifeInfoTxt = null; // 标签云(生活推荐)(资讯)
	private TextView lifeServiseTxt = null; // 标签云(生活推荐)(服务)
	private TextView infoLifeTxt = null; // 标签云(资讯推荐)(生活)
	private TextView infoServiseTxt = null; // 标签云(资讯推荐)(服务)
	private TextView serviseLifeTxt = null; // 标签云(服务推荐)(生活)
	private TextView serviseInfoTxt = null; // 标签云(服务推荐)(资讯)
	
	// 生活推荐标题
	private TextView pushTxt = null;
	// 自定义应用列表
	private GridView appGridView = null;
	private Rotate3d leftAnimation = null;
	private Rotate3d rightAnimation = null;
	private Timer timer = new Timer();
	// 生活推荐
	private List<PushApply> pushList = null;

	// 标签云(资讯)
	private AbsoluteLayout infoLayout = null;
	//标签云(服务)
	private AbsoluteLayout servicesLayout=null;
	// 资讯标签云显示类	
	private SearchKeyManager infoKeyManager = null;
	//资讯标签云集合
	private List<Object> infoSearchList=null;
	// 服务标签云显示类	
	private SearchKeyManager servicesKeyManager = null;
	// 活动是否停止
	private boolean isStop = false;
	// 生活推荐图片当前显示在哪一项
	private int pushCurrent = 0;
	//天气预报数据
	private Weather weather = null;
	private List<MyApp> dataList = null;
	private AppGridViewAdapter appAdapter = null;// 首页的自定义应用适配器
	// sms广播
	private SmsReceiver smsReceive = null;
	private LogRecord logRecord = null;
	private String[] sectionNames={"收藏","生活","服务","资讯"};
	
	/**当前页下标**/
	private int currentPagerNumber=1;
	
	private TabHost tabHost = null;
	public static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED"; // 系统广播用于短信
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟自动崩溃分析
		MobclickAgent.onError(this);
		setContentView(R.layout.activity_main);
		logRecord=new LogRecord();
		//检查版本
		UpdataInfoParser.checkVersionFromMain(MainActivity.this);
		init();
		initTabHost();
		smsReceive = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SMS_ACTION); 
		filter.setPriority(1000); 
		registerReceiver(smsReceive, filter);
	}
	
	private void initTabHost() {
	}

	// 根据底部导航的索引滑动到对应的页
	private void radioTypeChange(int _typeIndex) {
		tabHost.setCurrentTab(_typeIndex);
		changeBottomImg(_typeIndex);
	}

	private void changeBottomImg(int _index) {
		myloveLayout.setBackgroundResource(R.color.transparent);
		lifeLayout.setBackgroundResource(R.color.transparent);
		serviceLayout.setBackgroundResource(R.color.transparent);
		sourceLayout.setBackgroundResource(R.color.transparent);
		switch (_index) {
		default:
			break;

		}
	}

	private LinearLayout myloveLayout = null; // 我的最爱布局
	
	@SuppressWarnings("deprecation")
	private void init() {
		CustomProgressDialog.createDialog(this,R.string.string_loading);
		// 显示在生活标签云处的项目
		Thread rotate3dThread = new Thread() {
			@Override
			public void run() {
				String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/home.jsp";
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "getPushImgs");//content,extendname
				String response = "";
				List<Object> list = null;
				try {
					response = HttpConBase.getJsonByHttpPost(url, params);
					list=ParseJsonCommon.parseJson(response, PushApply.class);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				CloudTagHandler.sendMessage(CloudTagHandler.obtainMessage(2, list));
			}
		};
		
		rotate3dThread.setDaemon(true);
		rotate3dThread.start();
		LayoutInflater inflater = MainActivity.this.getLayoutInflater();
		viewList = new ArrayList<View>();
		View mainMyAppView = inflater.inflate(R.layout.layout_main_myapp, null);
		appGridView = (GridView) mainMyAppView.findViewById(R.id.collect_item_grid);
		viewList.add(mainMyAppView);

		View lifeView = inflater.inflate(R.layout.layout_life, null);
		lifeImgSwitcher = (ImageSwitcher) lifeView.findViewById(R.id.life_recommend_switcher);
		lifeImgSwitcher.setOnClickListener(this);
		
		pushTxt = (TextView) lifeView.findViewById(R.id.main_life_rec_txt);
		lifeInfoTxt = (TextView) lifeView.findViewById(R.id.life_info_txt);
		lifeInfoTxt.setOnClickListener(this);
		lifeServiseTxt = (TextView) lifeView.findViewById(R.id.life_services_txt);
		lifeServiseTxt.setOnClickListener(this);
		// 惠生活按钮
		lifeHuiBtn = (Button) lifeView.findViewById(R.id.main_life_hui_btn);
		lifeHuiBtn.setOnClickListener(this);
		// 旅游按钮
		lifeTravelBtn = (Button) lifeView.findViewById(R.id.main_life_travel_btn);
		lifeTravelBtn.setOnClickListener(this);
		// 医疗按钮
		lifeMedicalBtn = (Button) lifeView.findViewById(R.id.main_life_medical_btn);
		lifeMedicalBtn.setOnClickListener(this);
		// 便民按钮
		lifeServiceBtn = (Button) lifeView.findViewById(R.id.main_life_service_btn);
		lifeServiceBtn.setOnClickListener(this);
		// 挂号按钮
		lifeRegisterBtn = (Button) lifeView.findViewById(R.id.main_life_register_btn);
		lifeRegisterBtn.setOnClickListener(this);
		// 公交按钮
		lifeTrafficBtn = (Button) lifeView.findViewById(R.id.main_life_traffic_btn);
		lifeTrafficBtn.setOnClickListener(this);
		viewList.add(lifeView);

		// 服务页
		View servicesView = inflater.inflate(R.layout.layout_services, null);
		servicesLayout = (AbsoluteLayout) servicesView.findViewById(R.id.services_tagCould_layout);
		serviseLifeTxt = (TextView) servicesView.findViewById(R.id.serivces_life_txt);
		serviseLifeTxt.setOnClickListener(this);
		serviseInfoTxt = (TextView) servicesView.findViewById(R.id.services_info_txt);
		serviseInfoTxt.setOnClickListener(this);
		serFlowBtn = (Button) servicesView.findViewById(R.id.main_ser_flow_btn);
		serFlowBtn.setOnClickListener(this);
		serWorkBtn = (Button) servicesView.findViewById(R.id.main_ser_work_btn);
		serWorkBtn.setOnClickListener(this);
		serHallBtn = (Button) servicesView.findViewById(R.id.main_ser_hall_btn);
		serHallBtn.setOnClickListener(this);
		serJobBtn = (Button) servicesView.findViewById(R.id.main_ser_job_btn);
		serJobBtn.setOnClickListener(this);
		//查询按钮 
		serSearchBtn = (Button) servicesView.findViewById(R.id.main_ser_search_btn);
		serSearchBtn.setOnClickListener(this);
		// 移动乐园
		serParkBtn = (Button) servicesView.findViewById(R.id.main_ser_park_btn);
		serParkBtn.setOnClickListener(this);
		viewList.add(servicesView);

		// 资讯页
		View infoView = inflater.inflate(R.layout.layout_information, null);
		infoLayout = (AbsoluteLayout) infoView.findViewById(R.id.info_tagCould_layout);
		
		infoServiseTxt = (TextView) infoView.findViewById(R.id.info_services_txt);
		infoServiseTxt.setOnClickListener(this);
		infoLifeTxt = (TextView) infoView.findViewById(R.id.info_life_txt);
		infoLifeTxt.setOnClickListener(this);
		infoPhoneReadBtn = (Button) infoView.findViewById(R.id.main_info_phoneRead_btn);
		infoPhoneReadBtn.setOnClickListener(this);
		info19louBtn = (Button) infoView.findViewById(R.id.main_info_19lou_btn);
		info19louBtn.setOnClickListener(this);
		// 阅读按钮
		infoReadBtn = (Button) infoView.findViewById(R.id.main_info_read_btn);
		infoReadBtn.setOnClickListener(this);
		// 视频按钮
		infoVideoBtn = (Button) infoView.findViewById(R.id.main_info_video_btn);
		infoVideoBtn.setOnClickListener(this);
		// 社交按钮
		infoSocialBtn = (Button) infoView.findViewById(R.id.main_info_social_btn);
		infoSocialBtn.setOnClickListener(this);
		// 政务按钮
		infoPolicyBtn = (Button) infoView.findViewById(R.id.main_info_policy_btn);
		infoPolicyBtn.setOnClickListener(this);
		viewList.add(infoView);
		
		//MainView初始化.
		mainView = inflater.inflate(R.layout.activity_main, null);
		mainHeader1 = (RelativeLayout) mainView.findViewById(R.id.main_header1);
		mainHeader2 = (RelativeLayout) mainView.findViewById(R.id.main_header2);
		header2MenuBtn = (Button) mainView.findViewById(R.id.main_header2_menu_btn);
		header2MenuBtn.setOnClickListener(this);
		weatherLayout = (RelativeLayout) mainView.findViewById(R.id.weather_layout);
		weatherImg = (ImageView) mainView.findViewById(R.id.weather_icon);
		summarizeTxt = (TextView) mainView.findViewById(R.id.weather_summarize_txt);
		currentTempTxt = (TextView) mainView.findViewById(R.id.weather_currentTemp_txt);
		temperatureTxt = (TextView) mainView.findViewById(R.id.weather_temperature_txt);
		
		searchBtn = (ImageButton) mainView.findViewById(R.id.main_header2_search_btn); // 搜索
		searchBtn.setOnClickListener(this);
		collectBtn = (Button) mainView.findViewById(R.id.main_header2_collect_btn); // 收藏
		collectBtn.setOnClickListener(this);
		
		wirelessBtn=(ImageButton) mainView.findViewById(R.id.main_header1_wireless_btn);//无线城市
		
		guideViewPager=(ViewPager) mainView.findViewById(R.id.main_Viewpager);
		guideViewPager.setAdapter(new ViewPagerAdapter(viewList.size()));
		guideViewPager.setCurrentItem(currentPagerNumber);
		openAppLog(sectionNames[1], "", "");
		
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			private boolean myApp=false;
			private boolean infoTagCloud=false;
			private boolean servicesTagCloud=false;
			@Override
			public void onPageSelected(int position) {
				if (position==0){
					openAppLog(sectionNames[0], "", "");
					if(!myApp){
						myApp=true;
						AppGridViewThread appThread=new AppGridViewThread();
						appThread.setDaemon(true);
						appThread.start();
					}
				}else if(position==1){	
					openAppLog(sectionNames[1], "", "");
				}else if(position==3){
					if(!infoTagCloud){
						infoTagCloud=true;
						CustomProgressDialog.createDialog(MainActivity.this,R.string.string_loading);
						CloudTagThread infoCloudThread=new CloudTagThread(0);
						infoCloudThread.setDaemon(true);
						infoCloudThread.start();
					}
					openAppLog(sectionNames[3], "", "");
				}else if(position==2){
					if(!servicesTagCloud){
						servicesTagCloud=true;
						CustomProgressDialog.createDialog(MainActivity.this,R.string.string_loading);
						CloudTagThread infoCloudThread=new CloudTagThread(1);
						infoCloudThread.setDaemon(true);
						infoCloudThread.start();
					}
					openAppLog(sectionNames[2], "", "");
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		setContentView(mainView);
		WeatherThread weatherThread = new WeatherThread();
		weatherThread.setDaemon(true);
		weatherThread.start();
		// 初始化动画
		int mCenterX = HzHomePageApp.screenWidth / 2;
		int mCenterY = (int) (125 * HzHomePageApp.screenDensityDpiRadio);
		leftAnimation = new Rotate3d(0, -90, 0, 0, mCenterX, mCenterY);
		rightAnimation = new Rotate3d(90, 0, 0, 0, mCenterX, mCenterY);
		leftAnimation.setFillAfter(true);
		leftAnimation.setDuration(800);
		rightAnimation.setFillAfter(true);
		rightAnimation.setDuration(800);
	}

	private void initAppGridView() {
		if (appAdapter == null) {
			appAdapter = new AppGridViewAdapter();
			appGridView.setAdapter(appAdapter);
			appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position == dataList.size() - 1) {
						Intent intent = new Intent(MainActivity.this, MyAppAddActivity.class);
						startActivity(intent);
					} else {
						MyApp myapp = dataList.get(position);
						String appName=myapp.getAppName();
						String toActivityName = myapp.getToActivityName();
						openAppLog(sectionNames[0], "", appName);
						if (toActivityName.startsWith("http")) {
							sendBrowser(toActivityName, appName);
						} else {
							try {
								Class<?> toClass = Class.forName(toActivityName);
							    Intent intent = new Intent(MainActivity.this, toClass);
							    startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
		} else {
			appAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 *判断Img图片是否存在
	 */
	private boolean imageExist(String path){
		boolean flag=false;
		if(path!=null && !path.trim().equals("")){
			try{
				File imgFile=new File(path);
				if(imgFile.exists()){
					flag=true;
				}
			}catch(Exception ex){
				flag=false;
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		isStop = false;
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_main_help) {
			Intent guideIntent = new Intent(this, GuideActivity.class);
			guideIntent.putExtra("intent_type", 1);//使用帮助请求码
			startActivity(guideIntent);
		} else if (itemId == R.id.menu_main_about) {
			Intent guideIntent = new Intent(this, AboutUsActivity.class);
			guideIntent.putExtra("version_code", AndroidUtils.getAppVersion(this));
			startActivity(guideIntent);
		} else if (itemId == R.id.menu_main_update) {
			Intent MainSetIntent = new Intent(this, MainSetActivity.class);
			startActivity(MainSetIntent);
			
		} else if (itemId == R.id.menu_main_zjcity) {
			sendBrowser("http://wap.zjicity.com/wxcs/hangzhou/", "杭州无线城市");
		} else if (itemId == R.id.menu_main_feedback) {
			Intent feedbackIntent = new Intent(this, FeedBackActivity.class);
			startActivity(feedbackIntent);
		} else if (itemId == R.id.menu_main_exit) {
			showCancelDialog();
			
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.FILL_PARENT, ImageSwitcher.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	protected void onStop() {
		isStop = true;
		super.onStop();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		if (smsReceive != null) {
			unregisterReceiver(smsReceive);
		}
		timer.cancel();
		super.onDestroy();
	}
	
	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				timer.cancel();
				HzHomePageApp app=(HzHomePageApp) getApplicationContext();
				app.isLogon = false;
				//关闭客户端登陆日志
				logRecord.closeClientLog();
				if(app.bmapManagerApp!=null){
					app.bmapManagerApp.destroy();
					app.bmapManagerApp=null;
				}
				MainActivity.this.finish();
			}});
		builder.setNegativeButton(R.string.string_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}});
		builder.show();
	}
	
	
	
	private void sendBrowser(String url, String webname) {
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", webname);
		startActivity(infoIntent);
	}
	
	private Button lifeHuiBtn = null; // 生活--惠生活
	private Button lifeTravelBtn = null; // 生活--旅游
	private Button lifeMedicalBtn = null; // 生活--医疗
	private Button lifeServiceBtn = null; // 生活--便民
	private Button lifeTrafficBtn = null; // 生活--公交
	private Button lifeRegisterBtn = null; // 生活(预约挂号)
	
	private Button serFlowBtn = null; // 服务--流量
	private Button serWorkBtn = null; // 服务--杭州概况
	private Button serHallBtn = null; // 服务--营业厅
	private Button serParkBtn = null; // 服务--移动乐园
	private Button serSearchBtn = null; // 服务--查询
	private Button serJobBtn = null; // 服务--求职教育
	
	private Button infoReadBtn = null; // 资讯--阅读
	private Button infoPhoneReadBtn = null; // 资讯--手机阅读
	private Button info19louBtn = null; // 资讯--论坛
	private Button infoSocialBtn = null; // 资讯--社交
	private Button infoVideoBtn = null; // 资讯--视频
	private Button infoPolicyBtn = null; // 资讯--政务
	
	@Override
	public void onClick(View v) {
		if(v==lifeServiseTxt || v==infoServiseTxt){
			guideViewPager.setCurrentItem(2);
		}else if(v==lifeInfoTxt || v==serviseInfoTxt){
			guideViewPager.setCurrentItem(3);
		}else if(v==infoLifeTxt ||v==serviseLifeTxt){
			guideViewPager.setCurrentItem(1);
		} else if (v == lifeHuiBtn) { // 惠生活
			openAppLog(sectionNames[1], "惠生活", "");
			Intent huiLifeIntent = new Intent(this, com.mivotro.hangzhou.ui.huilife.MainActivity.class);
			startActivity(huiLifeIntent);
		} else if (v == weatherLayout) { // 天气预报
			Intent weatherIntent = new Intent(this, WeatherActivity.class);
			weatherIntent.putExtra("weatherBean", weather);
			startActivity(weatherIntent);
		} else if (v == header2MenuBtn) {  // 头部菜单
			openOptionsMenu();
		} else if (v == info19louBtn) {
			openAppLog(sectionNames[3], "新闻", "");
			Intent intent = new Intent(this, NewsMainActivity.class);
			startActivity(intent);
		} else if (v == infoPhoneReadBtn) { // 手机阅读
			openAppLog(sectionNames[3], "手机阅读", "");
			AndroidUtils.turnToOther(this, "com.ophone.reader.ui", "http://wap.cityportal.example/appWebServer/apk/300000013959_MobileReader.apk");
		} else if (v == serHallBtn) { // 营业厅
			openAppLog(sectionNames[2], "掌上营业厅", "");
			if (PhoneState.isChinaMobile(this)) {
				Intent phoneHallIntent = new Intent(this, HallLoginActivity.class); // 打开营业厅登陆界面
				startActivity(phoneHallIntent);
			} else {
				Toast.makeText(this, "您不是中国移动用户，不能使用该应...", Toast.LENGTH_SHORT).show();
			}
		}else if(v==lifeImgSwitcher){
			//点击进入推荐详情
			try{
				String appPath=pushList.get(pushCurrent).getAppPath();
				if(appPath!=null && !appPath.trim().equals("") && !appPath.trim().toLowerCase().equals("null")){
                    if(!appPath.startsWith("http")){						
						try {
							Class<?> toClass = Class.forName(appPath);
						    Intent intent = new Intent(this, toClass);
						    startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} 
					}else{
						Intent infoIntent = new Intent(this, BrowserActivity.class);
						infoIntent.putExtra("url",appPath );
						infoIntent.putExtra("webName", pushList.get(pushCurrent).getTitle());
						startActivity(infoIntent);
					}
                }
			}catch(Exception ex){
             ex.printStackTrace();
			}
		}else if(v==searchBtn){ // 搜索
				Intent searchIntent=new Intent(this,SearchActivity.class);
				startActivity(searchIntent);
		}else if(v==collectBtn){//收藏
			Intent myappIntent=new Intent(this,MyAppActivity.class);
			startActivity(myappIntent);
		}else if (v == lifeTrafficBtn) { // 交通
			openAppLog(sectionNames[1], "交通", "");
			AndroidUtils.turnToOther(this, "thirdnet.yl.traffic.busmap", "http://wap.cityportal.example/appWebServer/apk/TrafficBusMap.apk");
		}else if(v==lifeRegisterBtn){//预约挂号
			openAppLog(sectionNames[1], "预约挂号", "");
			onlineRegister();
		}else if(v==serSearchBtn){//服务包含子菜单的推广应用
			openAppLog(sectionNames[2], "查询", "");
			String[] itemNames={"水费查询","公积金查询","护照查询","电费查询","EMS查询","快递查询","发票查询","社保查询","医保查询"};
			String[] itemImages={"appicon_search_wather.png","appicon_search_fund.png",
					"appicon_search_passport.gif","appicon_search_electricity.gif","appicon_search_ems.png",
					"appicon_search_express.gif","appicon_search_invoice.gif","appicon_search_shebao.gif","appicon_search_yibao.gif"};
			String title="查询";
			final PopupItem searchPopupItem=new PopupItem(this,title, itemNames, itemImages);
			searchPopupItem.openPopupMenu();
			searchPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					searchPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(MainActivity.this)) {
						switch (position) {
						case 0://水费查询
							openAppLog(sectionNames[2], "查询", "水费查询");
							Intent waterIntent = new Intent(MainActivity.this, WaterMainActivity.class); // 打开水费查询页面
							startActivity(waterIntent);
							break;
						case 1://公积金查询
							openAppLog(sectionNames[2], "查询", "公积金查询");
							Intent fundLoginIntent = new Intent(MainActivity.this, FundLoginActivity.class); // 打开公积金登陆页面
							startActivity(fundLoginIntent);
							break;
						case 2://护照查询
							openAppLog(sectionNames[2], "查询", "护照查询");
							sendBrowser("http://203.0.113.1/wap/m.do;jsessionid=EA7C52AD7B52CD022EBCCFEB5BA6D434?action=bs-transfer@mdp&url=http://www.zjsgat.gov.cn:8080/was/portals/webSend/crj.jsp?type=index&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=护照查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000158&resourceid=SV330100000158", "护照查询");
							break;
						case 3://电费查询
							openAppLog(sectionNames[2], "查询", "电费查询");
							sendBrowser("http://203.0.113.2/sm-portal/electricPower/index.do?sticket=&areacode=330100&portaltype=2&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000153&backurl=http%3A%2F%2Fhangzhou.wxcs.cn%2F", "电费查询");
							break;
						case 4://EMS查询
							openAppLog(sectionNames[2], "查询", "EMS查询");
							sendBrowser("http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=A830021D30C925AD3A0E328E70265169?dirId=6749&areaCode=440100&appurl=SZJ14652556201112151920150789&needVisitP=1&apn=null&url=/hangzhou/custor.3.jsp&token=&userid=", "EMS查询");
							break;
						case 5://快递查询
							openAppLog(sectionNames[2], "查询", "快递查询");
							sendBrowser("http://wap.3g0577.cn/wap2/hw/anew/kuaidi/index.jsp?sticket=&areacode=330100&portaltype=2", "快递查询");
							break;
						case 6://发票查询
							openAppLog(sectionNames[2], "查询", "发票查询");
							sendBrowser("http://203.0.113.1/wap/m.do?action=bs-transfer@mdp&url=http://www.zjtax.gov.cn/fpcx/include2/wlfpcybd_lscx.jsp&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=发票查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000022&resourceid=SV330000000022", "发票查询");
							break;
						case 7://社保查询
							openAppLog(sectionNames[2], "查询", "社保查询");
							sendBrowser("http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=883D70D9E9C547AA899362BE57791A1E?dirId=2740&areaCode=440100&appurl=SZJ228276&needVisitP=1&apn=null&url=/hangzhou/wxcs.3.jsp&token=&userid=","社保查询");
							break;
						case 8://医保查询
							openAppLog(sectionNames[2], "查询", "医保查询");
							sendBrowser("http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=A830021D30C925AD3A0E328E70265169?dirId=6749&areaCode=440100&appurl=SZJ228280&needVisitP=1&apn=null&url=/hangzhou/custor.3.jsp&token=&userid=", "医保查询");
							break;
						}
					}
				}
			});
		}else if (v == infoVideoBtn) { // 视频列表
			openAppLog(sectionNames[3], "视频", "");
			String[] itemNames={"优酷网","爱奇艺高清","风行电影","六间房秀场","凤凰视频","56视频秀","乐视网","腾讯视频","政会视频"};
			String[] itemImages={"appicon_video_youku.png","appicon_video_iqiyi.png","appicon_video_fengxing.png",
					"appicon_video_6fang.png","appicon_video_fenghuang.png","appicon_video_56show.png",
					"appicon_video_letv.png","appicon_video_qqvideo.png","appicon_video_zhsp.gif"};
			String title="视频";
			final PopupItem videoPopupItem=new PopupItem(this,title, itemNames, itemImages);
			videoPopupItem.openPopupMenu();
			videoPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					videoPopupItem.closePopupMenu();
					switch (position) {
					case 0://优酷网
						openAppLog(sectionNames[3], "视频", "优酷网");
						sendBrowser("http://m.youku.com/wap/", "优酷网");
						break;
					case 1://爱奇艺高清
						openAppLog(sectionNames[3], "视频", "爱奇艺高清");
						sendBrowser("http://www.iqiyi.com/", "爱奇艺高清");
						break;
					case 2://风行电影
						openAppLog(sectionNames[3], "视频", "风行电影");
						sendBrowser("http://www.funshion.com/", "风行电影");
						break;
					case 3://六间房秀场
						openAppLog(sectionNames[3], "视频", "六间房秀场");
						sendBrowser("http://www.6.cn/", "六间房秀场");
						break;
					case 4://凤凰视频
						openAppLog(sectionNames[3], "视频", "凤凰视频");
						sendBrowser("http://i.ifeng.com/video/vifeng?vt=2&cid=0&aid=0&mid=6Ti9vd", "凤凰视频");
						break;
					case 5://56视频秀
						openAppLog(sectionNames[3], "视频", "56视频秀");
						sendBrowser("http://3g.56.com/", "56视频秀");
						break;
					case 6://乐视网
						openAppLog(sectionNames[3], "视频", "乐视网");
						sendBrowser("http://wap.letv.com/", "乐视网");
						break;
					case 7://腾讯视频
						openAppLog(sectionNames[3], "视频", "腾讯视频");
						sendBrowser("http://tapp.3g.qq.com/g/s?coid=qzone&aid=h&hu=qqlive", "腾讯视频");
						break;
					case 8://政会视频
						openAppLog(sectionNames[3], "视频", "政会视频");
						sendBrowser("http://wap.cityportal.example/wap2/hw/chzb/?sticket=&areacode=330100&portaltype=2", "政会视频");
						break;
					}
				}
			});
		}else if (v == infoSocialBtn) { // 社交列表
			openAppLog(sectionNames[3], "社交", "");
			String[] itemNames={"19楼","天涯","猫扑","人人网","开心网","豆瓣","百度贴吧","新浪微博","腾讯微博"};
			String[] itemImages={"appicon_social_19lou.png","appicon_social_tianya.png","appicon_social_mop.png",
					"appicon_social_renren.png","appicon_social_kaixin.png","appicon_social_douban.png",
					"appicon_social_bdtieba.png","appicon_social_weibo.png","appicon_social_qqweibo.png"};
			String title="社交";
			final PopupItem socialPopupItem=new PopupItem(this,title, itemNames, itemImages);
			socialPopupItem.openPopupMenu();
			socialPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					socialPopupItem.closePopupMenu();
					switch (position) {
					case 0://19楼
						openAppLog(sectionNames[3], "社交", "19楼");
						sendBrowser("http://www.19lou.com/wap", "19楼");
						break;
					case 1://天涯
						openAppLog(sectionNames[3], "社交", "天涯");
						sendBrowser("http://3g.tianya.cn/index.jsp?t=52855", "天涯");
						break;
					case 2://猫扑
						openAppLog(sectionNames[3], "社交", "猫扑");
						sendBrowser("http://3g.mop.com/", "猫扑");
						break;
					case 3://人人网
						openAppLog(sectionNames[3], "社交", "人人网");
						sendBrowser("http://m.renren.com/", "人人网");
						break;
					case 4://开心网
						openAppLog(sectionNames[3], "社交", "开心网");
						sendBrowser("http://wap.kaixin001.com/", "开心网");
						break;
					case 5://豆瓣
						openAppLog(sectionNames[3], "社交", "豆瓣");
						sendBrowser("http://m.douban.com/login?redir=%2F%3Fsession%3D6ddf041b&session=54caad6f", "豆瓣");
						break;
					case 6://百度贴吧
						openAppLog(sectionNames[3], "社交", "百度贴吧");
						sendBrowser("http://wapp.baidu.com/", "百度贴吧");
						break;
					case 7://新浪微博
						openAppLog(sectionNames[3], "社交", "新浪微博");
						sendBrowser("http://weibo.cn/pub/", "新浪微博");
						break;
					case 8://腾讯微博
						openAppLog(sectionNames[3], "社交", "腾讯微博");
						sendBrowser("http://t.3g.qq.com/", "腾讯微博");
						break;
					}
				}
			});
		} else if (v == infoReadBtn) { // 阅读列表
			openAppLog(sectionNames[3], "阅读", "");
			
			String[] itemNames={"新浪","腾讯","都市快报","钱江晚报","草根网","起点","纵横中文网","小说阅读网","看书网","逐浪小说"};
			String[] itemImages={"appicon_read_sina.png","appicon_read_qq.png","appicon_read_hzdaily.png",
					"appicon_read_qjwb.png","appicon_read_caogen.png","appicon_read_qidian.png",
					"appicon_read_zongheng.png","appicon_read_novel.png","appicon_read_kanshu.png",
					"appicon_read_zhuolang.png"};
			String title="阅读";
			final PopupItem readPopupItem=new PopupItem(this,title, itemNames, itemImages);
			readPopupItem.openPopupMenu();
			readPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					readPopupItem.closePopupMenu();
					switch (position) {
					case 0://新浪
						openAppLog(sectionNames[3], "阅读", "新浪");
						sendBrowser("http://sina.cn/", "新浪");
						break;
					case 1://腾讯
						openAppLog(sectionNames[3], "阅读", "腾讯");
						sendBrowser("http://3gqq.qq.com/", "腾讯");
						break;
					case 2://都市快报
						openAppLog(sectionNames[3], "阅读", "都市快报");
						sendBrowser("http://dskb.hangzhou.com.cn/", "都市快报");
						break;
					case 3://钱江晚报
						openAppLog(sectionNames[3], "阅读", "钱江晚报");
						sendBrowser("http://zjdaily.zjol.com.cn/qjwb/html/2012-10/29/node_77.htm", "钱江晚报");
						break;
					case 4://草根网
						openAppLog(sectionNames[3], "阅读", "草根网");
						sendBrowser("http://www.20ju.cn/", "草根网");
						break;
					case 5://起点
						openAppLog(sectionNames[3], "阅读", "起点");
						sendBrowser("http://qidian.cn/", "起点");
						break;
					case 6://纵横中文网
						openAppLog(sectionNames[3], "阅读", "纵横中文网");
						sendBrowser("http://wap.zongheng.com/", "纵横中文网");
						break;
					case 7://小说阅读网
						openAppLog(sectionNames[3], "阅读", "小说阅读网");
						sendBrowser("http://3g.xs.cn/", "小说阅读网");
						break;
					case 8://看书网
						openAppLog(sectionNames[3], "阅读", "看书网");
						sendBrowser("http://wap.kanshu.com/index.php?ssuid=0&dlv=", "看书网");
						break;
					case 9://逐浪小说
						openAppLog(sectionNames[3], "阅读", "逐浪小说");
						sendBrowser("http://wap.zhulang.com/wap/index.php", "逐浪小说");
						break;	
					}
				}
			});
		} else if (v == lifeServiceBtn) { // 生活包含子菜单的推广应用
			openAppLog(sectionNames[1], "便民", "");
			String[] itemNames={"12580","体彩购买","彩票查询","十二星座","手机贷款","手机电影票","住在杭州","天气预报","家政服务","二维码","大众点评","豆果网","赶集网","百姓网"};
			String[] itemImages={"appicon_convenience_12580.png","appicon_convenience_ticaiBuy.jpg","appicon_convenience_lottery.gif",
					"appicon_convenience_constellation.gif","appicon_convenience_loan.gif","appicon_convenience_movieticket.gif",
					"appicon_convenience_livehz.gif","appicon_convenience_weatherforecast.gif","appicon_convenience_jzfw.gif",
					"appicon_convenience_barcode.png","appicon_convenience_dzdp.png","appicon_convenience_douguo.png","appicon_convenience_ganji.png","appicon_convenience_baixing.png",};
			String title="便民";
			final PopupItem servisePopupItem=new PopupItem(this,title, itemNames, itemImages);
			servisePopupItem.openPopupMenu();
			servisePopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					servisePopupItem.closePopupMenu();
					switch (position) {
					// 12580
					case 0:
						openAppLog(sectionNames[1], "便民", "12580");
						AndroidUtils.turnToOther(MainActivity.this, "cn.com.umessage.client12580", "http://wap.cityportal.example/appWebServer/apk/12580_android_2_6_1.apk");
						break;
					// 体彩购买
					case 1:
						openAppLog(sectionNames[1], "便民", "体彩购买");
						sendBrowser("http://203.0.113.3:8000/lotteryWap/act_Index_index.html?area=440100&version=3&token=&backurl=null&columnid=6744&screenwidth=320&mobile=", "体彩购买");
						break;
					// 彩票查询
					case 2:
						openAppLog(sectionNames[1], "便民", "彩票查询");
						if (NetWork.judgeNetWork(MainActivity.this)) {
							Intent lotteryIntent = new Intent(MainActivity.this, com.mivotro.hangzhou.ui.lottery.MainActivity.class); // 打开彩票查询页面
							startActivity(lotteryIntent);
						}
						break;
					// 星座大全
					case 3:
						openAppLog(sectionNames[1], "便民", "十二星座");
						Intent conIntent = new Intent(MainActivity.this, ConstellationActivity.class);
						startActivity(conIntent);
						break;
					// 手机贷款
					case 4:
						openAppLog(sectionNames[1], "便民", "手机贷款");
						Intent loanIntent = new Intent(MainActivity.this, LoanMainActivity.class);
						startActivity(loanIntent);
						break;
					// 手机电影票
					case 5:
						openAppLog(sectionNames[1], "便民", "手机电影票");
						if (NetWork.judgeNetWork(MainActivity.this)) {
							Intent phoneMovieIntent = new Intent(MainActivity.this, MovieMainActivity.class);
							startActivity(phoneMovieIntent);
						}
						break;
					// 住在杭州
					case 6:
						openAppLog(sectionNames[1], "便民", "住在杭州");
						Toast.makeText(MainActivity.this, "应用正在升级中...", Toast.LENGTH_SHORT).show();
						break;
					// 天气预报
					case 7:
						openAppLog(sectionNames[1], "便民", "天气预报");
						Intent weatherIntent = new Intent(MainActivity.this, WeatherActivity.class);
						weatherIntent.putExtra("weatherBean", weather);
						startActivity(weatherIntent);
						break;
					// 家政服务
					case 8:
						openAppLog(sectionNames[1], "便民", "家政服务");
						sendBrowser("http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=2965&areaId=440100&channelName=生活", "家政服务");
						break;
					// 二维码扫描
					case 9:
						openAppLog(sectionNames[1], "便民", "二维码");
						Intent codeIntent = new Intent(MainActivity.this, CaptureActivity.class); // 打开扫描界面扫描条形码或二维码
						startActivity(codeIntent);
						break;
					// 大众点评
					case 10:
						openAppLog(sectionNames[1], "便民", "大众点评");
						sendBrowser("http://wap.dianping.com/wap2/index.aspx?cd=3", "大众点评");
						break;
					// 豆果网
					case 11:
						openAppLog(sectionNames[1], "便民", "豆果网");
						sendBrowser("http://www.douguo.com/", "豆果网");
						break;
					// 赶集网
					case 12:
						openAppLog(sectionNames[1], "便民", "赶集网");
						sendBrowser("http://wap.ganji.com/", "赶集网");
						break;
					// 百姓网
					case 13:
						openAppLog(sectionNames[1], "便民", "百姓网");
						sendBrowser("http://hangzhou.baixing.com/m/?src=web_shojipage&reftype=wap&ref=http://shanghai.baixing.com/pages/mobilesite", "百姓网");
						break;
					}
				}
			});
		} else if (v == serWorkBtn) { // 杭州概况
			openAppLog(sectionNames[2], "杭州概况", "");
			Intent intentGK = new Intent(this, MainActivityGK.class); // 打开杭州概况页面
			startActivity(intentGK);
		}else if(v==serFlowBtn){//流量查询
			openAppLog(sectionNames[2], "流量查询", "");
			sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=流量查询&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ81772589201206010959530533", "流量查询");
		}
		else if (v == serJobBtn) { // 求职教育列表
			openAppLog(sectionNames[2], "求职教育", "");
			String[] itemNames={"务工易","在线图书馆","掌上大学城","招聘会信息","就业指南","教育信息"};
			String[] itemImages={"appicon_education_easywork.gif","appicon_education_library.gif",
					"appicon_education_universitys.gif","appicon_education_jobfair.gif",
					"appicon_education_jyzn.png","appicon_education_jyxx.png"};
			String title="求职教育";
			final PopupItem jobPopupItem=new PopupItem(this,title, itemNames, itemImages);
			jobPopupItem.openPopupMenu();
			jobPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					jobPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(MainActivity.this)) {
						switch (position) {
						case 0://务工易
							openAppLog(sectionNames[2], "求职教育", "务工易");
							Intent easyWorkIntent = new Intent(MainActivity.this, EasyWorkActivity.class);
							startActivity(easyWorkIntent);
							break;
						case 1://在线图书馆
							openAppLog(sectionNames[2], "求职教育", "在线图书馆");
							Intent libraryIntent = new Intent(MainActivity.this, LibraryMainActivity.class); 
							startActivity(libraryIntent);
							break;
						case 2://掌上大学城
							openAppLog(sectionNames[2], "求职教育", "掌上大学城");
							Intent loginIntent = new Intent(MainActivity.this, GateActivity.class);
							startActivity(loginIntent);
							break;
						case 3://招聘会信息
							openAppLog(sectionNames[2], "求职教育", "招聘会信息");
							sendBrowser("http://203.0.113.4:8084/ecity/uiQueryPostListAction.do?method=queryPostList&sticket=&areacode=330100&resName=招聘会信息&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000078&resourceid=SV330000000078", "招聘会信息");
							break;
						case 4://就业指南
							openAppLog(sectionNames[2], "求职教育", "就业指南");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=849&areaId=440100&channelName=就业", "就业指南");
							break;
						case 5://教育信息
							openAppLog(sectionNames[2], "求职教育", "教育信息");
							Intent eduListIntent=new Intent(MainActivity.this,EducationListActivity.class);
							startActivity(eduListIntent);
							break;
						}
					}
				}
			});
		} else if (v == lifeMedicalBtn) { // 医疗列表
			openAppLog(sectionNames[1], "医疗", "");
			String[] itemNames={"掌上浙一","预约挂号","热门医院","月嫂预约","症状自检","疾病常识","家庭药箱","健康资讯","名医堂","医保计算","健康养生","母婴保健","医生问答"};
			String[] itemImages={"appicon_medical_zszy.png","appicon_medical_register.gif","appicon_medical_hothospital.gif","appicon_medical_nannies.gif",
					"appicon_medical_symptomsself.gif","appicon_medical_commonsense.png","appicon_medical_familymedicinecabinet.gif","appicon_medical_healthinquiry.png",
					"appicon_medical_famousdoctors.gif","appicon_medical_ybjs.gif","appicon_medical_jkys.png","appicon_medical_mybj.png","appicon_medical_yswd.gif"};
			String title="医疗";
			final PopupItem medicalPopupItem=new PopupItem(this,title, itemNames, itemImages);
			medicalPopupItem.openPopupMenu();
			medicalPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					medicalPopupItem.closePopupMenu();
					switch (position) {
					case 0://掌上浙一
						openAppLog(sectionNames[1], "医疗", "掌上浙一");
						AndroidUtils.turnToOther(MainActivity.this, "zj.health.zyyy", "http://wap.cityportal.example/appWebServer/apk/zhangshangzheyi.apk");
						break;
					case 1://预约挂号
						openAppLog(sectionNames[1], "医疗", "预约挂号");
						onlineRegister();
						break;
					case 2://热门医院
						openAppLog(sectionNames[1], "医疗", "热门医院");
						Intent hospitalIntent = new Intent(MainActivity.this, HospitalListActivity.class);
						startActivity(hospitalIntent);
						break;
					case 3://月嫂预约
						openAppLog(sectionNames[1], "医疗", "月嫂预约");
						Intent yuesaoIntent=new Intent(MainActivity.this,YueSaoMainActivity.class);
						startActivity(yuesaoIntent);
						break;
					case 4://症状自检
						openAppLog(sectionNames[1], "医疗", "症状自检");
						Intent selfCheckIntent=new Intent(MainActivity.this,SelfCheckMainActivity.class);
						startActivity(selfCheckIntent);
						break;
					case 5://疾病常识
						openAppLog(sectionNames[1], "医疗", "疾病常识");
						sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=9598&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=疾病常识&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SZJ39767086201210252303200287","疾病常识");
						break;
					case 6://家庭药箱
						openAppLog(sectionNames[1], "医疗", "家庭药箱");
						sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=861&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=家庭药箱&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ052085","家庭药箱");
						break;
					case 7://健康资讯
						openAppLog(sectionNames[1], "医疗", "健康资讯");
						sendBrowser("http://wapp.zwjk.com/article_class_list.htm?sticket=&areacode=330100&resName=健康资讯&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000122&resourceid=SV330000000122", "健康资讯");
						break;
					case 8://名医堂
						openAppLog(sectionNames[1], "医疗", "名医堂");
						sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=9598&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=名医堂&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ052104","名医堂");
						break;
					case 9://医保计算
						openAppLog(sectionNames[1], "医疗", "医保计算");
						sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=1198&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=医保计算&amp;p=2&amp;version=4&amp;serurl=/wxcs/hangzhou/wxcs.4.jsp&appurl=SWZ58227930201203312151190772","医保计算");
						break;
					case 10://健康养生
						openAppLog(sectionNames[1], "医疗", "健康养生");
						sendBrowser("http://wap.zjicity.com/wxcs/hangzhou/jiankangyangsheng.4.jsp", "健康养生");
						break;
					case 11://母婴保健
						openAppLog(sectionNames[1], "医疗", "母婴保健");
						sendBrowser("http://wap.zjicity.com/wxcs/hangzhou/muyingbaojian.4.jsp?redirected=true&areaId=440100", "母婴保健");
						break;
					case 12://医生问答
						openAppLog(sectionNames[1], "医疗", "医生问答");
						sendBrowser("http://wap.cityportal.example/wap2/hw/doctoronline1/?sticket=&areacode=330100&portaltype=2", "医生问答");
						break;
					}
				}
			});
		} else if (v == serParkBtn) { // 乐园
			openAppLog(sectionNames[2], "移动乐园", "");
			String[] itemNames={"139邮箱","掌上营业厅","E管家","wlan热点","短信易充值","流量查询","手机阅读","移动MM"};
			String[] itemImages={"appicon_move_139email.gif","appicon_move_hall.png",
					"appicon_move_e_steward.gif","appicon_move_wlan_hotspot.gif",
					"appicon_move_easy_prepaid.gif","appicon_move_flow_search.gif",
					"appicon_move_read.png","appicon_move_mobile_mm.gif"};
			String title="移动乐园";
			final PopupItem parkPopupItem=new PopupItem(this,title, itemNames, itemImages);
			parkPopupItem.openPopupMenu();
			parkPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					parkPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(MainActivity.this)) {
						switch (position) {
						case 0://139邮箱
							openAppLog(sectionNames[2], "移动乐园", "139邮箱");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=139邮箱&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ162720", "139邮箱");
							break;
						case 1://掌上营业厅
							openAppLog(sectionNames[2], "移动乐园", "掌上营业厅");
							Intent phoneHallIntent = new Intent(MainActivity.this, HallLoginActivity.class); // 打开营业厅登陆界面
							startActivity(phoneHallIntent);
							break;
						case 2://E管家
							openAppLog(sectionNames[2], "移动乐园", "E管家");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8291&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=E管家&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ14304219201112142055100001","E管家");
							break;
						case 3://wlan热点
							openAppLog(sectionNames[2], "移动乐园", "wlan热点");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=wlan热点&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ174348", "wlan热点");
							break;
						case 4://短信易充值
						{
							openAppLog(sectionNames[2], "移动乐园", "短信易充值");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8111&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=短信易充值&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ46389202201203012233570616","短信易充值");
							break;}
						case 5://流量查询
							openAppLog(sectionNames[2], "移动乐园", "流量查询");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=流量查询&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ81772589201206010959530533", "流量查询");
							break;
						case 6://手机阅读
							openAppLog(sectionNames[2], "移动乐园", "手机阅读");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=手机阅读&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SNB154104", "手机阅读");
							break;
						case 7://移动MM
							openAppLog(sectionNames[2], "移动乐园", "移动MM");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8291&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=移动MM&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ162711", "移动MM");
							break;
						}
					}
				}
			});
		} else if (v == infoPolicyBtn) { // 政务列表
			openAppLog(sectionNames[3], "政务", "");
			String[] itemNames={"办事指南","政务动态","政府门户"};
			String[] itemImages={"appicon_policy_guide.png","appicon_policy_policyinfo.png","appicon_policy_govhome.png"};
			String title="政务";
			final PopupItem policyPopupItem=new PopupItem(this,title, itemNames, itemImages);
			policyPopupItem.openPopupMenu();
			policyPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					policyPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(MainActivity.this)) {
						switch (position) {
						case 0: // 办事指南
							openAppLog(sectionNames[3], "政务", "办事指南");
							Intent workListIntent = new Intent(MainActivity.this, WorkListActivity.class);
							startActivity(workListIntent);
							break;
						case 1://政务动态
							openAppLog(sectionNames[3], "政务", "政务动态");
							Intent arrairsListIntent = new Intent(MainActivity.this, AffairsListActivity.class);
							startActivity(arrairsListIntent);
							break;
						case 2://政府门户
							openAppLog(sectionNames[3], "政务", "政府门户");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=829&areaId=440100&channelName=政务", "政府门户");
							break;
					
						}
					}
				}
			});
		} else if (v == lifeTravelBtn) { // 旅游列表
			openAppLog(sectionNames[1], "旅游", "");
			String[] itemNames={"吃","住","行","游","购","娱","信息查询"};
			String[] itemImages={"appicon_travel_eat.png","appicon_travel_live.png",
					"appicon_travel_walk.png","appicon_travel_wander.png",
					"appicon_travel_buy.png","appicon_travel_entertainment.png",
					"appicon_travel_search.png"};
			String title="旅游";
			final PopupItem serTravelPopupItem=new PopupItem(this,title, itemNames, itemImages);
			serTravelPopupItem.openPopupMenu();
			serTravelPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					serTravelPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(MainActivity.this)) {
						switch (position) {
						case 0://吃
							openAppLog(sectionNames[1], "旅游", "吃");
							sendBrowser("http://m.dianping.com/shoplist/3/d/500/c/10/s/s_-1", "吃");
							break;
						case 1://住
							openAppLog(sectionNames[1], "旅游", "住");
							sendBrowser("http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=98A6DDE6D25F78B94E8A9E73236F77BB?dirId=838&areaCode=440100&appurl=SHZ23029673201209140938080343&needVisitP=1&apn=null&url=/hangzhou/travel.3.jsp&token=&userid=", "住");
							break;
						case 2://行
							openAppLog(sectionNames[1], "旅游", "行");
							sendBrowser("http://map.baidu.com/mobile", "行");
							break;
						case 3://游
							openAppLog(sectionNames[1], "旅游", "游");
							Intent wanderIntent = new Intent(MainActivity.this, WanderActivity.class);
							startActivity(wanderIntent);
							break;
						case 4://购
							openAppLog(sectionNames[1], "旅游", "购");
							Toast.makeText(MainActivity.this, "正在建设中", Toast.LENGTH_SHORT).show();
							break;
						case 5://娱
							openAppLog(sectionNames[1], "旅游", "娱");
							sendBrowser("http://m.dianping.com/shoplist/3/r/0/c/30/s/s_-1", "娱");
							break;
						case 6://信息查询
							openAppLog(sectionNames[1], "旅游", "信息查询");
							AndroidUtils.turnToOther(MainActivity.this, "cn.net.inch.android.hztour", "http://wap.cityportal.example/appWebServer/apk/hztour.apk");
							break;
						}
					}
				}
			});
		}
	}
	
	private void onlineRegister() {
		if (NetWork.judgeNetWork(this)) {
			boolean isSuccess = false;
			SharedPreferences sp = getSharedPreferences("registered", MODE_PRIVATE);
			String patientCard = CodeString.deciphering(sp.getString("userCode", ""));
			String password = CodeString.deciphering(sp.getString("password", ""));
			
			if(sp.getBoolean("loginAuto", false)){
				if (!patientCard.equals("") && !password.equals("")) {
					OrLoginThread loginThread = new OrLoginThread(patientCard, password);
					loginThread.setDaemon(true);
					loginThread.start();
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			}else {
				isSuccess = false;
			}
			if (!isSuccess) {
				Intent registerIntent = new Intent(this, LoginActivity.class);
				startActivity(registerIntent);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppGridViewThread appThread=new AppGridViewThread();
		appThread.setDaemon(true);
		appThread.start();
	}
	
	
	private void openAppLog(String _sectionName,String _functionName,String _appName){
		logRecord.openAppLog(HzHomePageApp.PHONE_IMEI, HzHomePageApp.PHONE_NUMBER, _sectionName, _functionName,
				_appName);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private class WeatherThread extends Thread {
		@Override
		public void run() {
			String nameSpace = "http://WebXml.com.cn/";
			String methodName = "getWeatherbyCityName";
			String endPoint = "http://webservice.webxml.com.cn/WebServices/WeatherWebService.asmx";
			String soapAction = "http://WebXml.com.cn/getWeatherbyCityName";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("theCityName", "58457");
			SoapObject response = WebServiceUtil.getObject(nameSpace, methodName, endPoint, soapAction, params);
			try {
				SoapObject weatherObject = (SoapObject) response.getProperty("getWeatherbyCityNameResult");
				weather = new Weather();
				weather.setProvince(weatherObject.getProperty(0).toString());
				weather.setCity(weatherObject.getProperty(1).toString());
				weather.setCityId(weatherObject.getProperty(2).toString());
				weather.setCityPic(weatherObject.getProperty(3).toString());
				weather.setLastFreshTime(weatherObject.getProperty(4).toString());
				weather.setFirstDayTemperature(weatherObject.getProperty(5).toString());
				weather.setFirstDayWeather(weatherObject.getProperty(6).toString());
				weather.setFirstDayWind(weatherObject.getProperty(7).toString());
				weather.setFirstDayIcon1(weatherObject.getProperty(8).toString());
				weather.setFirstDayIcon2(weatherObject.getProperty(9).toString());
				weather.setFirstDayWeatherInfo(weatherObject.getProperty(10).toString());
				weather.setFirstDaylifeInfo(weatherObject.getProperty(11).toString());
				weather.setSecondDayTemperature(weatherObject.getProperty(12).toString());
				weather.setSecondDayWeather(weatherObject.getProperty(13).toString());
				weather.setSecondDayWind(weatherObject.getProperty(14).toString());
				weather.setSecondDayIcon1(weatherObject.getProperty(15).toString());
				weather.setSecondDayIcon2(weatherObject.getProperty(16).toString());
				weather.setThirdDayTemperature(weatherObject.getProperty(17).toString());
				weather.setThirdDayWeather(weatherObject.getProperty(18).toString());
				weather.setThirdDayWind(weatherObject.getProperty(19).toString());
				weather.setThirdDayIcon1(weatherObject.getProperty(20).toString());
				weather.setThirdDayIcon2(weatherObject.getProperty(21).toString());
				weather.setCityInfo(weatherObject.getProperty(22).toString());
			} catch (Exception ex) {
				weather=null;
			}finally{
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	private Handler appGridViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				dataList = (List<MyApp>) msg.obj;
				initAppGridView();
			} else if (msg.what == 1) {
				Toast.makeText(MainActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	// 云标签消息处理
	private Handler CloudTagHandler = new Handler() {
		private List<Future<Integer>> futureList=null;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what!=99){
				infoSearchList=(List<Object>) msg.obj;
			}
			if(msg.what!=99 && (infoSearchList==null || infoSearchList.size()<=0)){
				CustomProgressDialog.stopProgressDialog();
				if (msg.what == 0) {
					Toast.makeText(MainActivity.this, "标签内容数据获取失败!", Toast.LENGTH_SHORT).show();
				}else if(msg.what==1){
					Toast.makeText(MainActivity.this, "服务标签内容数据获取失败!", Toast.LENGTH_SHORT).show();
				}else if(msg.what==2){
					Toast.makeText(MainActivity.this, "生活标签数据获取失败!", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			if(msg.what==0){ // 资讯
				infoKeyManager = runInfoTagCloud(infoLayout, infoSearchList);
				infoKeyManager.initViews();
				infoKeyManager.startAnimation();
			}else if(msg.what==1){ // 服务
				servicesKeyManager = runInfoTagCloud(servicesLayout, infoSearchList);
				servicesKeyManager.initViews();
				servicesKeyManager.startAnimation();
			}else if(msg.what==2){ // 生活滚动图片，先下载图片
				int threadNum=Runtime.getRuntime().availableProcessors();
				final ExecutorService executorService=Executors.newFixedThreadPool(threadNum);
		    	futureList=new ArrayList<Future<Integer>>();
		    	pushList=new ArrayList<PushApply>();
				for(int i=0;i<infoSearchList.size();i++){
					PushApply push=(PushApply) infoSearchList.get(i);
					String fileName=HzHomePageApp.cacheFileDir+"/img/"+push.getImgPath().substring(push.getImgPath().lastIndexOf("/")+1);
					LoadImgThread loadImgThread=new LoadImgThread(push.getImgPath(),HzHomePageApp.cacheFileDir+"/img");
					push.setImgPath(fileName);
					pushList.add(push);
					futureList.add(executorService.submit(loadImgThread));
				}
				// 等待所有图片下载完成
				new Thread(){
		    		   private int currentNum=0;
		    		   
		    		   @Override
		    		   public void run() {
		    			   int number=0;
		    			   if(futureList!=null && futureList.size()>0){
		    				   number=futureList.size();
		    			   }
		    			   while(currentNum<number){
		    				    currentNum=0;
								SystemClock.sleep(200);
								for(int i=0;i<futureList.size();i++){
									boolean isFinished=futureList.get(i).isDone();
									if(isFinished){
										currentNum+=1;
									}
								}
			    		   }
		    			   executorService.shutdown();
		    			   CloudTagHandler.sendEmptyMessage(99);
			    		  
		    		   }
		    	}.start();
			}else if(msg.what==99){ // 图片下载完成，开始轮播
				lifeImgSwitcher.setFactory(MainActivity.this);
				String imgPath=pushList.get(0).getImgPath();
				if(imageExist(imgPath)){
					lifeImgSwitcher.setImageURI(Uri.fromFile((new File(imgPath))));
				}else{
					lifeImgSwitcher.setImageResource(R.drawable.main_life_defalut_img);
				}
				pushTxt.setText(pushList.get(0).getTitle());
				if(!isFinishing()){
					timer.schedule(_3DTask, 2000, 2000);
				}
			}
			CustomProgressDialog.stopProgressDialog();
		}
	};
	
	// 标签云显示在布局的整个区域内
	private SearchKeyManager runInfoTagCloud(AbsoluteLayout layout, List<Object> objList) {
		ViewPosition vp = new ViewPosition();
		vp.setEndX(layout.getMeasuredWidth());
		vp.setEndY(layout.getMeasuredHeight());
		layout.setTag(vp);
		return new SearchKeyManager(objList, MainActivity.this, layout);
	}

	// 生活推荐图片轮播
	private TimerTask _3DTask = new TimerTask() {
		@Override
		public void run() {
			if (!isStop)
				timerHandler.sendEmptyMessage(0);
		}
	};

	private Handler timerHandler = new Handler() {
		int num = 1;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lifeImgSwitcher.setInAnimation(rightAnimation);
			lifeImgSwitcher.setOutAnimation(leftAnimation);
			pushCurrent = num % pushList.size();
			PushApply push = pushList.get(pushCurrent);
			pushTxt.setText(push.getTitle());
			if(imageExist(push.getImgPath())){
				lifeImgSwitcher.setImageURI(Uri.fromFile((new File(push.getImgPath()))));
			}else{
				lifeImgSwitcher.setImageResource(R.drawable.main_life_defalut_img);
			}
			num++;
		}
	};
	
	private class AppGridViewThread extends Thread{

		@Override
		public void run() {
			try{
				List<MyApp> list=null;
				MyappDBManager db = new MyappDBManager(MainActivity.this);
				list = db.getMyCollect();
				MyApp my=new MyApp();
				my.setAppName("");
				my.setAppIconName(String.valueOf(R.drawable.myapp_add));
				list.add(my);
				appGridViewHandler.sendMessage(appGridViewHandler.obtainMessage(0, list));
			}catch(Exception e){
				appGridViewHandler.sendEmptyMessage(1);
			}
		}
		
	}
	
	
	private class AppGridViewAdapter extends BaseAdapter {

		public AppGridViewAdapter() {
		}

		public int getCount() {
			return dataList.size(); // 返回数组的长度
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.layout_main_grid_item, null);
			ImageView itemImg = (ImageView) view.findViewById(R.id.item_image);

			if (position != dataList.size() - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio),
						(int) (HzHomePageApp.appIconSize * HzHomePageApp.screenDensityDpiRadio));
				itemImg.setLayoutParams(params);
			}
			TextView itemTxt = (TextView) view.findViewById(R.id.item_text);
			MyApp app = dataList.get(position);
			String appName=app.getAppName();
			itemTxt.setText(appName);
			if (position != dataList.size() - 1) {
				itemImg.setImageBitmap(AndroidUtils.getAppIconFromAssets(MainActivity.this, app.getAppIconName()));
			} else {
				itemTxt.setVisibility(View.GONE);
				try {
					itemImg.setImageResource(Integer.parseInt(app.getAppIconName()));
				} catch (Exception ex) {
					itemImg.setImageBitmap(null);
					ex.printStackTrace();
				}
			}
			return view;
		}
	}
		
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(MainActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				
				if (msg.arg1 == 1) {
					Intent mainIntent = new Intent(MainActivity.this, com.mivotro.hangzhou.ui.or.MainActivity.class);
					mainIntent.putExtra("user_name", msg.getData().getString("user_name"));
					startActivity(mainIntent);
				}else{
					Intent registerIntent=new Intent(MainActivity.this,LoginActivity.class);
					startActivity(registerIntent);
				}
			}else if(msg.what==1){// 设置天气预报信息可见
				if(weather!=null && weather.getFirstDayIcon1()!=null && weather.getFirstDayTemperature()!=null
						&& !weather.getFirstDayIcon1().trim().equals("null") 
						&& !weather.getFirstDayTemperature().trim().equals("null")
						&& !weather.getFirstDayIcon1().trim().equals("")
						&& !weather.getFirstDayTemperature().trim().equals("")){
					try{
						// 校验天气图标编号格式
						Integer.parseInt(weather.getFirstDayIcon1().trim().substring(0, weather.getFirstDayIcon1().indexOf(".")));
						String firstDay=weather.getFirstDayWeather();
						summarizeTxt.setText(firstDay.substring(firstDay.indexOf(" "),firstDay.length()));
						
						String temperature=weather.getFirstDayTemperature();
						currentTempTxt.setText("当前"+temperature.substring(0, temperature.indexOf("/")));
						temperatureTxt.setText(temperature);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					weatherLayout.setOnClickListener(MainActivity.this);
					weatherLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	private class OrLoginThread extends Thread {
		private String userCodeStr = "";
		private String pwdStr = "";

		public OrLoginThread(String userCode, String pwd) {
			userCodeStr = userCode;
			pwdStr = pwd;
		}

		@Override
		public void run() {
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
			if (responseContent != null && !responseContent.trim().equals("")) {
				try {
					JSONObject jObject = new JSONObject(responseContent);
					String isSuccess = jObject.getString("isSuccess");
					String reponseStr = jObject.getString("content");
					String name = jObject.getString("name");
					if (isSuccess == null || isSuccess.trim().equals("") || isSuccess.trim().equals("false")) {
						msg.arg1 = 0;
						msg.obj = reponseStr;
					} else {
						if (isSuccess.trim().equals("true") && reponseStr.trim().startsWith("http://203.0.113.10:9903/main.do")) {
							msg.arg1 = 1;
							msg.obj = "登陆成功!";
							Bundle bundle = new Bundle();
							bundle.putString("user_name", name);
							msg.setData(bundle);
						} else {
							msg.arg1 = 0;
							msg.obj = reponseStr;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e(Tag, "预约挂号登陆解析JSON数据出错!");
					msg.arg1 = 0;
					msg.obj = "登陆出现问题，请稍后再试!";
				}
			} else {
				msg.arg1 = 0;
				msg.obj = "登陆出现问题，请稍后再试!";
			}
			msg.sendToTarget();
		}
	}
	
	private class ViewPagerAdapter extends PagerAdapter {
		private boolean[] isFirst=null;

		public ViewPagerAdapter(int number){
			isFirst=new boolean[number];
			for (int i=0;i<number;i++){
				isFirst[i]=true;
			}
		}
		@Override
		public int getCount() {

			// 获得size
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(viewList.get(position), 0);
			return viewList.get(position);

		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position%isFirst.length));

		}
	
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	
	}
	
	private class CloudTagThread extends Thread {
		private int index=0;
		
		public CloudTagThread(int _index){
			index=_index;
		}
		
		@Override
		public void run() {
			String url = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/home.jsp";
			HashMap<String, String> params = new HashMap<String, String>();
			if(index==0){//资讯标签
				params.put("action", "getInfoYunTag");//content,extendname
			}else if(index==1){//服务标签
				params.put("action", "getServiceYunTag");//content,extendname
			}
			String response = "";
			List<Object> list=null;
			try {
				response = HttpConBase.getJsonByHttpPost(url, params);
				list=ParseJsonCommon.parseJson(response, CloudTag.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			CloudTagHandler.sendMessage(CloudTagHandler.obtainMessage(index, list));
		}
	}
	
}
