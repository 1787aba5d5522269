/*
 * Read-only hot-movie list item: id, title and poster image address, all strings with getters
 * only.
 */
package com.mivotro.hangzhou.entity.phonemovie;

/**
 * 
 * 作用描述：热门电影 列表项 实体类
 * 由Gson按字段名填充：id, title, imgUrl
 *
 */
public class AbstractMovie {

	private String id;// 编号
	private String title;// 片名
	private String imgUrl;// 海报地址

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImgUrl() {
		return imgUrl;
	}
}
