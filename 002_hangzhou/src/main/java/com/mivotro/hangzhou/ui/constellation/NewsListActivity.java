/*
 * Shows a paged list of constellation news. Building the view starts a ConListThread for page 1,
 * and its results reach the list through a ConListHandler that shares tempList, the adapter, the
 * list view and the footer button with this activity. Each tap on the footer button raises pageNum
 * and starts another ConListThread, and tapping a row opens DetailActivity with that item's
 * content URL.
 */
package com.mivotro.hangzhou.ui.constellation;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.constellation.ConListAdaper;
import com.mivotro.hangzhou.entity.constellation.ConListHandler;
import com.mivotro.hangzhou.entity.constellation.ConListThread;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 星座新闻资讯界面类
 * @category 星座新闻资讯
 */
public class NewsListActivity extends ListActivity implements View.OnClickListener {
	
	
	/**
	 * 以下是界面常用变量
	 */
	private Button backBtn=null;//标题栏返回按钮
	private TextView appTitleTxt=null;//标题栏标题
	private ListView newsListView=null;//显示新闻的列表
	private View moreView=null;//获取更多的view
	private Button moreBtn=null;//加载更多按钮
	
	/**
	 * 以下是数据部分
	 */
	private List<AbstractPolicy> tempList=new ArrayList<AbstractPolicy>();//列表内容显示数据
	/**
	 * Starts at 1 for the first load and grows by one per tap on the load-more button. It is never
	 * reset, so each new thread asks for the page after the last one requested.
	 */
	private int pageNum=1;//列表页码
	private String resultMsg=null;//返回的信息提示
	private String resultCookie;
	
	
	
	/**
	 * 以下部分是列表数据加载处理
	 */
	private ConListHandler conHandler=null;//列表数据加载处理handler
	private ConListAdaper conAdapter=null;//列表适配器
	private ConListThread conThread=null;
	
	
	
	/**
	 * 重写生命周期方法---开始
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.layout_constellation_news_list);
		this.initView();				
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
	private void initView() {
		this.backBtn=(Button)super.findViewById(R.id.back_btn);
		this.appTitleTxt=(TextView)super.findViewById(R.id.apptitle_txt);
		this.backBtn.setOnClickListener(this);
		this.appTitleTxt.setText(R.string.string_constellation_news);
		
		this.newsListView=this.getListView();
		// The footer is inflated without a parent and added as the list's only footer, holding the
		// load-more button.
		this.moreView=this.getLayoutInflater().inflate(R.layout.list_more, null);
		this.moreBtn=(Button)this.moreView.findViewById(R.id.list_more_btn);
		this.moreBtn.setText(R.string.string_select_more);
		this.moreBtn.setOnClickListener(this);
		this.newsListView.addFooterView(moreView);
		
		// The loading dialog opens before the first thread starts, and no call in this class
		// closes it.
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		this.conAdapter=new ConListAdaper(this, tempList);
		
		// The handler and the adapter get the same tempList instance, so both work on one shared
		// list of rows.
		this.conHandler=new ConListHandler(this, tempList, conAdapter, newsListView,moreBtn,moreView);		
		
		this.conThread=new ConListThread(0, ConstellationActivity.cid[0],conHandler, pageNum, resultMsg, resultCookie,conAdapter);
		this.conThread.start();
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, DetailActivity.class);
		// No header views are added, so the clicked position is a direct index into the adapter's
		// list.
		intent.putExtra("url", conAdapter.getList().get(position).getContentUrl());
		intent.putExtra("detail_Title", this.getResources().getString(R.string.string_constellation_news));
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if(v==this.backBtn){
			NewsListActivity.this.finish();
		}else if(v==moreBtn){
			// The page number is raised before the thread is built, so the new thread gets the
			// next page: after the first load one tap passes 2 and the next passes 3. The first
			// argument is 1 here and 0 for the initial load.
			pageNum+=1;
			moreBtn.setText(R.string.string_select_moreing);
			new ConListThread(1, ConstellationActivity.cid[0],conHandler, pageNum, resultMsg, resultCookie,conAdapter).start();
		}
	}	
}
