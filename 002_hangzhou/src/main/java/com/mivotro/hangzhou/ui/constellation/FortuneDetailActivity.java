/*
 * Shows today's fortune for one constellation. initView reads the "current_index" extra, and a
 * background thread posts action getYunShi with that id, then maps resultContent into a Fortune
 * with Gson. The handler fills in the name and reminder text on the main thread. The fortune field
 * is the hand-off between the two threads; it stays null when the request throws or the code is
 * not "200", and the handler then shows resultMsg in a toast instead.
 */
package com.mivotro.hangzhou.ui.constellation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.constellation.Fortune;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 今日运势详细页面
 */
public class FortuneDetailActivity extends Activity implements View.OnClickListener {
	private String currentIndex = "0";
	private Button backBtn = null;
	private TextView appTitleTxt = null;
	private TextView noticeTxt = null, nameTxt;
	private ImageView workImg, aiqingImg, zongheImg, licaiImg;
	private String resultCookie;
	private String resultMsg = null;
	private Fortune fortune = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_fortune_detail);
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

	private void initView() {
		currentIndex = getIntent().getStringExtra("current_index");
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);

		// 设置布局监听事件
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(R.string.string_constellation_fortune);

		// 控件初始化
		nameTxt = (TextView) findViewById(R.id.name_txt);
		noticeTxt = (TextView) findViewById(R.id.today_notice_txt);
		zongheImg = (ImageView) findViewById(R.id.zonghe_img);
		aiqingImg = (ImageView) findViewById(R.id.aiqing_img);
		workImg = (ImageView) findViewById(R.id.work_img);
		licaiImg = (ImageView) findViewById(R.id.licai_img);
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "getYunShi");
				// A missing or empty index falls back to "0".
				params.put("xinZuoId", currentIndex == null || currentIndex.equals("") ? "0" : currentIndex);
				try {
					String temp = HttpConBase.getJsonByHttpPost(ConstellationActivity.conBaseUrl, params);
					JSONObject jObject = new JSONObject(temp);
					String code = jObject.getString("resultCode");
					resultCookie = jObject.getString("resultCookie");
					resultMsg = jObject.getString("resultMsg");
					if (code.equals("200")) {
						Gson gson = new Gson();
						// Only the resultContent object is converted, so Fortune's fields must
						// match the keys inside it.
						fortune = gson.fromJson(jObject.getJSONObject("resultContent").toString(),
								Fortune.class);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Sent after success and failure alike, so the handler always closes the progress
				// dialog opened before the thread started.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (fortune == null) {
					Toast.makeText(FortuneDetailActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
				} else {
					// Both texts pass through CodeString.getGBKString before display, as the list
					// titles do on the expert page.
					nameTxt.setText(CodeString.getGBKString(fortune.getName()));
					noticeTxt.setText(CodeString.getGBKString(fortune.getTiXing()));

				}
				CustomProgressDialog.stopProgressDialog();
			}
		}

	};
}
