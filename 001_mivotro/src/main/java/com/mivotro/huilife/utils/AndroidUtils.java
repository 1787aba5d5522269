/*
 * Static helpers over an Android Context that build VIEW intents for URLs, list the activities
 * able to handle an intent and resolve an installed app's launch intent. Others dial a number,
 * send an SMS, and read icons, text and the version name from the app's assets and package data.
 * openBrowser builds on getCanOpenResolveMap, which numbers the handlers from zero so the caller
 * can walk them by index; the other helpers stand alone.
 */
package com.mivotro.huilife.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description Android工具类
 */
public class AndroidUtils {
	
	/**
	 * 通过指定url获取启动的intent-<br/>
	 * 从能处理该url的应用中由后往前选取一个(不包括第一个)作为打开的应用
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static Intent openBrowser(Context ctx, String url){
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "text/html");
        
        // Keys run from 0 to size-1, so the loop below can look entries up by index.
        Map<Integer, ResolveInfo> browserMap = getCanOpenResolveMap(ctx, intent);
        
        // Walks from the last handler down, stops before index 0, and breaks after the first
        // successful setClassName. With three handlers (keys 0, 1, 2) key 2 is chosen; with zero
        // or one handler the loop never runs and the intent stays implicit.
        for(int i=browserMap.size()-1; i>0; i--){
        	ResolveInfo info = browserMap.get(i);
        	try {
            	intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        	} catch(Exception e){
        		continue;
        	}
        	break;
        }
        
        return intent;
	}
	
	/**
	 * 通过指定url获取启动的intent-<br/>
	 * 手机上可以启动浏览器应用的所有的browser会被提示询问用户使用哪个浏览器应用打开
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static Intent openBrowserByUserChose(Context ctx, String url){
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "text/html");
        
        // No component is set, so the system resolves the target when the intent is started.
        return intent;
	}
	
	/**
	 * 获取能够处理该intent的Activity,包括系统预装应用或之后手动安装的
	 * @param ctx
	 * @param intent
	 * @return Map的key依次自增1顺序,结合Map的size判断
	 */
	public static Map<Integer, ResolveInfo> getCanOpenResolveMap(Context ctx, Intent intent){
		Map<Integer, ResolveInfo> map = new HashMap<Integer, ResolveInfo>();
		
		PackageManager mPackageManager = ctx.getPackageManager();
		List<ResolveInfo>  mApps = mPackageManager.queryIntentActivities(intent, 0);
		if(mApps != null){
	        // j mirrors i, giving consecutive keys in the order queryIntentActivities returned the
	        // handlers.
	        int j = 0;
	        for (int i = 0; i < mApps.size(); i++) {
	        	ResolveInfo info = mApps.get(i);
	        	map.put(j++, info);
	        	System.out.println(info.activityInfo.packageName + " " + info.activityInfo.name);
	        }
		}
		
		return map;
	}
	
	/**
	 * 检查是否已安装某应用
	 * @param ctx
	 * @param packName
	 * @return
	 */
	public static Intent checkApkExist(Context ctx, String packName) {
		Intent intent = null;
		// A null or empty name returns null at once; otherwise the result is whatever the package
		// manager returns, and any exception also leaves null.
		if (packName == null || "".equals(packName))
			return null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			intent = packageManager.getLaunchIntentForPackage(packName);
		} catch (Exception e) {
		}
		return intent;
	}
	
	/**
	 * 拨打电话
	 * @param context
	 * @param phoneNum
	 */
	public static void goPhoneDial(Context context,String phoneNum){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The number is concatenated directly onto the tel: scheme, so "12345" becomes tel:12345.
		intent.setData(Uri.parse("tel:"+phoneNum));
		context.startActivity(intent);
	} 

	public static Bitmap getAppIconFromAssets(Context _context,String _icon){
		Bitmap bitmap = null;
		try{
			// A null or blank name falls back to appicon/default_icon.gif; any failure opening or
			// decoding leaves the result null.
			if(_icon != null && !(_icon.trim().equals(""))){
				bitmap=BitmapFactory.decodeStream(_context.getResources().getAssets().open("appicon/" + _icon));
			}else{
				bitmap=BitmapFactory.decodeStream(_context.getResources().getAssets().open("appicon/default_icon.gif"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return bitmap;
	}
	public static String getAppVersion(Context _context){
		PackageManager pckMan = _context.getPackageManager();
		// Returned only when the app's own package is not found; otherwise the installed
		// versionName replaces it.
		String appVersionName = "2.0";
		try{
			  PackageInfo packInfo = pckMan.getPackageInfo(_context.getPackageName(),0);
			  appVersionName = packInfo.versionName;
		}catch(PackageManager.NameNotFoundException ex){}
		return appVersionName;
	}
	
	public static void sendMsm(Context _context,String _number,String _content) {
	    try {
	          SmsManager sms = SmsManager.getDefault();
	          PendingIntent mPI = PendingIntent.getBroadcast(_context, 0, 
	                    new Intent(), 0);
	          sms.sendTextMessage(_number, null, _content, mPI, null);
	          // The toast appears as soon as sendTextMessage returns, before any sent or delivery
	          // result; the PendingIntent wraps an empty Intent.
	          Toast.makeText(_context, "发送成功", Toast.LENGTH_SHORT).show();
	    } catch (Exception ex) {
	          Toast.makeText(_context,"操作错误,请重试.", Toast.LENGTH_SHORT).show();
	          ex.printStackTrace();
	    }
	}  
	
	/**
	 * 获取assets文件夹中的文本内容
	 * @param _context
	 * @param _txtPath eg:app_details.txt
	 * @return
	 */
	
	public static String getTxtFromAssets(Context _context,String _txtPath){
		StringBuilder result = new StringBuilder();
		BufferedReader br = null;
		try{
			if(_txtPath != null && !(_txtPath.trim().equals(""))){
				br = new BufferedReader(new InputStreamReader(_context.getResources().getAssets().open(_txtPath)));
				String temp;
				// readLine strips line terminators and none are added back, so a file with the
				// lines "a" and "b" yields "ab".
				while((temp=br.readLine()) != null)
					result.append(temp);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			// Any failure discards partial text, so callers get an empty string rather than a
			// truncated one; a null or blank path also yields empty.
			result = new StringBuilder();
		}finally{
			try {
				if(br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}
}
