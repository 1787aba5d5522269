/*
 * Mutable pair of a lottery news title and its address, each with a getter and a setter.
 */
package com.mivotro.hangzhou.entity.lottery;

/**
 * 作用描述：彩票资讯 实体类(标题与资讯地址)
 */
public class Lottery {
	private String title;// 标题
	private String url;// 资讯地址

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
