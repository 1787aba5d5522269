/*
 * Shows a campus portal screen with two parts: a fixed three-entry menu whose rows expand into
 * sub-lists that open other screens or an in-app browser, and a ranking table loaded from a
 * server. onCreate reads the cookie string passed by the previous screen. initView then starts a
 * background thread that asks the server for the bind status and the ranking rows. The thread
 * writes myCampusStr and topDataList before posting its message, so bindHandler on the main thread
 * reads them only after they are set. Child-row clicks forward cookieStr to some of the screens
 * they open.
 */
package com.mivotro.hangzhou.ui.campus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.Gson;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.campus.CampusTopBean;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.ui.hall.HallLoginActivity;
import com.mivotro.hangzhou.ui.holiday.HolidayMainActivity;
import com.mivotro.hangzhou.ui.huilife.MainActivity;
import com.mivotro.hangzhou.utils.HttpConBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampusBaseActivity extends CustomBaseActivity{
	
	private Button backBtn = null;
	private ListView parentListView,topListView;
	private TextView myCampus,guangGuang;//我的大学,逛大学
	/**
	 * Placeholder school name; it is replaced by the server's hasBind value only in the bound
	 * case, which is the only case in which it is displayed.
	 */
	private String myCampusStr="未知";
	/**
	 * cookieStr comes from the launching intent, is sent with the bind request and is forwarded to
	 * two of the child screens.
	 */
	private  String cookieStr = "",json="";
    private TopListAdapter topListAdapter;
 	/**
 	 * The bind thread replaces this list as a whole; row 0 is always a header bean holding the
 	 * column titles.
 	 */
 	private  List<Object> topDataList = new ArrayList<Object>();
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_campus_base);
		initCustomButton("掌上大学城");
		//从上个界面传过来的
		cookieStr = getIntent().getStringExtra("cookieStr");
		json = getIntent().getStringExtra("json");
		
		initView();
		initPList();
	}
	
	public void initView(){
		
		backBtn=(Button)this.findViewById(R.id.back_btn);       
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//返回
				CampusBaseActivity.this.finish();
			}
		});
		
		 topListView = (ListView)findViewById(R.id.list_view_top);
		 myCampus = (TextView)findViewById(R.id.my_campus);//我的大学
		 guangGuang = (TextView)findViewById(R.id.guang_guang);//逛大学
		 
		 guangGuang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(CampusBaseActivity.this,CampusMainActivity.class);
					startActivity(intent);
				
			}
		});
		  
		// The dialog is opened before the thread starts, and bindHandler dismisses it whatever the
		// outcome, so it never stays up after a reply.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		CampusBindThread thread = new CampusBindThread();
		// As a daemon thread, the request does not keep the process alive on its own.
		thread.setDaemon(true);
		thread.start();
	}
	
      /*处理绑定返回对象-bindHandler*/
    private Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			 
			// The dialog is dismissed first, so it closes for every message value.
			CustomProgressDialog.stopProgressDialog();

			// -1 means an exception or a hasBind of "未知", and 0 means "未绑定"; both only show the
			// toast and leave the ranking list without an adapter.
			if(msg.what==0||msg.what==-1){
				Toast.makeText(CampusBaseActivity.this,
						"该应用暂无法使用,或您可尝试退出重新登录操作!",
						Toast.LENGTH_SHORT).show();
			} 
			 else if(msg.what==1){
				//已绑定,显示学校和排行
				 
				myCampus.setText(myCampusStr);
				
				// The adapter is created only in the bound case, and it reads topDataList exactly
				// as the thread left it.
				topListAdapter = new TopListAdapter(CampusBaseActivity.this);
				topListView.setAdapter(topListAdapter);
				 
			}
		}
	};
	
	/**
	 * 初始化父列表
	 */
	public void initPList() {
		parentListView = (ListView)this.findViewById(R.id.list_view);
		parentListView.setAdapter(new CampusParentListAdapter());
		parentListView.setOnItemClickListener(new ParentOnItemClickListener());
	}
	
	 
	public class CampusParentListAdapter extends BaseAdapter {
 

		@Override
		public int getCount() {
			// Always three parent rows, one per entry in dataList.
			return dataList.length;
		}

		@Override
		public Object getItem(int index) {
			return dataList[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//装载布局
			View view =
					((LayoutInflater)CampusBaseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
						inflate(R.layout.layout_campus_list_parent_item, null);
			
			// A new row is inflated on every call and convertView is ignored, so each row starts
			// collapsed with the right-pointing arrow.
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.parent_list_item);
			
			TextView textView = (TextView)view.findViewById(R.id.text_view);//文本
			ImageView imageView =(ImageView)view.findViewById(R.id.image_view);//箭头
			
			textView.setText(dataList[position]);
			imageView.setImageResource(R.drawable.right_bg);
			
			return view;
		}

	}
	
	/**父列表**/
	private String [] dataList=new String []{"玩乐汇—我的大学听我的","生活汇—掌上大学生活","移动汇—移动查询",};
	
	/**
	 * 监听父列表点击事件
	 *
	 */
	private class ParentOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The child list sits inside the clicked parent row's own layout, so each parent row
			// toggles only its own sub-list.
			ListView childListView = (ListView)view.findViewById(R.id.list_view_child);//子列表
			ImageView imageView =(ImageView)view.findViewById(R.id.image_view);//父列表图片

			//如果为显示则隐藏,否则显示
			if(childListView.getVisibility()==View.VISIBLE){
				childListView.setVisibility(View.GONE);
				// Only collapsing resets the arrow; expanding leaves the image as it is.
				imageView.setImageResource(R.drawable.right_bg);
			}else{
				childListView.setVisibility(View.VISIBLE);
				// A fresh adapter is set on every expand, and the parent position serves as
				// groupIndex to pick the child array; for example, position 2 gives
				// childDataList3.
				childListView.setAdapter(new CampusChildrenListAdapter(position));
				// This is called after the adapter is set, so it works on the rows just attached.
				ListViewUtilty.setListViewHeightBasedOnChildren(childListView);
				childListView.setOnItemClickListener(new ChildrenOnItemClickListener(position));
			}
			//重置父ListView,使可以点击
			parentListView.setFocusable(true);  
			parentListView.requestFocus();
			parentListView.requestFocusFromTouch();  
		}
	}

	
	/**子列表**/  //玩乐汇 1.大学圈 2.无线歌友会 3.热门活动
	private String [] childDataList1= new String [] {"大学圈","无线歌友会","热门活动",}; 
	//生活汇 1.大学城生活 2.惠生活 3.旅游度假
	private String [] childDataList2= new String [] {"大学城生活","惠生活","旅游度假",};
	//移动汇 1.掌上营业厅 2.流量查询 3. wlan热点
	private String [] childDataList3= new String [] {"掌上营业厅","流量查询","Wlan热点",};
	
	/**
	 * Children的适配器
	 *
	 */
	public class CampusChildrenListAdapter extends BaseAdapter{
		private int groupIndex = 0;
		public CampusChildrenListAdapter(int groupIndex) {
			this.groupIndex = groupIndex;
		}
		
		@Override
		public int getCount() {
			// A groupIndex outside 0–2 yields zero rows; groupIndex 1 yields
			// childDataList2.length, which is 3.
			int len = 0;
			if(groupIndex==0){
				 len = childDataList1.length;
			}else if(groupIndex==1){
				 len = childDataList2.length;
			}else if(groupIndex==2){
				len = childDataList3.length;
			}
			return len;
		}

		@Override
		public Object getItem(int index) {
			// This returns null when groupIndex matches none of the three groups.
			Object obj = null;
			if(groupIndex==0){
				 obj = childDataList1[index];
			}else if(groupIndex==1){
				 obj = childDataList2[index];
			}else if(groupIndex==2){
				 obj = childDataList3[index];
			}
			return obj;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//装载布局
			View view =
					((LayoutInflater)CampusBaseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.layout_campus_list_children_item, null);
			
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.children_list_item);
			ImageView imageView  = (ImageView)view.findViewById(R.id.image_view);
			TextView textView = (TextView)view.findViewById(R.id.text_view);
			// The title stays empty if groupIndex matches no group; a new view is inflated on
			// every call, as in the parent adapter.
			String title = "";
			if(groupIndex==0){
				 
				title=childDataList1[position];
			}else if(groupIndex==1){
				 
				title=childDataList2[position];
			}else if(groupIndex==2){
				 
				title=childDataList3[position];
			}
			textView.setText(title);
			
			return view;
		}
	}
	
	
	private class ChildrenOnItemClickListener implements AdapterView.OnItemClickListener{
		private int groupIndex =0;
		
		public ChildrenOnItemClickListener(int groupIndex){
			this.groupIndex = groupIndex;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 
			// Each matching branch fills this intent and falls through to startActivity at the
			// end.
			Intent intent = new Intent();
			
			//groupIndex=0为玩乐汇；1为生活汇；2为移动汇
			if(groupIndex==0&&position==0){
				 // Entries (0,0) and (1,0) only show a toast and return before any screen is
				 // started.
				 Toast.makeText(CampusBaseActivity.this,"该功能正在紧锣密鼓的开发中~",Toast.LENGTH_SHORT).show();
				 return;
			}else if(groupIndex==0&&position==1){
				
				intent.setClass(CampusBaseActivity.this, CampusGeYouActivity.class);
				// Only the two 玩乐汇 screens receive the session cookie; the other targets get no
				// extras from here.
				intent.putExtra("cookieStr", cookieStr);
				
			}else if(groupIndex==0&&position==2){
				intent.setClass(CampusBaseActivity.this,CampusHuoDongActivity.class);
				intent.putExtra("cookieStr", cookieStr);
				
			}else if(groupIndex==1&&position==0){
				
				 Toast.makeText(CampusBaseActivity.this,"该功能正在紧锣密鼓的开发中~",Toast.LENGTH_SHORT).show();
				 return;
				
			}else if(groupIndex==1&&position==1){
				
				intent.setClass(CampusBaseActivity.this,MainActivity.class);
				
			}else if(groupIndex==1&&position==2){
				
				intent.setClass(CampusBaseActivity.this,HolidayMainActivity.class);
			}else if(groupIndex==2&&position==0){
				
				 intent.setClass(CampusBaseActivity.this,HallLoginActivity.class);
				 
			}else if(groupIndex==2&&position==1){
				
				// The blank intent is replaced by one aimed at the browser screen that carries the
				// page address and title.
				intent = sendBrowser("http://city.example/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=流量查询&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SZJ81772589201206010959530533",  "流量查询");
				
			}else if(groupIndex==2&&position==2){
				
				intent = sendBrowser("http://city.example/wxcs/component/xb/logReturn.jsp?apn=null&areaCode=440100&dirId=7331&url=/wxcs/component/xb/searchresoult.4.jsp?areaid=440100&amp;search_input=wlan热点&amp;p=2&amp;version=4&amp;serurl=hangzhou&appurl=SHZ174348",  "Wlan热点");
				
			}
			CampusBaseActivity.this.startActivity(intent);	
			
		}
		
	}
	
	//打开内置浏览器
		private Intent sendBrowser(String data,String webName) {
			// This packs the page address and title as "url" and "webName" extras for
			// BrowserActivity.
			Intent intent = null;
			intent = new Intent(this,BrowserActivity.class);			
			intent.putExtra("url", data);
			intent.putExtra("webName", webName);
			return intent;

		}
		
	 
	private class CampusBindThread extends Thread {
		@Override
		public void run() { 
			
			String url ="http://portal.example/appWebServer/hangzhouzhuye/campusCity.jsp";
			
			HashMap<String,String> params = new HashMap<String,String>(); 
			
			//判断是否绑定,带cookie
			params.put("action", "hasBind");
			 
			// The cookie passed in by the previous screen identifies the user for the hasBind
			// query.
			params.put("cookieStr", cookieStr);
			 
			Message msg = new Message();

			try {  
				String temp = HttpConBase.getJsonByHttpPost(url, params); 
				// Any failure, whether network, a non-JSON body or a missing key such as hasBind
				// or resultContent, throws into the catch and ends as -1.
				JSONObject jObject = new JSONObject(temp);
				
				
				String hasBind= jObject.getString("hasBind");
				JSONArray jsonObjs =jObject.getJSONArray("resultContent");
				                
				//排行列表,首行为表头
				topDataList = new ArrayList<Object>();
				
				// The header is a CampusTopBean like the data rows, so one row layout renders
				// both; for two server entries the list holds three rows.
				CampusTopBean bean = new CampusTopBean();
				bean.setName("本月高校排行TOP");
				bean.setZhiShu("活跃指数");
				bean.setHuoYue("活跃度");
				topDataList.add(bean);
				
				//解析json 
				Gson gson = new Gson();
				for (int i = 0; i < jsonObjs.length(); i++) {  
					
					JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);   
					// Each array element is re-serialised and mapped by Gson onto CampusTopBean
					// fields.
					Object object = gson.fromJson(jsonObj.toString(), CampusTopBean.class);
					
					topDataList.add(object);
				}
				if(hasBind.equals("未知")){
					msg.what = -1;//系统异常
				}else if(hasBind.equals("未绑定")){
					msg.what = 0;
				}else{
					//已绑定的学校
					msg.what = 1;
					// Any hasBind value other than the two sentinels is taken as the bound
					// school's name.
					myCampusStr =hasBind;
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				// Every exception collapses to the same -1 code the server's "未知" produces, so the
				// user sees one toast for both.
				msg.what = -1;//系统异常
			} 
			//发消息出去
			bindHandler.sendMessage(msg);
		}
	}
	
	private class TopListAdapter extends BaseAdapter {
		private LayoutInflater inflater=null;
		
		public TopListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			
			// The count includes the header row, so it is never zero once the thread has
			// succeeded.
			return topDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return topDataList.get(position);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//装载布局	
			View view = getLayoutInflater()
			.inflate(R.layout.layout_campus_base_list_item_1, null);
			
		 
			TextView t1 = (TextView)view.findViewById(R.id.txt_1);
			TextView t2 = (TextView)view.findViewById(R.id.txt_2);
			TextView t3 = (TextView)view.findViewById(R.id.txt_3);
			
			// The cast holds because both the header and the Gson results are CampusTopBean
			// instances.
			CampusTopBean bean = (CampusTopBean)topDataList.get(position);
			
			t1.setText(bean.getName());
			t2.setText(bean.getZhiShu());
			t3.setText(bean.getHuoYue());
			
			return view;
			
		}
		
	}
	
}
