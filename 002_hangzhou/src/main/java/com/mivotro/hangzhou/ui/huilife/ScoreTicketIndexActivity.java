/*
 * Hub screen for exchanging points for cinema tickets, with three content panels of which one is
 * visible at a time. initMain reads the int extra indexNums, which defaults to 0, to pick the
 * starting panel. It also registers this activity as the click listener for three panel buttons
 * and five text views, and colours parts of four SpannableString fields red before showing them.
 * onClick routes by view identity: the panel buttons switch panels and the two exchange texts open
 * a confirm dialog. The problem text dials 10086, and the two cinema texts open the city or town
 * list screens.
 */
package com.mivotro.hangzhou.ui.huilife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;
import com.mivotro.hangzhou.utils.AndroidUtils;
import com.mivotro.hangzhou.utils.NetWork;

/**
 * 积分兑换电影活动导航页
 */
public class ScoreTicketIndexActivity extends CustomBaseActivity implements View.OnClickListener{

	private Button backBtn;
	private TextView appTitleTxt;
	
	private Button getWaysBtn;
	private Button ruleBtn;
	private Button cinemaBtn;
	
	/**
	 * changeButtonAndContent shows exactly one of these three panels for the indices 0, 1 and 2.
	 */
	private LinearLayout getWaysLayout;
	private LinearLayout ruleLayout;
	private LinearLayout cinemaLayout;
	
	/**
	 * toCityTv and toTownTv open the exchange dialogs, problemTv starts a call, and the two cinema
	 * views open list screens; dateMarkTv is only displayed and gets no listener.
	 */
	private TextView toCityTv;
	private TextView toTownTv;
	private TextView problemTv;
	private TextView cityCinemaTv;
	private TextView townCinemaTv;
	private TextView dateMarkTv;
	
