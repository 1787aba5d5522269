/*
 * Abstract AlertDialog that shows a layout chosen by resource id: open() inflates and shows it,
 * then passes the window to the subclass's initSetting.
 */
package com.mivotro.hangzhou.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

public abstract class JLDialog extends AlertDialog {

	/** 布局文件ID **/
	public int layoutId;
	
	public JLDialog(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}
	
	public JLDialog(Context context) {
		super(context);
	}
	
	/**
	 * layoutId must be set before this call, either through the constructor or through the field.
	 */
	public void open() {
		setView(getLayoutInflater().inflate(layoutId,null));
		show();
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setContentView(layoutId);
		initSetting(window);
	}
	
	public abstract void initSetting(Window window);
	
	public void close() {
		dismiss();
	}
}
