/*
 * Loads a list of song-club posts from a campus server and lets the user submit a new post with a
 * title and content. On create, the activity reads a cookie string from the launching intent and
 * binds its views. It then starts a daemon thread that posts action getGeYou and parses the reply
 * into NameValueBean items. libraryHandler copies those items into objList and attaches
 * NewsAdapter on the UI thread. Submitting starts SendThread, which posts action geYouTie with the
 * trimmed fields and stores the server's resultContent for sendHandler to show. Each background
 * thread writes a shared field before sending the message that makes the handler read it.
 */
package com.mivotro.hangzhou.ui.campus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.library.NameValueBean;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 无线歌友会
 *
 */
public class CampusGeYouActivity extends Activity implements View.OnClickListener {
	private Button backBtn = null;
	private ListView newsListView = null;
	private TextView appTitle;
	/**
	 * List the adapter reads; it is replaced only inside libraryHandler on the UI thread, so
	 * getCount reports 0 until a load succeeds.
	 */
	private List<Object> objList = null;
	/**
	 * Written by the loading thread and read by libraryHandler only after that thread sends its
	 * message.
	 */
	private List<Object> tempList;
	private NewsAdapter adapter = null;
	private String title;
	private String content;
	private String cookieStr;
	/**
	 * Holds the server's resultContent text from the last successful post; sendHandler shows it in
	 * a toast.
	 */
	private String result = "";
	
	private EditText titleEdt;
	private EditText contentEdt;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_campus_geyou);
		// May be null if the intent lacks this extra; it is put into both request maps unchanged.
		cookieStr = getIntent().getStringExtra("cookieStr");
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

	/*初始化控件*/
	private void initView() {
		newsListView = (ListView) findViewById(R.id.list_view);
		appTitle = (TextView) findViewById(R.id.apptitle_txt);
		appTitle.setText("无线歌友会");
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		titleEdt = (EditText) findViewById(R.id.title);
		contentEdt = (EditText) findViewById(R.id.content);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		// Loading starts only after the views are bound, because libraryHandler sets the adapter
		// on newsListView.
		startThread(0);
	}

	/**
	 * 启动新的线程
	 * @param _index
	 */
	private void startThread(int _index) {
		// The dialog opened here is closed by libraryHandler in its what 0 branch.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		LibraryInfoThread LoanThread = new LibraryInfoThread(0);
		// As a daemon, the thread does not keep the process alive once the app exits.
		LoanThread.setDaemon(true);
		LoanThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}else if(v == submitBtn){
			// Trimming makes whitespace-only input count as empty for the check below.
			title = titleEdt.getText().toString().trim();
			content = contentEdt.getText().toString().trim();
			
			// Both fields are required; for example, a title of "  " trims to "", so the toast
			// shows and no request is sent.
			if("".equals(title) || "".equals(content)){
				Toast.makeText(this, "请确定您已填写完整!", Toast.LENGTH_SHORT).show();
				return;
			}
			// sendHandler stops this dialog before checking the outcome, so it closes on both
			// success and failure.
			CustomProgressDialog.createDialog(this, R.string.string_loading);
			SendThread sendThread = new SendThread();
			sendThread.setDaemon(true);
			sendThread.start();
		}
	}

	class SendThread extends Thread {
		public SendThread() {

		}

		public void run() {
			String websiteUrl = "http://wap.campus-portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The action value selects the server operation; both threads post to the same
			// endpoint, geYouTie to submit and getGeYou to list.
			hashMap.put("action", "geYouTie");
			hashMap.put("cookieStr", cookieStr);
			hashMap.put("title", title);
			hashMap.put("content", content);
			
			try {
				String commInfoStr = HttpConBase.getJsonByHttpPost(
						websiteUrl, hashMap);
				// A network error, unparsable JSON or a missing resultContent key all land in the
				// catch, so result is set only when the whole chain succeeds.
				result = new JSONObject(commInfoStr).getString("resultContent");
			} catch (Exception e) {
				sendHandler.sendEmptyMessage(-1);
				return;
			}
			// Reached only on success, because the catch returns after sending -1.
			sendHandler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch views.
	 */
	private Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			
			// On success the fields are cleared and the server's reply text is shown.
			if (msg.what == 0) {
				titleEdt.setText("");
				contentEdt.setText("");
				Toast.makeText(CampusGeYouActivity.this, result, Toast.LENGTH_SHORT).show();
			} else if (msg.what == -1) {
				Toast.makeText(CampusGeYouActivity.this, "发帖失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 加载歌友会列表
	 */
	private class LibraryInfoThread extends Thread {
		/**
		 * Used as the message code sent after loading; startThread passes 0, which selects the
		 * list-building branch.
		 */
		private int indexType = 0;

		public LibraryInfoThread(int type) {
			indexType = type;
		}

		public void run() {
			String websiteUrl = "http://wap.campus-portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("action", "getGeYou");
			hashMap.put("cookieStr", cookieStr);
			
			try {
				// Reset first so that a failed request or parse leaves null rather than an earlier
				// list.
				tempList = null;
				String commInfoStr = HttpConBase.getJsonByHttpPost(
						websiteUrl, hashMap);
				tempList = ParseJsonCommon.parseJson(commInfoStr, NameValueBean.class);
			} catch (Exception e) {
				libraryHandler.sendEmptyMessage(-1);
			}
			libraryHandler.sendEmptyMessage(indexType);
		}
	};

	/**
	 * 处理列表加载结果
	 */
	private Handler libraryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				CustomProgressDialog.stopProgressDialog();
				// A null list and an empty list both lead to the empty-result toast; otherwise a
				// new copy is built so later changes to tempList do not affect the adapter.
				if (tempList != null && tempList.size() > 0) {
					objList = new ArrayList<Object>();
					objList.addAll(tempList);
					adapter = new NewsAdapter(CampusGeYouActivity.this);
					newsListView.setAdapter(adapter);
					newsListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The position indexes objList directly, matching getItemId,
									// which returns the position.
									String titleUrl = ((NameValueBean) objList
											.get(position)).getValue();
									String titleName = ((NameValueBean) objList
											.get(position)).getName();
									
									CodeString.getGBKString(titleName);
									CodeString.getGBKString(titleUrl);
								}
							});
				} else {
					Toast.makeText(CampusGeYouActivity.this,
							"您查询的内容为空!", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == -1) {
				Toast.makeText(CampusGeYouActivity.this, "您查询的内容为空!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * 信息列表适配器
	 *
	 */
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The null check covers calls made before any list has been loaded.
			return objList == null ? 0 : objList.size();
		}

		public Object getItem(int position) {
			return objList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = null;
			// A fresh row is inflated on every call, using the activity's getLayoutInflater rather
			// than the inflater field.
			convertView = getLayoutInflater().inflate(
					R.layout.layout_campus_news_list_item, null);
			TextView t = (TextView) convertView.findViewById(R.id.lottery_news_title);
			String title = ((NameValueBean) objList.get(position)).getName().trim();
			// The trimmed name is passed through CodeString.getGBKString before it is displayed.
			title = CodeString.getGBKString(title);
			t.setText(title);
			return convertView;
		}
	};
}
