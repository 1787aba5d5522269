/*
 * String helpers: a reversible shift of every character by SEED, UTF-8 URL encoding and decoding,
 * character-class checks, and a filter that strips tags and bracket characters.
 */
package com.mivotro.huilife.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CodeString {
	//加解密偏移量
	private static final int SEED = 2;
	
	/**
	 * 字符串加密
	 * @param str 字符串
	 */
	public static String encryption(String str) 
	{
		String temp = "";
		// Null or blank input returns an empty string; any other input has every char moved up by
		// SEED, so "ab" becomes "cd", and deciphering moves it back.
		if(str != null && !str.trim().equals("")) {
			temp = str;
		}
		
		if(!temp.trim().equals("")) {
			char[] chars = temp.toCharArray();
			for(int i=0; i<chars.length; i++) {
				int k = (int)chars[i] + SEED;
				chars[i] = (char)k;
			}
			temp = new String(chars);
			return temp;
		}
		
		return temp;
	}
	
	/**
	 * 字符串解密
	 * @param str 字符串
	 */
	public static String deciphering(String str) 
	{
		String temp = "";
		if(str != null && !str.trim().equals("")) {
			temp = str;
		}
		
		if(!temp.trim().equals("")) {
			char[] chars = temp.toCharArray();
			for(int i=0; i<chars.length; i++) {
				// The cast to char wraps modulo 0x10000 in both directions, so deciphering undoes
				// encryption for every char; e.g. 0xFFFF shifts to 1 and back again.
				int k = (int)chars[i] - SEED;
				chars[i] = (char)k;
			}
			temp = new String(chars);
			return temp;
		}
		
		return temp;
	}
	
	/***
	 * 将URL编码的字符串按UTF-8解码
	 * @param titleStr
	 * @return
	 */
	public static String getGBKString(String titleStr) {
		String title = null;
		try {
	        if(titleStr == null) {
	              title = "";
	        } else {
	              // Despite the method name, this decodes with UTF-8, e.g. "a+b%21" becomes "a
	              // b!". Null input gives an empty string.
	              title = URLDecoder.decode(titleStr,"UTF-8");
	        }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	     return title;
	}
	
	/**
	 * 将字符串按UTF-8进行URL编码
	 * @param titleStr
	 * @return
	 */
    public static String getUtfString(String titleStr) {
    	String title = null;
		try {
	        if(titleStr == null) {
	              title = "";
	        } else {
	              // Form-style encoding turns a space into '+', so "a b!" gives "a+b%21".
	              title = URLEncoder.encode(titleStr,"UTF-8");
	        }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return title;
    }
    
    /**
     * 判断一个字符串是否为汉字
     * @return boolean
     */
    public static boolean isChinese(String str)
    {
        boolean ischinese = true;
        int temp;
        for( int i =0 ;i < str.length() ; i++ )
        {
        	temp = (int)str.charAt(i);
        	// Accepts only chars from 0x4E00 up to, but not including, 0x9FA5. An empty string
        	// returns true and null throws.
        	if(( temp < 0x4E00 ) || ( temp >= 0x9FA5 ))
        	{
        		ischinese = false;
	            break;
        	}         
        }
        return ischinese;        
    }
    
    //验证用户名输入字符
  	public static boolean userCodeFormat(String password) {
  		boolean bool = true;
  		char[] p = password.toCharArray();
  		int temp;
  		for (int i = 0; i < p.length; i++) {
  			temp = p[i];
  			// Allows only ASCII a-z, A-Z and 0-9; an empty string passes and null throws.
  			if (!((temp >= 97 && temp <= 122)
  					|| (temp >= 65 && temp <= 90) || (temp >= 48 && temp <= 57))) {
  				bool = false;
  				break;
  			}
  		}
  		return bool;
  	}
  	
  	/**
  	 * 过滤字符串
  	 * @return 过滤后的字符串
  	 */
  	public static String splitAndFilterString(String input){   
  		// Null or blank input returns an empty string before any pattern runs.
  		if(input==null || input.trim().equals("")){   
  			return "";   
  		}    
  		// 去掉所有html元素,   
  		String str = input.replaceAll("//&[a-zA-Z]{1,10};", "").replaceAll(   
  		"<[^>]*>", "");   
  		// After tags such as <b> are removed, every remaining '(', ')', '/', '<' and '>' is
  		// stripped, so "a<b>(c)/d" gives "acd".
  		str = str.replaceAll("[(/>)<]", "");   
  		return str;   
  	} 
}
