/*
 * Groups nine String fields into a mutable bean whose accessors add no logic and repeat the field
 * names exactly, underscore included, so code that names the accessors for h_detaiUrl must spell
 * them getH_detaiUrl and setH_detaiUrl.
 */
package com.mivotro.hangzhou.entity.or;

/**
 * 医院
 */
public class Hospital {
	private String h_name;
	/**
	 * Stored as a String, so leading zeros and any other formatting are kept exactly as given.
	 */
	private String h_areaCode;
	private String h_departUrl;
	private String h_detaiUrl;
	private String h_xingzhi;
	private String h_level;
	private String h_phone;
	private String h_address;
	private String h_info;
	public String getH_name() {
		return h_name;
	}
	public void setH_name(String h_name) {
		this.h_name = h_name;
	}
	public String getH_areaCode() {
		return h_areaCode;
	}
	public void setH_areaCode(String h_areaCode) {
		this.h_areaCode = h_areaCode;
	}
	public String getH_departUrl() {
		return h_departUrl;
	}
	public void setH_departUrl(String h_departUrl) {
		this.h_departUrl = h_departUrl;
	}
	public String getH_detaiUrl() {
		return h_detaiUrl;
	}
	public void setH_detaiUrl(String h_detaiUrl) {
		this.h_detaiUrl = h_detaiUrl;
	}
	public String getH_xingzhi() {
		return h_xingzhi;
	}
	public void setH_xingzhi(String h_xingzhi) {
		this.h_xingzhi = h_xingzhi;
	}
	public String getH_level() {
		return h_level;
	}
	public void setH_level(String h_level) {
		this.h_level = h_level;
	}
	public String getH_phone() {
		return h_phone;
	}
	public void setH_phone(String h_phone) {
		this.h_phone = h_phone;
	}
	public String getH_address() {
		return h_address;
	}
	public void setH_address(String h_address) {
		this.h_address = h_address;
	}
	public String getH_info() {
		return h_info;
	}
	/**
	 * Like every setter in this class, replaces the value with no validation and accepts null.
	 */
	public void setH_info(String h_info) {
		this.h_info = h_info;
	}
	

}
