/*
 * Static helpers that build or start intents for browsing, dialing, SMS and opening or installing
 * other apps, and that read icons and text from assets. openBrowser pins its intent using the
 * position-keyed map from getCanOpenResolveMap. Both turnToOther overloads use checkApkExist,
 * which yields a launch intent or null; the four-argument one checks checkApkIsExist first and
 * otherwise installs an APK copied from assets. Most failures are swallowed or printed, so callers
 * get null, false, an empty string or no action instead of an exception.
 */
package com.mivotro.hangzhou.utils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.BrowserActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * android 常用方法
 */
public class AndroidUtils {

	/**
	 * 外部浏览器打开
	 * 
	 * @param _url
	 * @return
	 */
	public static Intent openBrowser(Context ctx, String _url) {
		// Typed as text/html so queryIntentActivities lists browser-like handlers, one of which
		// the loop below may pin.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri url = Uri.parse(_url);
		intent.setDataAndType(url, "text/html");
		Map<Integer, ResolveInfo> browserMap = getCanOpenResolveMap(ctx, intent);
		// Runs from the last index down but stops before index 0 and breaks on the first
		// assignment, so the last candidate is pinned: with three matches index 2 is used, while
		// with one or none no class is set and the system resolves the intent itself.
		for (int i = browserMap.size() - 1; i > 0; i--) {
			ResolveInfo resolveInfo = browserMap.get(i);
			try {
				// 设置浏览器
				intent.setClassName(resolveInfo.activityInfo.packageName,
						resolveInfo.activityInfo.name);
				break;
			} catch (Exception e) {
				continue;
			}
		}
		return intent;
	}

	/**
	 * 手动选择外部浏览器打开
	 * 
	 * @param _url
	 * @return
	 */
	public static Intent openBrowserByUserChose(Context ctx, String _url) {
		// Same intent as openBrowser but with no component pinned, so the system may let the user
		// choose.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri url = Uri.parse(_url);
		intent.setDataAndType(url, "text/html");
		return intent;
	}

	public static Map<Integer, ResolveInfo> getCanOpenResolveMap(Context ctx,
			Intent intent) {
		// Keys are positions 0..n-1 in the query result, the indexes openBrowser walks; a null
		// result gives an empty map.
		Map<Integer, ResolveInfo> map = new HashMap<Integer, ResolveInfo>();
		List<ResolveInfo> lists = ctx.getPackageManager().queryIntentActivities(
				intent, 0);
		if (lists != null) {
			ResolveInfo resolveInfo;
			for (int i = 0; i < lists.size(); i++) {
				resolveInfo = lists.get(i);
				map.put(i, resolveInfo);
				System.out.println(resolveInfo.activityInfo.packageName + " "
						+ resolveInfo.activityInfo.name);
			}
			return map;
		}
		return map;
	}

