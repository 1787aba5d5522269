/*
 * Serves a search-results screen for coupon offers. One background thread downloads and parses
 * area, business-district and coupon-type lists into three spinners. Another thread runs a paged
 * search whose rows are appended to a ListView with a "more" footer. Each spinner ends with an
 * extra "all" label, selected by default. Any filter change clears the list, resets to page 1,
 * increments searchSeq and starts a new search, and the result handler drops replies tagged with
 * an older sequence. A reply of exactly pageSize items keeps the footer; a shorter or null reply
 * removes it.
 */
package com.mivotro.hangzhou.ui.huilife;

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
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SousuoActivity extends CustomBaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private ImageView iv;
	// ---------搜索项------------------------
	private Spinner areaSpinner = null;
	private Spinner shangquanSpinner = null;
	private Spinner typeSpinner = null;

	private List<AreaAndShangQuan> areaSQList = null;
	private List<CouponType> couponList = null;

	/**
	 * Index chosen in the area spinner; it equals areaSQList.size() when the trailing "all areas"
	 * label is selected.
	 */
	private int areaSpinnerSelected = 0;

	private ArrayAdapter<String> shangQSpinnerAdapter = null;

	/**
	 * Labels shown by the district spinner: the entries of shangQList in order, plus one trailing
	 * "all districts" label.
	 */
	private String[] shangQs = null;

	/**
	 * District names backing shangQs without the trailing label, so positions below its size map
	 * straight to a district.
	 */
	private List<String> shangQList = null;

	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;

	private List<Preference> preList = null;
	private PreListAdapter preListAdapter = null;
	/**
	 * Last page returned by the search thread; null when the parser returned null, which
	 * updateList treats as the end of results.
	 */
	private List<Preference> preListTemp = null;

	private AsyncDownImage asyncDownThread = null;

	// 搜索条件
	private String searchKey = "";
	private String area = "";
	private String shangQuan = "";
	private String type = "";

	// ----------搜索条件------------------

	private static final int pageSize = 7;
	/**
	 * 1-based page index sent with each search; the more button raises it and a failed reply
	 * lowers it again.
	 */
	private int pageNum = 1;

	private String txtCachePath = null;// 文本缓存路径
	private String baseCache = null;// 缓存主目录

	/**
	 * Lets initList run only on the first successful reply.
	 */
	private boolean isFirst = true;
	/**
	 * Tracks whether moreView is attached as a footer, so it is never added twice.
	 */
	private boolean isExist = false;

	/**
	 * Set after the area handler changes the district spinner's adapter and selection, so the next
	 * district selection callback only clears the flag and starts no second search.
	 */
	private boolean isFirstChoose = false;

	/** Incremented whenever a filter change starts a new search; replies tagged with an older value are ignored. */
	private int searchSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_suosouxiugai);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		initBase();
		initHeader();
		initSpinner();
		initListFirst();
	}

	/**
	 * 初始化基本变量
	 */
	public void initBase() {
		baseCache = "/data/data/" + getPackageName();// 缓存主目录
		txtCachePath = new FileUtils().getSdPath();// 文本缓存路径
		searchKey = getIntent().getStringExtra("search_key");
		int num = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(num);
	}

	/**
	 * 初始化表头
	 * **/
	public void initHeader() {
		iv = (ImageView) findViewById(R.id.iv_favorable_back_btn);
		iv.setOnClickListener(this);
	}

	/**
	 * 初始化界面筛选下拉框
	 * **/
	public void initSpinner() {
		areaSpinner = (Spinner) findViewById(R.id.favorable_areas_spinner);
		shangquanSpinner = (Spinner) findViewById(R.id.favorable_shangquan_spinner);
		typeSpinner = (Spinner) findViewById(R.id.favorable_type_spinner);

		// The downloads and parsing run off the UI thread; the lists are written here and read in
		// spinnerHandler only after the message is sent.
		new Thread() {
			public void run() {
				try {
					// 获取区域和商圈json数据并解析
					areaSQList = ParseJsonUtils.getQuYuAndShangQuan(HttpConBase.readerTxtFromStorage(HttpConBase
							.storageTxt(
									"http://wap.139hz.com/appWebServer//huish/huiShService.jsp?action=getQuYuAndShangQuan",
									txtCachePath)));

					// 获取优惠分类列表json数据并解析
					couponList = ParseJsonUtils.getFengLeiList(HttpConBase.readerTxtFromStorage(HttpConBase.storageTxt(
							"http://wap.139hz.com/appWebServer/huish/huiShService.jsp?action=getFengLeiList",
							txtCachePath)));
					spinnerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					spinnerHandler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on the UI thread and may
	 * touch the spinners.
	 */
	private Handler spinnerHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 分类数据加载成功
				ArrayAdapter<String> spinnerAdapter = null;
				int i = 0;
				if (couponList != null && couponList.size() > 0) {
					// One extra slot holds the "all types" label: with 3 types, indices 0 to 2
					// hold names, index 3 holds the label, and setSelection(3) picks it.
					String couponLabels[] = new String[couponList.size() + 1];
					for (i = 0; i < couponList.size(); i++) {
						couponLabels[i] = couponList.get(i).getC_typeName();
					}
					couponLabels[couponList.size()] = getResources().getString(R.string.string_favorable_type);
					spinnerAdapter = new ArrayAdapter<String>(SousuoActivity.this, R.layout.spinner_item3,
							couponLabels);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					typeSpinner.setAdapter(spinnerAdapter);
					typeSpinner.setSelection(couponList.size(), true);
					// The listener is attached after the default selection is set.
					typeSpinner.setOnItemSelectedListener(SousuoActivity.this);
				}
				if (areaSQList != null && areaSQList.size() > 0) {
					// 区域下拉框设置值
					String areaLabels[] = new String[areaSQList.size() + 1];
					for (i = 0; i < areaSQList.size(); i++) {
						areaLabels[i] = areaSQList.get(i).getA_Name();
					}
					areaLabels[areaSQList.size()] = getResources().getString(R.string.string_favorable_areas);
					// 建立区域下拉框适配器

					spinnerAdapter = new ArrayAdapter<String>(SousuoActivity.this, R.layout.spinner_item3, areaLabels);
					spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(spinnerAdapter);
					// Records the "all areas" label as the current area selection.
					areaSpinnerSelected = areaSQList.size();
					areaSpinner.setSelection(areaSpinnerSelected, true);
					areaSpinner.setOnItemSelectedListener(SousuoActivity.this);
					// -----------初始化默认商圈--------------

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

					shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);

					shangQSpinnerAdapter = new ArrayAdapter<String>(SousuoActivity.this, R.layout.spinner_item3,
							shangQs);
					shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					shangquanSpinner.setAdapter(shangQSpinnerAdapter);
					// Selects the trailing "all districts" label, which is at index shangQs.length
					// - 1.
					shangquanSpinner.setSelection(shangQs.length - 1, true);
					shangquanSpinner.setOnItemSelectedListener(SousuoActivity.this);
				}
				break;
			default:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 初始化列表控件
	 * **/
	public void initListFirst() {
		favorableListView = (ListView) findViewById(R.id.favorable_list);
		// The footer is added here, before initList sets the adapter, because older ListView
		// versions accept footers only before setAdapter.
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
		if (!isExist) {
			favorableListView.addFooterView(moreView);
			isExist = !isExist;
		}
		preList = new ArrayList<Preference>();

		// The first search runs with empty filters, page 1 and searchSeq 0; its reply builds the
		// list through initList.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new SearchPreferenceThread().start();

	}

	/**
	 * Called once from the result handler on the first successful reply. It binds the adapter, row
	 * clicks and the more button.
	 */
	public void initList() {
		preListAdapter = new PreListAdapter(SousuoActivity.this);
		favorableListView.setAdapter(preListAdapter);
		favorableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SousuoActivity.this, CouponActivity.class);
				// The footer follows the items, so the position of an item row indexes preList
				// directly.
				intent.putExtra("coupon_id", preList.get(position).getP_id());
				startActivity(intent);
			}
		});
		moreBtn.setText(R.string.string_select_more);
		moreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreBtn.setText(R.string.string_select_moreing);
				// searchSeq is left unchanged, so this reply passes the handler's check and is
				// appended to the rows already shown.
				pageNum++;
				new SearchPreferenceThread().start();
			}
		});
	}

	/**
	 * Footer rules with pageSize 7: a reply of 7 items keeps or re-adds the footer, 3 items or a
	 * null reply removes it.
	 */
	public void updateList() {
		if (preListTemp == null) {
			favorableListView.removeFooterView(moreView);
			isExist = false;
		} else if (preListTemp == null || preListTemp.size() == pageSize) {
			moreBtn.setText(R.string.string_select_more);
			if (!isExist) {
				favorableListView.addFooterView(moreView);
				isExist = !isExist;
			}
		} else {
			favorableListView.removeFooterView(moreView);
			isExist = false;
		}
		if (preListAdapter != null) {
			preListAdapter.notifyDataSetChanged();
		}
	}

	/** 查询优惠类 线程 */
	private class SearchPreferenceThread extends Thread {
		/**
		 * Captured when the thread object is built on the UI thread, so the reply carries the
		 * sequence of the search it was started for.
		 */
		private final int seq = searchSeq;

		@Override
		public void run() {
			// Each filter is encoded with FavorablesActivity.encodeParam; empty filters are sent
			// as empty values, and zhekouType is always empty.
			StringBuilder preUrl = new StringBuilder("http://wap.139hz.com/appWebServer/huish/huiShService.jsp?action=search");
			preUrl.append("&keyword=" + FavorablesActivity.encodeParam(searchKey));
			preUrl.append("&area=" + FavorablesActivity.encodeParam(area));
			preUrl.append("&shangQuan=" + FavorablesActivity.encodeParam(shangQuan));
			preUrl.append("&type=" + FavorablesActivity.encodeParam(type));
			preUrl.append("&pageNum=" + pageNum);
			preUrl.append("&pageSize=" + pageSize);
			preUrl.append("&zhekouType=");

			// Starts as null so that a failed parse leaves null behind for updateList to detect.
			List<Preference> list = null;
			try {
				String result = HttpConBase.getStringFromGet(preUrl.toString());
				list = ParseJsonUtils.getShouYeTuiJieWei(result);
				// arg1 carries the sequence tag and obj the parsed page, which may be null.
				handler.obtainMessage(0, seq, 0, list).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1, seq, 0).sendToTarget();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A stale reply returns before the progress dialog is stopped, so the dialog of the
			// newer search stays until that search answers.
			if (msg.arg1 != searchSeq) {
				return;
			}
			CustomProgressDialog.stopProgressDialog();
			switch (msg.what) {
			case 0: // 查询成功
				preListTemp = (List<Preference>) msg.obj;
				if (isFirst) {
					initList();
					isFirst = false;
				}
				if (preListTemp != null && preListTemp.size() > 0) {
					// Rows accumulate across pages; a filter change is the only place the list is
					// cleared.
					preList.addAll(preListTemp);
				}
				// The empty-result toast shows only when no rows exist at all, not when a later
				// page comes back empty.
				if ((preList == null) || (preList.size() == 0)) {
					Toast.makeText(SousuoActivity.this, R.string.string_favorable_toast_noContent, Toast.LENGTH_LONG)
							.show();
				}
				updateList();
				break;
			default:
				// Lowers the page back after a failed "more" request, so the next tap asks for the
				// same page again; page 1 is not lowered.
				if (pageNum > 1) {
					pageNum--;
					moreBtn.setText(R.string.string_select_more);
				}
				Toast.makeText(SousuoActivity.this.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Reads the preList field on every call, so the new list assigned in onItemSelected is used on
	 * the next notifyDataSetChanged.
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
		public Object getItem(int position) {
			return preList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PreHolder preHolder = null;
			// Rows are inflated once and then recycled; the holder saves the findViewById lookups
			// on reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_favorable_list_item, null);
				preHolder = new PreHolder();

				preHolder.preImageView = (ImageView) convertView.findViewById(R.id.favorable_item_img);
				preHolder.titleTxt = (TextView) convertView.findViewById(R.id.favorable_item_titleTxt);
				preHolder.contentTxt = (TextView) convertView.findViewById(R.id.favorable_item_contentTxt);
				preHolder.endTimeTxt = (TextView) convertView.findViewById(R.id.favorable_item_endTimeTxt);

				convertView.setTag(preHolder);
			} else {
				preHolder = (PreHolder) convertView.getTag();
			}
			String titleStr = preList.get(position).getP_title();
			preHolder.titleTxt.setText(titleStr);
			String contentStr = preList.get(position).getP_zhekou();
			preHolder.contentTxt.setText(contentStr);
			String endTimeStr = "截止时间：" + preList.get(position).getP_endTime();
			preHolder.endTimeTxt.setText(endTimeStr);

			String preUrl = preList.get(position).getP_image();
			// An empty or literal "null" image URL clears the image, so a recycled row does not
			// keep the previous item's picture.
			if (!preUrl.trim().equals("") && !preUrl.trim().toLowerCase().equals("null")) {
				asyncDownThread.loadDrawable(preList.get(position).getP_image(), HzHomePageApp.cacheFileDir + "/img",
						preHolder.preImageView);
			} else {
				preHolder.preImageView.setImageDrawable(null);
			}

			return convertView;
		}

	}

	private class PreHolder {
		ImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}

	@Override
	public void onClick(View view) {
		if (view == iv)
			finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Every selection on any spinner empties the list and returns to page 1 before the new
		// search starts.
		preList.clear();
		preList = new ArrayList<Preference>();
		if (preListAdapter != null) {
			preListAdapter.notifyDataSetChanged();
		}
		pageNum = 1;
		if (adapterView == areaSpinner) {
			areaSpinnerSelected = position;
			// Positions below the area count are real areas; the last position is the "all areas"
			// label.
			if (areaSpinnerSelected <= areaSQList.size() - 1) {
				area = areaSQList.get(areaSpinnerSelected).getA_Name();
				shangQList = new ArrayList<String>();
				shangQList = areaSQList.get(areaSpinnerSelected).getA_shangQuan();

				shangQs = new String[shangQList.size() + 1];
				for (int i = 0; i < shangQList.size(); i++) {
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);

			} else {
				// For "all areas" the area filter is emptied and the district list is rebuilt from
				// every area.
				area = "";
				shangQList = new ArrayList<String>();
				List<String> tempList = new ArrayList<String>();
				int i = 0;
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

				shangQs[shangQList.size()] = getResources().getString(R.string.string_favorable_shangquan);
			}
			shangQSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item3, shangQs);
			shangQSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shangquanSpinner.setAdapter(shangQSpinnerAdapter);
			// Resets the district spinner to its "all districts" label and clears the district
			// filter to match.
			shangquanSpinner.setSelection(shangQs.length - 1);
			shangQuan = "";
			isFirstChoose = true;
			// Bumping the sequence makes any reply still in flight for the old filters stale.
			searchSeq++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceThread().start();
		} else if (adapterView == shangquanSpinner) {
			if (!isFirstChoose) {
				// 最后一项为"全部商圈"
				if (position < shangQList.size()) {
					shangQuan = shangQList.get(position);
				} else {
					shangQuan = "";
				}
				isFirstChoose = false;
				searchSeq++;
				CustomProgressDialog.createDialog(this, R.string.string_loading);
				new SearchPreferenceThread().start();
			} else {
				isFirstChoose = false;
			}
		} else if (adapterView == typeSpinner) {
			// 最后一项为"全部分类"
			if (position < couponList.size()) {
				type = couponList.get(position).getC_typeName();
			} else {
				type = "";
			}
			searchSeq++;
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			new SearchPreferenceThread().start();
		}
	}

	/**
	 * Nothing to do here: the filters keep their last values when nothing is selected.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
