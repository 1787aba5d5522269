/*
 * Read-only cinema list item holding id, offer id, name, image, phone, address and coordinates.
 * Longitude and latitude arrive as strings, so any map or distance code must parse them to numbers
 * first.
 */
package com.mivotro.hangzhou.entity.phonemovie;

/**
 * 
 * 作用描述：影院 列表项 实体类
 * 由Gson按字段名填充：id, pid, title, imgUrl, telephone, address, lng, lat
 *
 */
public class AbstractCinema {

	private String id;// 编号
	private String pid;// 优惠编号
	private String title;// 名称
	private String imgUrl;// 图片地址
	private String telephone;// 电话
	private String address;// 地址
	private String lng;// 经度
	private String lat;// 纬度

	public String getId() {
		return id;
	}
	public String getPid() {
		return pid;
	}
	public String getTitle() {
		return title;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getAddress() {
		return address;
	}
	public String getLng() {
		return lng;
	}
	public String getLat() {
		return lat;
	}
}
