/*
 * Lists doctors: either the default list for a page or keyword search results, chosen by the type
 * extra. initView opens a progress dialog and starts DoctorListThread. That thread posts the
 * request, keeps the returned cookie and the parsed Doctor list in fields, and sends message 0.
 * The handler then attaches DoctorListAdapter, or shows resultMsg as a toast when nothing came
 * back, and closes the dialog. Tapping a row opens DoctorDetailActivity with the saved cookie and
 * that doctor's detail URL.
 */
package com.mivotro.hangzhou.ui.hospital;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.hosiptal.Doctor;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 医生列表界面
 *
 */
public class DoctorListActivity extends ListActivity implements View.OnClickListener {

	private Button backBtn,customBtn = null;
	private TextView appTitleTxt = null;
	/**
	 * Parsed Doctor objects, filled only by the worker thread on a "200" reply; the adapter and
	 * row clicks read it by list position.
	 */
	private List<Object> objList = null;
	/**
	 * Cookie from the successful reply, passed to the detail screen so its request carries the
	 * same value.
	 */
	private String resultCookie = "";
	private String resultMsg = null;
	private AsyncDownImage asyncDownThread = null;
	private Intent intent = null;
	/**
	 * Read once in initView; it decides which action and parameters the worker thread sends.
	 */
	private int type = 0;//是否为直接搜索医生（type=1）
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 捕捉异常
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_hospital_main);
		
		initView();

		
	}
	
	private void initView() {
		
		intent = this.getIntent();
		type = intent.getIntExtra("type", 0);//type=0为默认获取医生页面，type=1表示直接搜索医生信息
		
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		customBtn = (Button) findViewById(R.id.custom_btn);
		// Hidden because this screen gives the button no action.
		customBtn.setVisibility(View.GONE);
		
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_hospital_appTitle);
		
		//设置图片下载的线程数（获取核数）
		int maxPool = Runtime.getRuntime().availableProcessors();
		// One download thread per available processor; for example, 4 cores gives a pool of 4 for
		// doctor photos.
		asyncDownThread = new AsyncDownImage(maxPool);
		
		//启动进度显示器
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		
		new DoctorListThread().start();
	}	

	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		intent.putExtra("cookieStr", resultCookie);
		// The row position indexes straight into objList, because this list adds no header or
		// footer views.
		intent.putExtra("url", ((Doctor)objList.get(position)).getDetailUrl());
		this.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backBtn) {//返回
			this.finish();
		}
	}
	
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				//根据返回的结果生成相对应的页面显示
				if (objList != null && objList.size() > 0) {
					
					// The adapter reads objList directly and is attached only once the list is
					// known to be non-empty.
					DoctorListActivity.this.setListAdapter(new DoctorListAdapter(DoctorListActivity.this));
				} else {
					Toast.makeText(DoctorListActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
				}
				
				//释放进度显示器
				CustomProgressDialog.stopProgressDialog();
			}
		}
	};
	
	private class DoctorHolder {
		ImageView doctorImg;
		TextView nameTxt, zhichengTxt;
	}
	
	private class DoctorListAdapter extends BaseAdapter {
		
		private LayoutInflater inflater = null;
		
		public DoctorListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// A null list yields zero rows instead of an exception.
			return objList == null ? 0 : objList.size();
		}

		public Object getItem(int position) {
			return objList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DoctorHolder holder;
			
			// New rows are inflated and their child views cached in the tag; recycled rows reuse
			// the cached views and skip the findViewById lookups.
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.layout_hospital_doctorlist_item, null);
				holder = new DoctorHolder();
				holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
				holder.zhichengTxt = (TextView) convertView.findViewById(R.id.zhiCheng_txt);
				holder.doctorImg = (ImageView) convertView.findViewById(R.id.doctor_img);
				convertView.setTag(holder);
				
			} else {
				holder = (DoctorHolder) convertView.getTag();
			}
			
			Doctor doctor = (Doctor)objList.get(position);
			
			// Name and title text pass through CodeString.getGBKString before display.
			holder.nameTxt.setText(CodeString.getGBKString(doctor.getName()));
			holder.zhichengTxt.setText(CodeString.getGBKString(doctor.getZhiCheng()));
			
			// Skips the download when the URL is blank or the literal text "null"; otherwise the
			// AsyncDownImage pool loads it into this row's ImageView, using the img folder under
			// the app cache directory.
			if (!doctor.getImgUrl().trim().equals("") && !doctor.getImgUrl().trim().toLowerCase().equals("null")) {
				asyncDownThread.loadDrawable(doctor.getImgUrl(), HzHomePageApp.cacheFileDir + "/img", holder.doctorImg);
			} 
			
			return convertView;
		}
		
	}
	
	
	private class DoctorListThread extends Thread {
		public void run() {
			
			HashMap<String, String> params = new HashMap<String, String>();
			// Type 0 asks for the default doctor list; any other value sends a search that
			// includes the keyword extra.
			if (type == 0) {//获取医生信息
				params.put("action", "getDoctorList");
			} else {//根据关键字直接搜索医生
				params.put("action", "searchDoctor");
				params.put("keyword", intent.getStringExtra("keyword"));
			}
			params.put("cookieStr", intent.getStringExtra("cookieStr"));
			params.put("url", intent.getStringExtra("url"));
			
			try {
				String temp = HttpConBase.getJsonByHttpPost(HospitalListActivity.hospitalBaseUrl, params);
				
				JSONObject jObject = new JSONObject(temp);
				String code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				
				if (code.equals("200")) {
					resultCookie = jObject.getString("resultCookie");
					// The whole reply text is parsed a second time, by ParseJsonCommon, into
					// Doctor objects.
					objList = ParseJsonCommon.parseJson(temp, Doctor.class);
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Always sent, even after an exception; in that case objList stays null, so the
			// handler shows resultMsg as a toast and closes the dialog.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
