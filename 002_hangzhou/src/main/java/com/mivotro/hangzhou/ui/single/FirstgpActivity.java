/*
 * Home screen activity with two jobs: a grid of tiles that open in-app screens, browser pages,
 * external apps or popup menus of further links, and a rotating banner of server-supplied items. A
 * daemon thread fetches the banner list into infoSearchList and posts message 2 to
 * CloudTagHandler. That handler queues one image download per item on a thread pool, and a watcher
 * thread posts message 99 when every download has finished. Message 99 shows the first item and
 * starts a 3-second timer whose task posts to timerHandler, which flips to the next item with a 3D
 * rotation. pushList and pushCurrent are shared between the flipper and the banner's click
 * handler. onDestroy sets isStop and cancels the timer.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.ViewPosition;
import com.mivotro.hangzhou.entity.NewPushApply;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.barcode.CaptureActivity;
import com.mivotro.hangzhou.ui.news.NewsMainActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.LoadImgThread;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.utils.UpdataInfoParser;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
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

/**
 *新首页
 */
public class FirstgpActivity extends BaseActivity implements View.OnClickListener, ViewSwitcher.ViewFactory {
    
	private static final int timerAnimation = 1;
	/** 为true时停止图片翻转 */
	private boolean isStop = false;
	/**
	 * Tile buttons found in initView; onClick tells them apart by comparing the clicked view's
	 * reference against each field.
	 */
	private ImageView huilifeBtn;
	private ImageView zhjtBtn;
	private ImageView yyghBtn;
	private ImageView yhhdBtn;// 优惠活动
	private ImageView ydlyBtn;// 移动乐园
	private ImageView qzjyBtn;// 求职教育
	private ImageView xwzxBtn;
	private ImageView bmcxBtn;
	private ImageView moreBtn = null;
	
	/**
	 * Built once in initViewPager and reused on every flip: leftAnimation turns the outgoing image
	 * away and rightAnimation brings the incoming one in.
	 */
	private Rotate3d leftAnimation = null;
    private Rotate3d rightAnimation = null;
    
	/**
	 * Written by the fetch thread and read by the handlers on the main thread; stays null if the
	 * request or parse throws, and its elements are cast to NewPushApply when used.
	 */
	private List<Object> infoSearchList = null;
	private ImageSwitcher lifeImgSwitcher = null;// 生活图片
	/**
	 * Built in message 2 with each item's image path already rewritten to its local cache file;
	 * timerHandler and the banner click both index into it.
	 */
	private List<NewPushApply> pushList = null;

	/**
	 * A single timer per activity, scheduled only when message 99 is handled and cancelled in
	 * onDestroy.
	 */
	private Timer timer = new Timer();
	/**服务项图片索引*/
	private int pushCurrent = 0;
	
	private Button setBtn;
	
	private ViewGroup indexGroup; 
	private ImageView imageCursor;
	private MivoTroGallery gallery;
	private IntroGalleryAdapter adapter;
	/**
	 * Drawables cycled by IntroGalleryAdapter, which takes its modulus from this array's length.
	 */
	private int[] imageGallery = new int[]{
			R.drawable.firstgp_img_04,
			R.drawable.firstgp_img_05,
			};
	
