/*
 * Mutable holder for one discount offer in the huilife section, with a setter for every field.
 * Only id, title, image, discount and end time can be read back through this class. Type, content,
 * discount type and ticket id have setters but no getters here. Every field is a string, discount
 * and end time included, so callers must parse them before doing any arithmetic or date checks.
 */
package com.mivotro.hangzhou.entity.huilife;

/**
 * 
 * 作用描述：惠生活 优惠信息 实体类
 *
 */
public class Preference {

	private String p_id;// 编号
	private String p_type;// 类型
	private String p_title;// 标题
	private String p_content;// 内容
	private String p_image;// 图片
	private String p_zhekoutype;// 折扣类型
	private String p_ticketid;// 券编号
	private String p_zhekou;// 折扣
	/**
	 * Kept as received text, so any comparison with the current time must parse it first.
	 */
	private String p_endTime;// 截止时间

	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public void setP_type(String p_type) {
		this.p_type = p_type;
	}
	public String getP_title() {
		return p_title;
	}
	public void setP_title(String p_title) {
		this.p_title = p_title;
	}
	public void setP_content(String p_content) {
		this.p_content = p_content;
	}
	public String getP_image() {
		return p_image;
	}
	public void setP_image(String p_image) {
		this.p_image = p_image;
	}
	public void setP_zhekoutype(String p_zhekoutype) {
		this.p_zhekoutype = p_zhekoutype;
	}
	public void setP_ticketid(String p_ticketid) {
		this.p_ticketid = p_ticketid;
	}
	public String getP_zhekou() {
		return p_zhekou;
	}
	public void setP_zhekou(String p_zhekou) {
		this.p_zhekou = p_zhekou;
	}
	public String getP_endTime() {
		return p_endTime;
	}
	public void setP_endTime(String p_endTime) {
		this.p_endTime = p_endTime;
	}

}
