/*
 * Shows three paged lists of policy entries (education info, education policy, enrollment
 * standards), each loaded page by page from one server endpoint. Background EducationThread
 * instances post parsed AbstractPolicy lists to eduHandler under a message code: 1, 2 and 3 carry
 * a tab's first page, and 11, 22 and 33 carry a following page of the same tab. The handler builds
 * a tab's adapter from its first result and appends later results to it. A per-tab page counter
 * picks which page the thread asks for. Tapping a row opens PolicyDetailActivity with that row's
 * content URL, and a cursor image slides under the selected tab.
 */
package com.mivotro.hangzhou.ui.policy;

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
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.MoveBg;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教育信息
 * 教育信息实体类为AbstractPolicy,教育信息详情实体类为Policy
 */
public class EducationListActivity extends CustomBaseActivity implements
		View.OnClickListener {

	/**
	 * 上方标题和返回键
	 */
	private Button backBtn = null;
	private TextView titleTxt = null;
	/**
	 * 三个页面的列表滚动显示
	 */
	private ViewPager eduPager = null;
	/**
	 * 教育信息列表
	 */
	private ListView eduListView;
	/**
	 * Tab label for the first list; a click moves the pager to page 0.
	 */
	private TextView eduTxt;
	/**
	 * 教育政策列表
	 */
	private ListView policyListView;
	/**
	 * Tab label for the second list; a click moves the pager to page 1.
	 */
	private TextView policyTxt;
	/**
	 * 入学标准列表
	 */
	private ListView standardListView = null;
	/**
	 * Tab label for the third list; a click moves the pager to page 2.
	 */
	private TextView standardTxt = null;
	/**
	 * 导航条上的游标图片
	 */
	private ImageView markImg = null;
	/**
	 * 三个显示View的加载更多按钮
	 */
	protected Button eduMoreBtn, policyMoreBtn;
	/**
	 * Each more button sits in its list's footer view. It requests the next page only after that
	 * list's first page has arrived, because its click listener is set in eduHandler.
	 */
	protected Button standMoreBtn = null;

	/**
	 * The footer views are kept as fields so eduHandler can remove a list's footer once a
	 * next-page request comes back empty.
	 */
	protected View eduMoreView, policyMoreView;
	protected View standMoreView = null;
	
	/**
	 * 存放ViewPager内容的ListView
	 */
	private List<View> viewList = null;

	/**
	 * 三个ListView请求的网络地址，因结果大致相同调用同一个后台解析类
	 */
	private String eduBaseUrl = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/jiaoYu.jsp";
	/**
	 * Page counters start at 1. A more-button click increments its counter before starting the
	 * thread, which reads it into the pageNum parameter. They are never reset or decremented.
	 */
	private int eduPageNum = 1, policyPageNum = 1, standardPageNum = 1;
	/**
	 * 临时存储解析后的集合
	 */
	private List<Object> tempList = null;
	/**
	 * 三个ListView对应的Adapter
	 */
	private EducationAdapter eduAdapter = null, policyAdapter = null,
			standAdapter = null;
	/**
	 * 上一个游标标动画开始的位置
	 */
	private int startLeft = 0;
	/**
	 * 应用的标题
	 */
	private String appTitle = "教育信息";
	
	/**
	 * initView builds and sets the whole content view and starts the first load, so it must run
	 * after super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initCustomButton("教育信息");
	}

	private void initView() {
		// This resource title is the one passed to PolicyDetailActivity as app_title.
		appTitle = getResources().getString(R.string.string_policy_education_appTitle);

		LayoutInflater mInflater = this.getLayoutInflater();
		viewList = new ArrayList<View>();
		// Each list inflates its own footer because a single view cannot be attached to more than
		// one list.
		eduMoreView = mInflater.inflate(R.layout.list_more, null);
		policyMoreView = mInflater.inflate(R.layout.list_more, null);
		standMoreView = mInflater.inflate(R.layout.list_more, null);
		//教育信息View
		View eduLayoutView = mInflater.inflate(
				R.layout.layout_policy_education_edu_list, null);
		eduListView = (ListView) eduLayoutView.findViewById(R.id.policy_listView);
		eduMoreBtn = (Button) eduMoreView.findViewById(R.id.list_more_btn);
		eduMoreBtn.setText(R.string.string_select_more);
		// The footer is added here, before any adapter exists; eduHandler calls setAdapter only
		// later, when data arrives.
		eduListView.addFooterView(eduMoreView);
		viewList.add(eduLayoutView);
		//教育政策View
		View policyLayoutView = mInflater.inflate(
				R.layout.layout_policy_education_edu_list, null);
		policyListView = (ListView) policyLayoutView.findViewById(R.id.policy_listView);
		policyMoreBtn = (Button) policyMoreView.findViewById(R.id.list_more_btn);
		policyMoreBtn.setText(R.string.string_select_more);
		policyListView.addFooterView(policyMoreView);
		viewList.add(policyLayoutView);
		//入学标准View
		View standLayoutView = mInflater.inflate(
				R.layout.layout_policy_education_edu_list, null);
		standardListView = (ListView) standLayoutView.findViewById(R.id.policy_listView);
		standMoreBtn = (Button) standMoreView.findViewById(R.id.list_more_btn);
		standMoreBtn.setText(R.string.string_select_more);
		standardListView.addFooterView(standMoreView);
		viewList.add(standLayoutView);

		// The outer layout holds the title bar, the tab labels, the cursor and the pager, and
		// becomes the content view at the end of this method.
		View view = mInflater.inflate(R.layout.layout_policy_education_list,
				null);
		eduPager = (ViewPager) view.findViewById(R.id.policy_education_Viewpager);
		backBtn = (Button) view.findViewById(R.id.back_btn);
		titleTxt = (TextView) view.findViewById(R.id.apptitle_txt);
		eduTxt = (TextView) view.findViewById(R.id.education_txt);
		policyTxt = (TextView) view.findViewById(R.id.policy_txt);
		standardTxt = (TextView) view.findViewById(R.id.standard_txt);
		markImg = (ImageView) view.findViewById(R.id.mark_img);

		backBtn.setOnClickListener(this);
		eduTxt.setOnClickListener(this);
		policyTxt.setOnClickListener(this);
		standardTxt.setOnClickListener(this);
		titleTxt.setText(R.string.string_policy_education_appTitle);

		// The cursor is one third of the screen wide, one slot per tab. For example, a 720 px
		// screen gives a 240 px cursor.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT));

		eduPager.setAdapter(new ViewPagerAdapter());
		eduPager.setCurrentItem(0);
		eduPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// third and senced make the second and third tabs load their first page only once,
			// lazily, on their first selection. The first tab is loaded at startup instead.
			private boolean third = false;
			private boolean senced;// 是否已经发送

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// startLeft holds the cursor's previous offset and is passed in before being
				// updated. For example, on a 720 px screen, going from tab 0 to tab 2 passes 0 and
				// a target of 480, then stores 480.
				if (position == 0) {
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if (position == 1) {
					MoveBg.moveBgImage(markImg, startLeft,
							HzHomePageApp.screenWidth / 3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3;
					if (!senced) {
						startThread(2);
						senced = true;
					}
				} else if (position == 2) {
					MoveBg.moveBgImage(markImg, startLeft,
							HzHomePageApp.screenWidth / 3 * 2, 0, 0, 500);
					if (!third) {
						startThread(3);
						third = true;
					}
					startLeft = HzHomePageApp.screenWidth / 3 * 2;
				} 
			}
		});

		setContentView(view);// 显示view

		// Only the first tab is fetched at startup; message code 1 routes its result to
		// eduListView.
		startThread(1);

	}

	/**
	 * 开启一个解析线程
	 */
	private void startThread(int number) {
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		EducationThread educationThread = new EducationThread(number);
		educationThread.setDaemon(true);
		educationThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == eduTxt) {
			eduPager.setCurrentItem(0);
		} else if (v == policyTxt) {
			eduPager.setCurrentItem(1);
		} else if (v == standardTxt) {
			eduPager.setCurrentItem(2);
		}

	}

	/**
	 * pagerView滑动效果
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is always 3, because initView fills viewList once with the three list
			// layouts.
			return viewList.size();
		}

		/**
		 * Reuses the prebuilt list views instead of inflating new ones, so loaded rows and footers
		 * survive paging. The view itself is returned as the page key, which isViewFromObject
		 * compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		/**
		 * The view leaves the pager but stays in viewList, ready for instantiateItem to add it
		 * again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

	}

	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and may touch views. msg.what names the tab and whether this is a first or a next page, and
	 * msg.obj is the parsed list, which may be null.
	 */
	private Handler eduHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tempList = (List<Object>) msg.obj;
			// The more button and row clicks are wired only when the first page has data. If it is
			// empty or null, a toast appears and the button keeps no listener.
			if (msg.what == 1) {
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					eduAdapter = new EducationAdapter(EducationListActivity.this,
							tempList);
					eduListView.setAdapter(eduAdapter);
					eduMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The counter is raised before the thread starts so that run() reads
							// the new page number. For example, the first click requests page 2.
							eduPageNum++;
							eduMoreBtn.setText(R.string.string_select_moreing);
							EducationThread mThread = new EducationThread(
									11);
							mThread.setDaemon(true);
							mThread.start();
						}
					});
					eduListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(
											EducationListActivity.this,
											PolicyDetailActivity.class);
									// Row positions match adapter indexes because the list has no
									// header view.
									intent.putExtra("request_url", ((AbstractPolicy) eduAdapter.getObjList().get(position)).getContentUrl());
									intent.putExtra("app_title", appTitle);
									// type_id 1 makes PolicyDetailActivity post to the same
									// endpoint this screen lists from.
									intent.putExtra("type_id", 1);
									startActivity(intent);
								}
							});

				} else {
					Toast.makeText(EducationListActivity.this, R.string.string_info_notfound_message,
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 11) {
				// Restores the label changed on click. A non-empty page is appended to the
				// existing adapter. An empty or null page removes the footer, which ends paging
				// for this list.
				eduMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					eduAdapter.initList(tempList);
					eduAdapter.notifyDataSetChanged();
				} else {
					eduListView.removeFooterView(eduMoreView);
					// 底部没有数据
				}
			} else if (msg.what == 2) {
				// Same flow as codes 1 and 11, for the second list with codes 2 and 22.
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					policyAdapter = new EducationAdapter(
							EducationListActivity.this, tempList);
					policyListView.setAdapter(policyAdapter);
					policyMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							policyPageNum++;
							policyMoreBtn.setText(R.string.string_select_moreing);
							EducationThread mThread = new EducationThread(
									22);
							mThread.setDaemon(true);
							mThread.start();
						}

					});
					policyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(
											EducationListActivity.this,
											PolicyDetailActivity.class);
									intent.putExtra("request_url",
											((AbstractPolicy) policyAdapter
													.getObjList().get(position))
													.getContentUrl());
									intent.putExtra("app_title", appTitle);
									intent.putExtra("type_id", 1);
									startActivity(intent);
								}
							});

				} else {
					Toast.makeText(EducationListActivity.this, R.string.string_info_notfound_message,
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 22) {
				policyMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					policyAdapter.initList(tempList);
					policyAdapter.notifyDataSetChanged();
				} else {
					policyListView.removeFooterView(policyMoreView);
					// 底部没有数据
				}
			} else if (msg.what == 3) {
				// Same flow again, for the third list with codes 3 and 33.
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					standAdapter = new EducationAdapter(EducationListActivity.this,tempList);
					standardListView.setAdapter(standAdapter);
					standMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							standardPageNum++;
							standMoreBtn.setText(R.string.string_select_moreing);
							EducationThread mThread = new EducationThread(
									33);
							mThread.setDaemon(true);
							mThread.start();
						}

					});
					standardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(EducationListActivity.this,
											PolicyDetailActivity.class);
									intent.putExtra(
											"request_url",
											((AbstractPolicy) standAdapter
													.getObjList().get(position))
													.getContentUrl());
									intent.putExtra("app_title", appTitle);
									intent.putExtra("type_id", 1);
									startActivity(intent);
								}
							});

				} else {
					Toast.makeText(EducationListActivity.this, R.string.string_info_notfound_message,
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 33) {
				standMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					standAdapter.initList(tempList);
					standAdapter.notifyDataSetChanged();
				} else {
					standardListView.removeFooterView(standMoreView);
					// 底部没有数据
				}
			}
		}
	};

	/**
	 * 读取数据解析线程，结果随消息交给eduHandler
	 */
	private class EducationThread extends Thread {
		/**
		 * index is also the message code that is sent back. First-page and next-page codes of one
		 * tab share the same request parameters.
		 */
		private int index = 1;
		public EducationThread(int index) {
			this.index = index;
		}
		@Override
		public void run() {
			// Every request uses action getList, a fixed dirId per tab and that tab's current page
			// counter.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getList");
			switch (index) {
			case 1:
			case 11:
				params.put("dirId", "7502");
				params.put("pageNum", eduPageNum + "");
				break;
			case 2:
			case 22:
				params.put("dirId", "7496");
				params.put("pageNum", policyPageNum + "");
				break;
			case 3:
			case 33:
				params.put("dirId", "7497");
				params.put("pageNum", standardPageNum + "");
				break;
			}
			// 解析json
			List<Object> resultList = ParseJsonCommon.parseJson(
					HttpConBase.getJsonByHttpPost(eduBaseUrl, params),
					AbstractPolicy.class);

			// Posts the result, possibly null, to the main thread with what set to the request
			// code.
			eduHandler.obtainMessage(index, resultList).sendToTarget();
		}
	}

	/**
	 * listView的适配器
	 */
	private class EducationAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		/**
		 * The adapter keeps its own list, filled by copying, so the shared tempList field can be
		 * replaced without affecting the rows shown.
		 */
		private List<Object> objectList = new ArrayList<Object>();

		/**
		 * addAll needs a non-null list; eduHandler only builds an adapter after checking that the
		 * result is non-empty.
		 */
		public EducationAdapter(Context context, List<Object> tempList) {
			inflater = LayoutInflater.from(context);
			objectList.addAll(tempList);
		}

		@Override
		public int getCount() {
			return objectList == null ? 0 : objectList.size();
		}
	    /**
	     * Appends a following page; the caller must then call notifyDataSetChanged.
	     */
	    protected void initList(List<Object> tempList){
	    	objectList.addAll(tempList);
	    }
	    protected List<Object> getObjList() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EducationHolder holder = null;
			if (convertView == null) {
				holder = new EducationHolder();
				convertView = inflater.inflate(R.layout.layout_policy_list_item,
						null);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (EducationHolder) convertView.getTag();
			}
			holder.titleTxt.setText(CodeString.getGBKString(((AbstractPolicy) objectList.get(position)).getTitle()));
			return convertView;
		}
	}

	private class EducationHolder {
		TextView titleTxt;
	}

}
