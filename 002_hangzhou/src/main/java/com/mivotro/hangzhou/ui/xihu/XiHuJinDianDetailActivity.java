/*
 * Shows one West Lake detail page: a gallery of images with a title and HTML text for the selected
 * item. initView reads the intent extras and starts OldHouseDetailThread, which posts to the
 * server and parses the reply into dataList as JinDianBean objects. The handler then fills
 * imageList from dataList in the same order, sets the gallery adapter and selects an item.
 * GallerySelectedListener uses the selected index to look up the matching bean's text. Whether the
 * cid extra is present decides which server action is requested.
 */
package com.mivotro.hangzhou.ui.xihu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.xihu.JinDianBean;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.AsyncDownImage;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.weiget.MivoTroGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiHuJinDianDetailActivity extends Activity implements View.OnClickListener {
    private Button    backBtn   = null ;
    private TextView  appTitleTxt     = null ;
    private Button    customBtn       = null ;
    private ListView  oldHouseListView = null ;
    private MivoTroGallery   ImageGallery      = null ;
    private Intent    intent          = null ;
    private AsyncDownImage asyncDownThread = null ;
    /**
     * Filled in dataList order, so gallery position n shows the image of dataList entry n.
     */
    private List<String> imageList = new ArrayList<String>();
    private TextView  showTitleView   = null;
    private TextView    showContentView = null;
    /**
     * Set by the background thread before it sends code 0, and read on the main thread only after
     * that message.
     */
    private List<Object>   dataList      = null ;
    private String   resultMsg = null;
    private String   addressStr ;
    private String   nameStr;
    private String   cid = null;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        setContentView(R.layout.layout_xihu_jindian_detail);
        initView();
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @SuppressWarnings("deprecation")
    private void initView(){
        intent = getIntent();
        // Optional; when it is null or empty the thread requests getXiHuWenHua2 instead of a
        // single scenic spot.
        cid = intent.getStringExtra("cid");
        nameStr = intent.getStringExtra("detail_name");
        backBtn     = (Button)findViewById(R.id.back_btn);
        appTitleTxt = (TextView)findViewById(R.id.apptitle_txt);
        customBtn   = (Button)findViewById(R.id.custom_btn);
        backBtn.setOnClickListener(this);
        appTitleTxt.setText(intent.getStringExtra("app_title"));
        oldHouseListView = (ListView)findViewById(R.id.oldhouse_listview);
        ImageGallery = (MivoTroGallery)findViewById(R.id.oldhouse_top_gallery);
        ImageGallery.setOnItemSelectedListener(new GallerySelectedListener()); 
        showTitleView = (TextView)findViewById(R.id.show_title);
        showContentView = (TextView)findViewById(R.id.show_content);
        
        // Labelled as a map button but kept hidden on this screen.
        customBtn.setText(R.string.string_map);
        customBtn.setVisibility(View.GONE);
        // The image loader is created with the device's processor count.
        int maxPool = Runtime.getRuntime().availableProcessors();
        asyncDownThread = new AsyncDownImage(maxPool);
        // The dialog is opened before the thread starts, and handler closes it for both result
        // codes.
        CustomProgressDialog.createDialog(this, R.string.string_loading);
        (new OldHouseDetailThread()).start();
    }

    
    @Override
    public void onClick(View v) {
        if(v==backBtn){
            finish();
        }
    }
    
    
    private class GallerySelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int index,
                long arg3) {
            // The index is valid for dataList because imageList, which backs the gallery, has one
            // entry per bean in the same order.
            JinDianBean temp = (JinDianBean)dataList.get(index);
            String title = temp.getTitle();
            // Only the detail goes through CodeString.getGBKString; the title is shown as stored.
            String detail = CodeString.getGBKString(temp.getDetail());
            // Wrapped in a paragraph and rendered through Html.fromHtml, so markup in the detail
            // shows as styled text.
            String show = "<p style='indent:2em;'>"+detail+"</p>";
            showTitleView.setText(title);
            showContentView.setText(Html.fromHtml(show));
        }
        public void onNothingSelected(AdapterView<?> arg0) {  }
    }
 

    private class ImageAdapter extends BaseAdapter {
        private Context context;
        public ImageAdapter(Context _context) { context = _context;	}
        public int getCount(){ return (imageList == null ? 0 : imageList.size());}
        public Object getItem(int _index) {return imageList.get(_index);}
        public long getItemId(int _index) {return _index;}

        @Override
        public View getView(int _position, View _view, ViewGroup _parent) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                // The size is 180 by 120 scaled by the app's density ratio; with a ratio of 1.5
                // each image is 270 by 180 pixels.
                imageView.setLayoutParams(new Gallery.LayoutParams((int)(180 * HzHomePageApp.screenDensityDpiRadio), (int)(120 * HzHomePageApp.screenDensityDpiRadio)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Skips the download for a null, blank or literal null URL (case-insensitive),
                // which leaves an empty ImageView; otherwise images are cached under the img
                // folder of the app cache directory.
                if(imageList.get(_position) != null && !imageList.get(_position).trim().equals("") && !imageList.get(_position).trim().toLowerCase().equals("null")){
                    asyncDownThread.loadDrawable(imageList.get(_position), HzHomePageApp.cacheFileDir + "/img", imageView);
                }
                return imageView;
        }
    }
    
    
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 means the request and parse finished without an exception; any other code
            // shows the error toast.
            if(msg.what==0){
               // the gallery starts on the second item, so show its text
               if(dataList.size()>1){
                   JinDianBean temp0 = (JinDianBean) dataList.get(1);
                   String title = temp0.getTitle();
                   String detail = CodeString.getGBKString(temp0.getDetail());
                   String show = "<p style='indent:2em;'>"+detail+"</p>";
                   showTitleView.setText(title);
                   showContentView.setText(Html.fromHtml(show));
               }
               // Appends to imageList, which starts empty, adding one URL per bean.
               for (Object temp : dataList) {
                  JinDianBean jinDianBean = (JinDianBean)temp;
                  imageList.add(jinDianBean.getImgUrl());
               }
                  ImageGallery.setAdapter(new ImageAdapter(XiHuJinDianDetailActivity.this));
		          // With only one image this selects index 0, and that item's text is left to
		          // GallerySelectedListener, since the block above needs at least two items.
		          ImageGallery.setSelection(imageList.size() > 1 ? 1 : 0);	
            }else{
               Toast.makeText(XiHuJinDianDetailActivity.this, "获取数据时出现异常，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
            // Closed after either branch.
            CustomProgressDialog.stopProgressDialog();
        }
    };
    
    private class OldHouseDetailThread extends Thread{
        @Override
        public void run() {
            HashMap<String,String> paramsMap0 = new HashMap<String, String>();
            String requestUrl = "http://wap.westlake-guide.example/appWebServer/hangzhouzhuye/westLake.jsp";
            // A non-empty cid requests getXiHuJinDian2 for that id; otherwise getXiHuWenHua2 is
            // requested without an id.
            if(cid != null&&!"".equals(cid)){
            	 paramsMap0.put("action", "getXiHuJinDian2");
            	 paramsMap0.put("cid", cid);
            }else{
            	 paramsMap0.put("action", "getXiHuWenHua2");
            }
            try {	   	            
                 final String json = HttpConBase.getJsonByHttpPost(requestUrl, paramsMap0);
                 dataList = ParseJsonCommon.parseJson(json,JinDianBean.class);
            } catch (Exception ex) {
            	   // Returns right after sending -1, so code 0 is not also sent for a failed load.
            	   handler.sendEmptyMessage(-1);
            	   return;
            }
            // Reached only when both the post and the parse returned without throwing.
            handler.sendEmptyMessage(0);
        }
    }
}
