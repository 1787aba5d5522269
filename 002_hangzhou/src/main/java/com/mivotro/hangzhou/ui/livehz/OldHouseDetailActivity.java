/*
 * Shows one second-hand or rental listing as an image gallery, a list of detail lines and an
 * optional map button. initView reads detail_name, hides the map button, opens the loading dialog
 * and starts OldHouseDetailThread. That thread posts the converted detail_url and, for resultCode
 * "200", fills imageList, detailList and mapList from resultContent, taking addressStr from the
 * detail line with the address prefix. The handler then binds DetailAdapter and ImageAdapter to
 * those lists, shows the map button only if coordinates arrived, and closes the dialog. The map
 * button sends the name, the address and the first two mapList entries as a Branch to
 * BranchLocationActivity.
 */
package com.mivotro.hangzhou.ui.livehz;

import android.app.Activity;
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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.huilife.BranchLocationActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @annotation  二手房 出租信息 详情类
 * 
 * 
 */

public class OldHouseDetailActivity extends Activity implements View.OnClickListener{

	private Button backBtn = null;//返回按钮
	private TextView appTitleTxt = null;
	
	private Button mapBtn = null;//导航按钮
	
	private ListView oldHouseListView = null;
	
	private MivoTroGallery ImageGallery = null;
	
	private Intent intent = null;
	private AsyncDownImage asyncDownThread = null;
	
	private String resultMsg;
	
	/**
	 * These three lists are filled by the worker thread and read by the handler and the adapters;
	 * they stay null when the request fails or the code is not "200".
	 */
	private List<String> imageList;
	private List<String> detailList;
	private List<String> mapList;
	
	private String nameStr ;
	/**
	 * Set from a detail line during parsing; stays null when no line carries the address prefix.
	 */
	private String addressStr;	
	
