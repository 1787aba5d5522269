/*
 * Shows coupon search results for the keyword passed in the launching intent, narrowed by three
 * spinners for area, shangQuan and coupon type. At start a background thread fetches the area and
 * type lists and hands them to spinnerHandler, which fills the spinners with a trailing
 * placeholder entry selected; meanwhile the first page of results is requested. Every search runs
 * on a SearchPreferenceThread that posts its parsed page to handler tagged with a generation
 * number. Changing a filter resets pageNum to 1 and starts a new generation, so late replies from
 * an older search are dropped. The footer button loads further pages of seven until a short page
 * arrives.
 */
package com.mivotro.huilife.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.huilife.R;
import com.mivotro.huilife.entity.AreaAndShangQuan;
import com.mivotro.huilife.entity.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;
import com.mivotro.huilife.utils.AsyncDownImage;
import com.mivotro.huilife.utils.AsyncLoadImage;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.huilife.utils.FileUtils;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.hangzhou.view.AsyncImageView;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its own back button and as selection listener for all three spinners,
 * telling them apart by comparing the view.
 */
public class SousuoActivity extends CustomBaseActivity implements OnClickListener,
		OnItemSelectedListener {

	// spinner
	private Spinner areaSpinner = null;
	private Spinner shangquanSpinner = null;
	private Spinner typeSpinner = null;
	/**
	 * Areas with their shangQuan names; written by the loader thread in initSpinner and used on
	 * the UI thread once spinnerHandler receives message 0.
	 */
	private List<AreaAndShangQuan> areaSQList = null;
	private List<CouponType> couponList = null;
	/**
	 * Position chosen in areaSpinner; equals areaSQList.size() when the placeholder is chosen,
	 * e.g. 3 with three areas.
	 */
	private int areaSpinnerSelected = 0;
	private ArrayAdapter<String> shangQSpinnerAdapter = null;
	private String[] shangQs = null;
	/**
	 * shangQuan names shown in shangquanSpinner, index for index, so a spinner position below its
	 * size maps straight to a name.
	 */
	private List<String> shangQList = null;
	private AsyncDownImage asyncDownThread = null;

	// 列表
	private ListView favorableListView = null;
	private View moreView = null;
	private Button moreBtn = null;
	/**
	 * Rows shown by the list; the adapter reads this field on every call, so replacing the list in
	 * onItemSelected takes effect on the next notifyDataSetChanged.
	 */
	private List<Preference> preList = null;
	private PreListAdapter preListAdapter = null;
	private AsyncLoadImage asyncImageLoader = null;
	/**
	 * Latest page delivered to handler, or null when the fetch gave no list; updateList decides
	 * from its size whether more pages may exist.
	 */
	private List<Preference> preListTemp = null;
	/** Raised on the UI thread each time a page-one search starts; older results are dropped. */
	private int searchGen = 0;

	private String searchKey = "";
	private String area = "";
	private String shangQuan = "";
	private String type = "";
	/**
	 * Page requested by the next SearchPreferenceThread; a value of 1 marks a new search and makes
	 * the thread open a new generation.
	 */
	private int pageNum = 1;
	/**
	 * Rows per page; a reply with exactly this many rows is taken to mean another page may follow.
	 */
	private static final int pageSize = 7;

	// cache paths
	private String txtCachePath = null;
	private String baseCache = null;

	/**
	 * True until the first successful reply, which is when initList attaches the adapter and click
	 * listeners.
	 */
	private boolean isFirst = true;
	/**
	 * Whether moreView is attached as the list footer, so it is never added twice.
	 */
	private boolean isExist = false;
	/**
	 * Set when an area choice has just rebuilt shangquanSpinner, so the selection callback caused
	 * by that rebuild does not start a second search.
	 */
	private boolean isFirstChoose = false;

	private ImageView iv;
	private LinearLayout ll_spinner;

	/**
	 * Runs on the UI thread after the loader thread in initSpinner finishes; what 0 means both
	 * lists were parsed, anything else shows a toast.
	 */
	private Handler spinnerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (couponList != null && couponList.size() > 0) {
					// Each spinner gets one extra last entry, a placeholder string, which is
					// selected first and stands for no filter; with four types the array has five
					// slots and index 4 is selected.
					String[] temp = new String[couponList.size() + 1];
					for (int i = 0; i < couponList.size(); i++) {
						temp[i] = couponList.get(i).getC_typeName();
					}
					temp[couponList.size()] = getResources().getString(
							R.string.string_favorable_type);
					ArrayAdapter<String> couponSpinnerAdapter = new ArrayAdapter<String>(
							SousuoActivity.this, R.layout.spinner_item, temp);
					couponSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					typeSpinner.setAdapter(couponSpinnerAdapter);
					typeSpinner.setSelection(couponList.size(), true);
					typeSpinner.setOnItemSelectedListener(SousuoActivity.this);
				}

				if (areaSQList != null && areaSQList.size() > 0) {
					String[] temp = new String[areaSQList.size() + 1];
					for (int i = 0; i < areaSQList.size(); i++) {
						temp[i] = areaSQList.get(i).getA_Name();
					}
					temp[areaSQList.size()] = getResources().getString(
							R.string.string_favorable_areas);
					ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(
							SousuoActivity.this, R.layout.spinner_item, temp);
					areaSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(areaSpinnerAdapter);
					areaSpinnerSelected = areaSQList.size();
					areaSpinner.setSelection(areaSpinnerSelected, true);
					areaSpinner.setOnItemSelectedListener(SousuoActivity.this);

					// Before any area is chosen the shangQuan spinner offers the names of every
					// area, concatenated in area order.
					shangQList = new ArrayList<String>();
					List<String> t = new ArrayList<String>();
					for (int k = 0; k < areaSQList.size(); k++) {
						t = areaSQList.get(k).getA_shangQuan();
						for (int i = 0; i < t.size(); i++) {
							shangQList.add(t.get(i));
						}
					}

					shangQs = new String[shangQList.size() + 1];
					for (int i = 0; i < shangQList.size(); i++) {
						shangQs[i] = shangQList.get(i);
					}
					shangQs[shangQList.size()] = getResources().getString(
							R.string.string_favorable_shangquan);
					shangQSpinnerAdapter = new ArrayAdapter<String>(
							SousuoActivity.this, R.layout.spinner_item, shangQs);
					shangQSpinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					shangquanSpinner.setAdapter(shangQSpinnerAdapter);
					shangquanSpinner
							.setSelection(shangQs.length - 1, true);
					shangquanSpinner.setOnItemSelectedListener(SousuoActivity.this);
				}
			} else {
				Toast.makeText(SousuoActivity.this.getApplicationContext(), "",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Receives results from SearchPreferenceThread on the UI thread; arg1 carries the generation
	 * of the search that sent it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply from an older search is dropped, e.g. generation 1's first page arriving
			// after an area change raised searchGen to 2.
			if (msg.arg1 != searchGen) {
				return;
			}
			preListTemp = msg.what == 0 ? (List<Preference>) msg.obj : null;
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				if (isFirst) {
					initList();
					isFirst = false;
				}
				if (preListTemp != null && preListTemp.size() > 0) {
					preList.addAll(preListTemp);
				}
				// The toast appears when nothing at all has been collected, not merely when this
				// page is empty.
				if (preList == null || preList.size() == 0) {
					Toast.makeText(SousuoActivity.this,
							R.string.string_favorable_toast_noContent,
							Toast.LENGTH_LONG).show();
				}
				updateList();
			} else {
				Toast.makeText(SousuoActivity.this.getApplicationContext(), "",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_suosouxiugai);
		init();
	}

	private void init() {
		initBase();
		initHeader();
		initSpinner();
		initListFirst();
	}

	public void initBase() {
		// The image loader is sized to the processor count.
		int maxPool = Runtime.getRuntime().availableProcessors();
		asyncDownThread = new AsyncDownImage(maxPool, true);
		baseCache = "/data/data/" + this.getPackageName();
		FileUtils util = new FileUtils(baseCache);
		txtCachePath = util.getSdPath();
		searchKey = getIntent().getStringExtra("search_key");
		ll_spinner=(LinearLayout) findViewById(R.id.ll_spinner);
	}

	public void initHeader() {
		iv=(ImageView) findViewById(R.id.iv_favorable_back_btn);
		iv.setOnClickListener(this);
		
	}

	public void initSpinner() {
		areaSpinner = (Spinner) findViewById(R.id.favorable_areas_spinner);
		shangquanSpinner = (Spinner) findViewById(R.id.favorable_shangquan_spinner);
		typeSpinner = (Spinner) findViewById(R.id.favorable_type_spinner);
		// Both lists are fetched off the UI thread; each URL is first stored under txtCachePath
		// and then read back before parsing. Any exception sends -1 and leaves the spinners
		// without adapters.
		new Thread() {
			public void run() {
				try {

					areaSQList = ParseJsonUtils
							.getQuYuAndShangQuan(HttpConBase
									.readerTxtFromStorage(HttpConBase
											.storageTxt(
													getResources()
															.getString(
																	R.string.url_string_QuYuAndShangQuan),
													txtCachePath)));
					couponList = ParseJsonUtils
							.getFengLeiList(HttpConBase
									.readerTxtFromStorage(HttpConBase
											.storageTxt(
													getResources()
															.getString(
																	R.string.url_string_FengLeiList),
													txtCachePath)));
					Log.i("info", "areaSQList" + areaSQList);
					Log.i("info", "couponList" + couponList);
					spinnerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					spinnerHandler.sendEmptyMessage(-1);
				}
			};
		}.start();
	}

	/**
	 * Starts the first search for the keyword with no filters; pageNum is 1 here, so the thread
	 * raises searchGen to open generation 1.
	 */
	public void initListFirst() {
		favorableListView = (ListView) findViewById(R.id.favorable_list);
		moreView = getLayoutInflater().inflate(R.layout.list_more, null);
		moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
		if (!isExist) {
			favorableListView.addFooterView(moreView);
			isExist = !isExist;
		}
		preList = new ArrayList<Preference>();
		CustomProgressDialog.createDialog(SousuoActivity.this, R.string.string_loading);
		new SearchPreferenceThread().start();
	}

	/**
	 * Called once, from handler on the first successful reply, so the list has no adapter before
	 * that.
	 */
	public void initList() {
		preListAdapter = new PreListAdapter(this);
		favorableListView.setAdapter(preListAdapter);
		favorableListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent couponIntent = new Intent(SousuoActivity.this,
						CouponActivity.class);
				// The click position is used directly as the index into preList.
				couponIntent.putExtra("coupon_id",
						preList.get(arg2).getP_id());
				startActivity(couponIntent);
			}
		});

		moreBtn.setText(R.string.select_more);
		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreBtn.setText(R.string.select_moreing);
				// The page number is raised before the thread is created, because the thread takes
				// the field when it is created.
				pageNum = pageNum + 1;
				new SearchPreferenceThread().start();
			}
		});
	}

	/**
	 * A null page or one shorter than pageSize means the end was reached, so the footer is
	 * removed; a full page keeps or re-adds it and resets its label from the loading text. With
	 * pageSize 7, a page of 7 rows keeps the button and a page of 3 removes it.
	 */
	public void updateList() {
		if (preListTemp == null) {
			favorableListView.removeFooterView(moreView);
			isExist = false;
		} else if (preListTemp != null && preListTemp.size() != pageSize) {
			favorableListView.removeFooterView(moreView);
			isExist = false;
		} else {
			moreBtn.setText(R.string.select_more);
			if (!isExist) {
				favorableListView.addFooterView(moreView);
				isExist = !isExist;
			}
		}
		if (preListAdapter != null) {
			preListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v==iv) {
			this.finish();	
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		
		// The old rows are dropped and the adapter notified before the new search, so stale rows
		// vanish at once; pageNum 1 makes the next thread open a new generation.
		preList.clear();
		preList = new ArrayList<Preference>();
		if (preListAdapter != null) {
			preListAdapter.notifyDataSetChanged();
		}
		pageNum = 1;
		if (adapterView==areaSpinner) {
			areaSpinnerSelected = position;
			// Positions below areaSQList.size() are real areas; the last position is the
			// placeholder and clears the area filter.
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
				List<String> t = new ArrayList<String>();
				for (int k = 0; k < areaSQList.size(); k++) {
					t = areaSQList.get(k).getA_shangQuan();
					for (int i = 0; i < t.size(); i++) {
						shangQList.add(t.get(i));
					}
				}
				shangQs = new String[shangQList.size() + 1];
				for (int i = 0; i < shangQList.size(); i++) {
					shangQs[i] = shangQList.get(i);
				}
				shangQs[shangQList.size()] = getResources().getString(
						R.string.string_favorable_shangquan);
			}

			shangQSpinnerAdapter = new ArrayAdapter<String>(SousuoActivity.this,
					R.layout.spinner_item, shangQs);
			shangQSpinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			shangquanSpinner.setAdapter(shangQSpinnerAdapter);
			// Selecting the placeholder also clears the shangQuan filter; isFirstChoose then
			// swallows the shangquanSpinner callback this triggers, since the area search started
			// below already covers it.
			shangquanSpinner.setSelection(shangQs.length - 1);
			shangQuan = "";
			isFirstChoose = true;
			CustomProgressDialog.createDialog(SousuoActivity.this, R.string.string_loading);
			new SearchPreferenceThread().start();
		}else if(adapterView==shangquanSpinner){
			if (!isFirstChoose) {
				// Positions past the names are the placeholder and clear the filter.
				if (position < shangQList.size()) {
					shangQuan = shangQList.get(position);
				} else {
					shangQuan = "";
				}
				isFirstChoose=false;
				CustomProgressDialog.createDialog(SousuoActivity.this, R.string.string_loading);
				new SearchPreferenceThread().start();
			} else {
				isFirstChoose = false;
			}
		}else if(adapterView==typeSpinner){
			// The type filter sends the type's name; the placeholder position clears it.
			if (position < couponList.size()) {
				type = couponList.get(position).getC_typeName();
			} else {
				type = "";
			}
			CustomProgressDialog.createDialog(SousuoActivity.this, R.string.string_loading);
			new SearchPreferenceThread().start();
		}
	}
	

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Adapter over the activity's preList field; every method looks the field up again, so it
	 * follows a replaced list.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			PreHolder holder;
			// New rows inflate the item layout once and keep their views in a PreHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_favorable_list_item, null);
				holder = new PreHolder();
				holder.preImageView = (AsyncImageView) convertView
						.findViewById(R.id.favorable_item_img);
				holder.titleTxt = (TextView) convertView
						.findViewById(R.id.favorable_item_titleTxt);
				holder.contentTxt = (TextView) convertView
						.findViewById(R.id.favorable_item_contentTxt);
				holder.endTimeTxt = (TextView) convertView
						.findViewById(R.id.favorable_item_endTimeTxt);
				convertView.setTag(holder);
			} else {
				holder = (PreHolder) convertView.getTag();
			}

			holder.titleTxt.setText(preList.get(position).getP_title());
			holder.contentTxt.setText(preList.get(position).getP_zhekou());
			holder.endTimeTxt.setText("截止时间："
					+ preList.get(position).getP_endTime());
			// The image is fetched by asyncDownThread into the image cache directory under /img
			// and set on the row's view.
			asyncDownThread.loadDrawable(preList.get(position).getP_image(),
					HzHomePageApp.cacheFileDir + "/img", holder.preImageView);
			return convertView;
		}

	}

	/**
	 * Views of one list row, stored as the row's tag so getView does not look them up again.
	 */
	private class PreHolder {
		AsyncImageView preImageView;
		TextView titleTxt;
		TextView contentTxt;
		TextView endTimeTxt;
	}

	/**
	 * Fetches one page of results; it must be constructed on the UI thread because the constructor
	 * reads pageNum and raises searchGen.
	 */
	private class SearchPreferenceThread extends Thread {
		private final int gen;
		private final int page;

		SearchPreferenceThread() {
			// Only a page-one request opens a new generation; a more-button request keeps the
			// current one, so its page is appended to the same results.
			if (pageNum == 1) {
				searchGen++;
			}
			gen = searchGen;
			page = pageNum;
		}

		@Override
		public void run() {
			// The query is built from the current filter values when the thread runs; the page
			// number is taken when it is created.
			StringBuilder url = new StringBuilder(getResources().getString(
					R.string.url_string_favorablesearch));
			url.append("&keyword=" + FavorablesActivity.encodeParam(searchKey));
			url.append("&area=" + FavorablesActivity.encodeParam(area));
			url.append("&shangQuan=" + FavorablesActivity.encodeParam(shangQuan));
			url.append("&type=" + FavorablesActivity.encodeParam(type));
			url.append("&pageNum=" + page);
			url.append("&pageSize=" + pageSize);
			// zhekouType is always sent with no value.
			url.append("&zhekouType=");
			String urlStr = url.toString();
			// The result travels in the message with this search's generation, so a stale page is
			// never appended.
			try {
				List<Preference> result = ParseJsonUtils.getShouYeTuiJieWei(HttpConBase
						.getStringFromGet(urlStr));
				// what 0 carries the parsed list in obj; what -1 carries none, and handler then
				// shows a toast without touching the list.
				handler.obtainMessage(0, gen, 0, result).sendToTarget();
			} catch (Exception e) {
				handler.obtainMessage(-1, gen, 0).sendToTarget();
			}
		}
	}
}
