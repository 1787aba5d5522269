/*
 * Bundles six String fields behind plain accessors in a Serializable bean, and because the prices
 * are kept as Strings, no arithmetic or numeric check happens here.
 */
package com.mivotro.hangzhou.entity.scenicticket;

import java.io.Serializable;

/**
 * 景点票
 */
public class Ticket implements Serializable {
	/**
	 * With the UID fixed, adding a field later still lets older serialized data load, with the new
	 * field left null.
	 */
	private static final long serialVersionUID = 1L;
	private String ticketName;
	private String ticketPrice;
	/**
	 * Independent of ticketPrice; nothing here keeps the two consistent or compares them.
	 */
	private String ticketEcoPrice;
	private String ticketJiaoTong;
	private String ticketDetailUrl;
	private String ticketBuyUrl;
	public String getTicketName() {
		return ticketName;
	}
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	public String getTicketPrice() {
		return ticketPrice;
	}
	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}
	public String getTicketEcoPrice() {
		return ticketEcoPrice;
	}
	public void setTicketEcoPrice(String ticketEcoPrice) {
		this.ticketEcoPrice = ticketEcoPrice;
	}
	public String getTicketJiaoTong() {
		return ticketJiaoTong;
	}
	public void setTicketJiaoTong(String ticketJiaoTong) {
		this.ticketJiaoTong = ticketJiaoTong;
	}
	public String getTicketDetailUrl() {
		return ticketDetailUrl;
	}
	public void setTicketDetailUrl(String ticketDetailUrl) {
		this.ticketDetailUrl = ticketDetailUrl;
	}
	public String getTicketBuyUrl() {
		return ticketBuyUrl;
	}
	public void setTicketBuyUrl(String ticketBuyUrl) {
		this.ticketBuyUrl = ticketBuyUrl;
	}
	
}
