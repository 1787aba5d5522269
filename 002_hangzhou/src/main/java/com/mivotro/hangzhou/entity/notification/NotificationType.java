/*
 * Fixed list of reminder kinds, each pairing a numeric id with a push label string, read through
 * getnId and getLabel. The ids run from 1001 to 1003.
 */
package com.mivotro.hangzhou.entity.notification;

/**
 * 
 * 作用描述：消息提醒类型
 * 编号与标签须与 res/raw/notification 中的 id、label 一致
 *
 */
public enum NotificationType {

	news(1001, "news"), // 新闻提醒
	weather(1002, ""), // 天气提醒(无推送标签)
	alive(1003, "alive"); // 活动推送

	private int nId;// 提醒编号
	private String label;// 极光推送标签

	private NotificationType(int nId, String label) {
		this.nId = nId;
		this.label = label;
	}

	public int getnId() {
		return nId;
	}

	public String getLabel() {
		return label;
	}
}
