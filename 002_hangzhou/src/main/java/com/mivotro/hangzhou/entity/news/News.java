/*
 * Read-only news list item: id, title and source, all strings with getters only.
 */
package com.mivotro.hangzhou.entity.news;

/**
 * 
 * 作用描述：新闻列表项 实体类
 * 由Gson按字段名填充：id, title, company
 *
 */
public class News {

	private String id;// 新闻编号，查详情用
	private String title;// 标题
	private String company;// 来源

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getCompany() {
		return company;
	}

}
