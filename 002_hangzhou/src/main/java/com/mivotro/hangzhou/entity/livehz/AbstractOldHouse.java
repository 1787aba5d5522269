/*
 * Read-only list item shared by second-hand and rental housing: name, detail address, image
 * address, area and price. All are strings with getters only, so area and price must be parsed
 * before any numeric use.
 */
package com.mivotro.hangzhou.entity.livehz;

/**
 * 
 * 作用描述：二手房、租房 列表项 实体类
 * 由Gson按字段名填充：name, detailUrl, imgUrl, mianJi, price
 *
 */
public class AbstractOldHouse {

	private String name;// 名称
	private String detailUrl;// 详情地址
	private String imgUrl;// 图片地址
	private String mianJi;// 面积
	private String price;// 价格

	public String getName() {
		return name;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getMianJi() {
		return mianJi;
	}
	public String getPrice() {
		return price;
	}
}
