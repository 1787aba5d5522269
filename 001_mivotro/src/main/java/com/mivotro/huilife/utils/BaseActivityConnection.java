/*
 * Static helpers for Activity screens: confirmation dialogs that either finish the calling screen
 * or open a system settings screen, checks for GPS and for an active network, an address lookup,
 * and an SMS sender that reports the outcome by toast. The address lookup builds a query URL,
 * fetches it through HttpConBase and parses the reply with ParseJsonUtils. Every dialog button
 * handler that finishes a screen or starts settings casts the Context to Activity, so a
 * non-Activity context only fails when such a button is tapped. checkGPS chains into
 * showGpsDialog, so one call both tests and prompts.
 */
package com.mivotro.huilife.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.mivotro.huilife.ui.R;

public class BaseActivityConnection {
	// 创建窗口
	public static void showCancelDialog(final Context context) {
		// OK finishes the Activity, while cancel only dismisses the dialog and leaves the screen
		// open.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				});
		builder.setNegativeButton(R.string.string_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * 弹出gps选择框
	 */
	public static void showGpsDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_GpsContent);
		builder.setPositiveButton(R.string.string_dialog_OK,
				new DialogInterface.OnClickListener() {
					// Opens the system security settings screen with request code 0, so the return
					// arrives in the calling Activity's onActivityResult.
					public void onClick(DialogInterface dialog, int which) {

						// 转到手机设置界面，用户设置GPS
						Intent intent = new Intent(
								Settings.ACTION_SECURITY_SETTINGS);
						((Activity) context).startActivityForResult(intent, 0); // 设置完成后返回到原来的界面

					}
				});
		builder.setNegativeButton(R.string.string_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	
	/**
	* 弹出无网络设置的对话框
	*/
	public static void  showNetWorkDialog(final Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_NetWorkContent);
		builder.setPositiveButton(R.string.string_dialog_NetWorkOK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 转到手机设置界面，用户设置GPRS
						Intent mIntent = new Intent();
						// Started for result with request code 0 as well, so on return the
						// Activity's onActivityResult sees the same code as the GPS prompt.
						mIntent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
						((Activity)context).startActivityForResult(mIntent, 0);
					}
				});
		builder.setNegativeButton(R.string.string_dialog_NetWorkCancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	/**
	* 弹出无网络提示的对话框，确认后关闭当前界面
	*/
	public static void  showNoNetWorkDialog(final Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_main_nonetwork);
		// Tapping the only button cancels the dialog and finishes the Activity; the builder stays
		// cancelable by default, so the back key dismisses it without finishing.
		builder.setPositiveButton(R.string.string_dialog_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						((Activity)context).finish();
					}
				});
		builder.show();
	}
	
	/**
	 * 检测GPS
	 */
	public static boolean checkGPS(Context context) {
		// Returns the GPS provider's enabled state; when it is off, the settings prompt is shown
		// as a side effect before false is returned.
		boolean onOrOff = false;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		onOrOff = locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		if (!onOrOff) {
			showGpsDialog(context);
		}
		return onOrOff;
	}

	/**
	 * 检测网络
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean netSataus = false; // 网络默认为不可用状态
		ConnectivityManager cwjManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 如果网络对象已经实例化
		if ((cwjManager.getActiveNetworkInfo())!=null) {
			netSataus = cwjManager.getActiveNetworkInfo().isAvailable();// 是否用网络
		}
		return netSataus;
	}

	/**
	 * 获取谷歌地图返回的json数据，并从其中获取想要的 地址
	 * 
	 * @param baseUrl
	 *            请求地址
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @return 地址字符串
	 */
	public static String getAddresssFromGoogleJson(String baseUrl,
			double latitude, double longitude) {
		// The added parameters begin with '&', so baseUrl needs its own query part; e.g. 30.25 and
		// 120.16 append "&language=zh&latlng=30.25,120.16".
		String str = baseUrl + "&language=zh" + "&latlng=" + latitude + ","
				+ longitude;
		String address = ParseJsonUtils
				.parseGoogleJson(HttpConBase.getStringFromGet(str));
		// Null and empty parse results both become null. With two or more space-separated parts,
		// only the first two are kept, joined without a space: "A B C" becomes "AB", and a single
		// word is returned unchanged.
		if ((address == null) || (address.equals(""))) {
			address = null;
		} else {
			if (address.split(" ").length >= 2) {
				address = address.split(" ")[0] + address.split(" ")[1];
			}
		}
		return address;
	}
 

	/**
	 * 发送短信
	 */
	public static void sendMsm(String phoneNumber, String content,
			Context context) {
		boolean isSucceed;
		try {
			// 发送
			SmsManager sms = SmsManager.getDefault();
			// A broadcast PendingIntent wrapping an empty Intent is passed as the sent callback,
			// and nothing in this method listens for it.
			PendingIntent mPI = PendingIntent.getBroadcast(context, 0,
					new Intent(), 0);
			sms.sendTextMessage(phoneNumber, null, content, mPI, null);
			// Success only means sendTextMessage returned without throwing, not that the message
			// was delivered.
			isSucceed = true;
		} catch (Exception ex) {
			isSucceed = false;
			ex.printStackTrace();
		}
		if (isSucceed) {
			Toast.makeText(context, "短信发送成功!", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "短信发送失败!", Toast.LENGTH_LONG).show();
		}
	}
}
