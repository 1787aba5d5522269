package com.mivotro.hangzhou.entity.scenicticket;

import java.io.Serializable;

/**
 * 
 * 作用描述：门票订单 实体类(提交订单后返回，传给确认页面)
 * 由Gson按字段名填充：businessDate, priceCount, count, travelDate, customerName, mobile, address, taitou, goPayUrl
 *
 */
public class TikcetOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String businessDate;// 营业时间
	private String priceCount;// 总价
	private String count;// 张数
	private String travelDate;// 游玩日期
	private String customerName;// 联系人
	private String mobile;// 手机
	private String address;// 发票地址
	private String taitou;// 发票抬头
	private String goPayUrl;// 付款地址

	public String getBusinessDate() {
		return businessDate;
	}
	public String getPriceCount() {
		return priceCount;
	}
	public String getCount() {
		return count;
	}
	public String getTravelDate() {
		return travelDate;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAddress() {
		return address;
	}
	public String getTaitou() {
		return taitou;
	}
	public String getGoPayUrl() {
		return goPayUrl;
	}
}