	/**
	 * Only one message is ever sent, so the handler does not check msg.what and binds whatever
	 * lists were filled.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);						
			
			// A list still null after a failed request leaves its view without an adapter.
			if (detailList != null && detailList.size() >= 0) {	
				oldHouseListView.setAdapter(new DetailAdapter(OldHouseDetailActivity.this));
			}
			if (imageList != null && imageList.size() >= 0) {
				ImageGallery.setAdapter(new ImageAdapter(OldHouseDetailActivity.this));
				// Starts on position 1 when there are at least two images, otherwise on 0.
				ImageGallery.setSelection(imageList.size() > 1 ? 1 : 0);
			}
			
			// The button was set to GONE in initView, so it appears only when mapList has entries.
			if(mapList != null && mapList.size() > 0){
				mapBtn.setVisibility(View.VISIBLE);
			}
			
			// Runs on every outcome, closing the dialog opened in initView.
			CustomProgressDialog.stopProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_livehz_oldhouse_detail);
		initView();
	}
	
	//重载
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	private void initView(){
		intent = getIntent();
		
		nameStr = intent.getStringExtra("detail_name");
		backBtn = (Button)findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);		
		// The map button reuses the layout's register_btn view.
		mapBtn = (Button)findViewById(R.id.register_btn);
		backBtn.setOnClickListener(this);
		
		appTitleTxt.setText(R.string.string_livehz_appTitle);
		
		oldHouseListView = (ListView)findViewById(R.id.oldhouse_listview);
		
		ImageGallery = (MivoTroGallery)findViewById(R.id.oldhouse_top_gallery);
		
		mapBtn.setText(R.string.string_map);
		mapBtn.setVisibility(View.GONE);
		mapBtn.setOnClickListener(this);
		
		// The image loader's worker count equals the number of available processors.
		int maxPool = Runtime.getRuntime().availableProcessors();
	    asyncDownThread = new AsyncDownImage(maxPool);
	    
		CustomProgressDialog.createDialog(OldHouseDetailActivity.this,R.string.string_loading);		
		new OldHouseDetailThread().start();
	}	
		
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == mapBtn){
			if(mapList != null && mapList.size() > 0){
				Branch branch = new Branch();
				branch.setB_name(nameStr);
				branch.setB_address(addressStr);
				// Entry 0 goes to setB_jingdu and entry 1 to setB_weidu, so the server's mapList
				// order decides which value is which.
				branch.setB_jingdu(mapList.get(0));
				branch.setB_weidu(mapList.get(1));
				Intent _intent = new Intent(OldHouseDetailActivity.this, BranchLocationActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("branch", branch);
				// The Branch is wrapped in a Bundle under "branch", and that Bundle is put in the
				// intent under the same key, so the receiver reads the Bundle extra first.
				_intent.putExtra("branch", b);
				startActivity(_intent);
			}
		}
	}
	
	private class OldHouseDetailThread extends Thread{
		public OldHouseDetailThread() {
			super();
		}
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("action", "getErZuFangDetail");
			// The detail_url extra goes through CodeString.getGBKString before it is posted.
			map.put("url", CodeString.getGBKString(intent.getStringExtra("detail_url")));
			
			JSONObject jObject = null;
			JSONObject tempObject = null;
			String temp = null;
			String code = null;
			JSONArray imgUrlArray = null;
			JSONArray detailArray = null;
			JSONArray mapArray = null;
			String addressTemp = null;
			try {
				temp = HttpConBase.getJsonByHttpPost(LiveHzMainActivity.LiveHzBaseUrl, map);				
				jObject = new JSONObject(temp);
				code = jObject.getString("resultCode");
				resultMsg = jObject.getString("resultMsg");
				// imageList is built first; if a later key is missing, the exception leaves
				// detailList or mapList null and the handler shows only what was parsed.
				if(code.equals("200")){					
					
					imageList = new ArrayList<String>();
					
					tempObject = jObject.getJSONObject("resultContent");
					
					imgUrlArray = tempObject.getJSONArray("imgUrlList");
					
					for(int i=0;i<imgUrlArray.length();i++){
						imageList.add(imgUrlArray.getString(i));
					}
					
					detailList = new ArrayList<String>();
					
					detailArray = tempObject.getJSONArray("detailList");
					
					for(int i=0;i<detailArray.length();i++){
						// Each line is trimmed before it is stored and before the prefix is
						// checked.
						addressTemp = detailArray.getString(i).trim();
						detailList.add(addressTemp);
						if(addressTemp.startsWith("地址")){
							// substring(3) drops the two-character prefix plus one following
							// character, e.g. a separator. If more than one line matches, the last
							// one wins.
							addressStr = addressTemp.substring(3);
						}
					}
					
					mapList = new ArrayList<String>();
					
					mapArray = tempObject.getJSONArray("mapList");
					
					for(int i=0;i<mapArray.length();i++){
						mapList.add(mapArray.getString(i));
					}
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Sent whether or not parsing succeeded, so the dialog always closes.
			handler.sendEmptyMessage(0);
		}		
	}
	
	private class DetailAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		public DetailAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			// A null list reports zero rows instead of failing.
			return detailList == null ? 0 : detailList.size();
		}
		public Object getItem(int position) {
			return detailList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailTxtHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_policy_list_item, null);
				holder = new DetailTxtHolder();
				holder.describeTxt = (TextView)convertView.findViewById(R.id.policy_item_txt);
				convertView.setTag(holder);
			}else{
				holder = (DetailTxtHolder)convertView.getTag();
			}				
			// The GBK conversion is applied each time a row is bound, not during parsing.
			holder.describeTxt.setText(CodeString.getGBKString(detailList.get(position)));			
			return convertView;
		}		
	}
	
	private class DetailTxtHolder{
		TextView describeTxt;
	}
	
	private class ImageAdapter extends BaseAdapter{
		private Context context;
        public ImageAdapter(Context _context){
        	context = _context;
        }
		public int getCount() {
			return imageList == null ? 0 : imageList.size();
		}
		public Object getItem(int position) {
			return imageList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on every call and convertView is ignored, so each time an
			// item is shown a new image load starts.
			ImageView image = new ImageView(context);
			image.setAdjustViewBounds(true);//设置ImageView的边界是否有效
			// The base size is 180×120 scaled by screenDensityDpiRadio, e.g. a ratio of 1.5 gives
			// 270×180 pixels; the int cast truncates fractions.
			image.setLayoutParams(new Gallery.LayoutParams((int)(180 * HzHomePageApp.screenDensityDpiRadio), (int)(120 * HzHomePageApp.screenDensityDpiRadio)));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// No download starts for a blank entry or the literal text "null", which leaves that
			// gallery cell empty.
			if (!imageList.get(position).trim().equals("") && !imageList.get(position).trim().toLowerCase().equals("null")) {
				asyncDownThread.loadDrawable(imageList.get(position), HzHomePageApp.cacheFileDir+"/img", image);
			}
			return image;
		}
	}	

}
