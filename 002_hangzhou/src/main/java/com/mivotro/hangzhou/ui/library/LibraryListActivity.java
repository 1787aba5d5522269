/*
 * Lists the results of an online-library search and pages through them. Keyword, searchPage and
 * searchType come from the search screen. LibraryInfoThread posts them to the library server,
 * parses the reply into NameValueBean items in tempList, stores the previous and next page URLs,
 * and then signals libraryHandler with its own type: 0 for the first page, 1 for more. The handler
 * builds or extends objList, which NewsAdapter renders. Tapping a row opens LibraryDetailActivity
 * with that item's name and value, and the footer button fetches further pages until nextUrl comes
 * back empty.
 */
package com.mivotro.hangzhou.ui.library;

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

import org.json.JSONObject;

/**
 * 在线图书馆列表
 */
public class LibraryListActivity extends Activity implements View.OnClickListener {

    private Button backBtn = null;
    private ListView newsListView = null;
    private Button moreBtn = null;
    private View moreView = null;
    /**
     * Items shown in the list. The first page replaces this list and each "more" reply is appended
     * to it. It stays null until the first non-empty reply, and NewsAdapter.getCount counts that
     * as zero rows.
     */
    private List<Object> objList = null;
    private int pageNum = 1;
    private NewsAdapter adapter = null;
    private String preUrl = "";
    /**
     * Next-page URL from the latest reply; an empty string means there is no further page and the
     * footer is removed.
     */
    private String nextUrl = "";
    private String keyword = "";
    private String searchPage = "";
    private String searchType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        keyword = getIntent().getStringExtra("keyword");
        searchPage = getIntent().getStringExtra("searchPage");
        searchType = getIntent().getStringExtra("searchType");
        newsListView = (ListView) this.findViewById(R.id.loan_listView);
        moreView = this.getLayoutInflater().inflate(R.layout.list_more, null);
        moreBtn = (Button) moreView.findViewById(R.id.list_more_btn);
        moreBtn.setText(R.string.string_select_more);
        newsListView.addFooterView(moreView);
        backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        startThread(0);
    }

    /**
     * Shows the loading dialog and starts the first-page request; the handler closes the dialog in
     * its message 0 branch.
     */
    private void startThread(final int _index) {
        CustomProgressDialog.createDialog(this, R.string.string_loading);
        LibraryInfoThread LoanThread = new LibraryInfoThread(0);
        LoanThread.setDaemon(true);
        LoanThread.start();
    }

    // 通过网络获取图书信息
    private class LibraryInfoThread extends Thread {
        private int indexType = 0;

	    /*
         * indexType: 0-初始化，1-更多
		 */

        public LibraryInfoThread(int type) {
            indexType = type;
        }

        public void run() {
            String url = "http://portal.example/appWebServer/hangzhouzhuye/onlineLib.jsp";
            HashMap<String, String> itemA = new HashMap<String, String>();
            // The first page sends the user's keyword and search type with an empty url. A "more"
            // request blanks keyword and searchType, keeps searchPage and sends the stored nextUrl
            // instead.
            if (indexType == 0) {
                itemA.put("action", "query");
                itemA.put("keyword", keyword);
                itemA.put("searchPage", searchPage);
                itemA.put("searchType", searchType);
                itemA.put("url", "");
            } else {
                itemA.put("action", "query");
                itemA.put("keyword", "");
                itemA.put("searchPage", searchPage);
                itemA.put("searchType", "");
                itemA.put("url", CodeString.getGBKString(nextUrl));
            }
            try {
                // Cleared first, so a failed request leaves tempList null and the handler treats
                // it as an empty result rather than reusing the previous page.
                tempList = null;
                String json = HttpConBase.getJsonByHttpPost(url, itemA);
                tempList = ParseJsonCommon.parseJson(json, NameValueBean.class);
                JSONObject jObject = new JSONObject(json);
                preUrl = jObject.getString("prePageUrl");
                nextUrl = jObject.getString("nextPageUrl");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Sent whether or not the request succeeded, so the handler always runs and can close
            // the dialog or reset the button. The message's what value is the request type.
            libraryHandler.sendEmptyMessage(indexType);
        }
    }


    /**
     * Handoff between the worker thread and the handler: run sets it before sending the message,
     * and handleMessage reads it afterwards.
     */
    private List<Object> tempList;
    /**
     * Created with the activity on the main thread, so the list and view updates here happen on
     * the UI thread.
     */
    private Handler libraryHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0 == msg.what) {
                //显示图书列表
                CustomProgressDialog.stopProgressDialog();
                if (tempList != null && tempList.size() > 0) {
                    // A fresh list and adapter are built each time a first-page result arrives.
                    objList = new ArrayList<Object>();
                    objList.addAll(tempList);
                    adapter = new NewsAdapter(LibraryListActivity.this);
                    newsListView.setAdapter(adapter);
                    // With a single page the footer is dropped. Otherwise the button's listener is
                    // installed here, so tapping "more" does nothing until the first page is
                    // shown.
                    if ("".equals(nextUrl)) {
                        newsListView.removeFooterView(moreView);
                    } else {
                        moreBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moreBtn.setText(R.string.string_select_moreing);
                                // Each tap starts a type-1 request that uses whatever nextUrl the
                                // last reply stored.
                                LibraryInfoThread LoanInfoThread = new LibraryInfoThread(1);
                                LoanInfoThread.start();
                            }

                        });
                    }
                    newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions index objList directly because the footer sits after all
                            // items. The name goes as the title, and the value, passed through
                            // CodeString.getGBKString, goes as resultUrl.
                            String url = ((NameValueBean) objList.get(position)).getValue();
                            String title = ((NameValueBean) objList.get(position)).getName();
                            title = CodeString.getGBKString(title);
                            Intent intent = new Intent(LibraryListActivity.this, LibraryDetailActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("resultUrl", CodeString.getGBKString(url));
                            startActivity(intent);
                        }
                    });
                } else {
                    // Reached both for an empty reply and for any failed request, since both leave
                    // tempList null or empty.
                    Toast.makeText(LibraryListActivity.this, "您查询的内容为空!", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 1) {
                // The "more" path opened no dialog, so it only restores the button label.
                moreBtn.setText(R.string.string_select_more);
                // New items are appended and the adapter is refreshed. The footer is removed once
                // the server reports no next page, or at once if the reply holds no items.
                if (tempList != null && tempList.size() > 0) {
                    if ("".equals(nextUrl)) {
                        newsListView.removeFooterView(moreView);
                    }
                    objList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                } else {
                    newsListView.removeFooterView(moreView);
                }
            }
        }
    };

    /**
     * Renders objList as one title row per item, using NameValueBean.getName trimmed and passed
     * through CodeString.getGBKString.
     */
    private class NewsAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public NewsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return objList == null ? 0 : objList.size();
        }

        @Override
        public Object getItem(int position) {
            return objList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LibraryListActivity.this.getLayoutInflater().inflate(R.layout.layout_lottery_news_list_item, null);
            TextView t = (TextView) view.findViewById(R.id.lottery_news_title);
            String title = ((NameValueBean) objList.get(position)).getName().trim();
            title = CodeString.getGBKString(title);
            t.setText(title);
            return view;
        }
    }


    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        }
    }
}
