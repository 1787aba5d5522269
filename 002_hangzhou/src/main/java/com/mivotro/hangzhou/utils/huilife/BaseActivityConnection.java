/*
 * Static helpers for activities: they test GPS and network state, show alert dialogs that either
 * finish the calling activity or open a system settings screen, turn a latitude/longitude into an
 * address, and send an SMS. Address lookup fetches a URL through HttpConBase.getStringFromGet and
 * hands the text to ParseJsonUtils.parseGoogleJson. Every dialog button that finishes or starts an
 * activity casts the given Context to Activity, so callers must pass an Activity. checkGPS shows
 * the GPS dialog itself when the provider is off, so callers only act on the returned flag.
 */
package com.mivotro.hangzhou.utils.huilife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.utils.HttpConBase;

public class BaseActivityConnection {
	

	/**
	 * Asks before leaving: OK finishes the activity passed in as context, and Cancel only
	 * dismisses the dialog.
	 */
	public static void showCancelDialog(final Context context) {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_backContent);
		builder.setPositiveButton(R.string.string_dialog_OK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity)context).finish();
			}
		});
		
		builder.setNegativeButton(R.string.string_dialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	public static void showGpsDialog(final Context context){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_GpsContent);
		builder.setPositiveButton(R.string.string_dialog_OK, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the security settings screen with request code 0, so the calling
				// activity's onActivityResult receives code 0 when the user returns.
				Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
		        ((Activity)context).startActivityForResult(intent,0);
			}
		});
		
		builder.setNegativeButton(R.string.string_dialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
					
	}
	public static void showNetWorkDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_dialog_NetWorkContent);
		
		builder.setPositiveButton(R.string.string_dialog_NetWorkOK, new android.content.DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				Intent mIntent=new Intent();
				// Opens wireless settings with request code 0, the same code the GPS dialog uses,
				// so onActivityResult cannot tell the two apart by code alone.
				mIntent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				((Activity)context).startActivityForResult(mIntent, 0);
			}
		});
		
		builder.setNegativeButton(R.string.string_dialog_NetWorkCancel, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		builder.show();
	}
	public static void showNoNetWorkDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage(R.string.string_main_nonetwork);
		
		builder.setPositiveButton(R.string.string_dialog_OK, new android.content.DialogInterface.OnClickListener() {
			
			// The single button both dismisses the dialog and finishes the activity; there is no
			// option to stay.
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				 ((Activity)context).finish();
			}
		});
		
		builder.show();
	
		

}
	
	public static boolean checkGPS(Context context){
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Starts true and is cleared only when the GPS provider is disabled; in that case the
		// dialog is shown before returning false, so this must run on the UI thread.
		boolean isOpenGps = true;
		if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER))
			isOpenGps = false;
			if (isOpenGps == false) {
				showGpsDialog(context);
		 }
		return isOpenGps;
	}
	
	public static boolean checkNetWorkStatus(Context context){
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network means no connection at all, so the result stays false; otherwise
		// it reports isAvailable of that network.
		if (cwjManager .getActiveNetworkInfo() != null)
		{ 
		netSataus = cwjManager.getActiveNetworkInfo().isAvailable(); 
		} 
		return netSataus;
    }
	//查询谷歌地图
			public static String getAddresssFromGoogleJson( String stringurl, double weiDu,	double jingDu) {
			
				// Appends parameters with "&", so stringurl must already carry a query string;
				// latitude 30.25 and longitude 120.16 add "&language=zh&latlng=30.25,120.16".
				stringurl=stringurl+"&language=zh&latlng="+weiDu+","+jingDu;
			    String googleJson=HttpConBase.getStringFromGet(stringurl);
			    String address =ParseJsonUtils.parseGoogleJson(googleJson);
				 if(address != null && !address.equals("")){
					// Keeps the first two space-separated tokens joined with no space, so "A B C"
					// becomes "AB"; a single-token address is returned unchanged.
					if( address.split(" ").length >= 2){
					    address=address.split(" ")[0]+address.split(" ")[1];
				    
				}
				}
				 else {
					// Both null and "" from parseGoogleJson (no address found) are returned as
					// null.
					address=null;
				}
			    return address;
			
		}
	//发送短信
			
			public static void sendMsm(String phone,String msm,Context context){
				boolean isSucceed = false;
				try {
					SmsManager sms = SmsManager.getDefault();
					// The sent-intent is a broadcast of an empty Intent with request code 0 and no
					// flags.
					PendingIntent mPI = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
					sms.sendTextMessage(phone, null, msm, mPI, null);
					isSucceed = true;
				} catch (Exception ex) {
					isSucceed = false;
					ex.printStackTrace();
				}

				// Success here only means sendTextMessage returned without throwing; it says
				// nothing about delivery.
				if (isSucceed) {
					Toast.makeText(context, "短信发送成功!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "短信发送失败!", Toast.LENGTH_LONG).show();
				}
			}
				
			

}
