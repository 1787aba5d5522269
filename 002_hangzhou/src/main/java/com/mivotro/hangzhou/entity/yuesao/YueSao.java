/*
 * Holds seventeen String fields and one List of Strings in a mutable bean with one getter and one
 * setter per field. It redeclares the seven fields of AbstractYueSao but does not extend it, so an
 * instance is not an AbstractYueSao and values must be copied field by field to move between the
 * two. Nothing is computed, and each getter returns what its setter last stored, or null.
 */
package com.mivotro.hangzhou.entity.yuesao;

import java.util.List;

public class YueSao {
	private String name;
	private String imgUrl;
	private String dingUrl;
	private String viewUrl;
	private String jinYan;
	private String jiBie;
	private String jiNeng;
	/**
	 * From this field down, none has a counterpart in AbstractYueSao.
	 */
	private String shengRi;
	private String jiSuanJiNengLi;
	private String hunFou;
	private String yuYanNengLi;
	private String jiGuan;
	private String jiaShiNengLi;
	private String youWuXiaoHai;
	private String zongJiao;
	private String shuXiang;
	private String xingZuo;
	/**
	 * Null until set, with no empty-list default, so callers iterating it must check for null
	 * first.
	 */
	private List<String> pinLunList;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getDingUrl() {
		return dingUrl;
	}
	public void setDingUrl(String dingUrl) {
		this.dingUrl = dingUrl;
	}
	public String getViewUrl() {
		return viewUrl;
	}
	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}
	public String getJinYan() {
		return jinYan;
	}
	public void setJinYan(String jinYan) {
		this.jinYan = jinYan;
	}
	public String getJiBie() {
		return jiBie;
	}
	public void setJiBie(String jiBie) {
		this.jiBie = jiBie;
	}
	public String getJiNeng() {
		return jiNeng;
	}
	public void setJiNeng(String jiNeng) {
		this.jiNeng = jiNeng;
	}
	public String getShengRi() {
		return shengRi;
	}
	public void setShengRi(String shengRi) {
		this.shengRi = shengRi;
	}
	public String getJiSuanJiNengLi() {
		return jiSuanJiNengLi;
	}
	public void setJiSuanJiNengLi(String jiSuanJiNengLi) {
		this.jiSuanJiNengLi = jiSuanJiNengLi;
	}
	public String getHunFou() {
		return hunFou;
	}
	public void setHunFou(String hunFou) {
		this.hunFou = hunFou;
	}
	public String getYuYanNengLi() {
		return yuYanNengLi;
	}
	public void setYuYanNengLi(String yuYanNengLi) {
		this.yuYanNengLi = yuYanNengLi;
	}
	public String getJiGuan() {
		return jiGuan;
	}
	public void setJiGuan(String jiGuan) {
		this.jiGuan = jiGuan;
	}
	public String getJiaShiNengLi() {
		return jiaShiNengLi;
	}
	public void setJiaShiNengLi(String jiaShiNengLi) {
		this.jiaShiNengLi = jiaShiNengLi;
	}
	public String getYouWuXiaoHai() {
		return youWuXiaoHai;
	}
	public void setYouWuXiaoHai(String youWuXiaoHai) {
		this.youWuXiaoHai = youWuXiaoHai;
	}
	public String getZongJiao() {
		return zongJiao;
	}
	public void setZongJiao(String zongJiao) {
		this.zongJiao = zongJiao;
	}
	public String getShuXiang() {
		return shuXiang;
	}
	public void setShuXiang(String shuXiang) {
		this.shuXiang = shuXiang;
	}
	public String getXingZuo() {
		return xingZuo;
	}
	public void setXingZuo(String xingZuo) {
		this.xingZuo = xingZuo;
	}
	/**
	 * Returns the stored list directly, so callers can add or remove entries and thereby change
	 * this object's contents.
	 */
	public List<String> getPinLunList() {
		return pinLunList;
	}
	/**
	 * Stores the given list itself rather than a copy, so the caller and this object share it and
	 * later changes on either side are seen by both.
	 */
	public void setPinLunList(List<String> pinLunList) {
		this.pinLunList = pinLunList;
	}
	
}
