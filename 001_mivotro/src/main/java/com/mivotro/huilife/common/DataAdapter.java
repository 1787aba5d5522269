/*
 * Generic list adapter that inflates the same row layout for every position and hands the row, the
 * whole list and the position to an InitViewData callback for binding. A recycled convertView
 * keeps the previous row's contents, so the callback must set every field on each call. A null
 * list counts as empty, and without a callback rows stay as inflated.
 */
package com.mivotro.huilife.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 作用描述：通用适配器，按布局编号生成条目视图，数据绑定交给InitViewData
 */
public class DataAdapter<T> extends BaseAdapter {

	private List<T> dataList;
	private int convertViewId;
	private LayoutInflater inflater;
	private InitViewData<T> initData;

	public interface InitViewData<T> {
		public void initViewData(View convertView, List<T> dataList, int position);
	}

	public DataAdapter(Context context, List<T> _dataList, int convertViewId, InitViewData<T> _initData) {
		this.dataList = _dataList;
		this.convertViewId = convertViewId;
		this.initData = _initData;
		this.inflater = LayoutInflater.from(context);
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
			// Passing parent supplies the row's layout params; false keeps the inflater from
			// attaching the row, which the list does itself.
			convertView = inflater.inflate(convertViewId, parent, false);
		}
		if (initData != null) {
			initData.initViewData(convertView, dataList, position);
		}
		return convertView;
	}
}
