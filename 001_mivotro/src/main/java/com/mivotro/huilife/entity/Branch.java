/*
 * Serializable holder for a branch record: nine String fields, each read and written through a
 * plain getter and setter with no checks or conversion.
 */
package com.mivotro.huilife.entity;

import java.io.Serializable;

/**
 * 分店(门店)
 *
 */
public class Branch implements Serializable{
	    /**
	     * No serialVersionUID is declared, so the JVM derives one from the class structure;
	     * adding, removing or retyping fields changes it, and instances serialized earlier then
	     * fail to deserialize.
	     */
	    private String b_id;//编号
	    private String b_quanId;//商圈id
	    private String b_quyu;//区域
	    private String b_shangquan;//商圈
	    private String b_address;//地址
	    private String b_phone;//电话
	    private String b_name;
	    /**
	     * b_jingdu and b_weidu are kept as raw Strings, so any numeric use means parsing,
	     * including handling null.
	     */
	    private String b_jingdu;
	    private String b_weidu;
		public String getB_id() {
			return b_id;
		}
		public void setB_id(String b_id) {
			this.b_id = b_id;
		}
		public String getB_quanId() {
			return b_quanId;
		}
		public void setB_quanId(String b_quanId) {
			this.b_quanId = b_quanId;
		}
		public String getB_quyu() {
			return b_quyu;
		}
		public void setB_quyu(String b_quyu) {
			this.b_quyu = b_quyu;
		}
		public String getB_shangquan() {
			return b_shangquan;
		}
		public void setB_shangquan(String b_shangquan) {
			this.b_shangquan = b_shangquan;
		}
		public String getB_address() {
			return b_address;
		}
		public void setB_address(String b_address) {
			this.b_address = b_address;
		}
		public String getB_phone() {
			return b_phone;
		}
		public void setB_phone(String b_phone) {
			this.b_phone = b_phone;
		}
		public String getB_name() {
			return b_name;
		}
		public void setB_name(String b_name) {
			this.b_name = b_name;
		}
		public String getB_jingdu() {
			return b_jingdu;
		}
		public void setB_jingdu(String b_jingdu) {
			this.b_jingdu = b_jingdu;
		}
		public String getB_weidu() {
			return b_weidu;
		}
		public void setB_weidu(String b_weidu) {
			this.b_weidu = b_weidu;
		}
	    
	    
}
