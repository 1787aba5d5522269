/*
 * Read-only record of one bookable shop; its private fields have no setters and are filled only by
 * Gson, which matches JSON keys to these exact field names. Being Serializable, an instance can be
 * put into Intent extras.
 */
package com.mivotro.huilife.entity;

import java.io.Serializable;

/**
 * 作用描述：在线预订 商家实体类(由Gson按字段名解析)
 */
public class OnlineReservation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 编号
	private String title;// 商家名称
	private String zhekou;// 折扣
	private String ontime;// 营业时间
	private String image;// 图片
	private String address;// 地址
	private String phone;// 预订电话

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getZhekou() {
		return zhekou;
	}
	public String getOntime() {
		return ontime;
	}
	public String getImage() {
		return image;
	}
	public String getAddress() {
		return address;
	}
	public String getPhone() {
		return phone;
	}
}
