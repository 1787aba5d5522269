/*
 * Read-only holder for one promotion list item: title, time, HTML content and image address. It
 * has getters only, so its values come from the JSON fill.
 */
package com.mivotro.hangzhou.entity;

/**
 * 
 * 作用描述：优惠活动 列表项 实体类
 * 由Gson按字段名填充：title, time, newContent, imgUrl
 *
 */
public class HuoDongOfRec {

	private String title;// 标题
	private String time;// 时间
	private String newContent;// 内容(HTML)
	private String imgUrl;// 图片地址

	public String getTitle() {
		return title;
	}
	public String getTime() {
		return time;
	}
	public String getNewContent() {
		return newContent;
	}
	public String getImgUrl() {
		return imgUrl;
	}

}
