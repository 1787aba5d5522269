/*
 * Holds one record of twenty String fields plus a List<String> c_address, each behind a plain
 * getter and setter. Nothing is initialised, so every getter returns null until its setter runs.
 * Unlike Branch and Business, it does not implement Serializable, so it cannot be passed as a
 * Serializable extra as written.
 */
package com.mivotro.hangzhou.entity.huilife;

import java.util.List;

public class Coupon {

	private String c_id;
	private String c_title;
	/**
	 * Kept as text; nothing here parses or checks it, so any numeric use needs the caller to
	 * convert it and handle null.
	 */
	private String c_numXia;
	private String c_xiaofei;
	private String c_zhekou;
	private String c_zhekoutype;
	private String c_ticketid;
	private String c_title2;
	private String c_image;
	private String c_type;
	/**
	 * setC_address stores the given list itself, so later changes the caller makes to that list
	 * show through getC_address, and a null list stays null.
	 */
	private List<String> c_address;
    private String c_phone;
    private String c_content;
    /**
     * Both c_createtime and c_endtime are raw text. Any time comparison has to parse them first,
     * because plain string order matches time order only when both use the same fixed-width
     * format.
     */
    private String c_createtime;
    private String c_endtime;
    private String c_jieshao;
    private String c_tese; 
    
    /**
     * Held as a String, not a boolean, so a check must compare the stored text with equals and
     * allow for null.
     */
    private String c_ditu; //指是有没有地图
    private String c_tc_flag;
    
    /**
     * A String like the rest, so comparisons must use equals rather than ==.
     */
    private String c_dianji; //点击事件编号
    private String c_rm_flag;
    
    /**
     * The accessors do not follow the field order, so search by name when looking for one.
     */
    public String getC_zhekou() {
		return c_zhekou;
	}

	public void setC_zhekou(String c_zhekou) {
		this.c_zhekou = c_zhekou;
	}
	
	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}


	public String getC_title() {
		return c_title;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	public String getC_title2() {
		return c_title2;
	}

	public void setC_title2(String c_title2) {
		this.c_title2 = c_title2;
	}

	public List<String> getC_address() {
		return c_address;
	}

	public void setC_address(List<String> c_address) {
		this.c_address = c_address;
	}

	public String getC_numXia() {
		return c_numXia;
	}

	public void setC_numXia(String c_numXia) {
		this.c_numXia = c_numXia;
	}

	public String getC_phone() {
		return c_phone;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_createtime() {
		return c_createtime;
	}

	public void setC_createtime(String c_createtime) {
		this.c_createtime = c_createtime;
	}

	public String getC_endtime() {
		return c_endtime;
	}

	public void setC_endtime(String c_endtime) {
		this.c_endtime = c_endtime;
	}

	public String getC_jieshao() {
		return c_jieshao;
	}

	public void setC_jieshao(String c_jieshao) {
		this.c_jieshao = c_jieshao;
	}

	public String getC_tese() {
		return c_tese;
	}

	public void setC_tese(String c_tese) {
		this.c_tese = c_tese;
	}

	public String getC_ditu() {
		return c_ditu;
	}

	public void setC_ditu(String c_ditu) {
		this.c_ditu = c_ditu;
	}

	public String getC_xiaofei() {
		return c_xiaofei;
	}

	public void setC_xiaofei(String c_xiaofei) {
		this.c_xiaofei = c_xiaofei;
	}

	public String getC_tc_flag() {
		return c_tc_flag;
	}

	public void setC_tc_flag(String c_tc_flag) {
		this.c_tc_flag = c_tc_flag;
	}

	public String getC_dianji() {
		return c_dianji;
	}

	public void setC_dianji(String c_dianji) {
		this.c_dianji = c_dianji;
	}

	public String getC_rm_flag() {
		return c_rm_flag;
	}

	public void setC_rm_flag(String c_rm_flag) {
		this.c_rm_flag = c_rm_flag;
	}

	public String getC_image() {
		return c_image;
	}

	public void setC_image(String c_image) {
		this.c_image = c_image;
	}

	public String getC_zhekoutype() {
		return c_zhekoutype;
	}

	public void setC_zhekoutype(String c_zhekoutype) {
		this.c_zhekoutype = c_zhekoutype;
	}

	public String getC_ticketid() {
		return c_ticketid;
	}

	public void setC_ticketid(String c_ticketid) {
		this.c_ticketid = c_ticketid;
	}
}
