/*
 * Read-only ticket details shown before an order is placed: scenic spot name, opening time, ticket
 * name, market and electronic prices, ticket id and spot id. The prices stay strings as received,
 * so any total or comparison must parse them first.
 */
package com.mivotro.hangzhou.entity.scenicticket;

/**
 * 
 * 作用描述：预订门票 下单前的门票信息 实体类
 * 由Gson按字段名填充：groundName, businessDate, tiketName, marketPrice, price, ticketID, groupId
 *
 */
public class ReadyBuy {

	private String groundName;// 景区名称
	private String businessDate;// 营业时间
	private String tiketName;// 门票名称
	private String marketPrice;// 市场价
	private String price;// 电子价
	private String ticketID;// 门票编号
	private String groupId;// 景区编号

	public String getGroundName() {
		return groundName;
	}
	public String getBusinessDate() {
		return businessDate;
	}
	public String getTiketName() {
		return tiketName;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getPrice() {
		return price;
	}
	public String getTicketID() {
		return ticketID;
	}
	public String getGroupId() {
		return groupId;
	}
}
