/*
 * Shows a college's campus news, guide and announcement lists as three pages of a ViewPager. Each
 * list fills from a background CampusThread that POSTs to one endpoint with a typeId of 1, 2 or 3
 * and a page number. The thread posts the parsed rows to campusHandler under a code: 1/2/3 for a
 * first page, which builds the adapter and wires the "more" footer and item clicks; 11/22/33 for a
 * later page, which appends rows; and -1 for a failure, with the failed code in arg1. Tab 1 loads
 * during initView, and tabs 2 and 3 load when first selected. Tapping a row opens
 * CampusDetailActivity with the row's value as its URL.
 */
package com.mivotro.hangzhou.ui.campus;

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
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 校园列表：院校新闻、校园指南、校园公告
 */
public class CampusListActivity extends Activity implements View.OnClickListener {

	private Button backBtn;
	/**
	 * Hidden in initView; this screen does not use it.
	 */
	private Button customBtn = null;
	private TextView titleTxt = null; // 列表头标题
	/**
	 * Hosts the three list pages held in viewList, in tab order.
	 */
	private ViewPager campusPager = null;
	private ListView infoListView; // 院校新闻
	private ListView guideListView; // 校园指南
	private ListView adListView = null; // 校园公告

	private TextView infoTxt; // 院校新闻
	private TextView guideTxt; // 校园指南
	private TextView adTxt = null; // 校园公告

	private ImageView markImg = null;

	/**
	 * Footer buttons of the three lists. They get a click listener only when their tab's first
	 * page arrives with rows, so before that a tap starts no load.
	 */
	protected Button infoMoreBtn;
	protected Button guideMoreBtn;
	protected Button adMoreBtn = null;

	/**
	 * A list's footer is removed when a "more" load returns no rows, which ends paging for that
	 * tab.
	 */
	protected View infoMoreView;
	protected View guideMoreView;
	protected View adMoreView = null;

	/**
	 * Index 0 is news, 1 is guide and 2 is announcements, matching the pager positions used in
	 * onPageSelected and onClick.
	 */
	private List<View> viewList = null;

	/**
	 * Current x offset of the tab marker and the start point of its next slide. It is 0, width/3
	 * or 2·width/3; with a 720 px screen that is 0, 240 or 480.
	 */
	private int startLeft = 0;
	/**
	 * Every request in this class is an HTTP POST to this address, with an "action" parameter
	 * chosen by CampusThread.
	 */
	private String campusBaseUrl = "http://wap.campus-portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
	/**
	 * Page counters start at 1. A "more" tap raises its counter before the thread reads it, and
	 * the -1 branch lowers it again if that load fails.
	 */
	private int infoPageNum = 1;
	private int guidePageNum = 1;
	private int adPageNum = 1;
	/**
	 * These stay null until their tab's first page returns rows. The 11/22/33 branches append to
	 * them.
	 */
	private EducationAdapter infoAdapter = null;
	private EducationAdapter guideAdapter = null;
	private EducationAdapter adAdapter = null;

