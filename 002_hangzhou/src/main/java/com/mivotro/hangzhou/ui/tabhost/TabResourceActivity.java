/*
 * Runs a resource screen whose image buttons each record a usage log entry and then either open
 * another activity or show a popup grid of sites that open in the in-app browser. onCreate loads
 * the layout, wires the buttons in initView and then sets up the gallery in initViewPager.
 * initView must run first because it creates the LogRecord that every openAppLog call uses. In
 * each popup, the name array, the icon array and the switch cases line up by index. The back key
 * asks for confirmation; confirming clears the login flag, closes the client log, releases the
 * application's bmapManagerApp and finishes the activity.
 */
package com.mivotro.hangzhou.ui.tabhost;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.WeatherActivity;
import com.mivotro.hangzhou.ui.news.NewsMainActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.mivotro.hangzhou.weiget.PopupItem;

/**
 * Acts as the click listener for its own buttons and as a view factory that supplies full-size
 * stretched ImageViews.
 */
public class TabResourceActivity extends BaseActivity implements View.OnClickListener,ViewSwitcher.ViewFactory{

	private MivoTroGallery gallery;
	private ImageView imageCursor;
	private IntroGalleryAdapter adapter;
	private ViewGroup  indexGroup;
	private ImageView infoReadBtn,infoPolicyBtn,infoSocialBtn,infoPhoneReadBtn,infoVideoBtn;
	/**
	 * The shown code reads only index 3, and passes it as the section argument of every log call
	 * in this class.
	 */
	private String[] sectionNames = {"收藏","生活","服务","资讯"};
	private ImageView info19louBtn = null;
	private LogRecord logRecord = null;
	
