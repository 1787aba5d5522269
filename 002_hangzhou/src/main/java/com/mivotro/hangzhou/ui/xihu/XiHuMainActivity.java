/*
 * Builds the West Lake home screen: a fixed three-entry menu and a banner gallery of images from
 * the server. The menu entries come from dataList, and each one opens its own list activity with
 * the entry text passed as the title. initView starts ImageThread, which fills imageList from the
 * server reply and messages the handler. The handler attaches ImageAdapter to the gallery and
 * closes the loading dialog.
 */
package com.mivotro.hangzhou.ui.xihu;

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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.weiget.MivoTroGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiHuMainActivity extends CustomBaseActivity implements
		View.OnClickListener {
	private Button backBtn;
	private TextView                      appTitleTxt;
    private MivoTroGallery                 ImageGallery;
    private List<String> 		      imageList;
    private ListView                      parentListView;
    private AsyncDownImage                asyncDownThread;
	/**
	 * Order matters: ParentOnItemClickListener maps positions 0, 1 and 2 to the culture, scenic
	 * spot and guide list activities, so a new entry needs a matching case.
	 */
	private String[]dataList = {"西湖文化","西湖景点","西湖攻略"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xihu_main);
		initCustomButton("掌上西湖");
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The menu is built from the fixed array before any network work, so it is usable while
		// the images load.
		initParentList();
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
		backBtn.setOnClickListener(this);
        appTitleTxt.setText("掌上西湖");
        ImageGallery = (MivoTroGallery)findViewById(R.id.oldhouse_top_gallery);
        int maxPool = Runtime.getRuntime().availableProcessors();
        asyncDownThread = new AsyncDownImage(maxPool);
        // Closed by handler, which ImageThread messages whether the load worked or not.
        CustomProgressDialog.createDialog(this, R.string.string_loading);
        (new ImageThread()).start();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

	// 初始化列表
	public void initParentList() {
		parentListView = (ListView) findViewById(R.id.list_view);
		parentListView.setAdapter(new CampusParentListAdapter());
		parentListView.setOnItemClickListener(new ParentOnItemClickListener());

	}

	// 设置适配器
	public class CampusParentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.length;
		}

		@Override
		public Object getItem(int arg0) {
			return dataList[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Each call inflates a fresh row and ignores the recycled view.
			LayoutInflater layoutInflater = (LayoutInflater) XiHuMainActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.layout_campus_list_parent_item, null);
			// 得到界面控件
			@SuppressWarnings("unused")
			LinearLayout parentItemLayout = (LinearLayout) view
					.findViewById(R.id.parent_list_item);
			TextView parentItemText = (TextView) view
					.findViewById(R.id.text_view);
			ImageView parentItemImage = (ImageView) view
					.findViewById(R.id.image_view);
			// 设置数据
			parentItemText.setText(dataList[position]);
			// Every row uses the same right_bg drawable.
			parentItemImage.setImageResource(R.drawable.right_bg);
			return view;
		}
	}
	
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // imageList is non-null only when the reply had resultCode 200; otherwise the gallery
            // gets no adapter.
            if(imageList != null&&imageList.size()>=0){
                ImageGallery.setAdapter(new ImageAdapter(XiHuMainActivity.this));
                // Starts on the second image whenever there are at least two images.
                ImageGallery.setSelection(imageList.size() > 1 ? 1 : 0);
            }
            CustomProgressDialog.stopProgressDialog();
        }
    };
	private class ImageAdapter extends BaseAdapter {
        private Context context;
        public ImageAdapter(Context _context) {context = _context;	}
        public int getCount(){ return (imageList == null ? 0 : imageList.size());}
        public Object getItem(int _index) {return imageList.get(_index);}
        public long getItemId(int _index) {return _index;}

        @Override
        public View getView(int _position, View _view, ViewGroup _parent) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                // Same sizing as the detail screen, 180 by 120 scaled by the density ratio; a
                // ratio of 2 gives 360 by 240 pixels.
                imageView.setLayoutParams(new Gallery.LayoutParams((int)(180 * HzHomePageApp.screenDensityDpiRadio), (int)(120 * HzHomePageApp.screenDensityDpiRadio)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A JSON null in the array comes back from getString as the text null, which this
                // test skips along with blank entries.
                if(!imageList.get(_position).trim().equals("") && !imageList.get(_position).trim().toLowerCase().equals("null")){
                    asyncDownThread.loadDrawable(imageList.get(_position), HzHomePageApp.cacheFileDir + "/img", imageView);
                }
                return imageView;
        }
    }
	

	private class ParentOnItemClickListener implements
			AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(XiHuMainActivity.this, XiHuWenHuaListActivity.class);
				break;
			case 1:
				intent.setClass(XiHuMainActivity.this, XiHuJinDianListActivity.class);
				break;		
			case 2:
				intent.setClass(XiHuMainActivity.this, XiHuGongLveListActivity.class);
				break;		
			}
			// The tapped entry's text becomes the app_title extra that the list screens show as
			// their title.
			intent.putExtra("app_title", dataList[position]);
			startActivity(intent);
		}
	}
	
	
	private class ImageThread extends Thread {
        @Override
        public void run() {
            String requestUrl = "http://wap.westlake-guide.example/appWebServer/hangzhouzhuye/westLake.jsp";
            HashMap<String,String> paramsMap0 = new HashMap<String, String>();
            // Requests the home image list; the code reads the reply as JSON with a resultCode and
            // a resultContent array of URL strings.
            paramsMap0.put("action", "getShouYeImgs");
            try {
                String temp = HttpConBase.getJsonByHttpPost(requestUrl, paramsMap0);
                JSONObject jObject = new JSONObject(temp);
                if(jObject.getString("resultCode").equals("200")){
                    // Created only after the code check, so a non-200 reply, or an exception
                    // before this line, leaves imageList null.
                    imageList = new ArrayList<String>();
                	JSONArray imgUrlArray =jObject.getJSONArray("resultContent");
                	for(int i =0;i<imgUrlArray.length();i++){
                		imageList.add(imgUrlArray.getString(i));
                	}
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Sent after the try block, so the dialog is closed even when the request fails.
            handler.sendEmptyMessage(0);
        }
    }
}
