/*
 * Holds eight String fields for one route record, each behind a plain getter and setter, and each
 * null until set. routeYuanjia and routeXianjia are stored as text, so any arithmetic or
 * comparison between them needs the caller to parse them first.
 */
package com.mivotro.hangzhou.entity.holiday;

public class TravelLine
{
	private String routeId; // 编号
	private String routeTitle; // 标题
	private String routeYuanjia; // 原价
	private String routeXianjia; // 现价
	private String routeTese; // 特色
	private String routeRiqi; // 日期
	/**
	 * Plain Strings with no length limit or format check here; whatever the setter receives is
	 * returned as is.
	 */
	private String routeHangcheng; // 行程
	private String routeFeiyong; // 费用
	
	public String getRouteId()
	{
		return routeId;
	}
	public void setRouteId(String routeId)
	{
		this.routeId = routeId;
	}
	public String getRouteTitle()
	{
		return routeTitle;
	}
	public void setRouteTitle(String routeTitle)
	{
		this.routeTitle = routeTitle;
	}
	public String getRouteYuanjia()
	{
		return routeYuanjia;
	}
	public void setRouteYuanjia(String routeYuanjia)
	{
		this.routeYuanjia = routeYuanjia;
	}
	public String getRouteXianjia()
	{
		return routeXianjia;
	}
	public void setRouteXianjia(String routeXianjia)
	{
		this.routeXianjia = routeXianjia;
	}
	public String getRouteTese()
	{
		return routeTese;
	}
	public void setRouteTese(String routeTese)
	{
		this.routeTese = routeTese;
	}
	public String getRouteRiqi()
	{
		return routeRiqi;
	}
	public void setRouteRiqi(String routeRiqi)
	{
		this.routeRiqi = routeRiqi;
	}
	public String getRouteHangcheng()
	{
		return routeHangcheng;
	}
	public void setRouteHangcheng(String routeHangcheng)
	{
		this.routeHangcheng = routeHangcheng;
	}
	public String getRouteFeiyong()
	{
		return routeFeiyong;
	}
	public void setRouteFeiyong(String routeFeiyong)
	{
		this.routeFeiyong = routeFeiyong;
	}
}
