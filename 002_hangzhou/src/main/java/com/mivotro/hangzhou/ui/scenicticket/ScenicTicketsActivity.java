/*
 * Lists the tickets handed over by ScenicActivity as a Serializable list of Traffic objects under
 * the "tikcet_list" extra, with the header title taken from "tikcet_name". TicketListAdpater turns
 * each entry into a row showing the name, the scenic price and the electronic price, and reuses
 * rows through TicketListHolder. Tapping a row opens FillPayInfoActivity with that ticket's buy
 * URL.
 */
package com.mivotro.hangzhou.ui.scenicticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.common.baseactivity.InitHeaderBaseActivity;
import com.mivotro.hangzhou.entity.scenicticket.Traffic;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;

import java.util.List;

/** 景区游览门票列表  */
public class ScenicTicketsActivity extends InitHeaderBaseActivity{
	private ListView ticketListView;
	/**
	 * Every element must be a Traffic, since both the adapter and the click listener cast each
	 * one.
	 */
	private List<Object> ticketList; //门票数组
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scenic_ticket);
		initView();
		initHeader(getIntent().getStringExtra("tikcet_name"));
	}
	
	private void initView(){
		ticketListView = (ListView)findViewById(R.id.listView_1);
		// The key must match the one ScenicActivity puts. A missing extra gives null, and then
		// neither the adapter nor the listener is set, so the list view stays empty.
		ticketList = (List<Object>)getIntent().getSerializableExtra("tikcet_list");
		if(ticketList!=null&&ticketList.size()>0){
			ticketListView.setAdapter(new TicketListAdpater(this));
			
			ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent payInfoIntent = new Intent(ScenicTicketsActivity.this,FillPayInfoActivity.class);
					// The list position indexes ticketList directly, because getItemId returns the
					// position unchanged.
					payInfoIntent.putExtra("ticketBuyUrl", ((Traffic)ticketList.get(position)).getTicketBuyUrl());
					startActivity(payInfoIntent);
				}				
			});
		}
	}
	
	/** 门票展示适配器 */
    private class TicketListAdpater extends BaseAdapter {
    	private LayoutInflater inflater;
        
    	public TicketListAdpater(Context _context){
    		this.inflater=LayoutInflater.from(_context);
    	}
    	
		@Override
		public int getCount() {
			// Guards against a null list, although the adapter is only attached when the list has
			// entries.
			return ticketList == null ? 0 : ticketList.size();
		}

		@Override
		public Object getItem(int position) {
			return ticketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TicketListHolder holder;
			// A recycled row already carries its holder in its tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				 convertView = inflater.inflate(R.layout.layout_scenic_hotticket_list_item, null);
				 holder = new TicketListHolder();
				 holder.nameTxt = (TextView)convertView.findViewById(R.id.ticket_name_txt);
				 holder.stdPriceTxt  = (TextView)convertView.findViewById(R.id.ticket_stdprice_txt);
				 holder.netPriceTxt = (TextView)convertView.findViewById(R.id.ticket_netprice_txt);
				 convertView.setTag(holder);
			}else{
				holder = (TicketListHolder)convertView.getTag();
			}
			Traffic ticket = (Traffic)ticketList.get(position);
			holder.nameTxt.setText(CodeString.getGBKString(ticket.getTicketName()));
			String stdPriceStr = "景区价格："+CodeString.getGBKString(ticket.getTicketPrice());
			String netPriceStr = "电子价格："+CodeString.getGBKString(ticket.getTicketEcoPrice());
			SpannableString stdsp = new SpannableString(stdPriceStr); 
			// Offset 5 skips the five-character label "景区价格：", so only the price is red. For
			// "景区价格：50" (length 7), characters 5 to 7 are colored. The electronic-price label also
			// has five characters, so the same offset works below.
			stdsp.setSpan(new ForegroundColorSpan(Color.RED), 5, stdPriceStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			holder.stdPriceTxt.setText(stdsp);  
			SpannableString netdsp = new SpannableString(netPriceStr); 
			netdsp.setSpan(new ForegroundColorSpan(Color.RED), 5, netPriceStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			holder.netPriceTxt.setText(netdsp);  
			return convertView;
		}
    }
    
    /**
     * Holds the three text views of one row and is stored as that row view's tag.
     */
    private class TicketListHolder{
    	TextView nameTxt;
    	TextView stdPriceTxt;
    	TextView netPriceTxt;
    }
}
