/*
 * Holds one reminder setting. Once filled, id, name and label are fixed and match a
 * NotificationType entry. Hour, minute and the switch have setters, so only the reminder time and
 * its on/off state can change after loading.
 */
package com.mivotro.hangzhou.entity.notification;

/**
 * 
 * 作用描述：消息提醒 实体类
 * 由Gson按字段名填充：id, name, label, hour, minute, switchs("on"/"off")
 *
 */
public class NotificationBean {

	private int id;// 提醒编号，见NotificationType
	private String name;// 名称
	private String label;// 极光推送标签
	private int hour;// 提醒时
	private int minute;// 提醒分
	private String switchs;// 开关 "on"/"off"

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getLabel() {
		return label;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public String getSwitchs() {
		return switchs;
	}
	public void setSwitchs(String switchs) {
		this.switchs = switchs;
	}

}
