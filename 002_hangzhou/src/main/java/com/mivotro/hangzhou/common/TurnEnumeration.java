/*
 * Integer screen identifiers, each one more than the last, starting from zero for the registration
 * screen.
 */
package com.mivotro.hangzhou.common;

/**
 * 处理切换的公用类
 */
public class TurnEnumeration {
	public static final int enumRegistered = 0;					//注册界面
	public static final int enumWeather = enumRegistered + 1;	//天气界面
}
