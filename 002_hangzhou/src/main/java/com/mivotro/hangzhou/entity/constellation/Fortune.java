/*
 * Carries six String fields for one record (name, zongHeShu, aiQingShu, gongZuoShu, liCaiShu and
 * tiXing), each behind a plain getter and setter. Nothing is initialised or validated, so an unset
 * field reads as null and every value is kept exactly as given, as text.
 */
package com.mivotro.hangzhou.entity.constellation;

/**
 * 运势实体
 */

public class Fortune {
	private String name; // 星座名称
	private String zongHeShu; // 综合运势
	private String aiQingShu; // 爱情运势
	private String gongZuoShu; // 工作运势
	private String liCaiShu; // 理财运势
	private String tiXing; // 注意提醒

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZongHeShu() {
		return zongHeShu;
	}

	public void setZongHeShu(String zongHeShu) {
		this.zongHeShu = zongHeShu;
	}

	public String getAiQingShu() {
		return aiQingShu;
	}

	public void setAiQingShu(String aiQingShu) {
		this.aiQingShu = aiQingShu;
	}

	public String getGongZuoShu() {
		return gongZuoShu;
	}

	public void setGongZuoShu(String gongZuoShu) {
		this.gongZuoShu = gongZuoShu;
	}

	public String getLiCaiShu() {
		return liCaiShu;
	}

	public void setLiCaiShu(String liCaiShu) {
		this.liCaiShu = liCaiShu;
	}

	public String getTiXing() {
		return tiXing;
	}

	public void setTiXing(String tiXing) {
		this.tiXing = tiXing;
	}
}