	/**
	 * Replaced in initView by the "name" extra, so this default shows only until then.
	 */
	private String appTitle = "掌上大学城";
	/**
	 * Read from the "value" extra and sent as the collegeId parameter of every request.
	 */
	private String collegeId = "";
	// Set once a tab's first page is requested, and cleared again if that request fails.
	private boolean senced;
	/**
	 * Plays the same role as senced, but for tab 3.
	 */
	private boolean third = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// Must be set before initView, because initView ends by starting the tab 1 fetch, and that
		// fetch sends this id.
		collegeId = this.getIntent().getStringExtra("value");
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
	 * 初始化Views
	 */
	private void initView() {
		appTitle = this.getIntent().getStringExtra("name");
		LayoutInflater inflater = this.getLayoutInflater();
		viewList = new ArrayList<View>();

		// Each list gets its own inflated footer, because a view can have only one parent.
		infoMoreView = inflater.inflate(R.layout.list_more, null);
		guideMoreView = inflater.inflate(R.layout.list_more, null);
		adMoreView = inflater.inflate(R.layout.list_more, null);

		// 院校新闻
		View eduView = inflater.inflate(
				R.layout.layout_policy_education_edu_list, null);
		infoListView = (ListView) eduView.findViewById(R.id.policy_listView);
		infoMoreBtn = (Button) infoMoreView.findViewById(R.id.list_more_btn);
		infoMoreBtn.setText(R.string.string_select_more);
		// The footer is added before any adapter is set, which older ListView versions require.
		infoListView.addFooterView(infoMoreView);
		viewList.add(eduView);

		// 校园指南
		View policyView = inflater.inflate(
				R.layout.layout_policy_education_edu_list, null);
		guideListView = (ListView) policyView.findViewById(R.id.policy_listView);
		guideMoreBtn = (Button) guideMoreView.findViewById(R.id.list_more_btn);
		guideMoreBtn.setText(R.string.string_select_more);
		guideListView.addFooterView(guideMoreView);
		viewList.add(policyView);

		// 校园公告
		View standardView = inflater.inflate(
				R.layout.layout_policy_education_edu_list, null);
		adListView = (ListView) standardView.findViewById(R.id.policy_listView);
		adMoreBtn = (Button) adMoreView.findViewById(R.id.list_more_btn);
		adMoreBtn.setText(R.string.string_select_more);
		adListView.addFooterView(adMoreView);
		viewList.add(standardView);

		// ViewPager
		View mainView = inflater.inflate(
				R.layout.layout_policy_education_list, null);
		campusPager = (ViewPager) mainView
				.findViewById(R.id.policy_education_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		customBtn = (Button) mainView.findViewById(R.id.custom_btn);
		titleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);

		infoTxt = (TextView) mainView.findViewById(R.id.education_txt);
		guideTxt = (TextView) mainView.findViewById(R.id.policy_txt);
		adTxt = (TextView) mainView.findViewById(R.id.standard_txt);
		markImg = (ImageView) mainView.findViewById(R.id.mark_img);
		backBtn.setOnClickListener(this);
		customBtn.setVisibility(View.GONE);
		infoTxt.setOnClickListener(this);
		infoTxt.setText("院校新闻");
		guideTxt.setOnClickListener(this);
		guideTxt.setText("校园指南");
		adTxt.setOnClickListener(this);
		adTxt.setText("校园公告");

		// 初始化
		titleTxt.setText(appTitle);
		// The marker is one third of the screen wide, so it covers exactly one of the three tab
		// labels.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
		campusPager.setAdapter(new ViewPagerAdapter());
		campusPager.setCurrentItem(0);

		// 页卡切换：移动标记并首次加载对应列表
		campusPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					// Slides the marker from its last offset to the target over 500 ms, then
					// records the target as the new start. For position 1 on a 720 px screen, it
					// slides from 0 to 240.
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if (position == 1) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3;
					// Tab 2 and tab 3 fetch their first page on their first selection, or again after
					// that fetch failed. Tab 1
					// is loaded by startThread(1) at startup, so position 0 needs no flag.
					if (!senced) {
						startThread(2);
						senced = true;
					}
				} else if (position == 2) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3 * 2, 0, 0, 500);
					if (!third) {
						startThread(3);
						third = true;
					}
					startLeft = HzHomePageApp.screenWidth / 3 * 2;
				}
			}
		});
		// The content view is set only after the pager and all listeners are ready, and the first
		// fetch starts only after that.
		this.setContentView(mainView);

		startThread(1);
	}

	/**
	 * Opens the loading dialog and then starts the fetch. Only first-page loads go through here;
	 * "more" taps start their threads directly, without a dialog.
	 */
	private void startThread(int number) {
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		CampusThread campusThread = new CampusThread(number);
		// Marked daemon so that a pending network call does not keep the VM from exiting.
		campusThread.setDaemon(true);
		campusThread.start();
	}

	/**
	 * Created while the activity is being constructed, on the main thread, so handleMessage runs
	 * there and may touch the views that worker threads may not.
	 */
	private Handler campusHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For -1 messages obj is null, and only the code in arg1 is used.
			List<Object> tempList = (List<Object>) msg.obj;
			if (msg.what == 1) {
				CustomProgressDialog.stopProgressDialog();
				// If the first page is empty, the tab shows a toast and keeps no adapter, and its
				// footer button stays without a listener.
				if (tempList != null && tempList.size() > 0) {
					infoAdapter = new EducationAdapter(
							CampusListActivity.this, tempList);
					infoListView.setAdapter(infoAdapter);
					infoMoreBtn
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Raised before the thread starts, so the thread reads the new
									// value. The first tap requests pageNo 2.
									infoPageNum = infoPageNum + 1;
									infoMoreBtn
											.setText(R.string.string_select_moreing);
									CampusThread thread = new CampusThread(11);
									thread.setDaemon(true);
									thread.start();
								}
							});

					infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent detailIntent = new Intent(CampusListActivity.this, CampusDetailActivity.class);
							// The row index maps directly onto the adapter's accumulated list, so
							// appended pages keep their positions.
							detailIntent.putExtra("request_url", ((NameValueBean)infoAdapter.getObjList().get(position)).getValue());
							detailIntent.putExtra("app_title",CampusListActivity.this.getIntent().getStringExtra("name"));
							startActivity(detailIntent);
						}
					});
				} else {
					Toast.makeText(CampusListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 11) {
				infoMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					// Appends the new rows after the earlier ones and redraws the list; rows
					// already shown are kept.
					infoAdapter.initList(tempList);
					infoAdapter.notifyDataSetChanged();
				} else {
					// An empty later page means there is nothing more to load, so the footer is
					// dropped.
					infoListView.removeFooterView(infoMoreView);
				}
			} else if (msg.what == 2) {
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					guideAdapter = new EducationAdapter(
							CampusListActivity.this, tempList);
					guideListView
							.setAdapter(guideAdapter);
					guideMoreBtn
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									guidePageNum = guidePageNum + 1;
									guideMoreBtn
											.setText(R.string.string_select_moreing);
									CampusThread thread = new CampusThread(22);
									thread.setDaemon(true);
									thread.start();
								}
							});

					guideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent detailIntent = new Intent(CampusListActivity.this, CampusDetailActivity.class);
							detailIntent.putExtra("request_url", ((NameValueBean)guideAdapter.getObjList().get(position)).getValue());
							detailIntent.putExtra("app_title",CampusListActivity.this.getIntent().getStringExtra("name"));
							startActivity(detailIntent);
						}
					});
				} else {
					Toast.makeText(CampusListActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 22) {
				guideMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					guideAdapter.initList(tempList);
					guideAdapter.notifyDataSetChanged();
				} else {
					guideListView.removeFooterView(guideMoreView);
				}
			} else if (msg.what == 3) {
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					adAdapter = new EducationAdapter(
							CampusListActivity.this, tempList);
					adListView.setAdapter(adAdapter);
					adMoreBtn
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									adPageNum = adPageNum + 1;
									adMoreBtn
											.setText(R.string.string_select_moreing);
									CampusThread thread = new CampusThread(33);
									thread.setDaemon(true);
									thread.start();
								}
							});
					adListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							Intent detailIntent = new Intent(CampusListActivity.this, CampusDetailActivity.class);
							detailIntent.putExtra("request_url", ((NameValueBean)adAdapter.getObjList().get(position)).getValue());
							detailIntent.putExtra("app_title",CampusListActivity.this.getIntent().getStringExtra("name"));
							startActivity(detailIntent);
						}
					});
				} else {
					Toast.makeText(CampusListActivity.this,R.string.string_info_notfound_message,Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 33) {
				adMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					adAdapter.initList(tempList);
					adAdapter.notifyDataSetChanged();
				} else {
					adListView.removeFooterView(adMoreView);
				}
			} else if (msg.what == -1) {
				CustomProgressDialog.stopProgressDialog();
				if (msg.arg1 == 2) {
					senced = false;
				} else if (msg.arg1 == 3) {
					third = false;
				} else if (msg.arg1 == 11) {
					infoPageNum = infoPageNum - 1;
					infoMoreBtn.setText(R.string.string_select_more);
				} else if (msg.arg1 == 22) {
					guidePageNum = guidePageNum - 1;
					guideMoreBtn.setText(R.string.string_select_more);
				} else if (msg.arg1 == 33) {
					adPageNum = adPageNum - 1;
					adMoreBtn.setText(R.string.string_select_more);
				}
				// The same toast is shown for every failed code.
				Toast.makeText(CampusListActivity.this, "暂时无法获取数据!",Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == infoTxt) {
			campusPager.setCurrentItem(0);
		} else if (v == guideTxt) {
			campusPager.setCurrentItem(1);
		} else if (v == adTxt) {
			campusPager.setCurrentItem(2);
		}
	}

	/**
	 * @ClassName: ViewPagerAdapter
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page key is the view itself, so the match is a plain identity check.
			return arg0 == ((View) arg1);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}

	/**
	 * Copies the first page into its own ArrayList, and initList appends later pages to it.
	 * getObjList returns that live list, which the item-click handlers read.
	 */
	private class EducationAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		private List<Object> objectList = new ArrayList<Object>();

		public EducationAdapter(Context context, List<Object> _objectList) {
			inflater = LayoutInflater.from(context);
			objectList.addAll(_objectList);
		}

		@Override
		public int getCount() {
			return objectList == null ? 0 : objectList.size();
		}

		protected void initList(List<Object> tempList){
			objectList.addAll(tempList);
		}
		
		protected List<Object> getObjList(){
			return objectList;
		}
		
		@Override
		public Object getItem(int position) {
			return objectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			EducationHolder holder = null;
			if (convertView == null) {
				holder = new EducationHolder();
				convertView = inflater.inflate(R.layout.layout_policy_list_item,
						null);
				holder.titleTxt = (TextView) convertView
						.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (EducationHolder) convertView.getTag();
			}
			holder.titleTxt.setText(CodeString.getGBKString(((NameValueBean)objectList.get(position)).getName()));
			return convertView;
		}
	}

	/**
	 * The index selects both the request parameters and the message code. Codes 1 and 11 send the
	 * same parameters and differ only in how the handler treats the result; the same holds for
	 * 2/22 and 3/33.
	 */
	private class CampusThread extends Thread {
		private int index = 1;

		public CampusThread(int _index) {
			index = _index;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			HashMap<String, String> urlParam = new HashMap<String, String>();
			urlParam.put("action", "getCampusNewsList");
			switch (index) {
			case 1:
				urlParam.put("typeId", "1");
				urlParam.put("collegeId", collegeId);
				// The page counter is read when the thread runs, so it already includes the
				// increment made by the "more" tap.
				urlParam.put("pageNo", infoPageNum + "");
				break;

			case 2:
				urlParam.put("typeId", "2");
				urlParam.put("collegeId", collegeId);
				urlParam.put("pageNo", guidePageNum + "");
				break;

			case 3:
				urlParam.put("typeId", "3");
				urlParam.put("collegeId", collegeId);
				urlParam.put("pageNo", adPageNum + "");
				break;

			case 11:
				urlParam.put("typeId", "1");
				urlParam.put("collegeId", collegeId);
				urlParam.put("pageNo", infoPageNum + "");
				break;
			case 22:
				urlParam.put("typeId", "2");
				urlParam.put("collegeId", collegeId);
				urlParam.put("pageNo", guidePageNum + "");
				break;
			case 33:
				urlParam.put("typeId", "3");
				urlParam.put("collegeId", collegeId);
				urlParam.put("pageNo", adPageNum + "");
				break;
			// Any other index sends only the action parameter.
			default:
				break;
			}
			List<Object> tempList = null;
			try {
				// The result travels in the message itself, so each thread's rows reach the
				// handler with its own code.
				tempList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(campusBaseUrl,urlParam),NameValueBean.class);
				// Sent only after a successful fetch and parse. Any exception instead yields -1,
				// which carries the failed code in arg1.
				campusHandler.obtainMessage(index, tempList).sendToTarget();
			} catch (Exception e) {
				// No rows are sent on failure; arg1 tells the handler which request to undo.
				campusHandler.obtainMessage(-1, index, 0).sendToTarget();
			}
		}
	}

	/**
	 * Holds the row's title view, so getView does not repeat findViewById for each recycled row.
	 */
	private class EducationHolder {
		TextView titleTxt;
	}
}
