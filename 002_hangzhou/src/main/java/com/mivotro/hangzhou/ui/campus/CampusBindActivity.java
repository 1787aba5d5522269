/*
 * Lets a signed-in user bind an account to a campus by choosing a region and then a university,
 * and posts that choice to the server. The region spinner swaps the university spinner's list and
 * records which list is active in currentChoose. The university listener reads currentChoose to
 * know which array to index. The bind button checks that both choices were made, then starts a
 * background thread that posts the request. The thread hands the result to bindHandler, which
 * opens CampusBaseActivity on success or shows a toast.
 */
package com.mivotro.hangzhou.ui.campus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 绑定类
 **/
public class CampusBindActivity extends Activity {

	private Button backBtn = null;
	private TextView msgTxt = null;

	// 提供选择的值
	private String[] first = { "请选择区块", "城北", "下沙", "滨江", "小和山", "其他" };
	/**
	 * spinnerView2's list always matches the region chosen in spinnerView1, so the two spinners
	 * must be changed together.
	 */
	private Spinner spinnerView1, spinnerView2;
	private ArrayAdapter<String> spinnerAdapter1, spinnerAdapter2;

	private Button bindBtnView;
	/**
	 * Index of the selected region in first, from 0 to 5. The university listener uses it to pick
	 * which second array to read.
	 */
	private int currentChoose = 0;

	// 各区块对应的大学
	private String[] second1 = { "请选择大学", "浙江大学", "浙江大学城市学院", "浙江树人大学" };
	private String[] second2 = { "请选择大学", "杭州电子科技大学", "浙江理工大学", "杭州师范大学",
			"浙江工商大学", "中国计量学院", "浙江财经学院", "浙江传媒学院", "浙江经贸职业技术学院",
			"浙江经济职业技术学院", "浙江金融职业学院", "浙江育英职业技术学院" };
	private String[] second3 = { "请选择大学", "浙江中医药大学", "浙江机电职业技术学院",
			"浙江建设职业技术学院", "浙江艺术职业学院", "浙江商业职业技术学院", "浙江警察学院" };
	private String[] second4 = { "请选择大学", "浙江工业大学", "浙江科技学院", "浙江长征职业技术学院" };
	private String[] second5 = { "请选择大学", "浙江林学院", "中国美术学院", "浙江交通职业技术学院",
			"浙江工业大学之江学院", "杭州师范学院钱江学院 ", "浙江万向职业技术学院 " };

	// 选择的第一个的值
	private String spinnerStr1 = "";
	// 选择的第二个的值
	private String spinnerStr2 = "";

