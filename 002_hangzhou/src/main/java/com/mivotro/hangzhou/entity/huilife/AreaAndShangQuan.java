/*
 * Pairs one a_Name string with a list of a_shangQuan strings; the setter keeps the given list
 * reference, and both read as null until set.
 */
package com.mivotro.hangzhou.entity.huilife;

import java.util.List;

public class AreaAndShangQuan {
	private String a_Name;
	private List<String> a_shangQuan;

	public String getA_Name() {
		return a_Name;
	}

	public void setA_Name(String a_Name) {
		this.a_Name = a_Name;
	}

	public List<String> getA_shangQuan() {
		return a_shangQuan;
	}

	public void setA_shangQuan(List<String> a_shangQuan) {
		this.a_shangQuan = a_shangQuan;
	}
}
