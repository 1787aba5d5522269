/*
 * Fetches search results for the grade/year/month/day extras and shows one entry per page in a
 * ViewPager. On creation, YueSapListThread posts action queryYueSao, parses resultContent with
 * Gson into AbstractYueSao objects in objList, then sends message 0 to yueSaoListHandler. When the
 * list is non-empty the handler builds the pager; otherwise it shows the plain layout with the
 * content hidden and a toast of resultMsg. Every page view is inflated up front, but only the
 * visible page is filled, by initCurrentView on each page change. The buttons act on the entry at
 * currentPage.
 */
package com.mivotro.hangzhou.ui.yuesao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.yuesao.AbstractYueSao;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 月嫂查询后列表
 */
public class YueSaoListActivity extends Activity implements View.OnClickListener {

	private Button backBtn = null;// 返回按钮
	private TextView appTitleTxt = null;// 应用标题

	private ViewPager yuesaoPager = null;
	private View currentView = null;

	private ImageView yuesaoImg = null;
	private TextView nameTxt = null;
	private TextView jinyanTxt = null;
	private TextView jiebieTxt = null;
	private TextView jinengTxt = null;

	private Button infoBtn;
	private LinearLayout yuesaoLayout = null;
	private Button registerBtn = null;// 预约按钮
	private Intent intent = null;

	private List<View> viewList = null;// 界面集合
	/**
	 * Sent as pageNo. Nothing here changes it, so it is always 1.
	 */
	private int pageNum = 1;

	private String resultMsg = null;// 返回消息
	private String resultCookie = null;// 返回的cookie信息
	/**
	 * Stays null if the request failed or did not return "200". The handler tests this to choose
	 * between the pager and the empty layout.
	 */
	private List<Object> objList = null;// 月嫂数据集合
	/**
	 * One index serves both viewList and objList, which have the same length and order.
	 */
	private int currentPage = 0;// 当前页

