/*
 * Shows three grids of four items each, one grid per category. Each cell takes its picture from an
 * int array of drawable ids and its caption from a parallel String array, both indexed by grid
 * position. Tapping a cell sends an ACTION_VIEW intent for a remote mp4 that is picked by the same
 * position. initView builds each list from its image array, then attaches a DataAdapter whose
 * callback fills the cells, then attaches an item click listener. The back button finishes the
 * activity.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.DataAdapter;
import com.mivotro.hangzhou.view.MivoTroGridView;

import java.util.ArrayList;
import java.util.List;

public class YangShenActivity extends Activity implements View.OnClickListener {

	private Button backBtn;
	private TextView appTitleTxt;

	private MivoTroGridView YS_GridView;
	private MivoTroGridView JS_GridView;
	private MivoTroGridView BJ_GridView;

	/**
	 * These lists hold the drawable ids boxed as Integer objects, because DataAdapter takes a
	 * List<Object>.
	 */
	private List<Object> yinshiList = new ArrayList<Object>();
	private List<Object> jianshenList = new ArrayList<Object>();
	private List<Object> baojianList = new ArrayList<Object>();

	/**
	 * Index i of each image array, the matching text array and branch i of that grid's click
	 * listener all describe the same item, so reordering one means reordering all three.
	 */
	private int[] yangsheng_imgs = { R.drawable.hetao, R.drawable.fuyongzhike,
			R.drawable.vc, R.drawable.yunfuxigua };
	private int[] jianshen_imgs = { R.drawable.yufangjianzhouyan,
			R.drawable.xiaochupibei, R.drawable.jiuzuo, R.drawable.baihuixue };
	private int[] baojian_imgs = { R.drawable.baihe, R.drawable.tusizi,
			R.drawable.zhongfuxue, R.drawable.zhongyaosharen };

	/**
	 * Each text array must be at least as long as its image array, or the adapter callback goes
	 * out of bounds.
	 */
	private String[] yangsheng_txts = { "核桃食疗巧治咳嗽", "服止咳糖浆后能喝水吗", "维C泡腾片每天喝多少合适",
			"孕妇能不能吃西瓜" };
	private String[] jianshen_txts = { "办公室适用的肩部运动", "消除职场疲劳小妙招",
			"久坐后可以这样锻炼", "调整血压可艾灸百会穴" };
	private String[] baojian_txts = { "用百合食疗可调理失眠", "菟丝子可助阳补肝肾",
			"按揉中府穴治百咳", "中药砂仁可助化湿开胃" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_huodong_yangsheng);
		initView();
	}

	private void initView() {
		appTitleTxt = (TextView) findViewById(R.id.apptitle_txt);
		appTitleTxt.setText("养生视频");

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		YS_GridView = (MivoTroGridView) findViewById(R.id.YS_GridView);
		JS_GridView = (MivoTroGridView) findViewById(R.id.JS_GridView);
		BJ_GridView = (MivoTroGridView) findViewById(R.id.BJ_GridView);

		// Each id is autoboxed into the list, so the list size, and with it the grid's cell count,
		// comes from the image array.
		for (int i = 0; i < yangsheng_imgs.length; i++) {
			yinshiList.add(yangsheng_imgs[i]);
		}

		for (int i = 0; i < jianshen_imgs.length; i++) {
			jianshenList.add(jianshen_imgs[i]);
		}

		for (int i = 0; i < baojian_imgs.length; i++) {
			baojianList.add(baojian_imgs[i]);
		}

		// The callback receives the cell view, the list and the position; the caption comes from
		// the text array and the image id from the list.
		YS_GridView.setAdapter(new DataAdapter(getApplicationContext(),
				yinshiList, R.layout.layout_yangsheng_gridview_item,
				new DataAdapter.InitViewData<Object>() {

					@Override
					public void initViewData(View _convertView,
							List<Object> _objList, int _position,
							boolean _convertViewIsNull) {
						TextView name_txt = (TextView) _convertView
								.findViewById(R.id.name_txt);
						ImageView yangsheng_img = (ImageView) _convertView
								.findViewById(R.id.yangsheng_img);

						name_txt.setText(yangsheng_txts[_position].toString());
						// The list entry is a boxed Integer, so toString followed by parseInt
						// restores the original resource id.
						yangsheng_img.setImageResource(Integer.parseInt(_objList
								.get(_position).toString()));

					}
				}));
		// The branches cover positions 0 through 3 only; a tap on any other position does nothing.
		YS_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/hetao.mp4");
					// Data and type are set in one call because setting either one alone with
					// setData or setType clears the other.
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/fuyongzhike.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/vc.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/yunfuxigua.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				}
			}
		});

		// Same wiring as the first grid, using the jianshen image and text arrays.
		JS_GridView.setAdapter(new DataAdapter(getApplicationContext(),
				jianshenList, R.layout.layout_yangsheng_gridview_item,
				new DataAdapter.InitViewData<Object>() {

					@Override
					public void initViewData(View _convertView,
							List<Object> _objList, int _position,
							boolean _convertViewIsNull) {
						TextView name_txt = (TextView) _convertView
								.findViewById(R.id.name_txt);
						ImageView yangsheng_img = (ImageView) _convertView
								.findViewById(R.id.yangsheng_img);

						name_txt.setText(jianshen_txts[_position].toString());
						yangsheng_img.setImageResource(Integer.parseInt(_objList
								.get(_position).toString()));

					}
				}));
		// Branch i must match index i of jianshen_imgs and jianshen_txts.
		JS_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/yufangjianzhouyan.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/xiaochupibei.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/jiuzuo.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/baihuixue.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				}
			}
		});

		// Same wiring again, using the baojian image and text arrays.
		BJ_GridView.setAdapter(new DataAdapter(getApplicationContext(),
				baojianList, R.layout.layout_yangsheng_gridview_item,
				new DataAdapter.InitViewData<Object>() {

					@Override
					public void initViewData(View _convertView,
							List<Object> _objList, int _position,
							boolean _convertViewIsNull) {
						TextView name_txt = (TextView) _convertView
								.findViewById(R.id.name_txt);
						ImageView yangsheng_img = (ImageView) _convertView
								.findViewById(R.id.yangsheng_img);

						name_txt.setText(baojian_txts[_position].toString());
						yangsheng_img.setImageResource(Integer.parseInt(_objList
								.get(_position).toString()));

					}
				}));
		// Branch i must match index i of baojian_imgs and baojian_txts.
		BJ_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/baiheshiliao.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/tusizi.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/zhongfuxue.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri
							.parse("http://wap.portal.example/wap2/hw/yssp/movie/zhongyaosharen.mp4");
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * backBtn is the only view registered with this listener, so other views never reach this
	 * method.
	 */
	public void onClick(View view) {
		if (view == backBtn) {
			finish();
		}
	}
}
