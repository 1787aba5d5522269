/*
 * Shows a list of West Lake guide entries fetched from the server and opens a detail screen for
 * the tapped entry. initView builds the views and calls startThread, which shows a progress dialog
 * and runs LibraryInfoThread. The thread posts to the server, parses the reply into tempList and
 * messages libraryHandler. On the main thread the handler closes the dialog, copies tempList into
 * objList and attaches NewsAdapter, which reads objList for every row.
 */
package com.mivotro.hangzhou.ui.xihu;

import android.app.Activity;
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

public class XiHuGongLveListActivity extends Activity implements View.OnClickListener {
        private Button backBtn = null ;
        private TextView appTitle =null;
        /**
         * Written by the background thread and read by libraryHandler after the message arrives;
         * null or empty means the request or parse failed or returned nothing.
         */
        private List<Object> tempList;
        private ListView newsListView = null;
        private Button moreBtn = null ;
        private View moreView = null;
        /**
         * Backing data for NewsAdapter and the item click handler; it is set only when a non-empty
         * result arrives, so NewsAdapter reports zero rows while it is null.
         */
        private List<Object> objList = null ;
        private int pageNum = 1 ;
        private NewsAdapter adapter = null ;

        protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // Registers MobclickAgent error reporting for this activity before any view setup.
          MobclickAgent.onError(this);
          setContentView(R.layout.layout_library_info);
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

        private void initView() {
            appTitle = (TextView)findViewById(R.id.apptitle_txt);
            appTitle.setText(getIntent().getStringExtra("app_title"));
            newsListView = (ListView)findViewById(R.id.loan_listView);
            // Footer row holding a load-more button; the button starts hidden, and its clicks
            // reach onClick, which only reacts to the back button.
            moreView = this.getLayoutInflater().inflate(R.layout.list_more, null);
            moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
            moreBtn.setVisibility(View.GONE);
            // Added before any adapter is set, which older ListView versions require for footers.
            newsListView.addFooterView(moreView);
            moreBtn.setOnClickListener(this);
            backBtn = (Button)findViewById(R.id.back_btn);
            backBtn.setOnClickListener(this);
            // The argument becomes the message code, and libraryHandler only fills the list for
            // code 0.
            startThread(0);
        }
        
        
        /**
         * Shows the loading dialog before the thread starts so it is already up when the thread
         * finishes; libraryHandler closes it.
         */
        private void startThread(int _index){
            CustomProgressDialog.createDialog(XiHuGongLveListActivity.this, R.string.string_loading);
            LibraryInfoThread LoanThread = new LibraryInfoThread(_index);
            // A daemon thread does not keep the process alive if the request is still running when
            // the app exits.
            LoanThread.setDaemon(true);
            LoanThread.start();
        }

        public void onClick(View v) {
          if(v==backBtn){
             this.finish();
          }
        }
        
        private Handler libraryHandler = new Handler(){
            public void handleMessage(Message _msg) {
                super.handleMessage(_msg);
                // Closes the dialog for every message, whatever its code.
                CustomProgressDialog.stopProgressDialog();
                if(_msg.what==0){
                    if(tempList!=null&&tempList.size()>0){
                       // Copies into a fresh list so the adapter's data is not tied to tempList,
                       // which the next fetch overwrites.
                       objList = new ArrayList<Object>();
                       objList.addAll(tempList);
                       adapter = new NewsAdapter(XiHuGongLveListActivity.this);
                       newsListView.setAdapter(adapter);
                       newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                           public void onItemClick(AdapterView<?> arg0, View arg1,
                                   int index, long arg3) {
                               // The row index maps straight to objList because the only footer
                               // sits after the data rows; each NameValueBean carries the link in
                               // value and the display name in name.
                               String url = ((NameValueBean)objList.get(index)).getValue();
                               String title = ((NameValueBean)objList.get(index)).getName();
                               title = CodeString.getGBKString(title);
                               Intent intent = new Intent(XiHuGongLveListActivity.this,XiHuDetailActivity.class);
                               // Passes this screen's title on, and passes the link as resultUrl
                               // after CodeString.getGBKString conversion.
                               intent.putExtra("app_title", getIntent().getStringExtra("app_title"));
                               intent.putExtra("resultUrl", CodeString.getGBKString(url));
                               startActivity(intent);
                           }
                       });
                    }else{
                        // Reached when the fetch failed or returned no entries.
                        Toast.makeText(XiHuGongLveListActivity .this, "您查询的内容为空!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        };
        
        
       private class LibraryInfoThread extends Thread{
            private int indexType = 0;
            public LibraryInfoThread(int type){
                indexType = type ;
            }
            public void run() {
             String url = "http://wap.westlake-guide.example/appWebServer/hangzhouzhuye/westLake.jsp";
             HashMap<String,String> params = new HashMap<String,String>();
             params.put("action", "getGongLueList");
             try {
                    // Cleared first so a failed request leaves null rather than an earlier result;
                    // for example, if the post throws, tempList stays null and the handler shows
                    // the empty toast.
                    tempList = null ;
                    String json = HttpConBase.getJsonByHttpPost(url, params);
                    tempList = ParseJsonCommon.parseJson(json,NameValueBean.class);
             } catch (Exception ex) {
                 ex.printStackTrace();
          }
          // Sent after the try block, so the handler runs and closes the dialog on success and on
          // failure.
          libraryHandler.sendEmptyMessage(indexType);
         }
      }
        
        private class NewsAdapter extends BaseAdapter{
            private LayoutInflater inflater = null;
            public NewsAdapter(Context context){
              inflater = LayoutInflater.from(context);
            }
            public int getCount() {
                  return objList == null ? 0 : objList.size();
            }
            public Object getItem(int index) {
                  return objList.get(index);
            }
            public long getItemId(int index) {
                  return index;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call; convertView is not reused.
                View view = XiHuGongLveListActivity.this.getLayoutInflater().inflate(R.layout.layout_lottery_news_list_item, null);
                TextView t = (TextView)view.findViewById(R.id.lottery_news_title);
                // Trims the name before converting it through CodeString.getGBKString for display.
                String title = ((NameValueBean)objList.get(position)).getName().trim();
                title = CodeString.getGBKString(title);
                t.setText(title);
                return view;
            }
       }
}
