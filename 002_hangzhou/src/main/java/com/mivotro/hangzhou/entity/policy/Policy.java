/*
 * Detail form of an AbstractPolicy entry. It inherits the title and content address and adds date,
 * content and more content, all read-only here.
 */
package com.mivotro.hangzhou.entity.policy;

/**
 * 
 * 作用描述：详情 实体类(标题、日期、内容、更多内容)
 * 由Gson按字段名填充：title, date, content, moreContent
 *
 */
public class Policy extends AbstractPolicy {

	private static final long serialVersionUID = 1L;

	private String date;// 日期
	private String content;// 内容
	private String moreContent;// 更多内容

	public String getDate() {
		return date;
	}
	public String getContent() {
		return content;
	}
	public String getMoreContent() {
		return moreContent;
	}

}
