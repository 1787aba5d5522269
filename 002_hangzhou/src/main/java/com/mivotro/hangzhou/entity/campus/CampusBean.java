/*
 * Holds a String inWhere and a list of NameValueBean entries, with both starting non-null as an
 * empty string and an empty ArrayList, so a new instance can be read without null checks.
 */
package com.mivotro.hangzhou.entity.campus;

import com.mivotro.hangzhou.entity.library.NameValueBean;

import java.util.ArrayList;
import java.util.List;

public class CampusBean
{
	private String inWhere = "";
	private List<NameValueBean> campusList = new ArrayList<NameValueBean>();
	
	public String getInWhere()
	{
		return inWhere;
	}
	public void setInWhere(String inWhere)
	{
		this.inWhere = inWhere;
	}
	public List<NameValueBean> getCampusList()
	{
		return campusList;
	}
	/**
	 * Keeps the given list reference itself, so a null argument makes getCampusList return null.
	 */
	public void setCampusList(List<NameValueBean> campusList)
	{
		this.campusList = campusList;
	}
}
