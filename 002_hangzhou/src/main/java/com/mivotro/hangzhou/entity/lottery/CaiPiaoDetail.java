/*
 * Pairs one String with a List of Strings through plain accessors.
 */
package com.mivotro.hangzhou.entity.lottery;

import java.util.List;

/**
 * 彩票查询展示(信息详细)
 */
public class CaiPiaoDetail {
	private String c_result;
	private List<String> c_qishu;
	public String getC_result() {
		return c_result;
	}
	public void setC_result(String c_result) {
		this.c_result = c_result;
	}
	public List<String> getC_qishu() {
		return c_qishu;
	}
	/**
	 * Keeps the passed list itself, so later edits to it show through getC_qishu.
	 */
	public void setC_qishu(List<String> c_qishu) {
		this.c_qishu = c_qishu;
	}
}
