/*
 * Read-only holder for one points-exchange gift: with no setters, the private fields get values
 * only through Gson's reflection, so their names must match the data's keys. Every value, even the
 * points cost in num, stays text.
 */
package com.mivotro.huilife.entity;

import java.io.Serializable;

/**
 * 作用描述：积分兑换 商品实体类(由Gson按字段名解析 res/raw/data)
 */
public class JiFenBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String num;// 所需积分
	private String time;// 有效期
	private String introduce;// 简介
	private String details;// 详情
	private String order;// 兑换短信指令

	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public String getTime() {
		return time;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getDetails() {
		return details;
	}
	public String getOrder() {
		return order;
	}
}
