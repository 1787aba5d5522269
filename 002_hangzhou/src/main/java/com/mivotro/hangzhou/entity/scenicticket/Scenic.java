/*
 * Holds six String fields in a mutable Serializable bean whose getters return what the setters
 * stored, and since no field is transient, all six are written whenever an instance is serialized.
 */
package com.mivotro.hangzhou.entity.scenicticket;

import java.io.Serializable;

public class Scenic implements Serializable{
	/**
	 * Fixing the UID at 1L stops the JVM from computing one from the class shape, so data
	 * serialized before a compatible change such as an added field still reads back; change the
	 * number only when older serialized forms should be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	private String viewSpotName;//名称
	private String viewSpotSummary;//简介
	private String viewSpotDetail;//详情
	private String viewSpotDetailUrl;//详情URL
	private String viewSpotImgUrl;//图片URL
	private String viewSpotBuyUrl;//购票URL
	public String getViewSpotName() {
		return viewSpotName;
	}
	public void setViewSpotName(String viewSpotName) {
		this.viewSpotName = viewSpotName;
	}
	public String getViewSpotSummary() {
		return viewSpotSummary;
	}
	public void setViewSpotSummary(String viewSpotSummary) {
		this.viewSpotSummary = viewSpotSummary;
	}
	public String getViewSpotDetail() {
		return viewSpotDetail;
	}
	public void setViewSpotDetail(String viewSpotDetail) {
		this.viewSpotDetail = viewSpotDetail;
	}
	public String getViewSpotDetailUrl() {
		return viewSpotDetailUrl;
	}
	public void setViewSpotDetailUrl(String viewSpotDetailUrl) {
		this.viewSpotDetailUrl = viewSpotDetailUrl;
	}
	public String getViewSpotImgUrl() {
		return viewSpotImgUrl;
	}
	public void setViewSpotImgUrl(String viewSpotImgUrl) {
		this.viewSpotImgUrl = viewSpotImgUrl;
	}
	public String getViewSpotBuyUrl() {
		return viewSpotBuyUrl;
	}
	public void setViewSpotBuyUrl(String viewSpotBuyUrl) {
		this.viewSpotBuyUrl = viewSpotBuyUrl;
	}
	
}
