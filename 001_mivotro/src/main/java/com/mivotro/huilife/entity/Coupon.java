/*
 * Data holder for one coupon record. Twenty fields are read and written through plain getters and
 * setters, and no method checks, converts or combines them. Every field except c_address is a
 * String, so any numeric or date meaning of a value is left to whoever reads it. Unlike Branch and
 * Business, the class does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException. Any field left unset stays null, and its getter returns null.
 */
package com.mivotro.huilife.entity;

import java.util.List;

/**
 * 优惠券(优惠)
 */
public class Coupon {
	private String c_id;			// 编号
	private String c_type;			//类型
	private String c_title;			//名称
	private String c_title2;		//子标题
	/**
	 * The only collection field. It stays null until setC_address is called, and the setter keeps
	 * the caller's list reference rather than copying it, so changes made to that list after the
	 * call show up through getC_address.
	 */
	private List<String> c_address;		//地址
	private String c_numXia;		//可消费量
	private String c_phone;			//联系电话
	private String c_content;		//消费说明
	/**
	 * c_createtime and c_endtime are plain Strings with no parsing, so comparing them as text only
	 * orders them correctly when both share one fixed-width format.
	 */
	private String c_createtime;	//起始时间
	private String c_endtime;		//终止时间
	private String c_jieshao;		//商家介绍
	private String c_tese;			// 特色
	private String c_ditu;			//商户地址
	private String c_xiaofei;	    // 用户须知
	private String c_tc_flag;		// 餐别
	private String c_dianji;		// 点击量
	private String c_rm_flag;		// 热门标记
	private String c_image;			//图片id
	private String c_zhekou;		//折扣
	private String c_zhekoutype;//折扣类型
	private String c_ticketid;//消费券编号
	/**
	 * The accessors are not in field-declaration order: c_zhekou's pair comes first, and
	 * c_zhekoutype and c_ticketid come last.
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
	/**
	 * Returns the stored list itself, so a caller that changes it also changes this coupon's
	 * state.
	 */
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
