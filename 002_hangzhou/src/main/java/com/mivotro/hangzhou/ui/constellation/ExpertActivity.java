/*
 * Shows three constellation experts as pages of a ViewPager, each page holding a ListView of
 * article titles fetched from ConstellationActivity.conBaseUrl. Each load runs on a ConListThread,
 * which posts the parsed list to conHandler with a message code: 0, 2 and 4 for first loads, 3 and
 * 5 for "more" pages. The handler runs on the main thread and builds or extends the matching
 * ConAdapter, then wires item clicks to DetailActivity. The first list loads in initView, and the
 * other two load when their page is first selected, guarded by senced and third, while a marker
 * image slides under the selected tab.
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
 * 星座专家
 */
public class ExpertActivity extends Activity implements View.OnClickListener {
	private Button backBtn = null;
	protected Button witchMoreBtn;
	private TextView appTitleTxt = null, susanTxt, witchTxt, princeTxt;
	private ViewPager expertPager = null;
	private ListView susanListView, witchListView, princeListView = null;
	private ImageView markImg = null;
	private String resultCookie;
	protected Button princeMoreBtn = null;
	protected View witchMoreView, princeMoreView;

	private List<View> viewList = null;
	/**
	 * Horizontal offset the marker was last moved to; each page switch animates from here, so it
	 * must be updated after every move.
	 */
	private int startLeft = 0;
	/**
	 * Page numbers sent as "pn" for the second and third lists; they start at 1, and the "more"
	 * buttons increment them before starting a load, so each click requests the next page.
	 */
	private int witchPageNum = 1, princePageNum = 1;
	/**
	 * Holds the result carried by the message conHandler is handling. The handler sets it from
	 * that message before reading it. It is null when the request or
	 * parsing threw, or when the server code was not "200".
	 */
	private List<AbstractPolicy> tempList = null;
	// The second and third lists load lazily, the first time their page is selected or again
	// after that load failed. The first list is loaded at the end of initView.
	private boolean senced = false;
	private boolean third = false;

	/**
	 * Created only when a first load succeeds; the "more" codes 3 and 5 append to them, and those
	 * codes are only sent by buttons that get their listeners in that same success path.
	 */
	private ConAdapter susanAdapter, witchAdapter, princeAdapter = null;

	private String appTitle = null;
	private String resultMsg = null;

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

	/**
	 * Inflates the three list pages into viewList before the pager adapter is set, since
	 * ViewPagerAdapter serves pages straight from that list; the main layout is shown only after
	 * its listeners are in place.
	 */
	private void initView() {
		appTitle = getResources().getString(R.string.string_constellation_expert);
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();

		// Footer views are inflated first so the second and third ListViews can take them through
		// addFooterView; the first list gets no footer and so has no paging.
		witchMoreView = inflater.inflate(R.layout.list_more, null);
		princeMoreView = inflater.inflate(R.layout.list_more, null);
		// 第一位专家
		View susanView = inflater.inflate(R.layout.layout_constellation_list, null);
		susanListView = (ListView) susanView.findViewById(R.id.con_listView);
		viewList.add(susanView);
		// 第二位专家
		View witchView = inflater.inflate(R.layout.layout_constellation_list, null);
		witchListView = (ListView) witchView.findViewById(R.id.con_listView);
		witchMoreBtn = (Button) witchMoreView.findViewById(R.id.list_more_btn);
		witchMoreBtn.setText(R.string.string_select_more);
		// Footers are added before any adapter is set, which older ListView versions require.
		witchListView.addFooterView(witchMoreView);
		viewList.add(witchView);
		// 第三位专家
		View princeView = inflater.inflate(R.layout.layout_constellation_list, null);
		princeListView = (ListView) princeView.findViewById(R.id.con_listView);
		princeMoreBtn = (Button) princeMoreView.findViewById(R.id.list_more_btn);
		princeMoreBtn.setText(R.string.string_select_more);
		princeListView.addFooterView(princeMoreView);
		viewList.add(princeView);

		// 主布局
		View mainView = inflater.inflate(R.layout.layout_constellation_expert, null);
		expertPager = (ViewPager) mainView.findViewById(R.id.expert_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);
		susanTxt = (TextView) mainView.findViewById(R.id.susan_expert_txt);
		witchTxt = (TextView) mainView.findViewById(R.id.witch_expert_txt);
		princeTxt = (TextView) mainView.findViewById(R.id.prince_expert_txt);
		markImg = (ImageView) mainView.findViewById(R.id.mark_img);

		// 设置布局监听事件
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(appTitle);
		susanTxt.setOnClickListener(this);
		witchTxt.setOnClickListener(this);
		princeTxt.setOnClickListener(this);
		// The marker is one third of the screen wide, one per tab; e.g. with screenWidth 720 it is
		// 240 wide, and its offsets for the three pages are 0, 240 and 480.
		markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		expertPager.setAdapter(new ViewPagerAdapter());
		expertPager.setCurrentItem(0);
		expertPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each branch slides the marker from startLeft to position times screenWidth/3 and
				// stores that offset; e.g. going from page 0 to page 2 on a 720-wide screen moves
				// it from 0 to 480.
				if (position == 0) {
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft = 0;
				} else if (position == 1) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3;
					// The flag is set as soon as the thread starts, so selecting the page again
					// does not start a duplicate load; conHandler clears it again when the load
					// returned null.
					if (!senced) {
						CustomProgressDialog.createDialog(ExpertActivity.this, R.string.string_loading);
						new ConListThread(1, 2).start();
						senced = true;
					}
				} else if (position == 2) {
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth / 3 * 2, 0, 0, 500);
					startLeft = HzHomePageApp.screenWidth / 3 * 2;
					if (!third) {
						CustomProgressDialog.createDialog(ExpertActivity.this, R.string.string_loading);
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
		// 显示主布局
		setContentView(mainView);

		// 开启线程加载第一位专家的列表数据
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// Type 0 sends action getSuShan with no page number, and its reply comes back as message
		// 0.
		new ConListThread(0, 0).start();
	}

