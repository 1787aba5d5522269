/*
 * Lists Preference items fetched page by page from a search service, filtered by keyword, area,
 * shangQuan and type. One background thread loads the area and type data, and spinnerHandler
 * builds the three spinners from it, each with a trailing "all" label. Every search runs on a
 * SearchPreferenceCommonThread, which posts its parsed page to handler. Filter and paging fields
 * are shared between the main thread and the workers. Each worker snapshots searchSeq and pageNum
 * when it is constructed, and handler drops pages from replaced searches before appending to
 * preList and letting updateList decide whether the "more" footer stays.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.AreaAndShangQuan;
import com.mivotro.hangzhou.entity.huilife.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: 优惠通用页面
 * 
 **/

public class FavorableCommonActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Button backBtn = null;
	private EditText searchEdt = null;
	private Button searchBtn = null;

	// 所在地区
	private Spinner areaSpinner = null;
	// 所在商圈
	private Spinner shangquanSpinner = null;
	// 优惠类型
	private Spinner typeSpinner = null;

	/**
	 * Filled by the spinner thread. Each entry supplies one area name and that area's own
	 * shangQuan list.
	 */
	private List<AreaAndShangQuan> areaSQList = null;// 地区与商圈类
	private List<CouponType> couponList = null;// 优惠分类
	/**
	 * A value equal to areaSQList.size() means the trailing "all" entry is selected.
	 */
	private int areaSpinnerSelected = 0;// 地区spinner选中项
	private ArrayAdapter<String> shangQSpinnerAdapter = null;
	/**
	 * shangQs holds shangQList plus one trailing label, so index shangQList.size() means no
	 * shangQuan filter.
	 */
	private String[] shangQs = null;
	private List<String> shangQList = null;

	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	/**
	 * Sent to the server as the page length, and also used to test for more data: only a page of
	 * exactly this size keeps the footer.
	 */
	private static final int pageSize = 7;// 一页显示的优惠量
	private List<Preference> preList = null;
	private PreListAdapter preListAdapter = null;
	private AsyncDownImage asyncDownThread = null;

	/**
	 * The last page handed to handler, or null when the parser returned null.
	 */
	private List<Preference> preListTemp = null;

	/**
	 * Current filters. The "all" entries set them back to "".
	 */
	private String searchKey = "";
	private String area = "";
	private String shangQuan = "";
	private String type = "";
	/**
	 * 1-based number of the next page to request.
	 */
	private int pageNum = 1;
	/**
	 * Advanced on the main thread whenever a search restarts from page 1. Only results tagged with
	 * the current value are shown.
	 */
	private int searchSeq = 0;
	private String txtCachePath = null;
	private String baseCache = null;
	/**
	 * True until the first successful page arrives, which triggers initList to create the adapter.
	 */
	private boolean isFirst = true;

	/**
	 * Tracks whether moreView is attached, so the footer is never added twice or removed when
	 * absent.
	 */
	private boolean isExist = false;// 是否含有更多

	/**
	 * Set when an area change installs a new shangQuan adapter. The next shangquanSpinner callback
	 * then only clears it and starts no second search.
	 */
	private boolean isFirstChoose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_common_favorable_list);

		init();
	}

	private void init() {
		// initBase runs first because the spinner thread started by initSpinner reads
		// txtCachePath.
		initBase();
		initHeader();
		initSpinner();
		initListFirst();
	}

	public void initBase() {
		baseCache = "/data/data/" + getPackageName();
		txtCachePath = new FileUtils().getSdPath();
	}

	public void initHeader() {
		backBtn = (Button) findViewById(R.id.common_favorable_back_btn);
		backBtn.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.index_searchBtn);
		searchEdt = (EditText) findViewById(R.id.index_searchEdt);
		searchBtn.setOnClickListener(this);
		searchEdt.setText(searchKey);
	}

	public void initSpinner() {
		areaSpinner = (Spinner) findViewById(R.id.favorable_common_areas_spinner);
		shangquanSpinner = (Spinner) findViewById(R.id.favorable_common_shangquan_spinner);
		typeSpinner = (Spinner) findViewById(R.id.favorable_common_type_spinner);

		// Both lists are fetched on one worker. For each, the URL and txtCachePath go to
		// storageTxt, and its result is read by readerTxtFromStorage before parsing. An exception
		// in either fetch posts -1, and no spinner is built.
		new Thread() {
			public void run() {
				try {
					areaSQList = ParseJsonUtils.getQuYuAndShangQuan(HttpConBase
							.readerTxtFromStorage(HttpConBase.storageTxt(
									"http://server.example/appWebServer//huish/huiShService.jsp?action=getQuYuAndShangQuan", txtCachePath)));
					couponList = ParseJsonUtils.getFengLeiList(HttpConBase
							.readerTxtFromStorage(HttpConBase.storageTxt(
									"http://server.example/appWebServer/huish/huiShService.jsp?action=getFengLeiList", txtCachePath)));
					// Both fields are assigned before the message is sent, so spinnerHandler sees
					// both lists.
					spinnerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					spinnerHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	public void initListFirst() {
		favorableListView = (ListView) findViewById(R.id.favorable_common_list);
		// The processor count goes to the image loader, e.g. 4 on a four-core device.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool);

		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);

		// The footer is attached before any adapter is set. After each page, updateList adds or
		// removes it.
		if (!isExist) {
			favorableListView.addFooterView(moreView);
			isExist = !isExist;
		}

		preList = new ArrayList<Preference>();
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// The first search starts with the empty initial filters and pageNum 1.
		new SearchPreferenceCommonThread().start();

	}

	public void initList() {
		// Created only once, on the first successful page. The adapter reads the preList field
		// directly, so later replacements of that list are picked up on notify.
		preListAdapter = new PreListAdapter(this);
		favorableListView.setAdapter(preListAdapter);
		favorableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent couponIntent = new Intent(FavorableCommonActivity.this,
						CouponActivity.class);
				// arg2 indexes preList directly. This works because the only footer sits after the
				// item rows.
				couponIntent.putExtra("coupon_id", preList.get(arg2).getP_id());
				startActivity(couponIntent);
			}
		});

		moreBtn.setText(R.string.string_select_more);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreBtn.setText(R.string.string_select_moreing);

				// pageNum is advanced before the thread is created, because the thread captures the
				// field when it is created.
				pageNum++;
				new SearchPreferenceCommonThread().start();
			}
		});
	}

	public void updateList() {
		// The footer stays only after a full page. With pageSize 7, a page of 7 keeps "more"
		// visible, while 3 items, 0 items or null remove it.
		if (preListTemp == null) {
			favorableListView.removeFooterView(moreView);
			isExist = false;
		} else if (preListTemp != null && preListTemp.size() != pageSize) {
			favorableListView.removeFooterView(moreView);
			isExist = false;
		} else {
			moreBtn.setText(R.string.string_select_more);
			if (!isExist) {
				favorableListView.addFooterView(moreView);
				isExist = !isExist ? true : false;
			}
		}

		// The adapter is still null if no page has succeeded yet.
		if (preListAdapter != null)
			preListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn)
			this.finish();
		else if (v == searchBtn) {
			// A new keyword restarts at page 1 with an empty list. Bumping searchSeq makes handler
			// ignore any page still in flight from the old search.
			searchKey = searchEdt.getText().toString().trim();
			preList.clear();
			preList = new ArrayList<Preference>();
			if (preListAdapter != null)
				preListAdapter.notifyDataSetChanged();
			pageNum = 1;
			searchSeq++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceCommonThread().start();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Any spinner change empties the list and resets paging before the branch decides whether
		// to search.
		preList.clear();
		preList = new ArrayList<Preference>();
		if (preListAdapter != null)
			preListAdapter.notifyDataSetChanged();
		pageNum = 1;
		if (parent == areaSpinner) {
			areaSpinnerSelected = position;
			// Positions below areaSQList.size() pick one area. The trailing "all" entry (e.g.
			// position 3 with 3 areas) clears area and merges the shangQuan lists of every area in
			// order.
			if (areaSpinnerSelected <= areaSQList.size() - 1) {
				area = areaSQList.get(areaSpinnerSelected).getA_Name();
				shangQList = new ArrayList<String>();
				shangQList = areaSQList.get(areaSpinnerSelected)
						.getA_shangQuan();
				shangQs = new String[shangQList.size() + 1];
				for (int i = 0; i < shangQList.size(); i++) {
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(
						R.string.string_favorable_shangquan);
			} else {
				area = "";
				shangQList = new ArrayList<String>();
				List<String> tempList = new ArrayList<String>();
				for (int i = 0; i < areaSQList.size(); i++) {
					tempList = areaSQList.get(i).getA_shangQuan();
					for (int j = 0; j < tempList.size(); j++) {
						shangQList.add(tempList.get(j));
					}
				}

				shangQs = new String[shangQList.size() + 1];
				for (int i = 0; i < shangQList.size(); i++) {
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(
						R.string.string_favorable_shangquan);
			}
			shangQSpinnerAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item3, shangQs);
			shangQSpinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shangquanSpinner.setAdapter(shangQSpinnerAdapter);
			// Selecting the trailing label puts shangQuan back to "all". isFirstChoose keeps the
			// next shangquanSpinner callback from starting a duplicate search.
			shangquanSpinner.setSelection(shangQs.length - 1);
			shangQuan = "";
			isFirstChoose = true;
			searchSeq++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceCommonThread().start();
		} else if (parent == shangquanSpinner) {
			if (!isFirstChoose) {
				// 最后一项为"全部商圈"
				if (position < shangQList.size())
					shangQuan = shangQList.get(position);
				else
					shangQuan = "";
				isFirstChoose = false;
				searchSeq++;
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				new SearchPreferenceCommonThread().start();

			} else {
				isFirstChoose = false;
			}
		} else if (parent == typeSpinner) {
			// 最后一项为"全部类型"
			if (position < couponList.size())
				type = couponList.get(position).getC_typeName();
			else
				type = "";
			searchSeq++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceCommonThread().start();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Worker for one search request. Its field initializers run in the constructor on the creating
	 * thread, so seq and page are fixed at creation, while the filter strings are read later, when
	 * run executes.
	 */
	private class SearchPreferenceCommonThread extends Thread {
		// Captured on the main thread when the search is created.
		private final int seq = searchSeq;
		private final int page = pageNum;

		@Override
		public void run() {
			StringBuilder url = new StringBuilder(
					"http://server.example/appWebServer/huish/huiShService.jsp?action=search");
			// All four filter parameters are appended even when a filter is empty.
			url.append("&keyword=" + FavorablesActivity.encodeParam(searchKey));
			url.append("&area=" + FavorablesActivity.encodeParam(area));
			url.append("&shangQuan=" + FavorablesActivity.encodeParam(shangQuan));
			url.append("&type=" + FavorablesActivity.encodeParam(type));
			// Uses the captured page, not pageNum, so a later reset or increment cannot change
			// this request.
			url.append("&pageNum=" + page);
			url.append("&pageSize=" + pageSize);
			url.append("&zhekouType=0");

			// The page is handed to the handler with the message, so the handler never appends
			// another search's page. A null result makes updateList drop the footer.
			List<Preference> result = null;

			try {
				result = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase
						.getStringFromGet(url.toString()));
				// arg1 carries seq for handler's staleness check. what 0 carries the parsed list,
				// which may be null, and -1 marks any failure.
				handler.obtainMessage(0, seq, 0, result).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1, seq, 0).sendToTarget();
			}
		}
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
	 * Reads the preList field on every call, so it follows the field after it is replaced.
	 */
	private class PreListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public PreListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return preList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return preList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			PreHolder holder = null;
			// Rows are inflated and their views looked up only when no recycled view is given.
			// Recycled rows reuse the holder stored in their tag.
			if (arg1 == null) {
				arg1 = inflater.inflate(R.layout.layout_favorable_list_item,
						null);
				holder = new PreHolder();

				holder.preImageView = (ImageView) arg1
						.findViewById(R.id.favorable_item_img);
				holder.titleTxt = (TextView) arg1
						.findViewById(R.id.favorable_item_titleTxt);
				holder.contentTxt = (TextView) arg1
						.findViewById(R.id.favorable_item_contentTxt);
				holder.endTimeTxt = (TextView) arg1
						.findViewById(R.id.favorable_item_endTimeTxt);

				arg1.setTag(holder);
			} else {
				holder = (PreHolder) arg1.getTag();
			}

			holder.titleTxt.setText(preList.get(arg0).getP_title());
			holder.contentTxt.setText(preList.get(arg0).getP_zhekou());
			holder.endTimeTxt.setText("优惠截止：" + preList.get(arg0).getP_endTime());

			// An image value that is blank or the literal text "null" counts as absent. The
			// drawable is then cleared so a recycled row does not keep a previous image.
			if (!preList.get(arg0).getP_image().trim().equals("")
					&& !preList.get(arg0).getP_image().trim().toLowerCase()
							.equals("null"))
				asyncDownThread.loadDrawable(preList.get(arg0).getP_image(),
						HzHomePageApp.cacheFileDir + "/img",
						holder.preImageView);
			else
				holder.preImageView.setImageDrawable(null);
			return arg1;
		}
	}

	private class PreHolder {
		ImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}

	/**
	 * Builds each spinner with one extra trailing label and selects that label, so the start state
	 * is no filter. Listeners are attached after the selection is set. The shangQuan spinner
	 * starts with every area's entries merged.
	 */
	private Handler spinnerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int i;

				if ((couponList != null) && (couponList.size() > 0)) {
					String[] coupons = new String[couponList.size() + 1];
					for (i = 0; i < couponList.size(); i++)
						coupons[i] = couponList.get(i).getC_typeName();
					coupons[couponList.size()] = getResources().getString(
							R.string.string_favorable_type);

					ArrayAdapter<String> couponSpinnerAdapter = new ArrayAdapter<String>(
							FavorableCommonActivity.this,
							R.layout.spinner_item3, coupons);
					couponSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					typeSpinner.setAdapter(couponSpinnerAdapter);
					// Index couponList.size() is the appended "all types" label.
					typeSpinner.setSelection(couponList.size(), true);
					typeSpinner.setOnItemSelectedListener(FavorableCommonActivity.this);
				}

				if ((areaSQList != null) && (areaSQList.size() > 0)) {
					String[] areas = new String[areaSQList.size() + 1];
					for (i = 0; i < areaSQList.size(); i++)
						areas[i] = areaSQList.get(i).getA_Name();
					areas[areaSQList.size()] = getResources().getString(
							R.string.string_favorable_areas);

					ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(
							FavorableCommonActivity.this,
							R.layout.spinner_item3, areas);
					areaSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(areaSpinnerAdapter);
					// Index areaSQList.size() is the appended "all areas" label, matching the
					// check in onItemSelected.
					areaSpinnerSelected = areaSQList.size();
					areaSpinner.setSelection(areaSpinnerSelected, true);
					areaSpinner
							.setOnItemSelectedListener(FavorableCommonActivity.this);

					shangQList = new ArrayList<String>();
					List<String> tempList = new ArrayList<String>();
					for (int j = 0; j < areaSQList.size(); j++) {
						tempList = areaSQList.get(j).getA_shangQuan();
						for (i = 0; i < tempList.size(); i++) {
							shangQList.add(tempList.get(i));
						}
					}

					shangQs = new String[shangQList.size() + 1];
					for (i = 0; i < shangQList.size(); i++) {
						shangQs[i] = shangQList.get(i);
					}
					shangQs[shangQList.size()] = getResources().getString(
							R.string.string_favorable_shangquan);
					shangQSpinnerAdapter = new ArrayAdapter<String>(
							FavorableCommonActivity.this,
							R.layout.spinner_item3, shangQs);
					shangQSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					shangquanSpinner.setAdapter(shangQSpinnerAdapter);
					shangquanSpinner.setSelection(shangQs.length - 1, true);
					shangquanSpinner
							.setOnItemSelectedListener(FavorableCommonActivity.this);
				}
			} else {
				// On a failed fetch, a toast with empty text is shown and the spinners stay
				// without adapters.
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Results of a search that a newer one has replaced are dropped.
			if (msg.arg1 != searchSeq)
				return;
			// The progress dialog is closed only by a message from the current search.
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				preListTemp = (List<Preference>) msg.obj;
				// 首次推荐，数据初始化
				if (isFirst) {
					initList();
					isFirst = false;
				}

				// 追加本页数据
				if ((preListTemp != null) && (preListTemp.size() > 0))
					preList.addAll(preListTemp);

				// The toast fires when no items have accumulated across all pages of this search.
				if ((preList == null) || (preList.size() == 0))
					Toast.makeText(FavorableCommonActivity.this,
							R.string.string_favorable_toast_noContent,
							Toast.LENGTH_LONG).show();

				updateList();
			} else {
				// A failed page undoes the increment made by the more button. For example, pageNum
				// 3 becomes 2, so the next tap requests page 3 again. A failed first page leaves
				// pageNum at 1.
				if (pageNum > 1) {
					pageNum--;
					moreBtn.setText(R.string.string_select_more);
				}
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

}
