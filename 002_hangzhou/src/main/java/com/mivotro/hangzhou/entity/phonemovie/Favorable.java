/*
 * Read-only movie offer entry. Besides display data and the offer id, it carries a session cookie
 * string that arrives with it.
 */
package com.mivotro.hangzhou.entity.phonemovie;

/**
 * 
 * 作用描述：电影优惠活动 实体类
 * 由Gson按字段名填充：imgUrl, name, pid, cookie
 *
 */
public class Favorable {

	private String imgUrl;// 图片地址
	private String name;// 名称
	private String pid;// 优惠编号
	private String cookie;// 会话cookie

	public String getImgUrl() {
		return imgUrl;
	}
	public String getName() {
		return name;
	}
	public String getPid() {
		return pid;
	}
	public String getCookie() {
		return cookie;
	}
}