	/**
	 * Last validation prompt built by the bind button. It is shown in msgTxt only when validation
	 * fails.
	 */
	private String msg = "";
	/**
	 * Session cookie passed in by the starting Intent. It is sent with the bind request.
	 */
	private String cookieStr = "";
	/**
	 * Raw server reply, set only when the bind succeeded. It is forwarded to CampusBaseActivity.
	 */
	private String json = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_campus_bind);
		initView();

		// The cookie is read after initView. This is fine because it is used only when the bind
		// button is pressed.
		cookieStr = getIntent().getStringExtra("cookieStr");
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
	 * 初始化界面
	 */
	public void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		msgTxt = (TextView) findViewById(R.id.msg_txt);

		spinnerAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, first);
		spinnerAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerView1 = (Spinner) findViewById(R.id.campus_bind_1);
		spinnerView1.setAdapter(spinnerAdapter1);
		spinnerView1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the "please choose" prompt, so it counts as no choice. An empty
				// spinnerStr1 makes the bind button refuse.
				if (position == 0) {
					spinnerStr1 = "";
				} else {
					spinnerStr1 = first[position];
				}

				// Position 0 also shows second1, so only its prompt item is visible before a
				// region is picked. Positions 1 to 5 map to second1 to second5.
				switch (position) {
				// 根据选择的区域一 添加区域二的值
				case 0:
					spinnerAdapter2 = new ArrayAdapter<String>(
							CampusBindActivity.this,
							android.R.layout.simple_spinner_item, second1);
					break;
				case 1:
					spinnerAdapter2 = new ArrayAdapter<String>(
							CampusBindActivity.this,
							android.R.layout.simple_spinner_item, second1);
					break;
				case 2:
					spinnerAdapter2 = new ArrayAdapter<String>(
							CampusBindActivity.this,
							android.R.layout.simple_spinner_item, second2);
					break;
				case 3:
					spinnerAdapter2 = new ArrayAdapter<String>(
							CampusBindActivity.this,
							android.R.layout.simple_spinner_item, second3);
					break;
				case 4:
					spinnerAdapter2 = new ArrayAdapter<String>(
							CampusBindActivity.this,
							android.R.layout.simple_spinner_item, second4);
					break;
				case 5:
					spinnerAdapter2 = new ArrayAdapter<String>(
							CampusBindActivity.this,
							android.R.layout.simple_spinner_item, second5);
					break;

				}
				spinnerAdapter2
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerView2.setAdapter(spinnerAdapter2);
				// Changing the region discards any earlier university choice, so a university from
				// another region can never be submitted.
				spinnerStr2 = "";
				// Recorded so the university listener indexes the same array that was just given
				// to spinnerView2.
				currentChoose = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinnerAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, second1);
		spinnerAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerView2 = (Spinner) findViewById(R.id.campus_bind_2);
		spinnerView2.setAdapter(spinnerAdapter2);
		spinnerView2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the array chosen by currentChoose. For example, with region 下沙
				// (currentChoose 2), position 1 gives 杭州电子科技大学. When no region is chosen (case 0),
				// the result is always empty.
				switch (currentChoose) {
				case 0:
					spinnerStr2 = "";
					break;
				case 1:
					spinnerStr2 = second1[position];
					break;
				case 2:
					spinnerStr2 = second2[position];
					break;
				case 3:
					spinnerStr2 = second3[position];
					break;
				case 4:
					spinnerStr2 = second4[position];
					break;
				case 5:
					spinnerStr2 = second5[position];
					break;
				}
				// 第一项为提示文字，不算作已选择
				if (position == 0) {
					spinnerStr2 = "";
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		bindBtnView = (Button) findViewById(R.id.bind_btn);
		bindBtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断 输入是否合法 每有一项合法 margin加一
				int margin = 0;
				if ("".equals(spinnerStr1)) {
					msg = "提示：请选择区块!";
				} else {
					margin++;
				}
				if ("".equals(spinnerStr2)) {
					msg = "提示：请选择大学!";
				} else {
					margin++;
				}
				if (margin == 2) {
					msg = "";
					msgTxt.setText("");
					// 提交绑定请求
					CustomProgressDialog
							.createDialog(CampusBindActivity.this,
									R.string.string_loading);
					// The network call runs off the UI thread. Daemon status keeps the thread from
					// holding the process open.
					CampusBindThread thread = new CampusBindThread();
					thread.setDaemon(true);
					thread.start();
				} else {
					msgTxt.setText(msg);
				}
			}
		});
	}

	private class CampusBindThread extends Thread {
		@Override
		public void run() {
			String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "bind");
			params.put("cookieStr", cookieStr);
			// college1 carries the region name and college2 the university name, both taken from
			// the arrays.
			params.put("college1", spinnerStr1);
			params.put("college2", spinnerStr2);
			Message msg = new Message();
			try {
				String temp = HttpConBase.getJsonByHttpPost(url, params);
				JSONObject jObject = new JSONObject(temp);
				String hasBind = jObject.getString("hasBind");
				String rCookie = jObject.getString("resultCookie");
				msg.obj = rCookie;
				// what is -1 for 未知 and for any exception (network, bad JSON or a missing key). It
				// is 0 for 未绑定 and 1 for any other value. Only the success case keeps the reply in
				// json.
				if (hasBind.equals("未知")) {
					msg.what = -1;
				} else if (hasBind.equals("未绑定")) {
					msg.what = 0;
				} else {
					msg.what = 1;
					json = temp;
				}
			} catch (Exception e) {
				msg.what = -1;
			}
			// The reply goes back through bindHandler so that the dialog and views are touched on
			// the thread that created the Activity.
			bindHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the thread that built the Activity. It always dismisses the progress dialog before
	 * acting on what.
	 */
	private Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomProgressDialog.stopProgressDialog();
			// Local cookie from the server reply; it shadows the field, which stays unchanged.
			String cookieStr = (String) msg.obj;
			if (msg.what == -1) {
				Toast.makeText(CampusBindActivity.this, "该应用暂无法使用,或您可尝试重新登录操作!",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 0) {
				Toast.makeText(CampusBindActivity.this, "很抱歉，您的绑定操作失败了，暂时无法使用!",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				// On success the new cookie and the saved reply go to CampusBaseActivity, and this
				// screen closes so Back does not return to it.
				Intent intent = new Intent(CampusBindActivity.this,
						CampusBaseActivity.class);
				intent.putExtra("cookieStr", cookieStr);
				intent.putExtra("json", json);
				startActivity(intent);
				finish();
			}
		}
	};
}
