/*
 * String constants for carrier phone services: a second-stage dialing number, a query prefix, and
 * several two- and four-digit query codes, all held as strings rather than numbers.
 */
package com.mivotro.hangzhou.common;

/**
 * 电信运营商电话编码
 * 
 */
public class PhoneNumber {

	
	public static final String ECZ_PHONE_NUMBER = "10086515"; //二次拨号号码
	public static final String START_PHONE_NUMBER = "10086"; //查询前缀号码
	
	public static final String CXHFZH_CODE = "11";
	public static final String SEARCH_integral_CODE = "13";
	public static final String HISTORY_RECHARGE_CODE = "14";
	public static final String MONTH_BILL_CODE = "18";
	
	public static final String REMAIN_CODE = "1581";
	public static final String REMAIN_NOTE_CODE = "1531";
	public static final String FLOW_CODE = "1561";
	
}
