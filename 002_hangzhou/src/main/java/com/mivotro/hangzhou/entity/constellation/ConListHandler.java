/*
 * Applies the pages that ConListThread posts to the list, on the thread this handler belongs to.
 * msg.obj carries the page and msg.what says how to use it. A value of 0 is a first load: it
 * attaches the adapter, or shows a not-found toast when the page is empty, and then stops the
 * progress dialog. A value of 1 is a load-more: it restores the button text, then appends and
 * refreshes when rows arrived, or removes the footer when none did, which ends paging.
 */
package com.mivotro.hangzhou.entity.constellation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;

import java.util.List;

public class ConListHandler extends Handler
{
	private List<AbstractPolicy> tempList = null;
	private Context context = null;
	private ConListAdaper conAdapter = null;
	private ListView conListView = null;
	private Button moreBtn = null;
	private View moreView = null;

	public ConListHandler(Context _context, List<AbstractPolicy> _tempList,
			ConListAdaper _conAdapter, ListView _conListView, Button _moreBtn,
			View _moreView)
	{
		this.context = _context;
		this.tempList = _tempList;
		this.conAdapter = _conAdapter;
		this.conListView = _conListView;
		this.moreBtn = _moreBtn;
		this.moreView = _moreView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// ConListThread always posts a non-null list, which is empty after a failed request or a
		// non-200 code.
		tempList = (List<AbstractPolicy>) msg.obj;
		if (msg.what == 0)
		{
			if (tempList != null && tempList.size() > 0){
				conAdapter.setList(tempList);
				conListView.setAdapter(conAdapter);
			}
			else{
				Toast.makeText(context, R.string.string_info_notfound_message, Toast.LENGTH_SHORT)
						.show();
			}
			CustomProgressDialog.stopProgressDialog();
		}
		else if (msg.what == 1)
		{
			moreBtn.setText(R.string.string_select_more);
			if (tempList != null && tempList.size() > 0)
			{
				conAdapter.setList(tempList);
				conAdapter.notifyDataSetChanged();
			}
			else
			{
				// An empty page removes the footer view, so the user cannot ask for another page
				// after the last one.
				conListView.removeFooterView(moreView);
			}
		}
	}
}
