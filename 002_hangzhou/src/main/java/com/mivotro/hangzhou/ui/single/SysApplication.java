/*
 * Keeps one shared list of open activities so that exit can finish them all at once. Screens
 * register through addActivity on the single instance returned by getInstance. exit then finishes
 * every one that is not already finishing and empties the list.
 */
package com.mivotro.hangzhou.ui.single;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 名称：打开的页面登记表，退出程序时关闭登记过的所有页面
 */
public class SysApplication {

	private static SysApplication instance = null;
	/**
	 * Holds references until exit clears the list; addActivity skips activities already in it.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * 登记页面
	 */
	public void addActivity(Activity _activity) {
		if (!activityList.contains(_activity)) {
			activityList.add(_activity);
		}
	}

	/**
	 * 退出程序：关闭所有登记过的页面
	 */
	public void exit() {
		// Activities that are already finishing are skipped, so finish is not called on them
		// again.
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
