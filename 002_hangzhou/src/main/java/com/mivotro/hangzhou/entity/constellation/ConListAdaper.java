/*
 * Adapts a list of AbstractPolicy entries to a ListView, with one row per entry showing its title.
 * setList appends to the list rather than replacing it, so each page that ConListHandler passes in
 * adds to the rows already shown. Rows are recycled through a holder that caches the TextView.
 */
package com.mivotro.hangzhou.entity.constellation;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.CodeString;

import java.util.ArrayList;
import java.util.List;

public class ConListAdaper extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<AbstractPolicy> objList = null;

	public ConListAdaper(Context context, List<AbstractPolicy> _tempList) {
		inflater = LayoutInflater.from(context);
		this.objList = _tempList;
	}

	/**
	 * Appends to the current list, creating one first if the constructor received null; because
	 * the constructor keeps the caller's list reference, that caller's list grows as well.
	 */
	public void setList(List<AbstractPolicy> _tempList) {
		if (objList == null) {
			objList = new ArrayList<AbstractPolicy>();
		}
		objList.addAll(_tempList);
	}

	public List<AbstractPolicy> getList() {
		return objList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView can be given this adapter before any
		// data exists.
		return objList == null ? 0 : objList.size();
	}

	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the XML root are not applied by a
			// parent here.
			convertView = inflater.inflate(
					R.layout.layout_policy_list_item, null);
			holder = new DetailHolder();
			holder.nameTxt = (TextView) convertView
					.findViewById(R.id.policy_item_txt);

			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		// Runs on every bind, recycled rows included, so a reused row always shows this position's
		// title; the title is converted with CodeString.getGBKString, trimmed and rendered as
		// HTML.
		holder.nameTxt.setText(Html.fromHtml(CodeString.getGBKString(
				objList.get(position).getTitle()).trim()));

		return convertView;
	}

	/**
	 * Stored as the row's tag so findViewById runs once per inflated row instead of on every
	 * scroll.
	 */
	private class DetailHolder {
		TextView nameTxt;
	}

}
