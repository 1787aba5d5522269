/*
 * Mutable holder for one cinema in the points-for-movie-tickets section: area, name, address,
 * phone, transit route and image address. Each is a string with a getter and a setter. With no
 * constructor of its own, every field stays null until it is set.
 */
package com.mivotro.hangzhou.entity.huilife;

/**
 * 
 * 作用描述：积分换电影票 影院信息 实体类
 *
 */
public class ScoreTicket {

	private String area;// 区域
	private String name;// 影院名称
	private String address;// 地址
	private String telnum;// 电话
	private String line;// 乘车路线
	private String imgUrl;// 图片地址

	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelnum() {
		return telnum;
	}
	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
