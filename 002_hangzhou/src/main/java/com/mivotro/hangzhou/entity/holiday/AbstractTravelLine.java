/*
 * Read-only travel line list item. The prices stay strings as received, so yuanjia and xianjia
 * must be parsed before any arithmetic or comparison.
 */
package com.mivotro.hangzhou.entity.holiday;

/**
 * 
 * 作用描述：旅游线路 列表项 实体类(详情见TravelLine)
 * 由Gson按字段名填充：id, title, yuanjia, xianjia
 *
 */
public class AbstractTravelLine
{
	private String id; // 编号
	private String title; // 标题
	private String yuanjia; // 原价
	private String xianjia; // 现价

	public String getId()
	{
		return id;
	}
	public String getTitle()
	{
		return title;
	}
	public String getYuanjia()
	{
		return yuanjia;
	}
	public String getXianjia()
	{
		return xianjia;
	}
}
