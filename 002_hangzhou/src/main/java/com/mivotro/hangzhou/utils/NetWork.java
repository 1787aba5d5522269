/*
 * Checks connectivity through ConnectivityManager's active network. checkNetWorkStatus answers
 * silently, and judgeNetWork also shows a short toast when offline. isCNWAPNetWork further
 * requires a mobile connection whose extra info names the cmwap access point.
 */
package com.mivotro.hangzhou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;

/**
 * 
 * 作用描述：网络状态判断
 *
 */
public class NetWork {

	/**
	 * 获取网络状态
	 * @return true 有网可访问，false 无网不可访问
	 */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network, info is null and the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * 判断网络是否可用，不可用时提示用户
	 * @return true 有网可访问，false 无网不可访问
	 */
	public static boolean judgeNetWork(Context context) {
		boolean status = checkNetWorkStatus(context);
		if (!status) {
			Toast.makeText(context, R.string.string_nonetwork_toast_message,
					Toast.LENGTH_SHORT).show();
		}
		return status;
	}

	/**
	 * 判断当前是否通过cmwap接入点上网
	 * @return true 当前为移动网络且接入点为cmwap
	 */
	public static boolean isCNWAPNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}
}
