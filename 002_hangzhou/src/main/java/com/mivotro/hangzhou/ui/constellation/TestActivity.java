/*
 * Shows three paged lists of constellation-test entries fetched from a server, each opening in
 * DetailActivity when tapped. initView builds one list view per page, each with a "more" footer,
 * links the tab labels and a sliding marker to the ViewPager, and starts loading page 0. Pages 1
 * and 2 load when they are first selected. Each request runs on a ConListThread, which posts the
 * parsed list (or null) to conHandler with a code: 0, 2 and 4 fill a page for the first time,
 * while 1, 3 and 5 append the next server page. The worker threads read the page numbers; the
 * adapters, load flags and views are touched only on the main thread.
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
 * 测试结果
 */
public class TestActivity extends Activity implements View.OnClickListener {

	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private ViewPager testPager = null;
	private ListView wealthListView = null;
	private TextView wealthTxt = null;
	private TextView loveTxt;
	private TextView causeTxt;
	private ImageView markImg = null;
	protected Button wealthMoreBtn = null;
	protected View wealthMoreView = null;
	private List<View> viewList = null;
	/**
	 * Current x offset of the marker image, stored after each move so the next animation starts
	 * where the last one ended.
	 */
	private int startLeft = 0;

	/**
	 * Server page number for each list, starting at 1 and sent as "pn"; a "more" click raises it
	 * before its request starts.
	 */
	private int lovePageNum = 1;
	private int causePageNum = 1;
	private int wealthPageNum = 1;
	private String resultCookie;

	/**
	 * Last list delivered to conHandler; each message overwrites it, null when the request failed.
	 */
	private List<AbstractPolicy> tempList = null;
	/**
	 * Set when page 1 (senced) or page 2 (third) starts its first load; only a null result sets it
	 * back to false.
	 */
	private boolean senced  = false;
	private boolean third = false;
	private ConAdapter wealthAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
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

	private ListView loveListView;
	private ConAdapter loveAdapter;
	protected Button loveMoreBtn;
	protected View loveMoreView;
	private ListView causeListView;
	private ConAdapter causeAdapter;
	protected Button causeMoreBtn;
	protected View causeMoreView;
	private String appTitle = null;

