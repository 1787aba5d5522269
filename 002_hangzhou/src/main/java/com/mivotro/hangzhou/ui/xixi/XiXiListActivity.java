/*
 * Shows a paged list of titles fetched for the column named by the dirId extra, with a footer
 * button that loads the next page. initView adds the footer and calls startThread(0). A footer
 * click increments pageNum and calls startThread(1). Each LibraryInfoThread posts action getList
 * with dirId and pageNum, parses the reply into NameValueBean items in tempList, and sends its
 * type code to libraryHandler. Code 0 builds objList, the adapter and the row click handler. Code
 * 1 appends to objList, or removes the footer when the page comes back empty.
 */
package com.mivotro.hangzhou.ui.xixi;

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

/*   生态西溪--- 列表  */
public class XiXiListActivity extends Activity implements View.OnClickListener
{
    private Button backBtn = null;
    private TextView appTitle = null;
    private ListView newsListView = null;
    private Button moreBtn = null;
    private View moreView = null;
    
    /**
     * Rows shown by NewsAdapter. The list is created only when the first page returns items, and
     * later pages add to it.
     */
    private List<Object> objList = null;
    /**
     * Passes results from the worker thread to libraryHandler. It is reset to null before each
     * request, so a failed request looks the same as an empty page.
     */
    private List<Object> tempList;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        setContentView(R.layout.layout_library_info);
        initView();
    }
    
    /** 相同代码,无法抽取,这里是供$友盟$统计时长 **/
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /** 相同代码,无法抽取,这里是供$友盟$统计时长 **/
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }   

    /**
     * 初始化视图所有控件
     */
    private void initView()
    {
        appTitle = (TextView) findViewById(R.id.apptitle_txt);
        appTitle.setText(getIntent().getStringExtra("app_title"));
        newsListView = (ListView)this.findViewById(R.id.loan_listView);
        
        //  初始化添加更多控件
        moreView = getLayoutInflater().inflate(R.layout.list_more, null);
        moreBtn = (Button)moreView.findViewById(R.id.list_more_btn);
        moreBtn.setText(R.string.string_select_more);
        // The footer is added before any adapter is set, which keeps the more button at the end of
        // the list.
        newsListView.addFooterView(moreView);
        
        moreBtn.setOnClickListener(this);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        
        // Type 0 marks the first load, which the handler uses to build the list from scratch.
        startThread(0);
    }
    
    /**
     * 启动数据请求线程
     * 
     * @param _index 状态索引
     */
    private void startThread(int _index)
    {
        // libraryHandler closes this dialog on every message, because the thread posts its type
        // code whether or not the request worked.
        CustomProgressDialog.createDialog(this,R.string.string_loading);
        LibraryInfoThread LoanThread = new LibraryInfoThread(_index);
        LoanThread.setDaemon(true);
        LoanThread.start();
    }

    @Override
    public void onClick(View v)
    {
        if (v == backBtn)
        {
            this.finish();
        } else if(v == moreBtn)
        {
            // The page number goes up before the request, so the first click asks for pageNo 2. It
            // is not moved back when that page comes back empty.
            pageNum ++;
            startThread(1);
        }
    }

    private class LibraryInfoThread extends Thread
    {
        /**
         * Copied into the message code: 0 for the first load, 1 for a more request.
         */
        private int indexType = 0;
        
        public LibraryInfoThread(int type)
        {
            indexType = type;
        }
        
        @Override
        public void run()
        {
            String url = "http://wap.portal.example/appWebServer/hangzhouzhuye/ecoXiXi.jsp";
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("action", "getList");
			// dirId is read from the launching intent on every request, so all pages stay in the
			// same column.
			params.put("dirId", getIntent().getStringExtra("dirId"));					  		   //   栏目ID
			params.put("pageNo", pageNum + "");						   //   页码
            try
            {
                // A null here stays in place if fetching or parsing throws, and the handler then
                // treats the result as empty.
                tempList = null;
                String json = HttpConBase.getJsonByHttpPost(url, params);
                tempList = ParseJsonCommon.parseJson(json, NameValueBean.class);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Posted outside the try block, so the handler runs and closes the dialog even after a
            // failure.
            libraryHandler.sendEmptyMessage(indexType);
        }
    }
    
    /**
     * Starts at 1, so the first request asks for pageNo 1.
     */
    private int pageNum = 1;
    private NewsAdapter adapter = null;
    
    private Handler libraryHandler = new Handler(){
        
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            CustomProgressDialog.stopProgressDialog();
            if(msg.what == 0)
            {
                // A null list and an empty list are handled alike: a toast, and no adapter is
                // installed.
                if(tempList != null && tempList.size() > 0)
                {
                    objList = new ArrayList<Object>();
                    objList.addAll(tempList);
                    adapter = new NewsAdapter(XiXiListActivity.this);
                    newsListView.setAdapter(adapter);                
                    
                    newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // The tapped item's value, decoded, becomes the detail request
                            // address. The detail screen is titled with this list's own app_title.
                            String url = ((NameValueBean)objList.get(position)).getValue();
                            String title = ((NameValueBean)objList.get(position)).getName();
                            title = CodeString.getGBKString(title);
                            
                            Intent intent = new Intent();
                            intent.setClass(XiXiListActivity.this, XiXiDetailActivity.class);
                            intent.putExtra("app_title", getIntent().getStringExtra("app_title"));
                            intent.putExtra("resultUrl", CodeString.getGBKString(url));	//  请求地址
                            startActivity(intent);
                        }
                    });
                    
                }else {
                	Toast.makeText(XiXiListActivity.this, "您查询的内容为空!", Toast.LENGTH_SHORT).show();
                }
            }else if(msg.what == 1)
            {
                moreBtn.setText(R.string.string_select_more);
                // A page with items is appended and the adapter refreshed. An empty or failed page
                // removes the footer, which stops any further loading.
                if(tempList != null && tempList.size() > 0)
                {
                    objList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }else {
                    newsListView.removeFooterView(moreView);
                }
            }
        }
    };
    
    private class NewsAdapter extends BaseAdapter
    {
        private LayoutInflater inflater = null;
        public NewsAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount()
        {
            // A null objList counts as zero rows.
            return objList == null ? 0 : objList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return objList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Each call inflates a new row. The item name is trimmed and then decoded through
            // CodeString.getGBKString before it is shown.
            View view = getLayoutInflater().inflate(R.layout.layout_lottery_news_list_item, null);
            TextView t = (TextView)view.findViewById(R.id.lottery_news_title);
            String title = ((NameValueBean)objList.get(position)).getName().trim();
            title = CodeString.getGBKString(title);
            
            t.setText(title);
            return view;
        }
    }
}