	/*兑换提示内容*/
    SpannableString msp = new SpannableString("兑换市区影院电影票，将扣除您2700积分");
    /**
     * The red spans set in initMain use character offsets into these literals; in msp2, offsets 15
     * to 19 cover 2200, so any change to the wording means recounting the offsets.
     */
    SpannableString msp2 = new SpannableString("兑换非市区影院电影票，将扣除您2200积分");
    /**
     * In msp3, offsets 15 to 20 cover the digits 10086, counting from the first character of the
     * string.
     */
    SpannableString msp3 = new SpannableString("电影票兑换或使用存在问题，请拨10086咨询动感影剧院服务");
    /**
     * The eight leading spaces count as characters, which is why the span for msp4 starts at 15
     * rather than at 7.
     */
    SpannableString msp4 = new SpannableString("        (4)该电子券有效期为30天，逾期作废，积分不予退还。");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scoreticket_index);
		initHeader();
		initMain();
	}
	
	/**
	 * 初始化header各个组件
	 */
	private void initHeader(){
		this.backBtn = (Button)findViewById(R.id.back_btn);
		this.backBtn.setOnClickListener(this);
		this.appTitleTxt = (TextView)findViewById(R.id.appTitle_txt);
		this.appTitleTxt.setText(R.string.string_scoreticket_appTitle);
		
        initCustomButton("积分兑换电影");
	}
	
	/**
	 * 初始化主界面的组件
	 */
	private void initMain(){
		// The caller picks the starting panel through the indexNums extra; when the extra is
		// absent the value is 0, which shows getWaysLayout.
		int indexNum = getIntent().getIntExtra("indexNums", 0);
		getWaysBtn = (Button)findViewById(R.id.scoreticket_getways_btn);
		ruleBtn = (Button)findViewById(R.id.scoreticket_rule_btn);
		cinemaBtn = (Button)findViewById(R.id.scoreticket_cinema_btn);
		
		toCityTv = (TextView)findViewById(R.id.scoreticket_tocity_tv);
		toTownTv = (TextView)findViewById(R.id.scoreticket_totown_tv);
		problemTv = (TextView)findViewById(R.id.scoreticket_problem_tv);
		cityCinemaTv = (TextView)findViewById(R.id.scoreticket_citycinema_tv);
		townCinemaTv = (TextView)findViewById(R.id.scoreticket_towncinema_tv);
		dateMarkTv = (TextView)findViewById(R.id.scoreticket_markred_tv);
		
		getWaysLayout = (LinearLayout)findViewById(R.id.scoreticket_getways_layout);
		ruleLayout = (LinearLayout)findViewById(R.id.scoreticket_rule_layout);
		cinemaLayout = (LinearLayout)findViewById(R.id.scoreticket_cinema_layout);
		getWaysBtn.setOnClickListener(this);
		ruleBtn.setOnClickListener(this);
		cinemaBtn.setOnClickListener(this);
		
		toCityTv.setOnClickListener(this);
		toTownTv.setOnClickListener(this);
		problemTv.setOnClickListener(this);
		cityCinemaTv.setOnClickListener(this);
		townCinemaTv.setOnClickListener(this);
		
		// This must come after the three layouts are found, because it changes their visibility.
		changeButtonAndContent(indexNum);
		
		// With SPAN_EXCLUSIVE_EXCLUSIVE the end offset is exclusive, so start 14 and end 18 turn
		// characters 14 to 17 of msp red, which are the digits 2700.
		msp.setSpan(new ForegroundColorSpan(Color.RED), 14, 18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		msp2.setSpan(new ForegroundColorSpan(Color.RED), 15, 19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		msp3.setSpan(new ForegroundColorSpan(Color.RED), 15, 20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// Offsets 15 to 22 start just after the eight spaces, the (4) marker and the
		// four-character prefix, and they end with the character 天.
		msp4.setSpan(new ForegroundColorSpan(Color.RED), 15, 22,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		
		toCityTv.setText(msp);
		toTownTv.setText(msp2);
		problemTv.setText(msp3);
		dateMarkTv.setText(msp4);
	}
	
	/**
	 * 根据按钮来变化显示的内容
	 * @param indexNums 标志位
	 */
	private void changeButtonAndContent(int indexNums){
		// A value other than 0, 1 or 2 matches no case and leaves every panel's visibility as it
		// was.
		switch (indexNums) {
		case 0:
			getWaysLayout.setVisibility(View.VISIBLE);
			ruleLayout.setVisibility(View.GONE);
			cinemaLayout.setVisibility(View.GONE);
			break;
		case 1:
			getWaysLayout.setVisibility(View.GONE);
			ruleLayout.setVisibility(View.VISIBLE);
			cinemaLayout.setVisibility(View.GONE);
			break;
		case 2:
			getWaysLayout.setVisibility(View.GONE);
			ruleLayout.setVisibility(View.GONE);
			cinemaLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 为各个组件添加监听事件
	 */
	@Override
	public void onClick(View v) {
	    msp.setSpan(new ForegroundColorSpan(Color.RED), 14, 18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	    msp2.setSpan(new ForegroundColorSpan(Color.RED), 15, 19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    // One builder is created on every click, but only the toCityTv and toTownTv branches
	    // configure and show it.
	    final AlertDialog.Builder sb = new AlertDialog.Builder(this);
	    
		// Routing compares view references, so each branch works only once initHeader or initMain
		// has assigned its field.
		if(v == backBtn){
			finish();
		}else if(v==getWaysBtn){
			changeButtonAndContent(0);
		}else if(v==toCityTv){
			// The message is the spanned text, so the red 2700 also appears inside the dialog.
			sb.setMessage(msp);
			sb.setPositiveButton("立即兑换", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The confirm dialog closes first, and the inner builder then shows a separate
					// result dialog.
					dialog.dismiss();
					AlertDialog.Builder sb = new AlertDialog.Builder(ScoreTicketIndexActivity.this);
	                // AndroidUtils.sendMsm is called only when NetWork.isCNWAPNetWork returns
	                // true; otherwise nothing is sent and the user is told to switch the network
	                // setting to cmwap.
	                if (NetWork.isCNWAPNetWork(ScoreTicketIndexActivity.this)) {
	                    // The city branch passes the code 571990 and the town branch passes
	                    // 571991; both send to 10086.
	                    AndroidUtils.sendMsm(ScoreTicketIndexActivity.this, "10086", "571990");
	                    sb.setMessage("您兑换了市区影院电影票，2700个积分将从您的账号中扣除，稍后您将收到相关短信和电子通票券，请注意查收！如有问题，请拨打10086详询动感影聚院服务。");
	                    sb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                        }
	                    });
	                    sb.create().show();
	                } else {

	                    sb.setMessage("对不起，由于您的网络设置不正确，无法获取到您的手机号码，现在不能兑换，请将网络设置成cmwap后再重新登录此页面！");
	                    sb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                        }
	                    });
	                    sb.create().show();
	                }
				}
			});
			 
			// Cancel only closes the dialog, so the network check and sendMsm are never reached.
			sb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			sb.create().show();
		}else if(v==toTownTv){
			// This follows the same flow as the toCityTv branch, differing only in the 2200 text,
			// the result message and the code passed to sendMsm.
			sb.setMessage(msp2);
			sb.setPositiveButton("立即兑换", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog.Builder sb = new AlertDialog.Builder(ScoreTicketIndexActivity.this);
					dialog.dismiss();
	                if (NetWork.isCNWAPNetWork(ScoreTicketIndexActivity.this)) {
	                    AndroidUtils.sendMsm(ScoreTicketIndexActivity.this, "10086", "571991");
	                    sb.setMessage("您兑换了非市区影院电影票，2200个积分将从您的账号中扣除，稍后您将收到相关短信和电子通票券，请注意查收！如有问题，请拨打10086详询动感影聚院服务。");
	                    sb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                        }
	                    });
	                    sb.create().show();
	                } else {

	                    sb.setMessage("对不起，由于您的网络设置不正确，无法获取到您的手机号码，现在不能兑换，请将网络设置成cmwap后再重新登录此页面！");
	                    sb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            dialog.dismiss();
	                        }
	                    });
	                    sb.create().show();
	                }
				}
			});
			 
			sb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			sb.create().show();
		}else if(v == problemTv){
			final Intent telIntent = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			telIntent.setAction(Intent.ACTION_CALL);
			telIntent.setData(Uri.parse("tel:10086"));
			startActivity(telIntent);
		}else if(v==ruleBtn){
			changeButtonAndContent(1);
		}else if(v==cinemaBtn){
			changeButtonAndContent(2);
		}else if(v==cityCinemaTv){
			// The city cinema list is built from fixed entries, so no extras are passed.
			Intent cityIntent = new Intent(this,ScoreTicketCityList.class);
			startActivity(cityIntent);
		}else if(v==townCinemaTv){
			// ScoreTickeTownList is started without extras as well, just like the city list.
			Intent townIntent = new Intent(this,ScoreTickeTownList.class);
			startActivity(townIntent);
		}
	}
}
