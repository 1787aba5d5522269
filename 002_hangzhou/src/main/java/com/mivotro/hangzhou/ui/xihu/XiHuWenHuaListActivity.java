/*
 * Shows a fixed list of five topics and opens a detail screen for the one tapped. onCreate loads
 * the shared layout, removes the custom button, sets the screen title, and attaches the inner
 * adapter and click listener to the list. The adapter reads its labels from dataList. The listener
 * chooses the target screen by position and uses the same index into dataValue for the cid extra.
 * The lifecycle callbacks report to MobclickAgent.
 */
package com.mivotro.hangzhou.ui.xihu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.mivotro.hangzhou.ui.R;
import com.umeng.analytics.MobclickAgent;

public class XiHuWenHuaListActivity extends Activity implements View.OnClickListener {     
	private Button backBtn;	
	private TextView appTitleView; 
	private ListView parentListView;
	/**
	 * Labels shown in the list. Entry i here pairs with entry i in dataValue, so both arrays must
	 * keep the same length and order.
	 */
	private String [] dataList = {"文化史迹", "西湖自然山水", "西湖景观格局", "西湖特色植物", "西湖空间特征"}; 
	/**
	 * cid sent for each row. Entry 0 is never sent, because position 0 opens a different screen;
	 * tapping position 2, for example, sends cid "2".
	 */
	private String [] dataValue = {"", "1", "2", "3", "4"};
	private Button customBtn = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        setContentView(R.layout.layout_campus_main);         
        backBtn = (Button) findViewById(R.id.back_btn);
        customBtn = (Button) findViewById(R.id.custom_btn);
        // The shared layout carries a button this screen does not use. GONE removes it from the
        // layout entirely, so it takes no space in the title bar.
        customBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(this);
        appTitleView = (TextView) findViewById(R.id.apptitle_txt);        
        appTitleView.setText("历史文化");
        parentListView = (ListView) findViewById(R.id.list_view);
        parentListView.setAdapter(new CampusParentListAdapter());
        parentListView.setOnItemClickListener(new ParentOnItemClickListener());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /** 相同代码,无法抽取,这里是供$友盟$统计时长 **/    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        if(v == backBtn) {
            finish();
        }
    }
    
    public class CampusParentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes straight from the label array, so adding a label adds a row.
            return dataList.length;
        }

        @Override
        public Object getItem(int position) {
            return dataList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row and ignores convertView, so each row gets its own
            // view tree.
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_campus_list_parent_item, null);
            LinearLayout parallLayout = (LinearLayout) view.findViewById(R.id.parent_list_item);
            TextView parentText = (TextView) view.findViewById(R.id.text_view);
            ImageView parentImage = (ImageView) view.findViewById(R.id.image_view);
            parentText.setText(dataList[position]);
            // Every row shows the same right_bg drawable next to its label.
            parentImage.setImageResource(R.drawable.right_bg);
            return view;
        }
    }
    
    private class ParentOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Position 0 opens a separate screen that gets only the title. Any other position
        	// opens the shared detail screen with its cid; position 3, for example, sends cid "3"
        	// and title dataList[3].
        	if(position==0){
        		Intent mIntent = new Intent(XiHuWenHuaListActivity.this, XiHuJinDianDetailActivity.class);
				mIntent.putExtra("app_title", dataList[position]);
				startActivity(mIntent);
        	}else{
        		Intent mIntent = new Intent(XiHuWenHuaListActivity.this, XiHuDetailActivity.class);
				mIntent.putExtra("cid", dataValue[position]);
				mIntent.putExtra("app_title", dataList[position]);
				startActivity(mIntent);
        	}
        }
    }
}
