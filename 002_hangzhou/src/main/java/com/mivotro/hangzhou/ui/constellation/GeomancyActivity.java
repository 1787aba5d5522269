/*
 * Shows four tabbed lists of geomancy and fortune articles (home, life, love, plutus) that page in
 * from a JSON service and open the chosen item in DetailActivity. initView builds one ListView per
 * tab, each with its own "more" footer button, and puts them in a ViewPager. Each fetch runs on a
 * ConListThread, which posts the parsed list to conHandler on the UI thread. Even message codes
 * (0, 2, 4, 6) carry a tab's first page and create its adapter; odd codes (1, 3, 5, 7) append a
 * further page to that adapter. Tab 0 loads at startup, and the other tabs load the first time
 * they are selected.
 */
package com.mivotro.hangzhou.ui.constellation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 家居、生活、爱情风水及财运界面
 *
 */
public class GeomancyActivity extends Activity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	
	/**
	 * Page positions 0 to 3 are home, life, love and plutus, in the order initView adds them to
	 * viewList; onClick and onPageSelected use the same numbering.
	 */
	private ViewPager geoPager = null;
	private ListView homeListView = null;
	private ListView lifeListView = null;
	private ListView loveListView = null;
	private ListView plutusListView = null;
	
	private TextView homeTxt = null;
	private TextView lifeTxt = null;
	private TextView loveTxt = null;
	private TextView plutusTxt = null;
	
	private ImageView markImg = null;
	/**
	 * Each footer is removed from its list once a "more" request returns no items, which ends
	 * paging for that tab.
	 */
	protected Button homeMoreBtn = null; //家居风水更多按钮
	protected View homeMoreView = null; //家居风水更多视图
	protected Button lifeMoreBtn = null; //生活风水更多按钮
	protected View lifeMoreView = null; //生活风水更多视图
	protected Button loveMoreBtn = null; //爱情风水更多按钮
	protected View loveMoreView = null; //爱情风水更多视图
	protected Button plutusMoreBtn = null; //财运更多按钮
	protected View plutusMoreView = null; //财运更多视图

	/**
	 * The single source of pages for ViewPagerAdapter; the views are created once and reused, so
	 * the pager never inflates pages itself.
	 */
	private List<View> viewList = null;
	
	/**
	 * The marker's current left offset, used as the start point of the next slide animation and
	 * then replaced by the new target.
	 */
	private int startLeft = 0; //动画开始位移
	/**
	 * Page counters start at 1 and are only ever incremented, just before a "more" thread reads
	 * them to build its "pn" parameter.
	 */
	private int lovePageNum = 1; //爱情风水页数
	private int homePageNum = 1; //家居风水页数
	private int lifePageNum = 1; //生活风水页数
	private int plutusPageNum = 1; //财运页数
	// Each of these flags makes a tab load its first page on its first selection, or again after
	// that load failed. Tab 0 is loaded by initView, so it has no flag.
	private boolean senced = false;
	private boolean third = false;
	private boolean fouth = false;
	/**
	 * Each adapter stays null until its tab's first page arrives; the odd-numbered handler
	 * branches dereference it, but they can only run after that first success has attached the
	 * "more" listener that starts them.
	 */
	private ConAdapter homeAdapter = null; //列表适配器
	private ConAdapter lifeAdapter = null; //列表适配器
	private ConAdapter loveAdapter = null; //列表适配器
	private ConAdapter plutusAdapter = null; //列表适配器
	
	private String appTitle = null; //标题
	
	private String resultMsg = null; //返回信息消息
	private String resultCookie = null; //返回信息码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Umeng analytics: onError turns on error reporting, and the onResume/onPause calls below
		// bracket the page's usage session.
		MobclickAgent.onError(this);
		initView(); //初始化视图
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
	 * 初始化视图
	 */
	private void initView() {

		appTitle = getResources().getString(R.string.string_constellation_geomancy); //标题
		
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		
		// Each list gets its own footer instance because a view can have only one parent.
		homeMoreView = inflater.inflate(R.layout.list_more, null); //家居风水更多视图
		lifeMoreView = inflater.inflate(R.layout.list_more, null); //生活风水更多视图
		loveMoreView = inflater.inflate(R.layout.list_more, null); //爱情风水更多视图
		plutusMoreView = inflater.inflate(R.layout.list_more, null); //财运更多视图
		
		//家居风水
		View homeView = inflater.inflate(R.layout.layout_constellation_list, null);
		homeListView = (ListView) homeView.findViewById(R.id.con_listView);
		homeMoreBtn = (Button) homeMoreView.findViewById(R.id.list_more_btn);
		homeMoreBtn.setText(R.string.string_select_more);
		// The footer is added before any adapter is set, which older ListView versions require.
		homeListView.addFooterView(homeMoreView);
		viewList.add(homeView);
		
		//生活风水
		View lifeView = inflater.inflate(R.layout.layout_constellation_list, null);
		lifeListView = (ListView) lifeView.findViewById(R.id.con_listView);
		lifeMoreBtn = (Button) lifeMoreView.findViewById(R.id.list_more_btn);
		lifeMoreBtn.setText(R.string.string_select_more);
		lifeListView.addFooterView(lifeMoreView);
		viewList.add(lifeView);
		
		//爱情风水
		View loveView = inflater.inflate(R.layout.layout_constellation_list, null);
		loveListView = (ListView) loveView.findViewById(R.id.con_listView);
		loveMoreBtn = (Button) loveMoreView.findViewById(R.id.list_more_btn);
		loveMoreBtn.setText(R.string.string_select_more);
		loveListView.addFooterView(loveMoreView);
		viewList.add(loveView);
		
		//财运
		View plutusView = inflater.inflate(R.layout.layout_constellation_list, null);
		plutusListView = (ListView) plutusView.findViewById(R.id.con_listView);
		plutusMoreBtn = (Button) plutusMoreView.findViewById(R.id.list_more_btn);
		plutusMoreBtn.setText(R.string.string_select_more);
		plutusListView.addFooterView(plutusMoreView);
		viewList.add(plutusView);
		
		View mainView = inflater.inflate(R.layout.layout_constellation_geomancy, null); //主界面
		geoPager = (ViewPager) mainView.findViewById(R.id.geomancy_Viewpager); //切换控件
		backBtn = (Button) mainView.findViewById(R.id.back_btn); //返回按钮
		appTitleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt); //标题控件
		homeTxt = (TextView) mainView.findViewById(R.id.home_geo_txt); //家居风水标签控件
		lifeTxt = (TextView) mainView.findViewById(R.id.life_geo_txt); //生活风水标签控件
		loveTxt = (TextView) mainView.findViewById(R.id.love_geo_txt); //爱情风水标签控件
		plutusTxt = (TextView) mainView.findViewById(R.id.plutus_geo_txt); //财运标签控件
		markImg = (ImageView) mainView.findViewById(R.id.mark_img); //标志图
		
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(appTitle);
		homeTxt.setOnClickListener(this);
		lifeTxt.setOnClickListener(this);
		loveTxt.setOnClickListener(this);
		plutusTxt.setOnClickListener(this);
		// The marker is one quarter of the screen wide, so on a 1080-pixel screen it is 270 wide
		// and each tab position is 270 further right.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT)); //设置图标宽度
		
		geoPager.setAdapter(new ViewPagerAdapter()); //设置ViewPager适配器
		// This runs before the change listener is set, so it triggers no onPageSelected; tab 0's
		// data is loaded at the end of this method instead.
		geoPager.setCurrentItem(0); //设置从第一个开始
		geoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// Slides the marker from its last position to position times a quarter screen. For
				// example, going from tab 1 to tab 3 on a 1080 screen moves it from 270 to 810.
				if(position == 0) {
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if(position == 1) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth/4, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth/4;
					
					// Tabs 1 to 3 load lazily: the flag is set at once so that swiping back cannot
					// start a second first-page load while one is pending.
					if(!senced) {
						CustomProgressDialog.createDialog(GeomancyActivity.this, R.string.string_loading);
						// Type 1 is the life tab, and 2 is the first-page message code for it;
						// love uses 4 and plutus uses 6.
						new ConListThread(1, 2).start();
						senced = true;
					}
				} else if(position == 2) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth/4*2, 0, 0, 500);
					// Integer division happens before the multiply, so a 1082 screen gives 270*2 =
					// 540, keeping every step exactly one marker width.
					startLeft = HzHomePageApp.screenWidth/4*2;
					
					if(!third) {
						CustomProgressDialog.createDialog(GeomancyActivity.this, R.string.string_loading);
						new ConListThread(2, 4).start();
						third = true;
					}
				} else if(position == 3) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth/4*3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth/4*3;
					
					if(!fouth) {
						CustomProgressDialog.createDialog(GeomancyActivity.this, R.string.string_loading);
						new ConListThread(3, 6).start();
						fouth = true;
					}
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
		
		// The dialog stays open until the handler receives message 0, which is posted whether or
		// not the request succeeded.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new ConListThread(0, 0).start(); //创建家居风水列表
	}
	
	@Override
	public void onClick(View v) {
		
		// The tab labels only change the page; the resulting onPageSelected moves the marker and
		// starts any pending first load.
		if(v == backBtn) {
			finish();
		} else if(v == homeTxt) {
			geoPager.setCurrentItem(0);
		} else if(v == lifeTxt) {
			geoPager.setCurrentItem(1);
		} else if(v == loveTxt) {
			geoPager.setCurrentItem(2);
		} else if(v == plutusTxt) {
			geoPager.setCurrentItem(3);
		}
	}

	/**
	 * 获取每一项的视图包装器
	 */
	private class EducationHolder {
		/**
		 * Cached on each row view through setTag, so recycled rows skip findViewById.
		 */
		TextView titleTxt; //项标题
	}
	
	/**
	 * 风水列表适配器
	 *
	 */
	private class ConAdapter extends BaseAdapter {

		private LayoutInflater inflater = null; //视图匹配
		/**
		 * The adapter copies the elements it is given into its own list, and initList appends
		 * later pages to the end of that list.
		 */
		private List<AbstractPolicy> objectList = new ArrayList<AbstractPolicy>(); //条目列表集合
		
		public ConAdapter(Context context, List<AbstractPolicy> _objectList) {
			inflater = LayoutInflater.from(context);
			objectList.addAll(_objectList);
		}
		@Override
		public int getCount() {
			return objectList == null ? 0 : objectList.size();
		}
		/**
		 * 追加列表数据
		 * @param tempList 要追加显示的数据源
		 */
		protected void initList(List<AbstractPolicy> tempList) {
			objectList.addAll(tempList);
		}
		
		protected List<AbstractPolicy> getObjList() {
			return objectList;
		}
		@Override
		public Object getItem(int position) {
			return objectList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row ids are just positions; nothing here needs ids that stay stable.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			EducationHolder holder = null; //匹配新的视图
			// A null convertView means a new row: it is inflated and its holder is attached;
			// otherwise the holder stored on the recycled row is reused.
			if(convertView == null) {
				holder = new EducationHolder();

				convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (EducationHolder) convertView.getTag();
			}
			// The title is passed through CodeString.getGBKString twice before display.
			holder.titleTxt.setText(CodeString.getGBKString(CodeString.getGBKString(objectList.get(position).getTitle()))); //获取对象中的标题，文本内容
			return convertView;
		}
	}
	
	/**
	 * 风水列表数据获取线程
	 *
	 */
	private class ConListThread extends Thread {
		
		/**
		 * currentType picks the tab (0 home, 1 life, 2 love, 3 plutus), and index becomes
		 * msg.what, which tells the handler whether this was a first page or a further page.
		 */
		private int currentType = 0; //当前该获取那个类别的数据
		private int index = 0; //完成后发送的消息编号
		
		public ConListThread(int _type, int _index) {
			currentType = _type;
			index = _index;
		}

		public void run() {
				
			HashMap<String, String> params = new HashMap<String, String>(); //请求参数列表
			params.put("action", "getList"); //获取列表标示
			
			// Tab types 0 to 3 map to ConstellationActivity.cid entries 4 to 7, with the page
			// number read from that tab's counter at run time.
			if(currentType == 0) {
				params.put("cid", ConstellationActivity.cid[4]); //家居风水ID
				params.put("pn", ""+homePageNum); //页数
			} else if(currentType == 1) {
				params.put("cid", ConstellationActivity.cid[5]); //生活风水ID
				params.put("pn", ""+lifePageNum); //页数
			} else if(currentType == 2) {
				params.put("cid", ConstellationActivity.cid[6]); //爱情风水ID
				params.put("pn", ""+lovePageNum); //页数
			} else if(currentType == 3) {
				params.put("cid", ConstellationActivity.cid[7]); //财运ID
				params.put("pn", ""+plutusPageNum); //页数
			}
			
			List<AbstractPolicy> tempList = null; //初始化列表为空
			try {
				// Network, JSON parsing and missing keys all fall into the catch below, leaving
				// tempList null.
				String temp = HttpConBase.getJsonByHttpPost(ConstellationActivity.conBaseUrl, params); //获取请求结果
				JSONObject jObject = new JSONObject(temp); //将所有内容转换成JSON对象
				String code = jObject.getString("resultCode"); //返回码
				resultCookie = jObject.getString("resultCookie"); //返回信息码
				resultMsg = jObject.getString("resultMsg"); //返回状态信息
				// Only a "200" code builds a list; any other code also leaves tempList null, while
				// a "200" with an empty array yields an empty, non-null list.
				if(code.equals("200")) {
					JSONArray array = jObject.getJSONArray("resultContent"); //内容数组
					List<AbstractPolicy> list = new ArrayList<AbstractPolicy>(); //列表
					// Each entry's "name" becomes the row title and its "value" becomes the URL
					// passed to DetailActivity.
					for(int i=0; i<array.length(); i++) {
						AbstractPolicy postTemp = new AbstractPolicy(); //接收对象
						postTemp.setTitle(((JSONObject) array.get(i)).getString("name"));
						postTemp.setContentUrl(((JSONObject) array.get(i)).getString("value"));
						list.add(postTemp);
					}
					// The result is handed over in the message itself, so each message carries
					// this thread's own list.
					tempList = list; //赋值列表
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			// A message is posted on every path, so the handler can always close the dialog or
			// restore the button text; obj is null on failure.
			conHandler.sendMessage(conHandler.obtainMessage(index, tempList)); //发送消息
		}
	}
	
	/**
	 * 消息传递器
	 */
	private Handler conHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			// Null means the request or its parsing failed, and an empty list means the server had
			// no items.
			List<AbstractPolicy> tempList = (List<AbstractPolicy>) msg.obj; //本次消息携带的列表
			
			if(msg.what == 0) { //初始化家居风水列表
				CustomProgressDialog.stopProgressDialog();
				// A failed first load of tab 0 only shows a toast; there is no flag for it, so it
				// is not retried.
				if(tempList != null && tempList.size() > 0) { //展示家居风水列表
					homeAdapter = new ConAdapter(GeomancyActivity.this, tempList); //创建适配器
					homeListView.setAdapter(homeAdapter); //给列表绑定适配器
					// The "more" button gets its listener only here, after a successful first
					// page, so it does nothing before then.
					homeMoreBtn.setOnClickListener(new View.OnClickListener() { //点击事件
						@Override
						public void onClick(View v) {
							// The counter goes up before the thread starts, so the thread requests
							// the next page; e.g. after the first page it sends pn=2.
							homePageNum ++;
							homeMoreBtn.setText(R.string.string_select_moreing); //设置按钮文字
							
							ConListThread thread = new ConListThread(0, 1); //创建获取下一页家居风水线程
							thread.setDaemon(true);
							thread.start();
						}
					});
					homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(GeomancyActivity.this, DetailActivity.class);
							// The list has no header views, so the clicked position indexes the
							// adapter's list directly.
							detailIntent.putExtra("url", homeAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle); //标题
							startActivity(detailIntent);
						}
					});
				} else {
					Toast.makeText(GeomancyActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show(); //提示
				}
			}else if(msg.what == 1) {
				
				// The button text is restored whether or not the page loaded, undoing the
				// "loading" text set on click.
				homeMoreBtn.setText(R.string.string_select_more); //设置按钮文字
				if(tempList != null && tempList.size()>0) { //将加载的更多数据更新到列表中
					homeAdapter.initList(tempList);
					homeAdapter.notifyDataSetChanged(); //通知数据源更新
				} else {
					// An empty or failed page removes the footer, so no further pages can be
					// requested for this tab.
					homeListView.removeFooterView(homeMoreView); //将更多按钮删除
				}
			} else if(msg.what == 2) { //初始化生活风水列表

				CustomProgressDialog.stopProgressDialog();
				if(tempList != null && tempList.size() > 0) { //展示生活风水列表
					lifeAdapter = new ConAdapter(GeomancyActivity.this, tempList); //创建适配器
					lifeListView.setAdapter(lifeAdapter); //给列表绑定适配器
					lifeMoreBtn.setOnClickListener(new View.OnClickListener() { //点击事件
						@Override
						public void onClick(View v) {
							lifePageNum ++;
							lifeMoreBtn.setText(R.string.string_select_moreing); //设置按钮文字
							
							ConListThread thread = new ConListThread(1, 3); //创建获取下一页生活风水线程
							thread.setDaemon(true);
							thread.start();
						}
					});
					lifeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(GeomancyActivity.this, DetailActivity.class);
							detailIntent.putExtra("url", lifeAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle); //标题
							startActivity(detailIntent);
						}
					});
				} else {
					// A null list (request failed) clears the flag so that the next selection
					// retries; an empty list keeps it set and the tab is not reloaded.
					senced = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(GeomancyActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show(); //提示
				}
			} else if(msg.what == 3) {

				lifeMoreBtn.setText(R.string.string_select_more); //设置按钮文字
				if(tempList != null && tempList.size()>0) { //将加载的更多数据更新到列表中
					lifeAdapter.initList(tempList);
					lifeAdapter.notifyDataSetChanged(); //通知数据源更新
				} else {
					lifeListView.removeFooterView(lifeMoreView); //将更多按钮删除
				}
			} else if(msg.what == 4) { //初始化爱情风水列表
				
				CustomProgressDialog.stopProgressDialog();
				if(tempList != null && tempList.size() > 0) { //展示爱情风水列表
					loveAdapter = new ConAdapter(GeomancyActivity.this, tempList); //创建适配器
					loveListView.setAdapter(loveAdapter); //给列表绑定适配器
					loveMoreBtn.setOnClickListener(new View.OnClickListener() { //点击事件
						@Override
						public void onClick(View v) {
							lovePageNum ++;
							loveMoreBtn.setText(R.string.string_select_moreing); //设置按钮文字
							
							ConListThread thread = new ConListThread(2, 5); //创建获取下一页爱情风水线程
							thread.setDaemon(true);
							thread.start();
						}
					});
					loveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(GeomancyActivity.this, DetailActivity.class);
							detailIntent.putExtra("url", loveAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle); //标题
							startActivity(detailIntent);
						}
					});
				} else {
					// The same retry rule applies as for the life tab: null reopens loading, and
					// empty does not.
					third = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(GeomancyActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show(); //提示
				}
			} else if(msg.what == 5) {
				
				loveMoreBtn.setText(R.string.string_select_more); //设置按钮文字
				if(tempList != null && tempList.size()>0) { //将加载的更多数据更新到列表中
					loveAdapter.initList(tempList);
					loveAdapter.notifyDataSetChanged(); //通知数据源更新
				} else {
					loveListView.removeFooterView(loveMoreView); //将更多按钮删除
				}
			} else if(msg.what == 6) { //初始化财运列表

				CustomProgressDialog.stopProgressDialog();
				if(tempList != null && tempList.size() > 0) { //展示财运列表
					plutusAdapter = new ConAdapter(GeomancyActivity.this, tempList); //创建适配器
					plutusListView.setAdapter(plutusAdapter); //给列表绑定适配器
					plutusMoreBtn.setOnClickListener(new View.OnClickListener() { //点击事件
						@Override
						public void onClick(View v) {
							plutusPageNum ++;
							plutusMoreBtn.setText(R.string.string_select_moreing); //设置按钮文字
							
							ConListThread thread = new ConListThread(3, 7); //创建获取下一页财运线程
							thread.setDaemon(true);
							thread.start();
						}
					});
					plutusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(GeomancyActivity.this, DetailActivity.class);
							detailIntent.putExtra("url", plutusAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle); //标题
							startActivity(detailIntent);
						}
					});
				} else {
					// The same retry rule applies to the plutus tab.
					fouth = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(GeomancyActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show(); //提示
				}
			} else if(msg.what == 7) {

				plutusMoreBtn.setText(R.string.string_select_more); //设置按钮文字
				if(tempList != null && tempList.size()>0) { //将加载的更多数据更新到列表中
					plutusAdapter.initList(tempList);
					plutusAdapter.notifyDataSetChanged(); //通知数据源更新
				} else {
					plutusListView.removeFooterView(plutusMoreView); //将更多按钮删除
				}
			}
		}
	};
	
	/**
	 * Pager数据适配器
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		/**
		 * Always four pages, taken from viewList.
		 */
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return viewList.get(position);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
	
}
