/*
 * Holds eight String fields in a mutable bean with one getter and one setter per field, and
 * nothing is computed, checked or trimmed, so each getter returns exactly what its setter last
 * stored.
 */
package com.mivotro.hangzhou.entity.livehz;

public class NewHouse {
	/**
	 * Every field starts as null and stays null until its setter is called, so code reading a
	 * partly filled instance must handle null for any of them.
	 */
	private String name;
	private String weiZhi;
	private String imgUrl;
	private String jiaGe;
	private String phone;
	private String shouState;
	private String detailUrl;
	private String detail;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWeiZhi() {
		return weiZhi;
	}
	public void setWeiZhi(String weiZhi) {
		this.weiZhi = weiZhi;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getJiaGe() {
		return jiaGe;
	}
	public void setJiaGe(String jiaGe) {
		this.jiaGe = jiaGe;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getShouState() {
		return shouState;
	}
	public void setShouState(String shouState) {
		this.shouState = shouState;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public String getDetail() {
		return detail;
	}
	/**
	 * Replaces any earlier value with the reference given, and passing null clears it.
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
}