	/**
	 * Parallel arrays read by selectGoTo at the same index: an entry starting with "http" is
	 * opened as a page with the matching title, any other entry is loaded as an activity class
	 * name.
	 */
	private String[] selectStrs = new String[]{};
    private String[] selectTitleStrs = new String[]{};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and initViewPager look up their views.
		setContentView(R.layout.layout_main_firstgp);
		UpdataInfoParser.checkVersionFromMain(this);
		initView();
		// Starts the banner fetch; the handler cannot run until onCreate returns, so the views
		// assigned at the end of initViewPager are ready before any message is handled.
		initViewPager();
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		// Set before cancelling so that a message 99 handled after destruction skips scheduling,
		// because Timer.schedule throws IllegalStateException on a cancelled timer.
		isStop = true;
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Same fetch as initViewPager but ends with message 3, for which CloudTagHandler has no branch
	 * of its own, so the handler only closes the progress dialog, with no toast when the list is
	 * empty.
	 */
	private void initData(){
		Thread rotate3dThread = new Thread(){
            public void run(){
        		String url = "http://wap.portal.example/may/interface/pic.jsp";
                HashMap<String, String> paramMap = new HashMap<String, String>();
        		paramMap.put("action", "getRollingImgs");
                try {
        			String jsonString = HttpConBase.getJsonByHttpPost(url, paramMap);
        			infoSearchList = ParseJsonCommon.parseJson2(jsonString, NewPushApply.class);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				//数据获取后通知主控制中心，由主控制中心关闭进度条
				CloudTagHandler.sendEmptyMessage(3);
            }          
        };
        rotate3dThread.setDaemon(true);
        rotate3dThread.start();
        System.out.println(infoSearchList.size());
	}
	
	private void initViewPager(){
		// The rotation pivot is the horizontal middle of the screen and 125 scaled by the density
		// ratio; on a 480-pixel-wide screen with ratio 1.5 it is (240, 187), since 187.5 is
		// truncated by the int cast.
		int centerX = HzHomePageApp.screenWidth/2;
        int centerY = (int) (125*HzHomePageApp.screenDensityDpiRadio);
        
        // The two animations take the angle pairs 0 to -90 and 90 to 0, so the outgoing image ends
        // edge-on where the incoming one starts. Both run 800 ms and keep their end state through
        // setFillAfter.
        leftAnimation = new Rotate3d(0, -90, 0, 0, centerX, centerY);
        rightAnimation = new Rotate3d(90, 0, 0, 0, centerX, centerY);
        leftAnimation.setFillAfter(true);
        leftAnimation.setDuration(800);
        rightAnimation.setFillAfter(true);
        rightAnimation.setDuration(800);
        
        // Message 2 is sent whether or not the fetch succeeded; on failure infoSearchList stays
        // null and the handler's else branch shows the failure toast.
        Thread rotate3dThread = new Thread(){
            public void run(){
        		String url = "http://wap.portal.example/may/interface/pic.jsp";
                HashMap<String, String> paramMap = new HashMap<String, String>();
        		paramMap.put("action", "getRollingImgs");
                try {
        			String jsonString = HttpConBase.getJsonByHttpPost(url, paramMap);
        			infoSearchList = ParseJsonCommon.parseJson2(jsonString, NewPushApply.class);
        			System.out.println(infoSearchList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//数据获取后通知主控制中心，开始下载图片
				CloudTagHandler.sendEmptyMessage(2);
            }          
        };
        rotate3dThread.setDaemon(true);
        rotate3dThread.start();
        // These assignments run after the thread starts but still inside onCreate on the main
        // thread, so they complete before CloudTagHandler processes message 2 or 99.
        lifeImgSwitcher = (ImageSwitcher) this.findViewById(R.id.life_recommend_switcher);
        lifeImgSwitcher.setOnClickListener(this);
        pushTxt = (TextView) this.findViewById(R.id.main_life_rec_txt);
        
	}
	private void selectGoTo(int _selectIndex){
        // An index past the end resets to 0 rather than wrapping: with three entries, index 5
        // selects entry 0.
        if(_selectIndex >= selectStrs.length){
            _selectIndex = 0;
        }
        // A bad class name, a failed lookup or an out-of-range title index ends in the catch,
        // which only prints the stack trace.
        try {
            String url = selectStrs[_selectIndex];
            if(url.startsWith("http")){
                AndroidUtils.sendBrowser(this, url, selectTitleStrs[_selectIndex]);
            } else {
            	@SuppressWarnings("rawtypes")
				Class toClass = Class.forName(url);
                Intent intent = new Intent(this, toClass);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       
    }
	
	/**
	 * Every tile uses this activity as its listener, so all navigation from the grid is decided in
	 * onClick.
	 */
	private void initView() {
		
		setBtn = (Button) findViewById(R.id.set_btn);
		setBtn.setOnClickListener(this);
		
		huilifeBtn = (ImageView)findViewById(R.id.huilife_Image);
		huilifeBtn.setOnClickListener(this);
		zhjtBtn = (ImageView) findViewById(R.id.zhjt_Image);
		zhjtBtn.setOnClickListener(this);
		yyghBtn = (ImageView) findViewById(R.id.yygh_Image);
		yyghBtn.setOnClickListener(this);
		yhhdBtn = (ImageView) findViewById(R.id.yhhd_Image);
		yhhdBtn.setOnClickListener(this);
		ydlyBtn = (ImageView) findViewById(R.id.ydly_Image);
		ydlyBtn.setOnClickListener(this);
		qzjyBtn = (ImageView) findViewById(R.id.qzjy_Image);
		qzjyBtn.setOnClickListener(this);
		xwzxBtn = (ImageView) findViewById(R.id.xwzx_Image);
		xwzxBtn.setOnClickListener(this);
		bmcxBtn = (ImageView) findViewById(R.id.bmcx_Image);
		bmcxBtn.setOnClickListener(this);
		moreBtn = (ImageView) findViewById(R.id.more_Image);
		moreBtn.setOnClickListener(this);
	}
	
	private AbsoluteLayout servicesLayout = null;//服务
	private AbsoluteLayout infoLayout = null;//信息
	private TextView pushTxt = null;//信息内容
	
	/**
	 * Built in messages 0 and 1 from the measured size of the matching layout, then initialised
	 * and animated straight away.
	 */
	private NewSearchKeyManager infoKeyManager = null;
	private NewSearchKeyManager servicesKeyManager = null;
	/**热门信息&标签内容加载*/
	private Handler CloudTagHandler = new Handler(){
		// One future per banner item, filled on the main thread before the watcher thread starts,
		// so the watcher sees the complete list.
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
                	// The pool is sized to the CPU count: with 4 cores and 10 items, 4 downloads
                	// run at once and the rest wait in the queue.
                	int nThreads = Runtime.getRuntime().availableProcessors();
                    final ExecutorService executorService = Executors.newFixedThreadPool(nThreads);
                    futureList = new ArrayList<Future<Integer>>();
                    pushList = new ArrayList<NewPushApply>();
                	for(int index = 0; index < infoSearchList.size(); index++){
                		NewPushApply tempApply = (NewPushApply) infoSearchList.get(index);
                		// Local file name is the remote path after its last slash:
                		// ".../a/b/pic1.jpg" becomes cacheFileDir + "/img/pic1.jpg". A path
                		// without a slash is used whole, because lastIndexOf returns -1 and
                		// substring starts at 0.
                		String tempPath = HzHomePageApp.cacheFileDir + "/img/" + tempApply.getImgPath().substring(tempApply.getImgPath().lastIndexOf("/")+1);
            			// The loader is created before setImgPath overwrites the remote path, so
            			// it still receives the remote location; swapping these two lines would
            			// hand it the local path.
            			LoadImgThread read = new LoadImgThread(tempApply.getImgPath(), HzHomePageApp.cacheFileDir + "/img");
                        tempApply.setImgPath(tempPath);
                        pushList.add(tempApply);
                		futureList.add(executorService.submit(read));
            		}
                	// Polls every 200 ms, counting finished futures from zero each pass, until the
                	// count reaches the item count. isDone is also true for a download that threw,
                	// so a failure still lets the loop end, and that item later shows the default
                	// image.
                	new Thread(){
                    	@Override
                    	public void run() {
                    		int currentNum = 0;
                    		int number = 0;
                    		if(infoSearchList != null && infoSearchList.size() > 0){
                    			number = infoSearchList.size();
                    		}
                    		while(currentNum < number){
	                    		currentNum = 0;
	                    		SystemClock.sleep(200);
	                        	for(int index = 0; index < futureList.size(); index++){
	                        		Future<Integer> tempFuture = futureList.get(index);
	                        		if(tempFuture.isDone()){
	                        			currentNum++;
	                        		}
	                        	}
                    		}
                        	// The pool is shut down only after every task has finished; message 99
                        	// then hands the UI work back to the main thread.
                        	executorService.shutdown();
                        	CloudTagHandler.sendEmptyMessage(99);
                    	}
                    }.start();
                }else if(msg.what == 99){
                	// The factory is set here, just before the first image, so the switcher
                	// creates its child views through makeView.
                	lifeImgSwitcher.setFactory(FirstgpActivity.this);
                	String imgPath = pushList.get(0).getImgPath();
                	pushTxt.setText(pushList.get(0).getTitle());
                	// A missing cache file falls back to the bundled default drawable, the same
                	// rule timerHandler uses on each flip.
                	if(imageExist(imgPath)){
                		lifeImgSwitcher.setImageURI(Uri.fromFile(new File(imgPath)));
                	}else{
                		lifeImgSwitcher.setImageResource(R.drawable.main_life_defalut_img);
                	}
                	//每3秒翻转一次图片
    				if(!isStop){
    					// The first flip comes 3000 ms after item 0 appears, then one every 3000
    					// ms.
    					timer.schedule(_3DTask, 3000, 3000);
    				}
            	}
            	// Reached after every handled code on the success path, including 2, whose
            	// downloads are still running at this point.
            	CustomProgressDialog.stopProgressDialog();
            }else{
            	CustomProgressDialog.stopProgressDialog();
            	if(msg.what == 0){
                	Toast.makeText(FirstgpActivity.this, "标签内容数据获取失败!", Toast.LENGTH_SHORT).show();
                }else if(msg.what == 1){
                	Toast.makeText(FirstgpActivity.this, "服务标签内容数据获取失败!", Toast.LENGTH_SHORT).show();
                }else if(msg.what == 2){
                	Toast.makeText(FirstgpActivity.this, "生活标签数据获取失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    
    /**
	 * 获取首页热点标签显示位置信息
	 * @return
	 */
	private NewSearchKeyManager runInfoTagCloud(AbsoluteLayout layout, List<Object> objList) {
		// The starting values of 1 are overwritten at once; the measured size is 0 if the layout
		// has not yet been through a layout pass.
		int height =1;
		int width = 1;
		//布局区域高度与宽度
		height = layout.getMeasuredHeight();
		width = layout.getMeasuredWidth();
		ViewPosition viewPosition = new ViewPosition();
		viewPosition.setStartX(0);
		viewPosition.setStartY(0);
		viewPosition.setEndX(width);
		viewPosition.setEndY(height);
		// The whole area, from (0,0) to the measured width and height, is stored as the layout's
		// tag before the manager is built from that same layout.
		layout.setTag(viewPosition);
		return new NewSearchKeyManager(objList, this, layout);
	}
	
	/**
	 * 3D翻转线程的添加
	 */
	private TimerTask _3DTask = new TimerTask() {
		@Override
		public void run() {
			if(!isStop){
				timerHandler.sendEmptyMessage(0);
			}					
		}
	};
	
	/**
	 * 3D翻转
	 * */
	private Handler timerHandler = new Handler() {
		// Starts at 1 because message 99 has already shown item 0: with three items the flips show
		// 1, 2, 0, 1 and so on.
		int num = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The animations are attached here rather than in message 99, so the first image
			// appears without rotating.
			lifeImgSwitcher.setInAnimation(rightAnimation);
			lifeImgSwitcher.setOutAnimation(leftAnimation);
			// pushCurrent is also read by the banner click, so a tap opens whichever item is on
			// screen.
			pushCurrent = num%pushList.size();
			NewPushApply pushApply = pushList.get(pushCurrent);
			pushTxt.setText(pushApply.getTitle());
			
			//图片是否合法
			if(imageExist(pushApply.getImgPath())){
				lifeImgSwitcher.setImageURI(Uri.fromFile(new File(pushApply.getImgPath())));
			}else{
				lifeImgSwitcher.setImageResource(R.drawable.main_life_defalut_img);
			}
			num++;
		}
	};
	
	
	
	/**
	 * 判断图片是否存在
	 * @param imagePath 图片路径
	 * @return
	 */
	private boolean imageExist(String imagePath){
		// A null or blank path returns false without touching the file system; any exception from
		// the check also returns false.
		boolean result = false;
		try {
			if(imagePath != null && !imagePath.trim().equals("")){
				File pic = new File(imagePath);
				result = pic.exists();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		
		if (v == huilifeBtn) {
			// 正式包，回来生活客户端
			String packageName = "com.mivotro.huilife.ui";
			String className = "com.mivotro.huilife.ui.GuideActivity";
			String apkURL = "HuiLife.apk";
			// The component uses this app's own package with the given class name; the package and
			// download-file strings above are not passed on.
			startActivity(new Intent().setClassName(this, className));
		} else if (v == zhjtBtn) {
			String packName = "thirdnet.yl.traffic.busmap";
			String url = "http://d.zciti.com/busditu/TrafficBusMap-new.apk";
			AndroidUtils.turnToOther(this, packName, url);

		} else if (v == yyghBtn) {
			String packName = "com.zjrc.yygh";
			String url = "http://www.zj12580.cn/client/12580yygh.apk";
			AndroidUtils.turnToOther(this, packName, url);
			
		} else if (v == moreBtn) {
			Intent weatherIntent = new Intent(this, MainActivity.class);
			startActivity(weatherIntent);		
		} else if (v == yhhdBtn) {
			sendBrowser("http://wap.portal.example/wap2/youhuihuodong/", "优惠活动");
		} else if (v == ydlyBtn) {
			// Names and image file names are parallel arrays; the position cases in the listener
			// below must follow the same order.
			final String park_itemNames[] = new String[] { "掌上营业厅", "139邮箱",
					"话费充值", "和阅读", "移动MM", "咪咕音乐", "和游戏", "和包", "宽带预受理", "流量管家" };
			final String park_itemImages[] = new String[] { "ydly_zsyyt.png",
					"ydly_139yx.png", "ydly_hfcz.png", "ydly_hyd.png",
					"ydly_ydmm.png", "ydly_gmmusic.png", "ydly_hgame.png",
					"ydly_hbag.png", "ydly_kdycl.png", "ydly_llgj.png" };
			
			final String title = "移动乐园";
			
			final PopupItem parkPopupItem = new PopupItem(this,title, park_itemNames, park_itemImages);
			parkPopupItem.openPopupMenu();
			// 菜单点击事件监听
			parkPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The popup closes before the network check, so it closes even when offline,
					// and in that case nothing is opened.
					parkPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(FirstgpActivity.this)) 
					{
						switch (position) {
						case 0://掌上营业厅
							AndroidUtils.turnToOther(FirstgpActivity.this, 
									"com.greenpoint.android.mc10086.activity",
									"http://apk.mmarket.com/rs/publish/prepublish5/21/2014/03/04/a403/222/34222403/10086_android_V1.8.5_0303MM.apk");
							break;
						
						case 1: //139邮箱
							AndroidUtils.turnToOther(FirstgpActivity.this, 
									"cn.cj.pe", 
									"http://apk.mmarket.com/rs/publish/prepublish5/21/2014/01/27/a639/947/33947639/139PE_Android_5.87-MM.apk");
							break;
					
						case 2: //话费充值
							sendBrowser("http://wap.portal.example/wap2/hw/recharge1/?sticket=&areacode=330100&portaltype=2", "话费充值");
							break;
							
						case 3://和阅读
							sendBrowser("http://wap.cmread.com/r/", "和阅读");
							break;
						
						case 4: //移动MM
							AndroidUtils.turnToOther(FirstgpActivity.this,
									"com.aspire.mm",
									"http://apk.mmarket.com/rs/publish1/prepublish6/21/2014/04/03/a777/578/34578777/MM4.0.2_online_hd_nolog_5410007927.apk");
							break;
					
						case 5: //咪咕音乐
							AndroidUtils.turnToOther(FirstgpActivity.this, 
									"cmccwm.mobilemusic", 
									"http://apk.mmarket.com/rs/publish1/prepublish6/21/2014/04/15/a047/757/34757047/MobileMusic41092_0140908_mm.apk");
							break;
							
						case 6://和游戏
							AndroidUtils.turnToOther(FirstgpActivity.this,
									"cn.emagsoftware.gamehall",
									"http://apk.mmarket.com/rs/publish1/prepublish6/21/2014/04/15/a090/760/34760090/4.6.0.0.apk");
							break;
							
						case 7: //和包
							AndroidUtils.turnToOther(FirstgpActivity.this, 
									"com.cyber.wallet", 
									"http://apk.mmarket.com/rs/publish1/prepublish5/21/2014/03/24/a023/442/34442023/MobileWallet3.0.52201403211404signed2001.apk");
							break;

						case 8: // 宽带预受理
							sendBrowser("http://wap.portal.example/wap2/hw/kuandai/?sticket=&areacode=330100&portaltype=2", "宽带预受理");
							break;
							
						case 9://流量管家
							AndroidUtils.turnToOther(FirstgpActivity.this, 
									"com.ponshine.gprspush", 
									"http://apk.mmarket.com/rs/publish1/prepublish6/21/2014/04/08/a527/623/34623527/llgj.apk");
							break;
											
						default:
							break;
						}
					}
				}
			});
		} else if (v == qzjyBtn) {
			// As in the menu above, the position cases must follow the order of these two arrays.
			final String park_itemNames[] = new String[] { "爱高分", "务工易", "学校查询",
					"留学机构", "高校信息","考证时间","工资计算"};
			final String park_itemImages[] = new String[] { "qzjy_lovegf.png",
					"qzjy_wgy.png", "qzjy_xxcx.png", "qzjy_lxjg.png",
					"qzjy_gxxx.png", "qzjy_kzsj.png", "qzjy_gzjs.png"};
			final String title = "求职教育";
			final PopupItem JobPopupItem = new PopupItem(this,title, park_itemNames, park_itemImages);
			JobPopupItem.openPopupMenu();
			// 菜单点击事件监听
			JobPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					JobPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(FirstgpActivity.this)) {
						switch (position) {
						case 0://爱高分
							sendBrowser("http://203.0.113.10:8084/ecity/aiGaoFenAction.do?method=index&sticket=&areacode=330100&resName=爱高分&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000100&resourceid=SV330000000100", "爱高分");
							break;
						case 1://务工易
							sendBrowser("http://wap.wirelesscity.example/bcp-server/ajax/AppPageServlet?version=m&resCode=SV000002000824&areaCode=330100&columnId=&areaName=hangzhou&jumpType=1", "务工易");
							break;
						case 2://学校查询
							sendBrowser("http://wap.portal.example/wap2/hw/anew/xuexiaocx/?sticket=&areacode=330100&portaltype=2", "学校查询");
							break;
						case 3://留学机构
							sendBrowser("http://wap.portal.example/wap2/hw/Studentsinquiry/?sticket=&areacode=330100&portaltype=2", "留学机构");
							break;
						case 4://高校信息
							sendBrowser("http://wap.portal.example/may/gaoxiao/?sticket=&areacode=330100&portaltype=2", "高校信息");
							break;
						case 5://考证时间
							sendBrowser("http://wap.portal.example/may/kzsj/?sticket=&areacode=330100&portaltype=2", "考证时间");
							break;
						case 6://工资计算
							sendBrowser("http://wap.portal.example/wap2/hw/gzjs/?sticket=&areacode=330100&portaltype=2", "工资计算");
							break;			
						default:
							break;
						}
					}
				}
			});
		} else if (v == xwzxBtn) {
			Intent intent = new Intent(this,NewsMainActivity.class);
			startActivity(intent);
		} else if (v == bmcxBtn) {
			// Eleven entries; the listener's cases 0 to 10 follow this order, and only case 3
			// stays inside the app.
			final String park_itemNames[] = new String[] { "电费查缴", "我的调查", "天气预报",
					"二维码", "快递查询", "彩票购买","法律百科","无线商盟","演艺门票","燃气费查询","发票查询"};
			final String park_itemImages[] = new String[] { "bmcx_dfcx.png",
					"bmcx_wddc.png", "bmcx_weather.png", "bmcx_ewm.png",
					"bmcx_kdcx.png", "bmcx_cpcx.png", "bmcx_flbk.png", 
					"bmcx_wxsm.png","bmcx_yymp.png", "bmcx_rqfcx.png", "bmcx_fpcx.png"};
			final String title = "便民服务";
			final PopupItem searchPopupItem = new PopupItem(this,title, park_itemNames, park_itemImages);
			searchPopupItem.openPopupMenu();
			// 菜单点击事件监听
			searchPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					searchPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(FirstgpActivity.this)) {
						switch (position) {
						case 0://电费查缴
							sendBrowser("http://203.0.113.20/sm-portal/electricPower/index.do?sticket=&areacode=330100&portaltype=2&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000153&backurl=http%3A%2F%2Fwirelesscity.example%2F", "电费查缴");
							break;
						case 1://我的调查
							sendBrowser("http://wap.portal.example/wap2/hw/myInvestigation/?sticket=&areacode=330100&portaltype=2", "我的调查");
							break;
						case 2://天气预报
							sendBrowser("http://203.0.113.10:8084/ecity/uiWeatherAction.do?method=gainedWeatherList&address=%E6%9D%AD%E5%B7%9E", "天气预报");
							break;
						case 3://二维码
							Intent codeIntent = new Intent(FirstgpActivity.this,CaptureActivity.class);
							startActivity(codeIntent);
							break;	
						case 4://快递查询
							sendBrowser("http://wap.express.example/wap2/hw/anew/kuaidi/index.jsp?sticket=&areacode=330100&portaltype=2", "快递查询");
							break;
						case 5://彩票购买
							sendBrowser("http://wap.portal.example/wap2/hw/Lottery/?sticket=&areacode=330100&portaltype=2", "彩票购买");
							break;
						case 6://法律百科
							sendBrowser("http://wap.portal.example/wap2/hw/legalEncyclopedia/?sticket=&areacode=330100&portaltype=2", "法律百科");
							break;
						case 7://无线商盟
							sendBrowser("http://wap.mall.example/wap/index.html?sticket=&areacode=330100&resName=无线商盟&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000130&resourceid=SV330000000130", "无线商盟");
							break;	
						case 8://演艺门票
							sendBrowser("http://wap.portal.example/showtime/showtime/welcome.jsp?sticket=&areacode=330100&portaltype=2", "演艺门票");
							break;
						case 9://燃气费查询
							sendBrowser("http://wap.portal.example/wap2/hw/gasquery/?sticket=&areacode=330100&portaltype=2", "燃气费查询");
							break;
						case 10://发票查询
							sendBrowser("http://fp.zjds.gov.cn", "发票查询");
							break;		
						default:
							break;
						}
					}
				}
			});
		} else if (v == setBtn) {
			Intent setIntent = new Intent(this, SettingActivity.class);
			startActivity(setIntent);
		} else if (v == lifeImgSwitcher) {
			// Before the images finish loading pushList is null; the resulting exception is caught
			// below, so a tap does nothing.
			try {
				String appPath = pushList.get(pushCurrent).getUrlPath();
				// A blank value or the literal text "null" is ignored; values starting with "http"
				// open in the browser and anything else is loaded as an activity class name.
				if (appPath != null && !appPath.trim().equals("")
						&& !appPath.trim().toLowerCase().equals("null")) {
					if (!appPath.startsWith("http")) {
						Class toClass;
						try {
							toClass = Class.forName(appPath);
							Intent intent = new Intent(this, toClass);
							startActivity(intent);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						// Uses the same extras as sendBrowser, with the item's title as the page
						// name.
						Intent infoIntent = new Intent(this, BrowserActivity.class);
						infoIntent.putExtra("url", appPath);
						infoIntent.putExtra("webName", pushList.get(pushCurrent)
								.getTitle());
						startActivity(infoIntent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 统一为webview接续url地址
	 * @param url
	 * @param webTitle
	 */
	private void sendBrowser(String url, String webTitle) {
		// BrowserActivity receives the page through the "url" and "webName" extras; every page
		// link in onClick goes through here.
		Intent infoIntent = new Intent(this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", webTitle);
		startActivity(infoIntent);
	}
	
	@Override
	public View makeView() {
		/*
		 * 产生一个ImageView控件并实现其初始化功能
		 * 设定在当前视图上填充满其父路径 
		 * 为ImageSwitcher设定填充模式，此为拉伸填充
		 */
		ImageView i = new ImageView(this);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));       
		i.setScaleType(ImageView.ScaleType.FIT_XY);     
		return i;
	}
	
	private class IntroGalleryAdapter extends BaseAdapter{
		
		private Context context = null;
		private int count;
		
		public IntroGalleryAdapter(Context context){
			this.context = context;
			this.count = imageGallery.length;
		}

		@Override
		public int getCount() {
			// Reporting Integer.MAX_VALUE lets a gallery scroll for practically ever, while
			// getView folds every position back onto the few real images.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Position 5 with two images gives index 1, so the images alternate.
			int newPos = position % count;
			if (newPos == -1)
				newPos = 0;
			ImageView i = new ImageView(context);
			Gallery.LayoutParams params = null;
			params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT);
			i.setLayoutParams(params);

			i.setScaleType(ImageView.ScaleType.FIT_XY);

			i.setImageResource(imageGallery[newPos]);

			return i;
		}
	}
	
	private void showCancelDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(FirstgpActivity.this);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK clears the logged-on flag and destroys the map manager if one exists before
				// finishing; Cancel only dismisses the dialog.
				HzHomePageApp app = (HzHomePageApp)getApplicationContext();
				app.isLogon = false;
				if (app.bmapManagerApp != null) {
					app.bmapManagerApp.destroy();
					app.bmapManagerApp= null;
				}
				finish();
			}
		});
		builder.setNegativeButton(R.string.string_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called and false is returned for every key, so Back does not
		// finish the activity by default; leaving goes through the dialog's OK button.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			showCancelDialog();
		return false;
	}
}
