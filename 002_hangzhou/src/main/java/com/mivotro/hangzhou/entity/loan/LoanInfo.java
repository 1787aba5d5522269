/*
 * Read-only loan news list item: a title and the address of its content.
 */
package com.mivotro.hangzhou.entity.loan;

/**
 * 
 * 作用描述：贷款动态 列表 实体类
 * 由Gson按字段名填充：title, contentUrl
 *
 */
public class LoanInfo {

	private String title;// 标题
	private String contentUrl;// 详情地址

	public String getTitle() {
		return title;
	}
	public String getContentUrl() {
		return contentUrl;
	}

}
