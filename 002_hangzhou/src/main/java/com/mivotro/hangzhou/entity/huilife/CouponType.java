/*
 * Wraps a single String, c_typeName, which stays null until setC_typeName is called.
 */
package com.mivotro.hangzhou.entity.huilife;

public class CouponType {
	private String c_typeName;

	public String getC_typeName() {
		return c_typeName;
	}

	public void setC_typeName(String c_typeName) {
		this.c_typeName = c_typeName;
	}
}
