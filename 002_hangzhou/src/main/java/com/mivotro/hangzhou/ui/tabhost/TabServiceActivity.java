/*
 * Builds the service tab of the home screen: a grid of image buttons, an intro gallery and popup
 * menus that send the user to in-app activities or to web pages. onCreate inflates the layout,
 * then initView creates the LogRecord and wires each button to onClick, and initViewPager attaches
 * the gallery adapter and its click handler. Most button clicks and every popup item click first
 * write a usage log under the section name 服务, then either start an activity or hand a URL and
 * title to sendBrowser, which opens BrowserActivity. Popup items open only after a network check.
 * Pressing back asks for confirmation and, on OK, releases application-wide state before
 * finishing.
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
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.mivotro.hangzhou.browser.BaseActivity;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.GateActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.gk.MainActivityGK;
import com.mivotro.hangzhou.ui.hall.HallLoginActivity;
import com.mivotro.hangzhou.ui.library.LibraryMainActivity;
import com.mivotro.hangzhou.ui.policy.EducationListActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.LogRecord;
import com.mivotro.hangzhou.utils.NetWork;
import com.mivotro.hangzhou.utils.PhoneState;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.mivotro.hangzhou.weiget.PopupItem;

/**
 * 主服务TAB页
 * 
 */
public class TabServiceActivity extends BaseActivity implements View.OnClickListener, ViewSwitcher.ViewFactory {

	/**
	 * Section labels for the usage log; every openAppLog call in this tab passes index 2 (服务), so
	 * reordering this array changes what the log records.
	 */
	private String[] sectionNames = { "收藏", "生活", "服务", "资讯" };
	private ImageView serFlowBtn, serWorkBtn, serHallBtn, serJobBtn, serSearchBtn, serParkBtn = null;
	
	// 日志记录
	private LogRecord logRecord = null;
	// 滚动图
	private MivoTroGallery gallery;
	
	private ImageView imageCursor;
	private ViewGroup indexGroup;
	private IntroGalleryAdapter adapter;

	/**
	 * Targets for gallery item clicks, paired by index with selectTitleStrs. selectGoTo treats an
	 * entry starting with http as a web page and any other entry as a fully qualified activity
	 * class name, so both arrays must keep the same order.
	 */
	private String[] selectStrs = {"http://wap.zjicity.com/wxcs/component/tongyong/logReturn.jsp;jsessionid=54529441DB2FE31AAAA86EF6D44A2CB5?dirId=7331&areaCode=440100&appurl=SZJ81772589201206010959530533&needVisitP=1&apn=null&url=/hangzhou/yidong.3.jsp&token=&userid=",
	                               "http://wap.139hz.com/wap2/hw/gasquery/?sticket=&areacode=330100&portaltype=2"};
	/**
	 * Titles shown for the page opened from selectStrs at the same index.
	 */
	private String[] selectTitleStrs = {"流量查询","燃气费查询"};
	
	/**
	 * 重写onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView and initViewPager, since both look up their views
		// with findViewById and would get null otherwise.
		setContentView(R.layout.layout_main_service);
		// initView runs first because it creates logRecord, which openAppLog needs; an openAppLog
		// call before it would throw a NullPointerException.
		initView();
		initViewPager();
	}
	
	/**
	 * 指针位置
	 */
	private void initCursor() {
		// Looked up from the layout set in onCreate, so this must run after setContentView.
		indexGroup = (ViewGroup)findViewById(R.id.phone_detail_cursor);
	}
	
