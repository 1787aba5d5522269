/*
 * Title plus content address for a list entry. It is Serializable and has setters, so it can pass
 * through a Bundle, and it is the base that Policy extends with detail fields.
 */
package com.mivotro.hangzhou.entity.policy;

import java.io.Serializable;

/**
 * 
 * 作用描述：列表条目 实体类(标题与内容地址)
 * 由Gson按字段名填充：title, contentUrl；可放入Bundle传递
 *
 */
public class AbstractPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String contentUrl;// 内容地址

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
