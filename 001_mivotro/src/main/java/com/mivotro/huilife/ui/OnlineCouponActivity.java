/*
 * Shows the details of one online coupon passed in the launching intent: its title, discount text,
 * an image downloaded in the background, and the participating branches fetched from the server.
 * Text fields pass through CodeString.getGBKString before display. The branch task shows only the
 * first branch as a preview and keeps the whole list in allBranches. Pressing the address button
 * later swaps in an adapter over all branches, reusing the row binder kept in branchViewData.
 * Tapping a branch row opens its location screen, tapping a phone number dials it, and the get
 * button dials the coupon's own phone.
 */
package com.mivotro.huilife.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.huilife.common.DataAdapter;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.huilife.entity.OnlineReservation;
import com.mivotro.huilife.utils.CodeString;
import com.mivotro.huilife.utils.FileUtils;
import com.mivotro.huilife.utils.HttpConBase;
import com.mivotro.huilife.utils.ParseJsonUtils;
import com.mivotro.huilife.view.MivoTroListView;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.ui.huilife.BranchLocationActivity;

import java.util.List;

/**
 * 在线优惠券详情界面
 */
public class OnlineCouponActivity extends CustomBaseActivity implements
		View.OnClickListener {

	private TextView titleTxt, zhokouTxt, infoTxt;
	private ImageView couponImg;
	private Button getOrOrderBtn, getAddressBtn, backBtn;
	private MivoTroListView couponListView = null;

	/**
	 * Read from the intent extra "onlineReservation" in init; initCoupon and the dial button both
	 * assume it is non-null.
	 */
	private OnlineReservation bean = null;
	private String imageCachePath = null;
	private String baseCache = null;
	/**
	 * Stays null until GetSubbranch returns a non-empty list, so the address button does nothing
	 * before then.
	 */
	private List<Branch> allBranches = null;
	/**
	 * Assigned inside GetSubbranch.onPostExecute, so the full-list adapter built in onClick binds
	 * rows exactly as the one-row preview does.
	 */
	private DataAdapter.InitViewData<Branch> branchViewData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_online_coupon);
		init();
	}

	private void init() {
		bean = (OnlineReservation) getIntent().getSerializableExtra(
				"onlineReservation");
		// The app's private data directory, handed to FileUtils to choose where downloaded images
		// are cached.
		baseCache = "/data/data/" + getPackageName();
		imageCachePath = new FileUtils(baseCache).getSdPath();

		titleTxt = (TextView) findViewById(R.id.coupon_title_txt);
		zhokouTxt = (TextView) findViewById(R.id.coupon_zhekou_txt);
		infoTxt = (TextView) findViewById(R.id.coupon_content_txt);
		couponImg = (ImageView) findViewById(R.id.coupon_img);
		getOrOrderBtn = (Button) findViewById(R.id.coupon_get_btn);
		getAddressBtn = (Button) findViewById(R.id.coupon_address_btn);
		backBtn = (Button) findViewById(R.id.coupon_back_btn);
		couponListView = (MivoTroListView) findViewById(R.id.coupon_listview);

		backBtn.setOnClickListener(this);
		initCoupon(bean);
	}

	private void initCoupon(OnlineReservation coupon) {
		if (coupon.getImage() != null && !coupon.getImage().equals("")) {
			new CouponImgTask().execute(CodeString.getGBKString(coupon
					.getImage()));
		}
		if (coupon.getTitle() != null && !coupon.getTitle().equals("")) {
			titleTxt.setText(CodeString.getGBKString(coupon.getTitle()));
		}
		if (coupon.getZhekou() != null && !coupon.getZhekou().equals("")) {
			zhokouTxt.setText(CodeString.getGBKString(coupon.getZhekou()));
			// The info text repeats the discount, prefixed with two full-width spaces as a
			// paragraph indent.
			infoTxt.setText("　　"
					+ CodeString.getGBKString(coupon.getZhekou()));
		}
		// Only a non-empty address starts the branch lookup by coupon id; otherwise the button is
		// hidden and a toast says no branch information was found.
		if (coupon.getAddress() != null && coupon.getAddress().length() > 0) {
			new GetSubbranch().execute(coupon.getId());
			getAddressBtn.setOnClickListener(this);
		} else {
			getAddressBtn.setVisibility(View.GONE);
			Toast.makeText(this, "没有找到参与门店的信息！", Toast.LENGTH_LONG).show();
		}
		getOrOrderBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == getOrOrderBtn) {
			Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW");
	        intent.setData(Uri.parse("tel:" + bean.getPhone()));
	        startActivity(intent);
		} else if (v == backBtn) {
			finish();
		} else if (v == getAddressBtn && allBranches != null) {
			couponListView.setAdapter(new DataAdapter<Branch>(this,
					allBranches, R.layout.layout_coupon_branch_list_item,
					branchViewData));
			getAddressBtn.setVisibility(View.GONE);
		}
	}

	private class CouponImgTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Returns the local path of the downloaded image, or null on any exception, which
				// onPostExecute treats as having no image.
				result = HttpConBase.downLoadImg(params[0], imageCachePath
						+ "/img/");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				couponImg.setImageBitmap(BitmapFactory.decodeFile(result));
			}
		}
	}

	private class GetSubbranch extends AsyncTask<String, Void, List<Branch>> {
		@Override
		protected List<Branch> doInBackground(String... params) {
			String url = getResources().getString(R.string.url_string_MenDianList) + "&id=" + params[0];
			List<Branch> branchList = null;
			try {
				// Any exception from the request or the parsing becomes a null list, which
				// onPostExecute handles like an empty result.
				branchList = ParseJsonUtils.getMenDianList(HttpConBase.getStringFromGet(url));
			} catch (Exception e) {
				branchList = null;
				e.printStackTrace();
			}
			return branchList;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(final List<Branch> result) {
			super.onPostExecute(result);
			if (result != null && result.size() >0) {
				allBranches = result;
				// With exactly one branch the preview already shows everything, so the expand
				// button is hidden.
				if (result.size() == 1) {
					getAddressBtn.setVisibility(View.GONE);
				}else {
					getAddressBtn.setVisibility(View.VISIBLE);
				}
				// subList(0, 1) shows only the first branch; the size check above guarantees at
				// least one element, so the range is valid.
				couponListView.setAdapter(new DataAdapter<Branch>(
						OnlineCouponActivity.this, result.subList(0, 1),
						R.layout.layout_coupon_branch_list_item,
						branchViewData = new DataAdapter.InitViewData<Branch>() {
							@Override
							public void initViewData(View convertView,
									List<Branch> _objList, int _position) {
								TextView nameTxt = (TextView) convertView
										.findViewById(R.id.branch_item_name_txt);
								TextView addressTxt = (TextView) convertView
										.findViewById(R.id.branch_item_address_txt);
								TextView phoneTxt = (TextView) convertView
										.findViewById(R.id.branch_item_phone_txt);
								String[] phoneString;
								nameTxt.setText(_objList.get(_position)
										.getB_name());
								addressTxt.setText(_objList.get(_position)
										.getB_address());
								// The phone field may hold several space-separated parts and the
								// last one is shown, so "Tel 12345" displays "12345", while
								// "12345" alone stays as it is.
								phoneString = _objList.get(_position)
										.getB_phone().split(" ");
								String phone = phoneString[0];
								if (phoneString.length > 1) {
									phone = phoneString[phoneString.length - 1];
								}
								phoneTxt.setText(phone);
								phoneTxt.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
								        intent.setAction("android.intent.action.VIEW");
								        // Dials the text the row displays, so it always matches
								        // the number chosen during binding.
								        intent.setData(Uri.parse("tel:" + ((TextView) v).getText().toString()));
								        startActivity(intent);
									}
								});
							}
						}));
				couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Indexes the full result list; both the preview and the expanded list
						// start at the first branch, so a row position maps to the same branch in
						// either adapter.
						Branch branch = result.get(position);
						Intent intent = new Intent(OnlineCouponActivity.this, BranchLocationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("branch", branch);
						// The Bundle is stored as one extra named "branch" rather than merged, so
						// the receiver must read that bundle first and then the branch inside it.
						intent.putExtra("branch", bundle);
						startActivity(intent);
					}
				});
			}else {
				getAddressBtn.setVisibility(View.GONE);
			}
		}
	}
}
