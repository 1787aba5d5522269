/*
 * A Serializable record of seven String fields with plain getters and setters, all null until set.
 * b_distance and b_zhekou are text, so sorting or arithmetic needs parsing by the caller; compared
 * as Strings, "10" sorts before "9".
 */
package com.mivotro.hangzhou.entity.huilife;

import java.io.Serializable;

public class Business implements Serializable {

	/**
	 * The same fixed-UID scheme as Branch: serialized instances stay compatible until this value
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String b_quanId;
	private String b_address;
	private String b_name;
	private String b_jingDu; // 经度
	private String b_weiDu; // 纬度
	private String b_distance;// 距离
	private String b_zhekou; // 折扣

	public String getB_zhekou() {
		return b_zhekou;
	}

	public void setB_zhekou(String b_zhekou) {
		this.b_zhekou = b_zhekou;
	}

	public String getB_quanId() {
		return b_quanId;
	}

	public void setB_quanId(String b_quanId) {
		this.b_quanId = b_quanId;
	}

	public String getB_address() {
		return b_address;
	}

	public void setB_address(String b_address) {
		this.b_address = b_address;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public String getB_jingDu() {
		return b_jingDu;
	}

	public void setB_jingDu(String b_jingDu) {
		this.b_jingDu = b_jingDu;
	}

	public String getB_weiDu() {
		return b_weiDu;
	}

	public void setB_weiDu(String b_weiDu) {
		this.b_weiDu = b_weiDu;
	}

	public String getB_distance() {
		return b_distance;
	}

	public void setB_distance(String b_distance) {
		this.b_distance = b_distance;
	}
}
