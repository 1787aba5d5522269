/*
 * Holds nine String fields for one record, from travelId to travelAddress, each behind a plain
 * getter and setter. No field has a default, so each getter returns null until its setter runs.
 * Nothing checks or normalises the values, so phone, fax and zipcode text is kept exactly as
 * stored, leading zeros and separators included.
 */
package com.mivotro.hangzhou.entity.holiday;

public class Travel
{
	/**
	 * A String rather than a number, so IDs must be compared with equals, and any leading zeros
	 * survive.
	 */
	private String travelId; // 编号
	private String travelPhone; // 电话
	private String travelName; // 名称
	private String travelLinkman; // 联系人
	private String travelFax; // 传真
	private String travelZipcode; // 邮编
	private String travelFaren; // 法人
	private String travelInCity; // 城区
	private String travelAddress; // 地址
	public String getTravelId()
	{
		return travelId;
	}
	public void setTravelId(String travelId)
	{
		this.travelId = travelId;
	}
	public String getTravelPhone()
	{
		return travelPhone;
	}
	public void setTravelPhone(String travelPhone)
	{
		this.travelPhone = travelPhone;
	}
	public String getTravelName()
	{
		return travelName;
	}
	public void setTravelName(String travelName)
	{
		this.travelName = travelName;
	}
	public String getTravelLinkman()
	{
		return travelLinkman;
	}
	public void setTravelLinkman(String travelLinkman)
	{
		this.travelLinkman = travelLinkman;
	}
	public String getTravelFax()
	{
		return travelFax;
	}
	public void setTravelFax(String travelFax)
	{
		this.travelFax = travelFax;
	}
	public String getTravelZipcode()
	{
		return travelZipcode;
	}
	public void setTravelZipcode(String travelZipcode)
	{
		this.travelZipcode = travelZipcode;
	}
	public String getTravelFaren()
	{
		return travelFaren;
	}
	public void setTravelFaren(String travelFaren)
	{
		this.travelFaren = travelFaren;
	}
	public String getTravelInCity()
	{
		return travelInCity;
	}
	public void setTravelInCity(String travelInCity)
	{
		this.travelInCity = travelInCity;
	}
	public String getTravelAddress()
	{
		return travelAddress;
	}
	public void setTravelAddress(String travelAddress)
	{
		this.travelAddress = travelAddress;
	}
}
