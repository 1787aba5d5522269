/*
 * Plain holder for one row of the appinfo table, with one field per column that MyappDBHelper
 * creates; both activities fill their list adapters with these and read hasAdd to pick each row's
 * button.
 */
package com.mivotro.hangzhou.ui.myapp;

public class MyApp {
	private int _id;
	private String appIconName;
	private String appName;
	private String toActivityName;
	private String appState;
	/**
	 * Kept as a string: the adapters show the add button for "0" and the cancel button for "1",
	 * and hide the button for "2".
	 */
	private String hasAdd;
	private int _pid;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getAppIconName() {
		return appIconName;
	}
	public void setAppIconName(String appIconName) {
		this.appIconName = appIconName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getToActivityName() {
		return toActivityName;
	}
	public void setToActivityName(String toActivityName) {
		this.toActivityName = toActivityName;
	}
	public String getAppState() {
		return appState;
	}
	public void setAppState(String appState) {
		this.appState = appState;
	}
	public String getHasAdd() {
		return hasAdd;
	}
	public void setHasAdd(String hasAdd) {
		this.hasAdd = hasAdd;
	}
	public int get_pid() {
		return _pid;
	}
	public void set_pid(int _pid) {
		this._pid = _pid;
	}
	
}
