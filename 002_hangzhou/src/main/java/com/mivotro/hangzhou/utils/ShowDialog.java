/*
 * Shows a progress dialog and dismisses it after a given number of seconds. A background thread
 * sleeps and then posts to a Handler, and the Handler dismisses the dialog held in a shared static
 * field.
 */
package com.mivotro.hangzhou.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 显示一个进度条对话框
 */
public class ShowDialog {
	
	/**
	 * Only the most recent dialog is held. A second call before the first timeout replaces the
	 * reference, and both timers then dismiss the newer dialog.
	 */
	private static ProgressDialog dialog = null;
	
	/**
	 * 显示一个进度条对话框
	 * @param context 当前的上下文环境对象
	 * @param time 显示时间 单位秒
	 * @param tips 进度条对话框的提示内容
	 */
	public static void showProgressDialog(Context context,final int time,String tips){
		
		// A null or empty tip falls back to the default text; false makes the dialog indeterminate
		// and true makes it cancelable.
		dialog = ProgressDialog.show(context, "提示", tips==null||tips.equals("")?"消息发送成功,请等待回复!":tips, false, true);
		
		//采用线程延迟隐藏进度条对话框
		new Thread(){
			@Override
			public void run() {
				try {
					// Seconds are converted to milliseconds, for example time 3 sleeps 3000 ms.
					Thread.sleep(time*1000);
					dialogHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
	}
	
	public static Handler dialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
		}
	};
	
}
