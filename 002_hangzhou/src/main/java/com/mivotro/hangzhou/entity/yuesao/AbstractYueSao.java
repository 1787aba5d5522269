/*
 * Holds seven String fields behind plain getters and setters, and the class has neither the
 * abstract modifier nor abstract methods, so it can be instantiated directly.
 */
package com.mivotro.hangzhou.entity.yuesao;

public class AbstractYueSao {
	private String name;
	private String imgUrl;
	private String jinYan;
	private String jiBie;
	private String jiNeng;
	/**
	 * viewUrl and dingUrl are separate fields with no link between them, so setting one leaves the
	 * other untouched.
	 */
	private String viewUrl;
	private String dingUrl;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getJinYan() {
		return jinYan;
	}
	public void setJinYan(String jinYan) {
		this.jinYan = jinYan;
	}
	public String getJiBie() {
		return jiBie;
	}
	public void setJiBie(String jiBie) {
		this.jiBie = jiBie;
	}
	public String getJiNeng() {
		return jiNeng;
	}
	public void setJiNeng(String jiNeng) {
		this.jiNeng = jiNeng;
	}
	public String getViewUrl() {
		return viewUrl;
	}
	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}
	public String getDingUrl() {
		return dingUrl;
	}
	public void setDingUrl(String dingUrl) {
		this.dingUrl = dingUrl;
	}
	
}
