/*
 * Sends usage-statistics events to a server by HTTP POST on short-lived daemon threads. Each
 * public method builds a parameter map and starts a LogThread, whose type picks the endpoint and
 * how the reply is handled. Opening and closing are tied together by the static
 * HzHomePageApp.logId: the open-client thread stores the id the server assigns, and closeClientLog
 * sends that id and then clears it, so the open request must finish before close is called.
 */
package com.mivotro.hangzhou.utils;

import com.mivotro.hangzhou.ui.HzHomePageApp;

import java.util.HashMap;

import org.json.JSONObject;

public class LogRecord {
	
	private final static String baseUrl = "http://wap.cityportal.example/appWebServer/hangzhouzhuye/statistics/";
	private final static String platform = "android";
	/**
	 * These type codes are passed to LogThread and pick the branch taken in run.
	 */
	private final static int openClient = 1;
	private final static int closeClient = 2;
	private final static int openApp = 3;
	
	public void openClientLog(String _imei,String _phone){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action","openClientLog");
		params.put("imei", _imei);
		params.put("mobile", _phone);
		params.put("platform", platform);
		LogThread logThread = new LogThread(params, openClient);
		// Daemon threads do not keep the process alive, so a pending log request is dropped at
		// exit.
		logThread.setDaemon(true);
		logThread.start();
	}
	
	public void closeClientLog(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "closeClientLog");
		// logId is read when this method is called, before the thread starts, so it is whatever
		// the open request has stored by then.
		params.put("logId", HzHomePageApp.logId);
		LogThread logThread = new LogThread(params, closeClient);
		logThread.setDaemon(true);
		logThread.start();
	}
	
	public void openAppLog(String _imei,String _phone,String _sectionName,String _functionName,String _appName){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "openAppLog");
		params.put("imei", _imei);
		params.put("mobile", _phone);
		params.put("platform", platform);
		params.put("sectionName", _sectionName);
		params.put("functionName", _functionName);
		params.put("appName", _appName);
		LogThread logThread = new LogThread(params, openApp);
		logThread.setDaemon(true);
		logThread.start();
	}
	
	
	class LogThread extends Thread{
		
		private int type = 1;
		private HashMap<String,String> strMap;
		
		public LogThread(HashMap<String,String> _strMap,int _type) {
			type = _type;
			strMap = _strMap;
		}
		
		@Override
		public void run() {
			if(type ==openClient){
				try {
					String temp = HttpConBase.getJsonByHttpPost(baseUrl+"clientUsingLog.jsp", strMap);
					JSONObject jObject = new JSONObject(temp);
					// Only resultCode "200" replaces logId, and any other code keeps the previous
					// value; an exception, such as a "" or non-JSON reply or a missing key, resets
					// it to "".
					if(jObject.getString("resultCode").equals("200")){
						HzHomePageApp.logId = jObject.getString("logId");
					}
				} catch (Exception e) {
					HzHomePageApp.logId = "";
					e.printStackTrace();
				}
			}
			else if(type ==closeClient){
				try {
					HttpConBase.getJsonByHttpPost(baseUrl+"clientUsingLog.jsp", strMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The id is cleared whether or not the close request succeeded.
				HzHomePageApp.logId = "";
			}
			else if(type ==openApp){
				try {
					HttpConBase.getJsonByHttpPost(baseUrl+"appUsingLog.jsp", strMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
