/*
 * Holds six String fields behind getters and setters whose names copy the field names, underscore
 * included, such as getD_name, and no field is derived from another.
 */
package com.mivotro.hangzhou.entity.or;

public class Doctor {
	private String d_name;
	private String d_sex;
	private String d_duty;
	private String d_educate;
	private String d_info;
	private String d_pic;
	public String getD_name() {
		return d_name;
	}
	public void setD_name(String d_name) {
		this.d_name = d_name;
	}
	public String getD_sex() {
		return d_sex;
	}
	public void setD_sex(String d_sex) {
		this.d_sex = d_sex;
	}
	public String getD_duty() {
		return d_duty;
	}
	public void setD_duty(String d_duty) {
		this.d_duty = d_duty;
	}
	public String getD_educate() {
		return d_educate;
	}
	public void setD_educate(String d_educate) {
		this.d_educate = d_educate;
	}
	public String getD_info() {
		return d_info;
	}
	public void setD_info(String d_info) {
		this.d_info = d_info;
	}
	public String getD_pic() {
		return d_pic;
	}
	/**
	 * Accepts any String or null without checks, and getD_pic returns null until this is called.
	 */
	public void setD_pic(String d_pic) {
		this.d_pic = d_pic;
	}
	
}
