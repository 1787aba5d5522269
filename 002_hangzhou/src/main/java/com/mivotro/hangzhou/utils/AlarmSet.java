/*
 * Builds two shared static Calendar values, each set to the current day at the given hour and
 * minute with seconds and milliseconds zeroed; alarmTimeSet fills the first, alarmWeatherSet the
 * second, and each getter returns null until its setter has run.
 */
package com.mivotro.hangzhou.utils;

import java.util.Calendar;

public class AlarmSet {
	
	private static Calendar c;
	private static Calendar c2;
	
	public static Calendar getC() {
		return c;
	}

	public static Calendar getC2() {
		return c2;
	}
	
	public static void alarmTimeSet(int hour,int minute){
		
		c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.HOUR_OF_DAY,hour); // 闹钟的小时
		c.set(Calendar.MINUTE,minute); // 闹钟的分钟
		c.set(Calendar.MILLISECOND, 0); // 毫秒
		c.set(Calendar.SECOND, 0);        
		
	}
	
	public static void alarmWeatherSet(int hour,int minute){
		
		c2 = Calendar.getInstance();
		c2.setTimeInMillis(System.currentTimeMillis());
		c2.set(Calendar.HOUR_OF_DAY,hour); // 闹钟的小时
		c2.set(Calendar.MINUTE,minute); // 闹钟的分钟
		c2.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.SECOND, 0);
	}

}
