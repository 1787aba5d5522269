/*
 * Plain holder for one tag cloud entry: its display text and the target a click opens.
 */
package com.mivotro.hangzhou.entity;

/**
 * 
 * 作用描述：标签云的标签 实体类
 * 由Gson按字段名填充：content, extendname
 *
 */
public class CloudTag {

	private String content;// 标签文字
	private String extendname;// 点击后打开的地址(http开头)或Activity类名

	public String getContent() {
		return content;
	}
	public String getExtendname() {
		return extendname;
	}

}
