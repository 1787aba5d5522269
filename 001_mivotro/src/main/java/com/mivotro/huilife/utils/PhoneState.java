/*
 * Static telephony helpers that lazily cache one TelephonyManager from the first Context passed
 * in. Through that manager they read the line number, device id and network operator. They also
 * send a text message and show a toast reporting the outcome.
 */
package com.mivotro.huilife.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class PhoneState {
	private static TelephonyManager pManager = null;
	
	private static void getPhoneManager(Context context){
		if(pManager==null)
			pManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	public static String getPhoneNumber(Context context){
		getPhoneManager(context);
		String phoneNumber = "";
		if(pManager!=null)
			phoneNumber = pManager.getLine1Number();
		return phoneNumber;
	}
	public static String getPhoneIMEI(Context context){
		getPhoneManager(context);
		String imei = "";
		if(pManager!=null)
			imei = pManager.getDeviceId();
		return imei;
	}
	public static boolean isChinaMobile(Context context){
		getPhoneManager(context);
		String networkoper = pManager.getNetworkOperator(); 
		// True only when the trimmed operator code equals "46000" exactly.
		return networkoper.trim().equals("46000");
	}
	public static void sendMsm(Context _context,String _number,String _content){
		try {
			SmsManager sms = SmsManager.getDefault();
	    	// The sent-status intent is a broadcast of an empty Intent. The success toast appears
	    	// as soon as sendTextMessage returns, before any send result arrives.
	    	PendingIntent mPI = PendingIntent.getBroadcast(_context, 0, new Intent(), 0);
	    	sms.sendTextMessage(_number, null, _content, mPI, null);
	    	Toast.makeText(_context, "发送成功", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			Toast.makeText(_context, "操作错误,请重试.", Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}
}