	private void initView() {
		// Used both as the header text and as the title passed to DetailActivity.
		appTitle = getResources().getString(R.string.string_constellation_test);
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		// Each list gets its own footer instance because one view cannot be added to two parents.
		loveMoreView = inflater.inflate(R.layout.list_more, null);
		causeMoreView = inflater.inflate(R.layout.list_more, null);
		wealthMoreView = inflater.inflate(R.layout.list_more, null);

		View loveView = inflater.inflate(
				R.layout.layout_constellation_list, null);
		loveListView = (ListView) loveView.findViewById(R.id.con_listView);
		loveMoreBtn = (Button) loveMoreView.findViewById(R.id.list_more_btn);
		loveMoreBtn.setText(R.string.string_select_more);
		// The footer is added before the list ever gets an adapter, as older ListView versions
		// require addFooterView to come before setAdapter.
		loveListView.addFooterView(loveMoreView);
		viewList.add(loveView);

		View causeView = inflater.inflate(R.layout.layout_constellation_list, null);
		causeListView = (ListView) causeView.findViewById(R.id.con_listView);
		causeMoreBtn = (Button) causeMoreView.findViewById(R.id.list_more_btn);
		causeMoreBtn.setText(R.string.string_select_more);
		causeListView.addFooterView(causeMoreView);
		viewList.add(causeView);

		View wealthView = inflater.inflate(R.layout.layout_constellation_list,null);
		wealthListView = (ListView) wealthView.findViewById(R.id.con_listView);
		wealthMoreBtn = (Button) wealthMoreView
				.findViewById(R.id.list_more_btn);
		wealthMoreBtn.setText(R.string.string_select_more);
		wealthListView.addFooterView(wealthMoreView);
		viewList.add(wealthView);

		View mainView = inflater.inflate(R.layout.layout_constellation_test,
				null);
		testPager = (ViewPager) mainView.findViewById(R.id.test_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);
		loveTxt = (TextView) mainView.findViewById(R.id.love_test_txt);
		causeTxt = (TextView) mainView.findViewById(R.id.cause_test_txt);
		wealthTxt = (TextView) mainView.findViewById(R.id.wealth_test_txt);
		markImg = (ImageView) mainView.findViewById(R.id.mark_img);

		backBtn.setOnClickListener(this);
		appTitleTxt.setText(appTitle);
		loveTxt.setOnClickListener(this);
		causeTxt.setOnClickListener(this);
		wealthTxt.setOnClickListener(this);

		// The marker is one third of the screen wide, one slot per tab: with screenWidth 1080 it
		// is 360 px wide and sits at x 0, 360 or 720.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(
				HzHomePageApp.screenWidth / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		testPager.setAdapter(new ViewPagerAdapter());
		testPager.setCurrentItem(0);
		// Fires both for swipes and for setCurrentItem calls made by the tab labels in onClick.
		testPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			/** 页面变化时回调的方法，改变底部面板游标的位置 */
			@Override
			public void onPageSelected(int position) {
				// Each branch slides the marker from its stored offset to the selected slot. Page
				// 0 never loads here because initView already requested it.
				if (position == 0) {
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if (position == 1) {
					MoveBg.moveBgImage(markImg, startLeft, (HzHomePageApp.screenWidth / 3), 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3;
					// Pages 1 and 2 load on their first selection, or again after that load failed. The
					// flags stop a second request when the user swipes back; page 0 is loaded from initView.
					if (!senced) {
						CustomProgressDialog.createDialog(TestActivity.this, R.string.string_loading);	
						new ConListThread(1, 2).start();
						senced = true;
					}
				} else if (position == 2) {
					MoveBg.moveBgImage(markImg, startLeft, (HzHomePageApp.screenWidth / 3) * 2, 0, 0,
							500);
					startLeft = (HzHomePageApp.screenWidth / 3) * 2;
					if (!third) {
						CustomProgressDialog.createDialog(TestActivity.this, R.string.string_loading);	
						new ConListThread(2, 4).start();
						third = true;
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
		// The progress dialog opened here is closed by the handler when message 0 arrives, whether
		// that load worked or failed.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new ConListThread(0, 0).start();

	}

	/**
	 * Serves the three views built in initView, so the pager only attaches and detaches them.
	 * Their adapters and loaded rows stay with the views when an off-screen page is removed.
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
		public boolean isViewFromObject(View view, Object object) {

			// The key object returned by instantiateItem is the page view itself, so an identity
			// check is enough.
			return view == ((View) object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}

	@Override
	public void onClick(View v) {

		// The three tab labels only switch pages; any loading and marker movement follow from
		// onPageSelected.
		if (v == backBtn) {
			finish();
		} else if (v == loveTxt) {
			testPager.setCurrentItem(0);
		} else if (v == causeTxt) {
			testPager.setCurrentItem(1);
		} else if (v == wealthTxt) {
			testPager.setCurrentItem(2);
		}

	}

	/***************************************************************************
	 * ListAdapter类
	 * 
	 */
	private class ConAdapter extends BaseAdapter {
		/**
		 * Each ConAdapter keeps its own list of rows. The constructor copies the first server
		 * page, initList appends later pages, and getObjList lets the item-click listeners look up
		 * a row's content url by position.
		 */
		private LayoutInflater inflater = null;
		private List<AbstractPolicy> objectList = new ArrayList<AbstractPolicy>();

		public ConAdapter(Context context, List<AbstractPolicy> _objectList) {
			inflater = LayoutInflater.from(context);
			objectList.addAll(_objectList);
		}

		@Override
		public int getCount() {
			// objectList is created at declaration and never reassigned, so an empty list gives
			// zero rows.
			return (objectList == null ? 0 : objectList.size());
		}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their TextView in a holder tag, so findViewById runs only when a
			// row view is first inflated.
			EducationHolder holder = null;
			if (convertView == null) {
				holder = new EducationHolder();
				convertView = inflater.inflate(
						R.layout.layout_policy_list_item, null);
				holder.titleTxt = (TextView) convertView
						.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (EducationHolder) convertView.getTag();
			}
			String title = CodeString.getGBKString(CodeString.getGBKString(objectList
					.get(position).getTitle()));
			holder.titleTxt.setText(title);
			return convertView;
		}
	}

	private class EducationHolder {
		TextView titleTxt;
	}
	
	/**
	 * Overwritten by each worker thread with the server's resultMsg, as resultCookie is.
	 */
	private String resultMsg = null;
	
	/***
	 * 从网络中获取测试记录列表json数据并解析组成List<AbstractPolicy>
	 */
	private class ConListThread extends Thread {

		/**
		 * currentType picks the list (0 love, 1 cause, 2 wealth) and thus its cid and page number.
		 * index is the message code the handler switches on. The pairs used are (0,0), (0,1),
		 * (1,2), (1,3), (2,4) and (2,5).
		 */
		private int currentType = 0;
		private int index = 0;

		public ConListThread(int _type, int _index) {
			currentType = _type;
			index = _index;
		}

		@Override
		public void run() {
			// The cid index is currentType + 1: for example, type 1 sends cid[2] with
			// causePageNum.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getList");
			if (currentType == 0) {
				params.put("cid", ConstellationActivity.cid[1]);
				params.put("pn", "" + lovePageNum);
			} else if (currentType == 1) {
				params.put("cid", ConstellationActivity.cid[2]);
				params.put("pn", "" + causePageNum);
			} else if (currentType == 2) {
				params.put("cid", ConstellationActivity.cid[3]);
				params.put("pn", "" + wealthPageNum);
			}
			// Stays null unless the response parses and resultCode is "200". A 200 with an empty
			// resultContent yields an empty list, which the handler shows as "not found" but which
			// does not reset the reload flags.
			List<AbstractPolicy> result = null;
			try {
				// The blocking POST runs on this worker thread. Any network error, malformed JSON
				// or missing key lands in the catch and leaves result null.
				String temp = HttpConBase.getJsonByHttpPost(ConstellationActivity.conBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				resultMsg = jObject.getString("resultMsg");
				if (code.equals("200")) {
					JSONArray array = jObject.getJSONArray("resultContent");
					List<AbstractPolicy> list = new ArrayList<AbstractPolicy>();
					for (int i = 0; i < array.length(); i++) {
						AbstractPolicy postTemp = new AbstractPolicy();
						// Each entry's "name" becomes the row title and its "value" the url later
						// opened in DetailActivity.
						postTemp.setTitle(((JSONObject) array.get(i)).getString("name"));
						postTemp.setContentUrl(((JSONObject) array.get(i)).getString("value"));
						list.add(postTemp);
					}
					result = list;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// A message is sent on every outcome, so the handler always closes the dialog or
			// restores the footer label.
			conHandler.obtainMessage(index, result).sendToTarget();
		}

	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may update views directly.
	 */
	private Handler conHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is either the parsed list or null, as posted by ConListThread.
			tempList = (List<AbstractPolicy>) msg.obj;
			
			// First load of page 0. The footer and item listeners are set only when rows arrived,
			// so before that, or after an empty or failed load, the "more" button does nothing.
			if (msg.what == 0) {
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					loveAdapter = new ConAdapter(TestActivity.this, tempList);
					loveListView.setAdapter(loveAdapter);
					
					loveMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The number is raised before the request, so the thread asks for the
							// next page: for example, 1 becomes 2 and "pn" is sent as "2".
							lovePageNum++;
							loveMoreBtn.setText(R.string.string_select_moreing);
							ConListThread thread = new ConListThread(0, 1);
							thread.setDaemon(true);
							thread.start();
						}
					});
					// Positions index the adapter's accumulated list, which grows as pages are
					// appended.
					loveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(TestActivity.this,DetailActivity.class);
							detailIntent.putExtra("url",loveAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle);
							startActivity(detailIntent);
						}
					});
				}else{
					Toast.makeText(TestActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == 1) {
				// The label goes back to its normal text whatever the outcome of the append
				// request.
				loveMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					loveAdapter.initList(tempList);
					loveAdapter.notifyDataSetChanged();
				} else {
					// An empty or failed next page removes the footer, so no further "more"
					// requests can start for this list.
					loveListView.removeFooterView(loveMoreView);
				}
			}else if(msg.what == 2){
				// Same steps as message 0, for the cause list after page 1's first selection.
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					causeAdapter = new ConAdapter(TestActivity.this, tempList);
					causeListView.setAdapter(causeAdapter);
					
					causeMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							causePageNum++;
							causeMoreBtn.setText(R.string.string_select_moreing);
							ConListThread thread = new ConListThread(1, 3);
							thread.setDaemon(true);
							thread.start();
						}
					});
					
					causeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(TestActivity.this,DetailActivity.class);
							detailIntent.putExtra("url",causeAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle);
							startActivity(detailIntent);
						}
					});
				}else{
					senced = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(TestActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 3){
				// Same handling as message 1, for the cause list.
				causeMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					causeAdapter.initList(tempList);
					causeAdapter.notifyDataSetChanged();
				} else {
					causeListView.removeFooterView(causeMoreView);
				}
			}else if(msg.what == 4){ 
				// Same steps as message 0, for the wealth list after page 2's first selection.
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					wealthAdapter = new ConAdapter(TestActivity.this, tempList);
					wealthListView.setAdapter(wealthAdapter);
					
					wealthMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							wealthPageNum++;
							wealthMoreBtn.setText(R.string.string_select_moreing);
							ConListThread thread = new ConListThread(2, 5);
							thread.setDaemon(true);
							thread.start();
						}
					});
					wealthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(TestActivity.this,DetailActivity.class);
							detailIntent.putExtra("url",wealthAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle);
							startActivity(detailIntent);
						}
					});
				}else{
					third = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(TestActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 5){
				// Same handling as message 1, for the wealth list.
				wealthMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					wealthAdapter.initList(tempList);
					wealthAdapter.notifyDataSetChanged();
				} else {
					wealthListView.removeFooterView(wealthMoreView);
				}
			}	
		}
	};
}
