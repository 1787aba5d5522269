/*
 * Serializable bean with five String fields whose names and accessors match Ticket's except that
 * there is no ticketJiaoTong, yet the two classes are unrelated types, so neither can be passed
 * where the other is expected.
 */
package com.mivotro.hangzhou.entity.scenicticket;

import java.io.Serializable;

/**
 * 交通路线
 */
public class Traffic implements Serializable {
	/**
	 * Belongs to this class alone; it has the same value as Ticket's UID but is checked only
	 * against serialized Traffic data.
	 */
	private static final long serialVersionUID = 1L;
	private String ticketName;
	private String ticketPrice;
	private String ticketEcoPrice;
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