	@Override
	public void onClick(View v) {
		// The tab labels only switch pages; when the page actually changes, onPageSelected moves
		// the marker and starts any lazy load.
		if (v == backBtn) {
			finish();
		} else if (v == susanTxt) {
			expertPager.setCurrentItem(0);
		} else if (v == witchTxt) {
			expertPager.setCurrentItem(1);
		} else if (v == princeTxt) {
			expertPager.setCurrentItem(2);
		}
	}

	/**
	 * 列表数据适配器
	 */
	private class ConAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * The adapter's own copy of the items: the constructor copies the given list and initList
		 * appends to it, so later pages pile up here without altering the lists that were passed
		 * in.
		 */
		private List<AbstractPolicy> objectList = new ArrayList<AbstractPolicy>();

		public ConAdapter(Context context, List<AbstractPolicy> _objectList) {
			inflater = LayoutInflater.from(context);
			objectList.addAll(_objectList);
		}

		@Override
		public int getCount() {
			return objectList == null ? 0 : objectList.size();
		}

		protected void initList(List<AbstractPolicy> tempList) {
			objectList.addAll(tempList);
		}

		/**
		 * Item click listeners read the content URL from this list by the clicked position, so it
		 * must stay in the same order as the rows shown.
		 */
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
			EducationHolder holder;
			// Rows are recycled: a row is inflated only when ListView has none to reuse, and the
			// holder kept in its tag spares repeated findViewById calls.
			if (convertView == null) {
				holder = new EducationHolder();
				convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
				holder.titleTxt = (TextView) convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (EducationHolder) convertView.getTag();
			}
			holder.titleTxt.setText(CodeString.getGBKString(CodeString.getGBKString(objectList.get(position)
					.getTitle())));
			return convertView;
		}
	}

	private class EducationHolder {
		TextView titleTxt;
	}

	/**
	 * viewpager的适配器
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}

		/**
		 * Each page is added to the pager and returned as its own key, which isViewFromObject
		 * compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View) arg1;
		}

		/**
		 * Only detaches the view; it stays in viewList with its list and adapter and is added back
		 * by instantiateItem when the page returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

	}

	private class ConListThread extends Thread {
		/**
		 * Chooses the request: 0 asks for getSuShan, while 1 and 2 ask for getList with entries 8
		 * and 9 of ConstellationActivity.cid and the current page number.
		 */
		private int currentType = 0;
		/**
		 * Message code posted to conHandler; callers pair type 1 with 2 for a first load or 3 for
		 * more, and type 2 with 4 or 5.
		 */
		private int index = 0;

		/**
		 * 
		 * @param _type
		 *            0:第一位专家 1:第二位专家 2:第三位专家
		 * @param _index
		 *            加载结束后发给conHandler的消息类型
		 */
		public ConListThread(int _type, int _index) {
			currentType = _type;
			index = _index;
		}

		@Override
		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			if (currentType == 0) {
				params.put("action", "getSuShan");
			} else if (currentType == 1) {
				params.put("action", "getList");
				params.put("cid", ConstellationActivity.cid[8]);
				// The page number is read when the thread runs, so it includes the increment the
				// more button made just before starting it.
				params.put("pn", "" + witchPageNum);
			} else if (currentType == 2) {
				params.put("action", "getList");
				params.put("cid", ConstellationActivity.cid[9]);
				params.put("pn", "" + princePageNum);
			}
			// Starts empty so that an exception or a non-"200" code reaches the
			// handler as an empty result rather than the previous list.
			List<AbstractPolicy> result = null;
			try {
				String temp = HttpConBase.getJsonByHttpPost(ConstellationActivity.conBaseUrl, params);
				JSONObject jObject = new JSONObject(temp);
				// getString throws when a key is absent, which lands in the catch and leaves
				// result null.
				String code = jObject.getString("resultCode");
				resultCookie = jObject.getString("resultCookie");
				resultMsg = jObject.getString("resultMsg");
				if (code.equals("200")) {
					JSONArray array = jObject.getJSONArray("resultContent");
					List<AbstractPolicy> list = new ArrayList<AbstractPolicy>();
					// Each array item becomes one entry, with "name" as the title and "value" as
					// the content URL, kept in server order.
					for (int i = 0; i < array.length(); i++) {
						AbstractPolicy postTemp = new AbstractPolicy();
						postTemp.setTitle(((JSONObject) array.get(i)).getString("name"));
						postTemp.setContentUrl(((JSONObject) array.get(i)).getString("value"));
						list.add(postTemp);
					}
					result = list;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// obtainMessage puts the code in what and the list or null in obj, and sendToTarget
			// queues it on the main thread where conHandler was created.
			conHandler.obtainMessage(index, result).sendToTarget();
		}
	}

	/**
	 * Dispatches on msg.what on the main thread: a first load closes the progress dialog and, for
	 * a non-empty list, installs a new adapter, item clicks and, for lists two and three, the more
	 * button; a "more" load appends its items or drops the footer.
	 */
	private Handler conHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tempList = (List<AbstractPolicy>) msg.obj;
			if (msg.what == 0) {// 第一位专家列表加载完成
				CustomProgressDialog.stopProgressDialog();
				// An empty list and a null result are both reported as not found.
				if (tempList != null && tempList.size() > 0) {
					susanAdapter = new ConAdapter(ExpertActivity.this, tempList);
					susanListView.setAdapter(susanAdapter);
					// 列表选项监听
					susanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(ExpertActivity.this, DetailActivity.class);
							detailIntent
									.putExtra("url", susanAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle);
							startActivity(detailIntent);
						}
					});
				} else {
					Toast.makeText(ExpertActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 2) // 第二位专家列表加载完成
			{
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					witchAdapter = new ConAdapter(ExpertActivity.this, tempList);
					witchListView.setAdapter(witchAdapter);
					// 更多按钮
					witchMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Incrementing before the thread starts makes it request the next
							// page; e.g. the first click asks for pn 2.
							witchPageNum++;
							witchMoreBtn.setText(R.string.string_select_moreing);
							ConListThread thread = new ConListThread(1, 3);
							// A daemon thread does not keep the JVM alive on its own.
							thread.setDaemon(true);
							thread.start();
						}
					});
					witchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(ExpertActivity.this, DetailActivity.class);
							detailIntent.putExtra("url", witchAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle);
							startActivity(detailIntent);
						}
					});
				} else {
					// A null result means the request failed, so the flag resets and the next
					// selection retries; an empty but non-null list keeps the flag set, so that
					// expert is not fetched again.
					senced = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(ExpertActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 3) // 第二位专家列表更多
			{
				// The button gets its idle text back whether or not the page brought new items.
				witchMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					// New items go after the existing ones, and notifyDataSetChanged makes the
					// list redraw with them.
					witchAdapter.initList(tempList);
					witchAdapter.notifyDataSetChanged();
				} else {// 移除更多
					// An empty or failed page removes the footer, which ends paging for this list
					// for the life of the activity.
					witchListView.removeFooterView(witchMoreView);
				}
			} else if (msg.what == 4) // 第三位专家列表加载完成
			{
				CustomProgressDialog.stopProgressDialog();
				if (tempList != null && tempList.size() > 0) {
					princeAdapter = new ConAdapter(ExpertActivity.this, tempList);
					princeListView.setAdapter(princeAdapter);
					// 更多按钮
					princeMoreBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							princePageNum++;
							princeMoreBtn.setText(R.string.string_select_moreing);
							ConListThread thread = new ConListThread(2, 5);
							thread.setDaemon(true);
							thread.start();
						}
					});
					princeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent detailIntent = new Intent(ExpertActivity.this, DetailActivity.class);
							detailIntent.putExtra("url", princeAdapter.getObjList().get(position).getContentUrl());
							detailIntent.putExtra("detail_Title", appTitle);
							startActivity(detailIntent);
						}
					});
				} else {
					// Same retry rule as for the second list: only a null result allows a reload
					// on the next selection.
					third = tempList != null; // 加载失败时，再次选中可重新加载
					Toast.makeText(ExpertActivity.this, R.string.string_info_notfound_message, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 5) // 第三位专家列表更多
			{
				// Mirrors code 3 for the third list: the label resets, then items are appended or
				// the footer is removed.
				princeMoreBtn.setText(R.string.string_select_more);
				if (tempList != null && tempList.size() > 0) {
					princeAdapter.initList(tempList);
					princeAdapter.notifyDataSetChanged();
				} else {// 移除更多
					princeListView.removeFooterView(princeMoreView);
				}
			}
		}
	};
}
