/*
 * Shows one page of six news items of the type named in the launching intent, opens an item's
 * detail on tap, and turns pages with horizontal flings. Each layout setup inflates the screen,
 * binds the six slots and calls initData, whose background thread downloads page currentPageNumber
 * and reports through handler. handler then fills the slots and starts a second thread that
 * fetches the first item's body as its summary. newsList and summary1Str are written by those
 * threads and read only after handler receives their message.
 */
package com.mivotro.hangzhou.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.news.News;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.utils.Rotate3D;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ModuleActivity extends InitHeaderBaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,View.OnTouchListener{
    /**
     * Views of the six slots: slot 1 shows a summary under its title, slots 2 to 6 show a company
     * instead.
     */
    private TextView news1Txt,summary1Txt,news2Txt,news3Txt
                    ,news4Txt,news5Txt,news6Txt,company2Txt,company3Txt
                    ,company4Txt,company5Txt,company6Txt;
    /**
     * layout1 and layout2 hold the roots of the two most recent inflations; currentIndex says
     * which one is current.
     */
    private LinearLayout newsLayout1,newsLayout2,newsLayout3
                    ,newsLayout4,newsLayout5,newsLayout6,layout1,layout2;
    /**
     * Page number sent to the server; it starts at 1 and onFling keeps it at 1 or more.
     */
    private int currentPageNumber = 1;
    private String news_type,summary1Str,headerStr;
    /**
     * Items of the current page, replaced by ModuleThread and left null after a failed download or
     * parse.
     */
    private List<Object> newsList;
    private Intent intent;
    
    //滑动
    private GestureDetector mGestureDetector;
    private Rotate3D lQuest1Animation,lQuest2Animation,rQuest1Animation,rQuest2Animation;
    /**
     * Overwritten by initAnimation with half the screen width and height, the pivot passed to all
     * four rotations.
     */
    private int mCenterX  = 160;
    private int mCenterY = 240;
    /**
     * Minimum horizontal travel in pixels for a fling to turn the page.
     */
    private int animBorder = 100;
    /**
     * true while layout1 is the current page and false while layout2 is; flipped after each page
     * turn.
     */
    private boolean currentIndex = true;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = this.getIntent();
        news_type = intent.getStringExtra("news_type");
        headerStr = intent.getStringExtra("news_header");
        // Extras and animations must be ready before initMainView, because it uses headerStr and
        // starts the download that uses news_type.
        initAnimation();
        initMainView();
    }

    /**<br> 获取数据
    *
    */
    private void initData(){
        // The dialog stays up until handler receives any message.
        CustomProgressDialog.createDialog(this, R.string.string_loading);
        ModuleThread moduleThread = new ModuleThread();
        // Daemon, so a pending request does not keep the process alive.
        moduleThread.setDaemon(true);
        moduleThread.start();
    }
    
    /**<br> 初始化列表数据
     *
     */
     private void initViewData(){
         try {
             // Fills slots in list order. If the page has fewer than six items, the get that runs
             // past the end throws and the catch leaves the remaining slots as inflated. Example:
             // four items fill slots 1 to 4 and stop at get(4).
             News news = (News)newsList.get(0);  
             news1Txt.setText(CodeString.getGBKString(news.getTitle()));
             // Only the first item gets its body fetched, to show as the summary under slot 1.
             FirstSummaryThread firstSummaryThread = new FirstSummaryThread(news.getId());
             firstSummaryThread.start();
             news = (News)newsList.get(1);
             news2Txt.setText(CodeString.getGBKString(news.getTitle()));
             company2Txt.setText(CodeString.getGBKString(news.getCompany()));
             news = (News)newsList.get(2);
             news3Txt.setText(CodeString.getGBKString(news.getTitle()));
             company3Txt.setText(CodeString.getGBKString(news.getCompany()));
             news = (News)newsList.get(3);
             news4Txt.setText(CodeString.getGBKString(news.getTitle()));
             company4Txt.setText(CodeString.getGBKString(news.getCompany()));
             news = (News)newsList.get(4);
             news5Txt.setText(CodeString.getGBKString(news.getTitle()));
             company5Txt.setText(CodeString.getGBKString(news.getCompany()));
             news = (News)newsList.get(5);
             news6Txt.setText(CodeString.getGBKString(news.getTitle()));
             company6Txt.setText(CodeString.getGBKString(news.getCompany()));
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
    private class ModuleThread extends Thread{
        @Override
        public void run(){
            // Page and type travel as query parameters of a GET request.
            String url = "http://wap.citynews.example/wap2/hw/hznews/news.jsp?action=getNewsList&pageNumber="+currentPageNumber+"&type="+news_type;
            try {
               String temp = HttpConBase.getStringFromGet(url);
               // Cleared first, so a parse failure cannot leave the previous page's list in place.
               newsList = null;
               newsList = ParseJsonCommon.parseJson(temp, News.class);
            } catch (Exception ex) {
                newsList = null;
                ex.printStackTrace();
            }
            // Sent on success and on failure alike; handler decides by checking newsList.
            handler.sendEmptyMessage(0);
        }
    }
    private class FirstSummaryThread extends Thread{
        private String news_id;
        public FirstSummaryThread(String _id){
            this.news_id = _id;
        }
        @Override
        public void run(){
            String _url = "http://wap.citynews.example/wap2/hw/hznews/news.jsp";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "getDetail");
            params.put("id", news_id);
            try{
                // Asks for the item's detail by POST. On resultCode "200" the content of the first
                // resultContent entry becomes the summary and message 1 is sent; any other code or
                // an exception sends message 2.
                String temp = HttpConBase.getJsonByHttpPost(_url, params);
                JSONObject jObject = new JSONObject(temp);
                if(jObject.getString("resultCode").equals("200")){
                    JSONObject tempObject = (JSONObject)jObject.getJSONArray("resultContent").get(0);
                    summary1Str = CodeString.getGBKString(tempObject.getString("content"));
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }catch(Exception e){
                handler.sendEmptyMessage(2);
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Created while the activity is constructed on the main thread, so messages from the worker
     * threads are handled there and may update views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Runs for every message, including 1 and 2 from the summary thread; for message 2
            // this is all that happens.
            CustomProgressDialog.stopProgressDialog();
            if(msg.what==0){
                if(newsList!=null&&newsList.size()>0){
                    initViewData();
                }else{
                    Toast.makeText(ModuleActivity.this, "新闻列表为空!", Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what==1){
                // An empty or missing summary leaves the slot's text unchanged.
                if(summary1Str!=null&&summary1Str.length()>0){
                    summary1Txt.setText("　　"+CodeString.splitAndFilterString(summary1Str));
                }
            }
        }
    };
    
    /*
     * 第一个布局的View
     */
    private void initMainView(){
        // Re-inflating replaces all views, so initView must rebind every field and listener; it
        // also starts a new download.
        setContentView(R.layout.layout_news_modules);
        initHeader(headerStr);
        layout1 = (LinearLayout)findViewById(R.id.news_modules_layout);
        this.initView();
    }
    private void initNextView(){
        setContentView(R.layout.layout_news_modules);
        initHeader(headerStr);
        // Uses the same layout as initMainView; only the field that receives the root differs, so
        // onFling can animate the previous root and the new one separately.
        layout2 = (LinearLayout)findViewById(R.id.news_modules_layout);
        this.initView();
    }
    private void initView(){
        news1Txt = (TextView)findViewById(R.id.news_title1_txt);
        summary1Txt = (TextView)findViewById(R.id.news_summary1_txt);
        newsLayout1 = (LinearLayout)findViewById(R.id.news1_layout);
        // Each slot gets both listeners: the click opens the item and the touch feeds the gesture
        // detector.
        newsLayout1.setOnClickListener(this);
        newsLayout1.setOnTouchListener(this);
        
        news2Txt = (TextView)findViewById(R.id.news_title2_txt);
        company2Txt = (TextView)findViewById(R.id.news_company2_txt);
        newsLayout2 = (LinearLayout)findViewById(R.id.news2_layout);
        newsLayout2.setOnClickListener(this);
        newsLayout2.setOnTouchListener(this);
        
        news3Txt = (TextView)findViewById(R.id.news_title3_txt);
        company3Txt = (TextView)findViewById(R.id.news_company3_txt);
        newsLayout3 = (LinearLayout)findViewById(R.id.news3_layout);
        newsLayout3.setOnClickListener(this);
        newsLayout3.setOnTouchListener(this);
        
        news4Txt = (TextView)findViewById(R.id.news_title4_txt);
        company4Txt = (TextView)findViewById(R.id.news_company4_txt);
        newsLayout4 = (LinearLayout)findViewById(R.id.news4_layout);
        newsLayout4.setOnClickListener(this);
        newsLayout4.setOnTouchListener(this);
        
        news5Txt = (TextView)findViewById(R.id.news_title5_txt);
        company5Txt = (TextView)findViewById(R.id.news_company5_txt);
        newsLayout5 = (LinearLayout)findViewById(R.id.news5_layout);
        newsLayout5.setOnClickListener(this);
        newsLayout5.setOnTouchListener(this);
        
        news6Txt = (TextView)findViewById(R.id.news_title6_txt);
        company6Txt = (TextView)findViewById(R.id.news_company6_txt);
        newsLayout6 = (LinearLayout)findViewById(R.id.news6_layout);
        newsLayout6.setOnClickListener(this);
        newsLayout6.setOnTouchListener(this);
        
        // Every inflation triggers a fresh download of currentPageNumber.
        this.initData();
    }
    
    /**
     * 滑动动画
     */
    private void initAnimation(){
        // The activity itself is the listener, so onFling below receives the swipes.
        mGestureDetector = new GestureDetector(this);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        this.mCenterX  = dm.widthPixels / 2;
        this.mCenterY = dm.heightPixels / 2;
        int duration = 1000;
        // In the left-swipe pair the outgoing view's animation runs from 0 to -90 and the incoming
        // one from 90 to 0; the right-swipe pair below mirrors the signs.
        lQuest1Animation = new Rotate3D(0.0f, -90.0f, this.mCenterX, this.mCenterY);
        // setFillAfter keeps each animation's end state after its 1000 ms run.
        lQuest1Animation.setFillAfter(true);
        lQuest1Animation.setDuration(duration);
        
        lQuest2Animation = new Rotate3D(90.0f, 0.0f, this.mCenterX, this.mCenterY);
        lQuest2Animation.setFillAfter(true);
        lQuest2Animation.setDuration(duration );
        
        rQuest1Animation = new Rotate3D(0.0f, 90.0f, this.mCenterX, this.mCenterY);
        rQuest1Animation.setFillAfter(true);
        rQuest1Animation .setDuration(duration);
        
        rQuest2Animation = new Rotate3D(-90.0f, 0.0f, this.mCenterX, this.mCenterY);
        rQuest2Animation.setFillAfter(true);
        rQuest2Animation.setDuration(duration);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a custom transition; the event still goes to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.translate_alpha_in,
                    R.anim.translate_alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed go to the gesture detector.
        return this.mGestureDetector.onTouchEvent(event);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.mGestureDetector.onTouchEvent(event);
        // Returning false lets the slot's own click handling run after the detector has seen the
        // event.
        return false;
    }
    
    @Override
    public void onClick(View v) {
        // Slot n maps to newsList index n-1. The catch covers a null list or a page shorter than
        // the slot, and in that case nothing opens.
        Intent detailIntent = new Intent(this,NewsDetailActivity.class);
        News tempNews = null;
        try {
            if(v == newsLayout1){
                tempNews = (News)newsList.get(0);
            }else if(v == newsLayout2){
                tempNews = (News)newsList.get(1);
            }else if(v == newsLayout3){
                tempNews = (News)newsList.get(2);
            }else if(v == newsLayout4){
                tempNews = (News)newsList.get(3);
            }else if(v == newsLayout5){
                tempNews = (News)newsList.get(4);
            }else if(v == newsLayout6){
                tempNews = (News)newsList.get(5);
            }
        } catch (Exception e) {
            tempNews = null;
            e.printStackTrace();
        }
        if(tempNews!=null){
            // NewsDetailActivity reads these two extras.
            detailIntent.putExtra("news_title",tempNews.getTitle());
            detailIntent.putExtra("news_id", tempNews.getId());
            this.startActivity(detailIntent);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Gesture callbacks other than onFling do nothing and report the event as unhandled.
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // e1 is the down event and e2 the up event, so a positive difference is a swipe to the
        // left. Example: down at x=400 and up at x=250 gives 150 > 100, which goes to the next
        // page.
        if ((e1.getX() - e2.getX()) > this.animBorder ) {
            // The counter changes before the layout is re-inflated, so the download started by
            // that inflation asks for the new page.
            this.currentPageNumber ++;
            if(currentIndex){
                // Animates the current layout out, inflates the other one, then animates it in;
                // currentIndex decides which field is old and which is new.
                layout1.startAnimation(lQuest1Animation);
                this.initNextView();          
                layout2.startAnimation(lQuest2Animation);
            }else{
                layout2.startAnimation(lQuest1Animation);
                this.initMainView();                
                layout1.startAnimation(lQuest2Animation);
            }
            currentIndex = (currentIndex)?false:true;
            
        } else if ((e2.getX() - e1.getX()) > this.animBorder ) {
            // A right swipe from page 1 drops the counter to 0, which is reset to 1 with a toast
            // and no reload.
            this.currentPageNumber--;
            if(this.currentPageNumber<=0){
                this.currentPageNumber = 1;
                Toast.makeText(this, "已经到首页了", Toast.LENGTH_SHORT).show();
            }else{
                if(!currentIndex){
                    layout2.startAnimation(rQuest1Animation);
                    this.initMainView();                
                    layout1.startAnimation(rQuest2Animation);
                }else{
                    layout1.startAnimation(rQuest1Animation);                    
                    this.initNextView();
                    layout2.startAnimation(rQuest2Animation);
                }
                currentIndex = (currentIndex)?false:true;
            }
        }else {
            // Flings shorter than animBorder in either direction are not consumed.
            return false;
        }
        return true;
    }
    
}
