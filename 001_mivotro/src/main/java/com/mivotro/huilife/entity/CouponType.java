/*
 * Single-field holder for c_typeName, read and written only through its getter and setter.
 */
package com.mivotro.huilife.entity;

/**
 * 优惠券(优惠)类型
 */
public class CouponType {
	private String c_typeName;

	public String getC_typeName() {
		return c_typeName;
	}

	public void setC_typeName(String c_typeName) {
		this.c_typeName = c_typeName;
	}
}