	/**
	 * 初始化滚动图
	 */
	private void initViewPager() {
		gallery = (MivoTroGallery) findViewById(R.id.main_intro_gallery);
		initCursor();
		// The adapter builds plain full-size ImageViews for each position; no image content is set
		// on them here.
		adapter = new IntroGalleryAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new IntroGalleryOnItemSelectedListener());
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked gallery position is used directly as the index into selectStrs.
				selectGoTo(position);
			}
		});
	}
	
	/**
	 * Opens the target for a gallery position. Positions at or past the end of selectStrs fall
	 * back to entry 0, so with two entries position 5 opens the first URL, while position 1 opens
	 * the gas query page titled 燃气费查询.
	 */
	private void selectGoTo(int _selectIndex) {
		if (_selectIndex>=selectStrs.length) {
			_selectIndex = 0;
		}
		try {
			String url = selectStrs[_selectIndex];
			// Strings with an http prefix go through AndroidUtils.sendBrowser with the matching
			// title; the private sendBrowser of this class is not used on this path.
			if (url.startsWith("http")) {
				AndroidUtils.sendBrowser(TabServiceActivity.this,url,selectTitleStrs[_selectIndex]);
			}
			else {
				// Non-URL entries are loaded by class name; a name that does not resolve throws
				// ClassNotFoundException, which the catch below prints and drops, so the click
				// then opens nothing.
				Class<?> toClass = Class.forName(url);
				Intent intent = new Intent(TabServiceActivity.this, toClass);
				startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * IntroGallery适配器类
	 */
	private class IntroGalleryAdapter extends BaseAdapter {

		/**
		 * Kept to construct each ImageView in getView.
		 */
		private Context context = null;

		public IntroGalleryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is created on every call; convertView is not reused.
			ImageView image = new ImageView(context);
			// Gallery children need Gallery.LayoutParams; FILL_PARENT in both directions makes
			// each image cover the whole gallery, and FIT_XY stretches it without keeping the
			// aspect ratio.
			Gallery.LayoutParams params = new Gallery.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 
										ViewGroup.LayoutParams.FILL_PARENT);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			return image;
		}
	}
	
	/**
	 * IntroGallery 监听事件类
	 */
	private class IntroGalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// Created before the first openAppLog call on the next line, which depends on it.
		logRecord = new LogRecord();
		// Records that the service section was opened, with empty function and app names.
		openAppLog(sectionNames[2],"","");
		// Each button uses this activity as its listener; onClick tells them apart by reference,
		// so these fields must hold the same views that were registered here.
		serFlowBtn = (ImageView)findViewById(R.id.main_ser_flow_btn);
		serFlowBtn.setOnClickListener(this);
		serWorkBtn = (ImageView)findViewById(R.id.main_ser_work_btn);
		serWorkBtn.setOnClickListener(this);
		serHallBtn = (ImageView)findViewById(R.id.main_ser_hall_btn);
		serHallBtn.setOnClickListener(this);
		serJobBtn = (ImageView)findViewById(R.id.main_ser_job_btn);
		serJobBtn.setOnClickListener(this);
		serSearchBtn = (ImageView)findViewById(R.id.main_ser_search_btn);
		serSearchBtn.setOnClickListener(this);
		serParkBtn = (ImageView)findViewById(R.id.main_ser_park_btn);
		serParkBtn.setOnClickListener(this);
	}
	
	/**
	 * 事件监听方法
	 */
	public void onClick(View v) {
		// 营业厅
		if (v == serHallBtn) {
			// Logged before the operator check, so the entry is written even when access is
			// refused.
			openAppLog(sectionNames[2],"掌上营业厅","");
			// Only users that PhoneState reports as China Mobile reach the hall login; others get
			// a short toast and stay on this tab.
			if (PhoneState.isChinaMobile(TabServiceActivity.this)) {
				// 初始化移动营业厅
				Intent phoneHallIntent = new Intent(TabServiceActivity.this, HallLoginActivity.class);
				startActivity(phoneHallIntent);
			}
			else {
				Toast.makeText(TabServiceActivity.this, "您不是中国移动用户，不能使用该应用。", Toast.LENGTH_SHORT).show();
			}
		}
		// 查询
		else if (v == serSearchBtn) {
			openAppLog(sectionNames[2],"查询","");
			// Names and icon file names are passed by position to PopupItem, and the switch below
			// maps the clicked position in the same order, so adding or moving an item means
			// updating the names, the icons and the cases together.
			String itemNames[] = { "水费查询", "公积金查询", "护照查询", "电费查缴", "发票查询", "燃气费查询"};
			String itemImages[] = {"appicon_search_wather.png","appicon_search_fund.png","appicon_search_passport.gif",
									"appicon_search_electricity.gif","appicon_search_invoice.gif","appicon_search_rqfcx.png",};
			String title = "查询";
			// A new popup is built on every click; it is final so the anonymous listener can close
			// it.
			final PopupItem searchPopupItem = new PopupItem(TabServiceActivity.this, title, itemNames, itemImages);
			searchPopupItem.openPopupMenu();
			// The listener is attached after openPopupMenu through the public menuGrid field.
			searchPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The menu closes before the network check, so with no network the click only
					// dismisses the popup.
					searchPopupItem.closePopupMenu();
					// Items open only when NetWork.judgeNetWork returns true; otherwise no page or
					// activity is started here.
					if (NetWork.judgeNetWork(TabServiceActivity.this)) {
						switch (position) {
						// 水费查询
						case 0:
							// Each case logs the section, the popup title and the item name before
							// opening the page.
							openAppLog(sectionNames[2],"查询","水费查询");
							sendBrowser("http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.hzyhwater.com/&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=水费查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000047&resourceid=SV330100000047",
									"水费查询");
							break;
						// 公积金查询
						case 1:
							openAppLog(sectionNames[2],"查询","公积金查询");
							sendBrowser("http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.hzgjj.gov.cn:8080/WebAccounts/pages/per/login.jsp&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=公积金查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000060&resourceid=SV330100000060",
									"公积金查询");
							break;
						// 护照查询
						case 2:
							openAppLog(sectionNames[2],"查询","护照查询");
							sendBrowser("http://211.140.14.1/wap/m.do;jsessionid=EA7C52AD7B52CD022EBCCFEB5BA6D434?action=bs-transfer@mdp&url=http://www.zjsgat.gov.cn:8080/was/portals/webSend/crj.jsp?type=index&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=护照查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330100000158&resourceid=SV330100000158",
									"护照查询");
							break;
						// 电费查缴
						case 3:
							openAppLog(sectionNames[2],"查询","电费查缴");
							sendBrowser("http://218.205.48.244/sm-portal/electricPower/index.do?sticket=&areacode=330100&portaltype=2&columnid=&ext=&version=3&usessionid=&ua=&resourceid=SV330000000153&backurl=http%3A%2F%2Fhangzhou.wxcs.cn%2F",
									"电费查缴");
							break;
						// 发票查询
						case 4:
							openAppLog(sectionNames[2],"查询","发票查询");
							sendBrowser("http://211.140.14.1/wap/m.do?action=bs-transfer@mdp&url=http://www.zjtax.gov.cn/fpcx/include2/wlfpcybd_lscx.jsp&nologin=true&appid=NEWWAP&_MSC_CMD_=QRY&target=_blank&appversion=1&sticket=&areacode=330100&resName=发票查询&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000022&resourceid=SV330000000022",
									"发票查询");
							break;
						//燃气费查询
						case 5:
							openAppLog(sectionNames[2],"查询","燃气费查询");
							// Same gas query address and title as selectStrs[1], so the popup and
							// the gallery open one page.
							sendBrowser("http://wap.139hz.com/wap2/hw/gasquery/?sticket=&areacode=330100&portaltype=2","燃气费查询");
							break;
						// Positions outside the listed items do nothing.
						default:
							break;
						}
					}
				}
			});
		}
		// 杭州概况
		else if (v == serWorkBtn) {
			// Opens the overview activity directly, with no popup and no network check.
			openAppLog(sectionNames[2],"杭州概况","");
			Intent intentGK = new Intent(TabServiceActivity.this, MainActivityGK.class);
			startActivity(intentGK);
		}
		// 专题流量
		else if (v == serFlowBtn) {
			// Opens the topic page directly in BrowserActivity, without a popup or a log entry.
			sendBrowser("http://wap.139hz.com/wap2/hw/client/index.jsp","专题活动");
		}
		// 求职教育
		else if (v == serJobBtn) {
			openAppLog(sectionNames[2],"求职教育","");
			// Eight names, eight icons and cases 0 to 7 line up by position; for example position
			// 1 opens LibraryMainActivity and position 7 opens the school search page.
			String itemNames[] = {"务工易", "在线图书馆", "掌上大学城", "招聘会信息",  "就业指南", "教育信息", "爱高分", "学校查询"};
			String itemImages[] = {"appicon_education_easywork.gif","appicon_education_library.gif","appicon_education_universitys.gif",
					"appicon_education_jobfair.gif", "appicon_education_jyzn.png", "appicon_education_jyxx.png", "appicon_education_agf.png",
					"appicon_education_xxxx.png"};
			String title = "求职教育";
			final PopupItem jobPopupItem = new PopupItem(TabServiceActivity.this, title, itemNames, itemImages);
			jobPopupItem.openPopupMenu();
			jobPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					jobPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(TabServiceActivity.this)) {
						switch (position) {
						// 务工易
						case 0:
							openAppLog(sectionNames[2],"求职教育","务工易");
							sendBrowser("http://hangzhou.wap.wxcs.cn/bcp-server/ajax/AppPageServlet?version=m&resCode=SV000002000824&areaCode=330100&columnId=&areaName=hangzhou&jumpType=1",
									"务工易");
							break;
						// 在线图书馆
						case 1:
							openAppLog(sectionNames[2],"求职教育","在线图书馆");
							// The library, campus and education entries start in-app activities
							// rather than web pages.
							Intent libraryIntent = new Intent(TabServiceActivity.this, LibraryMainActivity.class);
							startActivity(libraryIntent);
							break;
						// 掌上大学城
						case 2:
							openAppLog(sectionNames[2],"求职教育","掌上大学城");
							Intent loginIntent = new Intent(TabServiceActivity.this, GateActivity.class);
							startActivity(loginIntent);
							break;
						// 招聘会信息
						case 3:
							openAppLog(sectionNames[2],"求职教育","招聘会信息");
							sendBrowser("http://211.140.14.9:8084/ecity/uiQueryPostListAction.do?method=queryPostList&sticket=&areacode=330100&resName=招聘会信息&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000078&resourceid=SV330000000078",
										"招聘会信息");
							break;
						// 就业指南
						case 4:
							openAppLog(sectionNames[2],"求职教育","就业指南");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/lbywzlb.4.jsp?dirId=849&areaId=440100&channelName=就业",
										"就业指南");
							break;
						// 教育信息
						case 5:
							openAppLog(sectionNames[2],"求职教育","教育信息");
							Intent eduListIntent = new Intent(TabServiceActivity.this, EducationListActivity.class);
							startActivity(eduListIntent);
							break;
						// 爱高分
						case 6:
							openAppLog(sectionNames[2],"求职教育","爱高分");
							sendBrowser("http://211.140.14.9:8084/ecity/aiGaoFenAction.do?method=index&sticket=&areacode=330100&resName=爱高分&portaltype=2&columnid=&areaId=330100&version=3&jumpType=1&usessionid=&areaName=hangzhou&resCode=SV330000000100&resourceid=SV330000000100",
										"爱高分");
							break;
						// 学校查询
						case 7:
							openAppLog(sectionNames[2],"求职教育","学校查询");
							sendBrowser("http://wap.139hz.com/wap2/hw/anew/xuexiaocx/?sticket=&areacode=330100&portaltype=2","学校查询");
							break;
						default:
							break;
						}
					}
				}
			});
		}
		// 移动乐园
		else if (v == serParkBtn) {
			openAppLog(sectionNames[2],"移动乐园","");
			// Same position rule as the other menus: position 0 opens the 139 mailbox page and
			// position 1 starts HallLoginActivity.
			String itemNames[] = {"139邮箱", "掌上营业厅", "E管家", "wlan热点",  "短信易充值", "流量查询", "手机阅读", "移动MM"};
			String itemImages[] = {"appicon_move_139email.gif","appicon_move_hall.png","appicon_move_e_steward.gif","appicon_move_wlan_hotspot.gif",
					"appicon_move_easy_prepaid.gif","appicon_move_flow_search.gif", "appicon_move_read.png", "appicon_move_mobile_mm.gif"};
			String title = "移动乐园";
			final PopupItem parkPopupItem = new PopupItem(TabServiceActivity.this, title, itemNames, itemImages);
			parkPopupItem.openPopupMenu();
			parkPopupItem.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					parkPopupItem.closePopupMenu();
					if (NetWork.judgeNetWork(TabServiceActivity.this)) {
						switch (position) {
						// 139邮箱
						case 0:
							openAppLog(sectionNames[2],"移动乐园","139邮箱");
							// The address is split across two literals joined with +; the &amp;
							// sequences stay literal inside the nested url parameter.
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=139邮箱&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ162720",
										"139邮箱");
							break;
						// 掌上营业厅
						case 1:
							openAppLog(sectionNames[2],"移动乐园","掌上营业厅");
							// Starts the hall login without the China Mobile check that the
							// serHallBtn path performs.
							Intent phoneHallIntent = new Intent(TabServiceActivity.this, HallLoginActivity.class);
							startActivity(phoneHallIntent);
							break;
						// E管家
						case 2:
							openAppLog(sectionNames[2],"移动乐园","E管家");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8291" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=E管家&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ14304219201112142055100001",
										"E管家");
							break;
						// wlan热点
						case 3:
							openAppLog(sectionNames[2],"移动乐园","wlan热点");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=wlan热点&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ174348",
										"wlan热点");
							break;
						// 短信易充值
						case 4:
							openAppLog(sectionNames[2],"移动乐园","短信易充值");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8111" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=短信易充值&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ46389202201203012233570616",
										"短信易充值");
							break;
						// 流量查询
						case 5:
							openAppLog(sectionNames[2],"移动乐园","流量查询");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=流量查询&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ81772589201206010959530533",
										"流量查询");
							break;
						// 手机阅读
						case 6:
							openAppLog(sectionNames[2],"移动乐园","手机阅读");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=手机阅读&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SNB154104",
										"手机阅读");
							break;
						// 移动MM
						case 7:
							openAppLog(sectionNames[2],"移动乐园","移动MM");
							sendBrowser("http://wap.zjicity.com/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=8291" +
									"&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=移动MM&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ162711",
										"移动MM");
							break;
						default:
							break;
						}
					}
				}
			});
		}
	}
	
	/**
	 * 访问浏览器
	 */
	private void sendBrowser(String url,String title) {
		// Starts BrowserActivity with the page address under the extra key url and the title under
		// webName; these key names are how the request reaches the receiving activity.
		Intent infoIntent = new Intent(TabServiceActivity.this, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		startActivity(infoIntent);
	}
	
	/**
	 * 日志记录 (IMEI、手机号、分区名称、功能名称、应用名称)
	 */
	private void openAppLog(String _sectionName, String _functionName, String _appName) {
		// Adds the device IMEI and phone number held in HzHomePageApp to each entry; the three
		// arguments fill section, function and app name, with empty strings where a level does not
		// apply.
		logRecord.openAppLog(HzHomePageApp.PHONE_IMEI,
					HzHomePageApp.PHONE_NUMBER,
					_sectionName, _functionName, _appName);
	}
	
	@Override
	public View makeView() {
		// Supplies views for a ViewSwitcher that uses this activity as its factory; FrameLayout
		// params fit because ViewSwitcher is a FrameLayout, and each image fills it, stretched
		// with FIT_XY.
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
	
	
	/**
	 * Builds and shows the exit confirmation; OK tears down shared application state and Cancel
	 * only closes the dialog.
	 */
	private void showCancelDialog() {
		// 定义警告对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(TabServiceActivity.this);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		// Clears the logon flag, closes the client log, destroys the map manager if one exists and
		// sets it to null so later code sees it released, then finishes this activity.
		builder.setPositiveButton(R.string.string_dialog_OK,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((HzHomePageApp) getApplicationContext()).isLogon = false;
					// 关客户端日志
					logRecord.closeClientLog();
					// 关闭地图引擎
					if (((HzHomePageApp) TabServiceActivity.this.getApplicationContext()).bmapManagerApp != null) {
						((HzHomePageApp) TabServiceActivity.this.getApplicationContext()).bmapManagerApp.destroy();
						((HzHomePageApp) TabServiceActivity.this.getApplicationContext()).bmapManagerApp = null;
					}
					// finish comes last so the cleanup above has run before the activity goes
					// away.
					TabServiceActivity.this.finish();
				}
		});
		builder.setNegativeButton(R.string.string_dialog_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only dismisses the dialog; the activity stays open.
					dialog.cancel();
				}
		});
		builder.show();
	}
	
	/** 
     * 重写返回按钮
     */	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the confirmation dialog instead of leaving at once.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			showCancelDialog();
		}
		// Returns false for every key, back included, and super.onKeyDown is not called, so no
		// default key handling runs from this method.
		return false;
	}

}