	/**
	 * 是否安装了此应用
	 * @param packageName
	 * @return
	 */
	public static Intent checkApkExist(Context ctx, String packageName) {
		// Null comes back for a null or empty name, an app with no launcher entry, or a lookup
		// that throws.
		Intent intent = null;
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager packageManager = ctx.getPackageManager();
				intent = packageManager.getLaunchIntentForPackage(packageName);
			} catch (Exception e) {
			}
		}
		return intent;
	}

	/**
	 * 电话系统
	 * @param phoneNum 电话号码
	 */
	public static void goPhoneDial(Context context, String phoneNum) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW on a tel: URI opens the dialer with the number filled in; it does not place
		// the call.
		intent.setData(Uri.parse("tel:" + phoneNum));
		context.startActivity(intent);
	}

	/**
	 * 从assert中读取应用图标
	 * @param _icon 图标文件名
	 * @return
	 */
	public static Bitmap getAppIconFromAssets(Context _context, String _icon) {
		Bitmap icon = null;
		try {
			// A null or blank name loads appicon/default_icon.gif; a missing or unreadable file
			// leaves the result null.
			if (_icon != null && !_icon.trim().equals("")) {
				icon = BitmapFactory.decodeStream(_context.getResources()
						.getAssets().open("appicon/" + _icon));
			} else {
				icon = BitmapFactory.decodeStream(_context.getResources()
						.getAssets().open("appicon/default_icon.gif"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return icon;
	}

	public static void sendBrowser(Context _context, String url, String title) {
		Intent infoIntent = new Intent(_context, BrowserActivity.class);
		infoIntent.putExtra("url", url);
		infoIntent.putExtra("webName", title);
		_context.startActivity(infoIntent);
	}

	/**
	 * 应用跳转, 不存在则下载
	 * @param _context 上下文环境
	 * @param _apkPath 包名
	 * @param _apkUrl 下载地址
	 */
	public static void turnToOther(Context _context, String _apkPath,
			String _apkUrl) {
		// Without a launch intent, including for a null or empty package name, the download dialog
		// is shown for the URL.
		Intent intent = checkApkExist(_context, _apkPath);
		if (intent != null) {
			_context.startActivity(intent);
		} else {
			UpdataInfoParser.showDownLoadDialog2(_apkUrl, _context);
		}
	}

	/**
	 * 应用跳转, 不存在则使用本应用自带的应用
	 * @param _context 上下文环境
	 * @param _packageName 包名
	 * @param _apkName Assets下应用名
	 * @param _MainClassActivity 启动Activity类名
	 */
	public static void turnToOther(Context _context, String _packageName,
			String _apkName, String _MainClassActivity) {
		// An installed app is started by its launch intent, or failing that by an explicit
		// component from the given class name; a failure there only shows a toast.
		if (checkApkIsExist(_context, _packageName)) {
			Intent intent = checkApkExist(_context, _packageName);
			if (intent != null) {
				_context.startActivity(intent);
			} else {
				try {
					Intent intent2 = new Intent();
					ComponentName tComp = new ComponentName(_packageName,
							_MainClassActivity);
					intent2.setComponent(tComp);
					intent2.setAction("Android.intent.action.MAIN");
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(intent2);
				} catch (Exception e) {
					Toast.makeText(_context, "没有找到该应用!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		} else {
			// 从assents中得到
			File tempFile = new File("mnt/sdcard/Download/" + _apkName);
			// Not installed: the APK is copied from assets into the Download folder and opened as
			// a package archive so the installer starts; if the copy fails nothing happens.
			if (!tempFile.getParentFile().exists()) {
				tempFile.getParentFile().mkdirs();
			}
			String tempFileStr = tempFile.toString();
			if (FileUtils.copyFileFromAssets(_context, _apkName, tempFileStr)) {
				Intent i = new Intent();
				i.setAction("android.intent.action.VIEW");
				Uri uri = Uri.fromFile(tempFile);
				i.setDataAndType(uri, "application/vnd.android.package-archive");
				_context.startActivity(i);
			}
		}
	}

	/**
	 * 检测应用是否存在
	 * @param ctx 上下文
	 * @param packageName 包名
	 */
	public static boolean checkApkIsExist(Context ctx, String packageName) {
		boolean flag = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				// Linear scan of every installed application for an exact name match; null or
				// empty names and lookup errors give false.
				List<ApplicationInfo> applicationInfos = ctx
						.getPackageManager().getInstalledApplications(0);
				for (ApplicationInfo app : applicationInfos) {
					if (app.packageName.equals(packageName)) {
						flag = true;
						break;
					}
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * 获取应用程序版本信息
	 * @param context 上下文
	 * @return
	 */
	public static String getAppVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		String version = "2.0";
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * 发送短信
	 * @param _context 上下文
	 * @param _number 电话号码
	 * @param _content 发送内容
	 */
	public static void sendMsm(Context _context, String _number, String _content) {
		try {
			SmsManager sms = SmsManager.getDefault();
			// The sent PendingIntent wraps an empty broadcast, so nothing observes the outcome;
			// the success toast only means sendTextMessage returned without throwing.
			PendingIntent mPI = PendingIntent.getBroadcast(_context, 0,
					new Intent(), 0);
			sms.sendTextMessage(_number, null, _content, mPI, null);
			Toast.makeText(_context, "发送成功", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			Toast.makeText(_context, "操作错误,请重试.", Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

	/**
	 * 跳转短信系统
	 */
	public static void goSmsSystem(Context context, String content) {
		// smsto: without a number opens the messaging app with the body filled in and the
		// recipient left blank.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
	}

	/**
	 * 从assert中读取txt内容
	 * @param _context 上下文
	 * @param _txtPath txt路径
	 * @return
	 */
	public static String getTxtFromAssets(Context _context, String _txtPath) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			if (_txtPath != null && !_txtPath.trim().equals("")) {
				br = new BufferedReader(new InputStreamReader(_context
						.getResources().getAssets().open(_txtPath)));
				String temp;
				// readLine drops line breaks, so lines join with no separator: lines "a" and "b"
				// become "ab".
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
			}
		} catch (Exception e) {
			// Any error, even after some lines were read, gives an empty string, as does a null or
			// blank path.
			sb = new StringBuilder();
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
