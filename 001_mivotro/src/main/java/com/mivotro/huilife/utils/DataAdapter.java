/*
 * ListView adapter that keeps its own list of items and inflates one layout per row. All row
 * filling is delegated to an InitViewData callback, which receives the row view, the whole list
 * and the position. addList and clearList change the list without notifying the view, so the list
 * only refreshes after the caller invokes notifyDataSetChanged.
 */
package com.mivotro.huilife.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器类
 *
 */
public class DataAdapter extends BaseAdapter{
    
	private Context context;
	private List<Object> dataList = new ArrayList<Object>();
	private int convertViewId;
	private LayoutInflater inflater;
	private InitViewData initData;
	
	public interface InitViewData {
		public abstract void initViewData(View convertView, List<Object> dataList, int position);
	}
	
	public DataAdapter(Context context, List<Object> _dataList, int convertViewId, InitViewData _initData) {
		this.context = context;
		this.initData = _initData;
		if(_dataList != null && _dataList.size() > 0) {
			// Copies the given items into a separate list, so later additions or removals in the
			// caller's list don't reach the adapter.
			this.dataList.addAll(_dataList);
		}
		this.convertViewId = convertViewId;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void addList(List<Object> _dataList) {
		if(_dataList != null && _dataList.size() > 0) {
			this.dataList.addAll(_dataList);
		}
	}
	
	/**
	 * Returns the live internal list, so edits to it change what the adapter shows.
	 */
	public List<Object> getList(){return this.dataList;}
	
	public void clearList() {
		if(this.dataList != null && this.dataList.size() > 0) {
			this.dataList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {  
			// Recycled rows still carry the previous item's content, so initViewData must set
			// every field it uses; inflating with a null parent ignores the root layout params.
			convertView = inflater.inflate(convertViewId, null);
        } 
		if(initData != null) {
			initData.initViewData(convertView, dataList, position);
		}
		return convertView;
	}
}
