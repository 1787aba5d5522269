package com.mivotro.hangzhou.entity.xihu;

/**
 * 
 * 作用描述：西湖景点 实体类(标题、介绍、图片地址)
 * 由Gson按字段名填充：title, detail, imgUrl
 *
 */
public class JinDianBean {

	private String title;// 标题
	private String detail;// 介绍
	private String imgUrl;// 图片地址

	public String getTitle() {
		return title;
	}
	public String getDetail() {
		return detail;
	}
	public String getImgUrl() {
		return imgUrl;
	}

}
