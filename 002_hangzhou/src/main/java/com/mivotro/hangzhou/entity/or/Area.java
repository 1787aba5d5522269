/*
 * Mutable pair of an appointment-booking area's display name and its code, both strings with a
 * getter and a setter.
 */
package com.mivotro.hangzhou.entity.or;

/**
 * 作用描述：预约挂号 区域(名称与区域编码)
 */
public class Area {
	private String areaName;
	private String areaCode;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
