/*
 * Name-value pair, such as a title with an address or an id. Being Serializable, it can travel as
 * one object in a Bundle or Intent extra.
 */
package com.mivotro.hangzhou.entity.library;

import java.io.Serializable;

/**
 * 
 * 作用描述：名称-值 实体类(标题与地址或编号)
 * 由Gson按字段名填充：name, value；可放入Bundle传递
 *
 */
public class NameValueBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String value;// 值

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