	/**
	 * Parallel to selectTitleStrs by index. An entry starting with "http" opens as a web page, and
	 * any other entry is treated as a fully qualified activity class name.
	 */
	private String[] selectStrs = {"http://admin.vendor.example/zhuanti/zkindex.jsp?sticket=&areacode=330100&resName=精品专刊&portaltype=2&columnid=11956&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000123&resourceid=SV330000000123&backurl=http%3A%2F%2Fm.cityportal.example%2Fm%2Findex","http://wap.mobileportal.example/wap2/hw/shizhengdiaocha/?sticket=&areacode=330100&portaltype=2"};
	private String[] selectTitleStrs = {"精品专刊","市政调查"};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and initViewPager call findViewById, or those
        // lookups have no views to find.
        setContentView(R.layout.layout_main_resource);
        // Must come before initViewPager and before any click, because it creates logRecord and
        // openAppLog dereferences it.
        initView();
        initViewPager();
    }
    
    private void initCursor(){
    	indexGroup = (ViewGroup)findViewById(R.id.phone_detail_cursor);
    }

    /**
     * Binds the gallery to its adapter and listeners. Item clicks go to selectGoTo with the
     * clicked position.
     */
    private void initViewPager(){
    	gallery = (MivoTroGallery)findViewById(R.id.main_intro_gallery);
    	initCursor();
    	adapter = new IntroGalleryAdapter(this);
    	gallery.setAdapter(adapter);
    	gallery.setOnItemSelectedListener(new IntroGalleryOnItemSelectedListener());
    	gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectGoTo(position);
			}
		});
    }
    
    /**
     * Maps a gallery position to a destination. A position at or past the end falls back to entry
     * 0; with two entries, position 5 becomes 0. A negative position is not clamped, so it throws
     * inside the try and is swallowed.
     */
    private void selectGoTo(int _selectIndex){
    	if(_selectIndex >= selectStrs.length){
    		_selectIndex = 0;
    	}
    		try{
    			String url = selectStrs[_selectIndex];
    			// Both current entries start with "http", so each one takes the browser branch
    			// with its matching title.
    			if(url.startsWith("http")){
    				AndroidUtils.sendBrowser(this,url,selectTitleStrs[_selectIndex]);
    			}else{
    				// Loads the activity class by name. An unknown name throws
    				// ClassNotFoundException, which the catch below absorbs.
    				Class<?> toClass= Class.forName(url);
        			Intent intent = new Intent(this, toClass);
        			startActivity(intent);
    			}
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}
    }
    
    private void initView(){
    	logRecord = new LogRecord();
    	// Logs that the info section was opened, with empty function and app names.
    	this.openAppLog(sectionNames[3], "", "");
    	// Each button registers this activity as its listener. onClick tells the buttons apart by
    	// comparing object identity with these fields.
    	infoReadBtn = (ImageView)findViewById(R.id.main_info_read_btn);
    	infoReadBtn.setOnClickListener(this);
    	infoPolicyBtn = (ImageView)findViewById(R.id.main_info_policy_btn);
    	infoPolicyBtn.setOnClickListener(this);
    	infoSocialBtn = (ImageView)findViewById(R.id.main_info_social_btn);
    	infoSocialBtn.setOnClickListener(this);
    	infoPhoneReadBtn = (ImageView)findViewById(R.id.main_info_phoneRead_btn);
    	infoPhoneReadBtn.setOnClickListener(this);
    	infoVideoBtn = (ImageView)findViewById(R.id.main_info_video_btn);
    	infoVideoBtn.setOnClickListener(this);
    	info19louBtn = (ImageView)findViewById(R.id.main_info_19lou_btn);
    	info19louBtn.setOnClickListener(this);
    }
    
    
	/**
	 * 点击事件的监听器
	 */
	public void onClick(View v) {
		 
		// One branch per button, compared by reference. A click from any other view matches no
		// branch and does nothing.
		if(v == info19louBtn){
			// Logs the action under the section name with an empty app name before starting the
			// activity.
			openAppLog(sectionNames[3],"新闻","");
			Intent intent = new Intent(this,NewsMainActivity.class);
			startActivity(intent);
		}else if(v == infoPhoneReadBtn){
			openAppLog(sectionNames[3],"天气","");
			Intent weatherIntent = new Intent(this,WeatherActivity.class);
			startActivity(weatherIntent);
		}else if(v == infoVideoBtn){
			openAppLog(sectionNames[3],"视频","");
			// Names and icon files are parallel arrays: the grid cell at position n shows
			// itemNames[n] with itemImages[n], and switch case n below must open that same site.
			String[] itemNames = {"优酷网", "爱奇艺高清", "风行电影", "六间房秀场", "凤凰视频", "56视频秀", "乐视网", "腾讯视频"};
			String[] itemImages = {"appicon_video_youku.png", "appicon_video_iqiyi.png", "appicon_video_fengxing.png",
					"appicon_video_6fang.png","appicon_video_fenghuang.png", "appicon_video_56show.png",
					"appicon_video_letv.png", "appicon_video_qqvideo.png"};
			String title = "视频";
			// Declared final so the anonymous listener can close this popup when a cell is tapped.
			final PopupItem videoPopupItem = new PopupItem(this,title,itemNames,itemImages);
			videoPopupItem.openPopupMenu();
			// The listener is attached to the popup's menuGrid after the popup is opened, and is
			// replaced each time the button is tapped, because a new PopupItem is built on every
			// click.
			videoPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Closes the popup before logging and launching, so the browser opens over the
					// main screen and not over the grid.
					videoPopupItem.closePopupMenu();
					// The case labels follow the array order above. A position with no case closes
					// the popup without logging or opening anything.
					switch(position){
						case 0:
							openAppLog(sectionNames[3],"视频","优酷网");
							sendBrowser("http://m.youku.com/wap/","优酷网");
							break;
						case 1:
							openAppLog(sectionNames[3],"视频","爱奇艺高清");
							sendBrowser("http://www.iqiyi.com/","爱奇艺高清");
							break;
						case 2:
							openAppLog(sectionNames[3],"视频","风行电影");
							sendBrowser("http://www.funshion.com/","风行电影");
							break;
						case 3:
							openAppLog(sectionNames[3],"视频","六间房秀场");
							sendBrowser("http://www.6.cn/","六间房秀场");
							break;
						case 4:
							openAppLog(sectionNames[3],"视频","凤凰视频");
							sendBrowser("http://i.ifeng.com/video/vifeng?vt=2&cid=0&aid=0&mid=6Ti9vd","凤凰视频");
							break;
						case 5:
							openAppLog(sectionNames[3],"视频","56视频秀");
							sendBrowser("http://3g.56.com/","56视频秀");
							break;
						case 6:
							openAppLog(sectionNames[3],"视频","乐视网");
							sendBrowser("http://wap.letv.com/","乐视网");
							break;
						case 7:
							openAppLog(sectionNames[3],"视频","腾讯视频");
							sendBrowser("http://tapp.3g.qq.com/g/s?coid=qzone&aid=h&hu=qqlive","腾讯视频");
							break;
					}
				}	
			});
		}else if(v == infoSocialBtn){
			openAppLog(sectionNames[3],"社交","");
			// The same index-aligned layout, with nine entries and cases 0 to 8.
			String[] itemNames = {"19楼","天涯", "猫扑", "人人网", "开心网", "豆瓣", "百度贴吧", "新浪微博", "腾讯微博"};
			String[] itemImages = {"appicon_social_19lou.png", "appicon_social_tianya.png", "appicon_social_mop.png",
					"appicon_social_renren.png", "appicon_social_kaixin.png", "appicon_social_douban.png",
					"appicon_social_bdtieba.png", "appicon_social_weibo.png", "appicon_social_qqweibo.png"};
			String title = "社交";
			final PopupItem socialPopupItem = new PopupItem(this,title,itemNames,itemImages);
			socialPopupItem.openPopupMenu();
			socialPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					socialPopupItem.closePopupMenu();
					switch(position){
						case 0:
							openAppLog(sectionNames[3],"社交","19楼");
							sendBrowser("http://www.19lou.com/wap","19楼");
							break;
						case 1:
							openAppLog(sectionNames[3],"社交","天涯");
							sendBrowser("http://3g.tianya.cn/index.jsp?t=52855","天涯");
							break;
						case 2:
							openAppLog(sectionNames[3],"社交","猫扑");
							sendBrowser("http://3g.mop.com/","猫扑");
							break;
						case 3:
							openAppLog(sectionNames[3],"社交","人人网");
							sendBrowser("http://m.renren.com/","人人网");
							break;
						case 4:
							openAppLog(sectionNames[3],"社交","开心网");
							sendBrowser("http://wap.kaixin001.com/","开心网");
							break;
						case 5:
							openAppLog(sectionNames[3],"社交","豆瓣");
							sendBrowser("http://m.douban.com/login?redir=%2F%3Fsession%3D6ddf041b&session=54caad6f","豆瓣");
							break;
						case 6:
							openAppLog(sectionNames[3],"社交","百度贴吧");
							sendBrowser("http://wapp.baidu.com/","百度贴吧");
							break;
						case 7:
							openAppLog(sectionNames[3],"社交","新浪微博");
							sendBrowser("http://weibo.cn/pub/","新浪微博");
							break;
						case 8:
							openAppLog(sectionNames[3],"社交","腾讯微博");
							sendBrowser("http://t.3g.qq.com/","腾讯微博");
							break;
					}
				}	
			});
		}else if(v == infoReadBtn){
			openAppLog(sectionNames[3],"阅读","");
			// Ten entries, handled by cases 0 to 9 below.
			String[] itemNames = {"新浪", "腾讯", "都市快报", "钱江晚报", "草根网", "起点", "纵横中文网", "小说阅读网", "看书网", "逐浪小说"};
			String[] itemImages = {"appicon_read_sina.png", "appicon_read_qq.png", "appicon_read_hzdaily.png",
					"appicon_read_qjwb.png","appicon_read_caogen.png", "appicon_read_qidian.png",
					"appicon_read_zongheng.png", "appicon_read_novel.png", "appicon_read_kanshu.png", "appicon_read_zhuolang.png"};
			String title = "阅读";
			final PopupItem readPopupItem = new PopupItem(this,title,itemNames,itemImages);
			readPopupItem.openPopupMenu();
			readPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					readPopupItem.closePopupMenu();
					switch(position){
						case 0:
							openAppLog(sectionNames[3],"阅读","新浪");
							sendBrowser("http://sina.cn/","新浪");
							break;
						case 1:
							openAppLog(sectionNames[3],"阅读","腾讯");
							sendBrowser("http://3gqq.qq.com/","腾讯");
							break;
						case 2:
							openAppLog(sectionNames[3],"阅读","都市快报");
							sendBrowser("http://dskb.hangzhou.com.cn/","都市快报");
							break;
						case 3:
							openAppLog(sectionNames[3],"阅读","钱江晚报");
							sendBrowser("http://zjdaily.zjol.com.cn/qjwb/html/2012-10/29/node_77.htm","钱江晚报");
							break;
						case 4:
							openAppLog(sectionNames[3],"阅读","草根网");
							sendBrowser("http://www.20ju.cn/","草根网");
							break;
						case 5:
							openAppLog(sectionNames[3],"阅读","起点");
							sendBrowser("http://qidian.cn/","起点");
							break;
						case 6:
							openAppLog(sectionNames[3],"阅读","纵横中午网");
							sendBrowser("http://wap.zongheng.com/","纵横中午网");
							break;
						case 7:
							openAppLog(sectionNames[3],"阅读","小说阅读网");
							sendBrowser("http://3g.xs.cn/","小说阅读网");
							break;
						case 8:
							openAppLog(sectionNames[3],"阅读","看书网");
							sendBrowser("http://wap.kanshu.com/index.php?ssuid=0&dlv=","看书网");
							break;
						case 9:
							openAppLog(sectionNames[3],"阅读","逐浪小说");
							sendBrowser("http://wap.zhulang.com/wap/index.php","逐浪小说");
							break;
					}
				}	
			});
		}else if(v == infoPolicyBtn){
			openAppLog(sectionNames[3],"政务","");
			// Ten entries. The last icon is a .gif while the others are .png; PopupItem loads each
			// one by file name.
			String[] itemNames = {"办事指南","政务新闻", "证件办理", "公示公告", "社保政策", "低保信息", "房屋税费", "市政调查", "便民回答", "政会视频"};
			String[] itemImages = {"appicon_policy_guide.png", "appicon_policy_zwxw.png", "appicon_policy_zjbl.png",
					"appicon_policy_gggs.png","appicon_policy_sbzc.png", "appicon_policy_dbxx.png",
					"appicon_policy_fwsf.png", "appicon_policy_szdc.png", "appicon_policy_mmhd.png", "appicon_video_zhsp.gif"};
			String title = "政务";
			final PopupItem policyPopupItem = new PopupItem(this,title,itemNames,itemImages);
			policyPopupItem.openPopupMenu();
			policyPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					policyPopupItem.closePopupMenu();
					// This is the only popup that checks the network first. If judgeNetWork
					// returns false, the popup still closes but nothing is logged or opened.
					if(NetWork.judgeNetWork(TabResourceActivity.this)){
						switch(position){
							case 0:
								openAppLog(sectionNames[3],"政务","办事指南");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/worknew/index.jsp?&sticket=&areacode=330100&portaltype=2","办事指南");
								break;
							case 1:
								openAppLog(sectionNames[3],"政务","政务新闻");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/zhengwunews/?sticket=&areacode=330100&portaltype=2","政务新闻");
								break;
							case 2:
								openAppLog(sectionNames[3],"政务","证件办理");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/zhengjianbanli/?sticket=&areacode=330100&portaltype=2","证件办理");
								break;
							case 3:
								openAppLog(sectionNames[3],"政务","公示公告");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/gonggao/?sticket=&areacode=330100&portaltype=2","公示公告");
								break;
							case 4:
								openAppLog(sectionNames[3],"政务","社保政策");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/shebao/?sticket=&areacode=330100&portaltype=2","社保政策");
								break;
							case 5:
								openAppLog(sectionNames[3],"政务","低保信息");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/hz_lowConsume/?sticket=&areacode=330100&portaltype=2","低保信息");
								break;
							case 6:
								openAppLog(sectionNames[3],"政务","房屋税费");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/house_shui/?sticket=&areacode=330100&portaltype=2","房屋税费");
								break;
							case 7:
								openAppLog(sectionNames[3],"政务","市政调查");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/shizhengdiaocha/?sticket=&areacode=330100&portaltype=2","市政调查");
								break;
							case 8:
								openAppLog(sectionNames[3],"政务","便民回答");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/bianmingwenda/?sticket=&areacode=330100&portaltype=2","便民回答");
								break;
							case 9:
								openAppLog(sectionNames[3],"政务","政会视频");
								sendBrowser("http://wap.mobileportal.example/wap2/hw/chzb/?sticket=&areacode=330100&portaltype=2","政会视频");
								break;
						}
					}
				}
			});
		}
	}

	/**
	 * Opens BrowserActivity in this app. The page address goes in the "url" extra and the display
	 * title in the "webName" extra.
	 */
	private void sendBrowser(String url,String title){
		Intent infoIntent = new Intent(this,BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}
	
	/**
	 * Adds the device identifiers held in HzHomePageApp's static fields to each entry, so every
	 * call site passes only the section, function and app names.
	 */
	private void openAppLog(String _sectionName,String _functionName,String _appName){
		logRecord.openAppLog(HzHomePageApp.PHONE_IMEI, HzHomePageApp.PHONE_NUMBER, _sectionName, _functionName, _appName);
	}
	
	/**
	 * Supplies the gallery's item views. Because getCount reports zero, the gallery requests no
	 * views and fires no item clicks while this holds.
	 */
	private class IntroGalleryAdapter extends BaseAdapter{
    	
    	private Context context = null;
    	
    	public IntroGalleryAdapter(Context c){
    		context = c;
    	}

    	/**
    	 * A count of zero leaves the gallery empty, so getView, the selection listener and
    	 * selectGoTo are not reached through it.
    	 */
    	public int getCount() {
    		return 0;
    	}

    	/**
    	 * Uses the position itself as both the item and its id, since there is no backing data.
    	 */
    	public Object getItem(int position) {
    		return position;
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	/**
    	 * Builds a new stretched full-size ImageView on every call and ignores convertView. No
    	 * image is set on it here.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ImageView image = new ImageView(context);
    		
    		Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT);
    		image.setLayoutParams(params);
    		image.setScaleType(ImageView.ScaleType.FIT_XY);
    		
    		return image;
    	}
    }
    
    /**
     * Both callbacks are empty, so selection changes have no effect.
     */
    private class IntroGalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
    	
    }
    
    /**
     * Called by a ViewSwitcher to create its child views. Each call returns a new ImageView that
     * fills a FrameLayout parent and stretches its image with FIT_XY.
     */
    public View makeView() {
        ImageView i = new ImageView(this);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(  
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);  
        i.setLayoutParams(params);  
        i.setScaleType(ImageView.ScaleType.FIT_XY);                 
        
        return i;
    }
    
    /**
     * Confirms before leaving. OK runs the shutdown steps and finishes the activity; Cancel only
     * dismisses the dialog.
     */
    private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HzHomePageApp app = ((HzHomePageApp)getApplicationContext());
				// Marks the user as logged out on the application object, which is shared with the
				// other activities.
				app.isLogon = false;
				// Closes the client log session before the activity ends. logRecord was created in
				// initView.
				logRecord.closeClientLog();
				// The null check keeps a second confirmation from calling destroy twice. Setting
				// the field to null afterwards tells later checks the manager is gone.
				if(app.bmapManagerApp!=null){
					app.bmapManagerApp.destroy();
					app.bmapManagerApp = null;
				}
				finish();
			}
		});
		builder.setNegativeButton(R.string.string_dialog_cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
    
	/**
	 * Does not call super, so the base class key handling is skipped. The Back key shows the
	 * dialog, and every key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showCancelDialog();
		}
		return false;
	}

}
