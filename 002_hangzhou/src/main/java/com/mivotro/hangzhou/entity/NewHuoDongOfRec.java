/*
 * Plain data holder for one recommended activity entry: a title, time, summary, two URLs and an
 * image path, each a string stored and returned through a getter and setter with no checks.
 */
package com.mivotro.hangzhou.entity;

/**
 * 
 * 作用描述：最新活动 推荐页面 实体类
 *
 */
public class NewHuoDongOfRec {

	/**
	 * Only the implicit no-argument constructor exists, so every field stays null until its setter
	 * runs.
	 */
	private String contentUrl;
	private String huodongTime;
	private String huodongTitle;
	private String huodongSummary;
	private String huodongUrl;
	private String imgPath;
	
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getHuodongTime() {
		return huodongTime;
	}
	public void setHuodongTime(String huodongTime) {
		this.huodongTime = huodongTime;
	}
	public String getHuodongTitle() {
		return huodongTitle;
	}
	public void setHuodongTitle(String huodongTitle) {
		this.huodongTitle = huodongTitle;
	}
	public String getHuodongSummary() {
		return huodongSummary;
	}
	public void setHuodongSummary(String huodongSummary) {
		this.huodongSummary = huodongSummary;
	}
	public String getHuodongUrl() {
		return huodongUrl;
	}
	public void setHuodongUrl(String huodongUrl) {
		this.huodongUrl = huodongUrl;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	

}
