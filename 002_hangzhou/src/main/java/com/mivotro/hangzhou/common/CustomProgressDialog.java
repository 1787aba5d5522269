/*
 * Shows a centered, title-less loading dialog whose message comes from a string resource, and
 * keeps at most one such dialog through a static field. createDialog first calls
 * stopProgressDialog, so it can be called again and again without stacking dialogs.
 * stopProgressDialog dismisses and forgets the current dialog, and does nothing when none is open.
 */
package com.mivotro.hangzhou.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;

/**
 * 加载进度框：一个转圈的进度条加一行提示文字。
 * 全局只保留一个实例：createDialog 打开(已有的先关掉)，stopProgressDialog 关闭(没有打开时什么也不做)。
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * The single dialog both static methods share; it is null once stopped.
	 */
	private static CustomProgressDialog customProgressDialog = null;

	private CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 显示进度框
	 * @param context 当前界面
	 * @param msgResId 提示文字的字符串资源
	 */
	public static void createDialog(Context context, int msgResId) {
		// Closing first stops the field from being overwritten while the older dialog is still on
		// screen.
		stopProgressDialog();
		customProgressDialog = new CustomProgressDialog(context);
		// The platform only accepts window features requested before setContentView, so this order
		// must stay.
		customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView msgTxt = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
		msgTxt.setText(msgResId);
		customProgressDialog.show();
	}

	/**
	 * 关闭进度框
	 */
	public static void stopProgressDialog() {
		if (customProgressDialog != null) {
			if (customProgressDialog.isShowing()) {
				customProgressDialog.dismiss();
			}
			// The field is cleared even when the dialog was not showing, so a second stop call
			// does nothing.
			customProgressDialog = null;
		}
	}
}
