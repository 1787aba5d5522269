/*
 * Carries four String fields through plain getters and setters with no checks, so values pass
 * through unchanged.
 */
package com.mivotro.hangzhou.entity.lottery;

public class CaiPiaoBean {
	  /**
	   * Kept as a String, so no numeric ordering or validation applies to it.
	   */
	  private String curQiShu;//期数
	  private String runDate;//开出日期
	  private String haoMa;//号码
	  private String detail;//开奖详情
	  
	public String getCurQiShu() {
		return curQiShu;
	}
	public void setCurQiShu(String curQiShu) {
		this.curQiShu = curQiShu;
	}
	public String getRunDate() {
		return runDate;
	}
	public void setRunDate(String runDate) {
		this.runDate = runDate;
	}
	public String getHaoMa() {
		return haoMa;
	}
	public void setHaoMa(String haoMa) {
		this.haoMa = haoMa;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
