/*
 * Read-only doctor list entry: name, title, photo address and detail address, all strings with
 * getters only.
 */
package com.mivotro.hangzhou.entity.hosiptal;

/**
 * 作用描述：热门医院 医生列表条目，由Gson按字段名填充：name, zhiCheng, imgUrl, detailUrl
 */
public class Doctor {
	private String name;// 姓名
	private String zhiCheng;// 职称
	private String imgUrl;// 照片地址
	private String detailUrl;// 详情地址

	public String getName() {
		return name;
	}

	public String getZhiCheng() {
		return zhiCheng;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}
}
