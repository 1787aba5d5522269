/*
 * Handles JPush broadcasts: registration, unregistration, custom-message and notification-received
 * events are only logged, while an opened notification is routed by the "type" field of its JSON
 * extra. A "news" type starts TopNewsThread, which fetches the latest news off the main thread and
 * signals the handler; the handler then opens the detail screen for the first item. The "alive"
 * and "ceshi" types open BrowserActivity directly. The newsList and context fields carry state
 * from onReceive, through the worker thread, to the handler, so they must be set before the thread
 * starts.
 */
package com.mivotro.hangzhou.ui.notification.movable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.news.News;
import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.news.NewsDetailActivity;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MovableReceiver extends BroadcastReceiver {
	
	private static final String TAG = "MovableReceiver";
	
	private HzHomePageApp app;
	private List<Object> newsList;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because the handler runs after the fetch finishes and needs a context to
		// start activities.
		this.context = context;
		Bundle bundle = intent.getExtras();
		
		// Shown for every broadcast this receiver gets, before the action is checked.
		Toast.makeText(context, "此消息来自Jpush~", Toast.LENGTH_LONG).show();
		
		 Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收UnRegistration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	Log.d(TAG, "用户点击打开了通知");
		            	
            // This extra holds the custom JSON payload of the opened notification; a missing or
            // blank payload ends handling here.
            String temp = intent.getStringExtra("cn.jpush.android.EXTRA");
    
            if (temp == null || temp.trim().length() <= 0) {
            	return; 
            }
            
            String tag = null;
            try {
				JSONObject o = new JSONObject(temp);
				// getString throws when "type" is absent, so the catch leaves tag null and the
				// check below returns.
				tag = o.getString("type");
			} catch (Exception e) {
				tag = null;
				e.printStackTrace();
			}
            
            if (tag == null || tag.trim().length() <=0 ) {
            	return;
            }
            
             // Any type other than these three is ignored; "alive" and "ceshi" build identical
             // browser intents.
             if ("news".equals(tag)) {
            	 //打开头条新闻
            	 TopNewsThread topNewsThread = new TopNewsThread();
            	 // Marked daemon so the fetch thread does not keep the VM running on its own.
            	 topNewsThread.setDaemon(true);
            	 topNewsThread.start();
             } else if ("alive".equals(tag)) {
            	 Intent i = new Intent(context, BrowserActivity.class);
                 // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                 // receiver context, not from an Activity.
                 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                 String url = "http://wap.cityportal.example/wap2/hw/client/index.jsp";
                 i.putExtra("url", url);
                 i.putExtra("webName", "精彩软件下载免费送e币");
                 context.startActivity(i);
             } else if ("ceshi".equals(tag)) {
            	 Intent i = new Intent(context, BrowserActivity.class);
                 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                 String url = "http://wap.cityportal.example/wap2/hw/client/index.jsp";
                 i.putExtra("url", url);
                 i.putExtra("webName", "精彩软件下载免费送e币");
                 context.startActivity(i);
             }
            
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
	
	/**
	 * 获取头条新闻
	 *
	 */
	private class TopNewsThread extends Thread{
		public void run(){
			String url = "http://wap.cityportal.example/wap2/hw/hznews/news.jsp";
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "getNewst");
			try {
				// Posts action=getNewst and parses the reply into News objects; on any failure
				// newsList is set to null.
				newsList = ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(url, param), News.class);
			} catch (Exception e) {
				newsList = null;
				e.printStackTrace();
			} 
			// Sent on both success and failure, so the handler always runs and decides between
			// opening the news or showing a toast.
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * The handler binds to the looper of the thread that creates the receiver, so handleMessage
	 * and startActivity run there rather than on TopNewsThread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Called before the result is checked, so any open progress dialog is closed whichever
			// way the fetch went.
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 0) {
				if (newsList != null && newsList.size() > 0) {
					Intent newsIntent = new Intent(context, NewsDetailActivity.class);
					// Only the first entry is used; the cast relies on parseJson having built News
					// instances.
					News news = (News) newsList.get(0);
					newsIntent.putExtra("news_id", news.getId());
					newsIntent.putExtra("news_title", news.getTitle());
					newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					app = (HzHomePageApp)context.getApplicationContext();
					app.states = true;
					context.startActivity(newsIntent);
				} else {
					Toast.makeText(context, "新闻获取为空!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification ID is stored as an int, so it is read with getInt; getString on a
			// non-string value yields null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
