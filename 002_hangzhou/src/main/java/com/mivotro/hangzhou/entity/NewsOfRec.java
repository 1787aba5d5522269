/*
 * Read-only holder for one recommended news item: title, time, summary, image address and detail
 * address. All are strings with getters only, the time included, so any date handling must parse
 * it.
 */
package com.mivotro.hangzhou.entity;

/**
 * 
 * 作用描述：新闻 推荐页面 实体类
 * 由Gson按字段名填充：newsTitle, newsTime, newsSummary, imgPath, newsUrl
 *
 */
public class NewsOfRec {

	private String newsTitle;// 标题
	private String newsTime;// 时间
	private String newsSummary;// 摘要
	private String imgPath;// 图片地址
	private String newsUrl;// 详情地址

	public String getNewsTitle() {
		return newsTitle;
	}
	public String getNewsTime() {
		return newsTime;
	}
	public String getNewsSummary() {
		return newsSummary;
	}
	public String getImgPath() {
		return imgPath;
	}
	public String getNewsUrl() {
		return newsUrl;
	}

}
