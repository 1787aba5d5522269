package com.mivotro.hangzhou.ui.huilife;

import android.app.ListActivity;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.huilife.ParseJsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 参与门店列表：按优惠券id(extra "coupon_id")从服务器取门店列表，
 * 点击门店在地图上显示其位置(BranchLocationActivity)。
 */
public class BranchListActivity extends ListActivity {

	/** 门店列表 **/
	private List<Branch> branchList = null;
	/** 返回按钮 **/
	private Button backBtn = null;
	/** 标题 **/
	private TextView appTitleTxt = null;
	/** 优惠券id **/
	private String couponId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.branch_list);
		backBtn = (Button) findViewById(R.id.back_btn);
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		appTitleTxt.setText("参与门店");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		couponId = getIntent().getStringExtra("coupon_id");
		CustomProgressDialog.createDialog(this, R.string.string_loading);
		new BranchThread().start();
	}

	/** 点击门店：地图显示 **/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, BranchLocationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("branch", branchList.get(position));
		intent.putExtra("branch", bundle);
		startActivity(intent);
	}

	/** 接口异步请求 **/
	private class BranchThread extends Thread {
		@Override
		public void run() {
			String url = getResources().getString(R.string.url_string_MenDianList) + "&id=" + couponId;
			branchList = ParseJsonUtils.getMenDianList(HttpConBase.getStringFromGet(url));
			handler.sendEmptyMessage(0);
		}
	}

	/** 消息处理器 **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			if (branchList == null || branchList.size() == 0) {
				Toast.makeText(BranchListActivity.this, "没有找到参与门店的信息！", Toast.LENGTH_LONG).show();
			} else {
				setListAdapter(new BranchAdapter(BranchListActivity.this));
			}
		}
	};

	/** ListView - Adapter 显示门店 **/
	private class BranchAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public BranchAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return branchList.size();
		}

		@Override
		public Object getItem(int position) {
			return branchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BranchHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.branch_list_item, null);
				holder = new BranchHolder();
				holder.nameTxt = (TextView) convertView.findViewById(R.id.branch_item_name_txt);
				holder.addressTxt = (TextView) convertView.findViewById(R.id.branch_item_address_txt);
				holder.phoneTxt = (TextView) convertView.findViewById(R.id.branch_item_phone_txt);
				convertView.setTag(holder);
			} else {
				holder = (BranchHolder) convertView.getTag();
			}
			Branch branch = branchList.get(position);
			holder.nameTxt.setText(branch.getB_name());
			holder.addressTxt.setText("地址：" + branch.getB_address());
			holder.phoneTxt.setText("电话：" + (branch.getB_phone() == null ? "" : branch.getB_phone()));
			return convertView;
		}
	}

	private class BranchHolder {
		TextView nameTxt;
		TextView addressTxt;
		TextView phoneTxt;
	}

	/** Umeng 统计 **/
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
}
