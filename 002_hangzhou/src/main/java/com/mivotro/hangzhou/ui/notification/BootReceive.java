/*
 * Starts AlarmService with the alarm action on every broadcast this receiver gets, so the daily
 * alarms are registered again.
 */
package com.mivotro.hangzhou.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceive extends BroadcastReceiver{
/**
 * 开机启动service启动闹钟
 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent bootIntent = new Intent(context,AlarmService.class);
		bootIntent.setAction("com.mivotro.hangzhou.action.ALARM_SERVICE");
		context.startService(bootIntent);
	}

}
