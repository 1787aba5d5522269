/*
 * Reads telephony details through a TelephonyManager that is looked up once and cached in a static
 * field. Each public method calls getPhoneManager first, so the manager comes from the Context of
 * the first caller.
 */
package com.mivotro.hangzhou.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneState {
	private static TelephonyManager pManager = null;
	
	/**
	 * 得到电话管理类
	 */
	private static void getPhoneManager(Context context){
		if(pManager == null){
			pManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		}
	}
	/**
	 * 获取手机的号码
	 * @param context
	 * @return 返回手机的号码
	 */
	public static String getPhoneNumber(Context context){
		getPhoneManager(context);
		// "" is returned only when no manager was obtained; otherwise the value is whatever
		// getLine1Number gives, which may be null.
		String phoneNumber = "";
		if(pManager != null){
			phoneNumber = pManager.getLine1Number();
		}
		return phoneNumber;
	}
	/**
	 * 获取手机的IMEI号码
	 * @param context
	 * @return 返回手机的IMEI
	 */
	public static String getPhoneIMEI(Context context){
		getPhoneManager(context);
		String imei = "";
		if(pManager != null){
			imei = pManager.getDeviceId();
		}
		return imei;
	}
	
	/**
	 * 判断当前网络运营商代码是否为中国移动("46000")
	 * @param context
	 * @return boolean
	 */
	public static boolean isChinaMobile(Context context){
		getPhoneManager(context);
		String networkoper = pManager.getNetworkOperator();
		// The code is trimmed and must equal the whole string, so a longer operator code with the
		// same prefix does not match.
		return networkoper.trim().equals("46000");
	}
}
