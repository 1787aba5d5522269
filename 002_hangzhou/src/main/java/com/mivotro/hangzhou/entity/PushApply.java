/*
 * Holds one lifestyle slideshow image. Only imgPath has a setter, so the download step can replace
 * the remote address with a local path.
 */
package com.mivotro.hangzhou.entity;

/**
 * 
 * 作用描述：生活推荐滚动图片 实体类
 * 由Gson按字段名填充：imgPath, title, appPath
 *
 */
public class PushApply {

	private String imgPath;// 图片地址，下载后改为本地路径
	private String title;// 标题
	private String appPath;// 点击后打开的地址(http开头)或Activity类名

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getTitle() {
		return title;
	}
	public String getAppPath() {
		return appPath;
	}

}
