/*
 * Read-only hospital list entry: a name plus two addresses, one for the department list and one
 * for the introduction page.
 */
package com.mivotro.hangzhou.entity.hosiptal;

/**
 * 作用描述：热门医院 列表条目，由Gson按字段名填充：name, keShiUrl, introUrl
 */
public class AbstractHospital {
	private String name;// 医院名称
	private String keShiUrl;// 科室列表地址
	private String introUrl;// 医院简介地址

	public String getName() {
		return name;
	}

	public String getKeShiUrl() {
		return keShiUrl;
	}

	public String getIntroUrl() {
		return introUrl;
	}
}
