/*
 * Lets the user pick a girl's and a boy's sign on one of two ViewPager pages, with constellations
 * on page 0 and zodiac animals on page 1, and sends the pair to PairDetail. Spinner choices are
 * kept in four index fields through onItemSelected. onPageSelected keeps currentType and flag in
 * step with the visible page and slides a half-screen-wide marker under the matching tab. Either
 * submit button reads currentType to choose the array and indices, so the request follows the
 * visible page rather than the button pressed.
 */
package com.mivotro.hangzhou.ui.constellation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.MoveBg;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 星座小秘书配对界面
 * @category 星座小秘书配对
 */
public class PairActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	
	/**
	 * 以下是界面常用变量
	 */
	private Button backBtn = null;// 标题栏返回按钮
	private TextView appTitleTxt = null;// 标题栏标题
	private ViewPager pairPager = null;// 星座，生肖配对切换
	private TextView conTxt, shengxiaoTxt;
	private ImageView markImg;
	
	private List<View> viewList=null;
	/**
	 * Left offset where the tab marker sits now, used as the start of the next slide: 0 under the
	 * first tab, half the screen width under the second.
	 */
	private int startLeft=0;
	private String appTitle=null;
	/**
	 * Only onPageSelected changes this, always together with flag, so the two start at the page 0
	 * values 0 and "xz" and change as a pair.
	 */
	private int currentType=0;//当前类型 0表示星座  1表示生肖
	/**
	 * 配对相关
	 */
	private Spinner girlConSpi,boyConSpi,girlSxSpi,boySxSpi;
	private Button submitConBtn,submitSxBtn;
	private String flag="xz";
	/**
	 * Each entry starts with a two-character name before its date range. The array order matches
	 * the spinner positions stored in currentConBoy and currentConGirl.
	 */
	private String[]cons={"白羊座(3.21-4.20)","金牛座(4.21-5.21)","双子座(5.22-6.21)","巨蟹座(6.22-7.22)",
			"狮子座(7.23-8.23)","处女座(8.24-9.23)","天秤座(9.24-10.23)","天蝎座(10.24-11.22)",
			"射手座(11.23-12.21)","魔羯座(12.22-1.20)","水瓶座(1.21-2.19)","双鱼座(2.20-3.20)"};
	private String[]shengxiaos={"鼠","牛","虎","兔","龙","蛇","马","羊","猴","鸡","狗","猪"};
	private int currentConBoy=0,currentConGirl=0,currentSxBoy=0,currentSxGirl=0;
	
	
	
	@Override
	public void onClick(View v) {
		if (v == this.backBtn) {
			PairActivity.this.finish();
		}else if(v==this.conTxt){
			pairPager.setCurrentItem(0);
		}else if(v==this.shengxiaoTxt){
			pairPager.setCurrentItem(1);
		}else if(v==this.submitConBtn || v==this.submitSxBtn){
			Intent intent=new Intent(this,PairDetail.class);
			intent.putExtra("flag", flag);
			String boy=null,girl=null;
			if(currentType==0){
				// substring(0, 2) keeps only the leading name, e.g. "白羊座(3.21-4.20)" gives "白羊";
				// zodiac entries are sent whole.
				boy=cons[currentConBoy].substring(0, 2);
				girl=cons[currentConGirl].substring(0, 2);
			}else{
				boy=shengxiaos[currentSxBoy];
				girl=shengxiaos[currentSxGirl];
			}
			intent.putExtra("boy", boy);
			intent.putExtra("girl", girl);
			this.startActivity(intent);
		}
	}
	
	
	/**
	 * 重写生命周期方法---开始
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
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

	
	
	private void initView(){
		appTitle=this.getResources().getString(R.string.string_constellation_pair);
		LayoutInflater inflater=this.getLayoutInflater();
		viewList=new ArrayList<View>();
		View conview=inflater.inflate(R.layout.layout_constellation_pair_con, null);
		girlConSpi=(Spinner)conview.findViewById(R.id.girl_con_spinner);
		boyConSpi=(Spinner)conview.findViewById(R.id.boy_con_spinner);
		submitConBtn=(Button)conview.findViewById(R.id.submit_con_btn);
		// Both constellation spinners share one adapter over cons, so a spinner position is an
		// index into cons.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,cons);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		girlConSpi.setAdapter(adapter);
		boyConSpi.setAdapter(adapter);
		submitConBtn.setOnClickListener(this);
		girlConSpi.setOnItemSelectedListener(this);
		boyConSpi.setOnItemSelectedListener(this);
		
		viewList.add(conview);
		View shengxiaoView=inflater.inflate(R.layout.layout_constellation_pair_shengxiao, null);
		girlSxSpi=(Spinner)shengxiaoView.findViewById(R.id.girl_shengxiao_spinner);
		boySxSpi=(Spinner)shengxiaoView.findViewById(R.id.boy_shengxiao_spinner);
		submitSxBtn=(Button)shengxiaoView.findViewById(R.id.submit_shengxiao_btn);
		ArrayAdapter<String> sxAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,shengxiaos);
		sxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		girlSxSpi.setAdapter(sxAdapter);
		boySxSpi.setAdapter(sxAdapter);
		submitSxBtn.setOnClickListener(this);
		girlSxSpi.setOnItemSelectedListener(this);
		boySxSpi.setOnItemSelectedListener(this);
		
		viewList.add(shengxiaoView);
		
		// The main layout is inflated by hand and its views are looked up on mainView, because
		// setContentView is only called at the end of this method.
		View mainView=inflater.inflate(R.layout.layout_constellation_pair, null);
		pairPager = (ViewPager) mainView.findViewById(R.id.pair_Viewpager);
		backBtn = (Button) mainView.findViewById(R.id.back_btn);
		appTitleTxt = (TextView) mainView.findViewById(R.id.apptitle_txt);
		this.conTxt=(TextView)mainView.findViewById(R.id.con_pair_txt);
		this.shengxiaoTxt=(TextView)mainView.findViewById(R.id.shengxiao_pair_txt);
		this.markImg=(ImageView)mainView.findViewById(R.id.mark_img);
		
		backBtn.setOnClickListener(this);
		appTitleTxt.setText(appTitle);
		this.conTxt.setOnClickListener(this);
		this.shengxiaoTxt.setOnClickListener(this);
		// The marker is half the screen wide so it covers one of the two tabs, e.g. 360 px on a
		// 720 px screen.
		this.markImg.setLayoutParams(new LinearLayout.LayoutParams(HzHomePageApp.screenWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		this.pairPager.setAdapter(new ViewPagerAdapter());
		this.pairPager.setCurrentItem(0);
		this.pairPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int position) {
				currentType=position;
				if(position==0){
					// Slides the marker from wherever it was back to 0, then records 0 as the new
					// start position.
					MoveBg.moveBgImage(markImg, startLeft, 0, 0, 0, 500);
					startLeft=0;
					flag="xz";
				}else if(position==1){
					// Example: on a 720 px screen the marker moves from 0 to 360 and startLeft
					// becomes 360, so going back to page 0 animates from 360 to 0.
					MoveBg.moveBgImage(markImg, startLeft, HzHomePageApp.screenWidth/2, 0, 0, 500);
					startLeft=HzHomePageApp.screenWidth/2;
					flag="sx";
				}
			}	
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			}
		});
		this.setContentView(mainView);
	}


	
	/**
     * ViewPager配适器类
     */
    private class ViewPagerAdapter extends PagerAdapter {

        /**
         * The count comes from viewList, which initView fills with exactly two views before the
         * adapter is set.
         */
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            // The same prebuilt view is added and returned as the page key, and isViewFromObject
            // matches it by reference. Pages are never re-inflated, so spinner choices survive
            // paging.
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (View) arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

    }


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Spinners are told apart by reference, and each one writes only its own index field, so
		// changing a constellation never touches the zodiac indices.
		if(parent==this.boyConSpi){
			currentConBoy=position;
		}else if(parent==this.girlConSpi){
			currentConGirl=position;
		}else if(parent==this.boySxSpi){
			currentSxBoy=position;
		}else if(parent==this.girlSxSpi){
			currentSxGirl=position;
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// When a spinner loses its selection, its index falls back to 0, the first entry of its
		// array.
		if(parent==this.boyConSpi){
			currentConBoy=0;
		}else if(parent==this.girlConSpi){
			currentConGirl=0;
		}else if(parent==this.boySxSpi){
			currentSxBoy=0;
		}else if(parent==this.girlSxSpi){
			currentSxGirl=0;
		}
	}
}