	private AsyncDownImage asyncDownThread = null;// 图片异步加载
	private Handler yueSaoListHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (objList != null && objList.size() > 0) {
					initView();
				} else {
					// No content view has been set yet in this path, so the layout must be set
					// before the lookups below can find anything.
					setContentView(R.layout.layout_yuesao_list);
					backBtn = (Button) findViewById(R.id.back_btn);
					appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
					backBtn.setOnClickListener(YueSaoListActivity.this);
					appTitleTxt.setText(R.string.string_yuesao_appTitle);

					yuesaoLayout = (LinearLayout) findViewById(R.id.yuesao_layout);
					yuesaoLayout.setVisibility(View.INVISIBLE);

					Toast.makeText(YueSaoListActivity.this, resultMsg,
							Toast.LENGTH_SHORT).show();
				}
			}

			// Outside the what check, so the dialog closes for every message.
			CustomProgressDialog.stopProgressDialog();

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);

		this.init();
	}

	/**
	 * 
	 * 初始化方法
	 */
	private void init() {
		intent = this.getIntent();
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		// 初始化对应数据
		YueSapListThread yueSapListThread = new YueSapListThread(0);
		yueSapListThread.start();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// The image loader's pool size equals the processor count, so a 4-core device gives 4.
		int maxPool = Runtime.getRuntime().availableProcessors();

		asyncDownThread = new AsyncDownImage(maxPool);

		LayoutInflater inflater = this.getLayoutInflater();
		viewList = new ArrayList<View>();

		// One page view for each entry: 3 entries give 3 views. They are kept for the life of the
		// screen.
		for (int i = 0; i < objList.size(); i++) {
			View tempView = inflater
					.inflate(R.layout.layout_yuesao_list_item, null);
			viewList.add(tempView);
		}
		View mainView = inflater.inflate(R.layout.layout_yuesao_list, null);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);

		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_yuesao_appTitle);

		infoBtn = (Button) mainView.findViewById(R.id.info_btn);
		registerBtn = (Button) mainView.findViewById(R.id.register_btn);

		infoBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);

		yuesaoPager = (ViewPager) mainView.findViewById(R.id.yuesao_Viewpager);

		yuesaoPager.setAdapter(new ViewPagerAdapter());
		// currentPage is still 0 here, so the pager opens on the first entry.
		yuesaoPager.setCurrentItem(currentPage);

		// The page listener is attached only after this, so the first page has to be filled
		// directly here.
		initCurrentView();

		// 绑定事件
		yuesaoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int state) {

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				System.out.println("PageSelected=" + position);
				currentPage = position;
				initCurrentView();
			}
		});

		// The assembled view becomes the content only once all of its widgets are wired.
		this.setContentView(mainView);

	}

	/**
	 * 初始化当前view
	 */
	private void initCurrentView() {
		// Each call points the shared widget fields at the current page's views, replacing the
		// previous page's references.
		currentView = null;
		currentView = viewList.get(currentPage);

		yuesaoImg = (ImageView) currentView.findViewById(R.id.yuesao_img);

		nameTxt = (TextView) currentView.findViewById(R.id.yuesao_name_txt);
		jinyanTxt = (TextView) currentView.findViewById(R.id.yuesao_jingyan_txt);
		jiebieTxt = (TextView) currentView.findViewById(R.id.yuesao_jiebie_txt);
		jinengTxt = (TextView) currentView.findViewById(R.id.yuesao_jineng_txt);

		AbstractYueSao yuesao = (AbstractYueSao) objList.get(currentPage);
		nameTxt.setText(formatStr(yuesao.getName()));
		jinyanTxt.setText(formatStr(yuesao.getJinYan()));
		jiebieTxt.setText(formatStr(yuesao.getJiBie()));
		jinengTxt.setText(formatStr(yuesao.getJiNeng()));

		// Clearing first means an entry with no usable photo shows no image.
		yuesaoImg.setImageBitmap(null);

		// 加载图片
		if (yuesao.getImgUrl() != null && !yuesao.getImgUrl().trim().equals("")
				&& !yuesao.getImgUrl().trim().toLowerCase().equals(
						"http://yuesao.zj.com/images/nophoto.gif")) {
			asyncDownThread.loadDrawable(yuesao.getImgUrl(),
					new StringBuilder(String.valueOf(HzHomePageApp.cacheFileDir))
							.append("/img").toString(), yuesaoImg);
		}

	}

	/**
	 * Null, blank or "null" in any case becomes a single space. For example, " NULL " gives " ",
	 * and other values are returned untrimmed.
	 */
	private String formatStr(String temp) {
		return (temp == null || temp.trim().equals("") || temp.trim()
				.toLowerCase().equals("null")) ? " " : temp;
	}

	private class ViewPagerAdapter extends PagerAdapter {
		// 返回视图的数目
		public int getCount() {
			return viewList.size();
		}

		/**
		 * Adds the prebuilt view and returns that same view as the page key. This is why
		 * isViewFromObject can compare by reference.
		 */
		public Object instantiateItem(View container, int position) {
			System.out.println("初始化:" + position);
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		/**
		 * Only detaches the view. It stays in viewList and is added again when the page comes
		 * back.
		 */
		public void destroyItem(View container, int position, Object object) {
			System.out.println("销毁:" + position);
			((ViewPager) container).removeView(viewList.get(position));
		}
	}

	public void onClick(View v) {
		if (v == backBtn) {
			YueSaoListActivity.this.finish();
		} else if (v == registerBtn) {
			// 预约登记界面
			Intent comIntent = new Intent(this, YueSaoCommentActivity.class);
			// YueSaoCommentActivity reads com_url to start its booking session.
			comIntent.putExtra("com_url", ((AbstractYueSao) objList
					.get(currentPage)).getDingUrl());
			this.startActivity(comIntent);
		} else if (v == infoBtn) {
			// 详细信息查看界面
			Intent detailIntent = new Intent(this, YueSapDetailActivity.class);
			// The detail screen receives the entry's getViewUrl as detail_url.
			detailIntent.putExtra("detail_url", ((AbstractYueSao) objList
					.get(currentPage)).getViewUrl());
			this.startActivity(detailIntent);
		}
	}

	private class YueSapListThread extends Thread {
		private int currentIndex = 0;

		public YueSapListThread(int _index) {
			currentIndex = _index;
		}

		/**
		 * Reads the filter extras from intent, which init assigns before starting this thread.
		 */
		public void run() {
			String url = "http://wap.hzportal.example/appWebServer/hangzhouzhuye/yueSao.jsp";

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "queryYueSao");

			params.put("grade", intent.getStringExtra("grade"));
			params.put("year", intent.getStringExtra("year"));
			params.put("month", intent.getStringExtra("month"));
			params.put("day", intent.getStringExtra("day"));
			params.put("pageNo", "" + pageNum);
			String temp;
			try {
				// Cleared before the request, so a failed request leaves them null instead of
				// holding older values.
				resultMsg = null;
				resultCookie = null;

				temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");

				// objList is only built on "200". Each array element is turned back into a string
				// and parsed by Gson.
				if (code.equals("200")) {
					Gson gson = new Gson();
					resultCookie = jObject.getString("resultCookie");
					objList = new ArrayList<Object>();
					JSONArray array = jObject.getJSONArray("resultContent");

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObj = (JSONObject) array.opt(i);
						AbstractYueSao object = gson.fromJson(jsonObj
								.toString(), AbstractYueSao.class);
						objList.add(object);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Always sent, so the handler runs and closes the dialog even after an exception.
			yueSaoListHandler.sendEmptyMessage(currentIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for Umeng session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
