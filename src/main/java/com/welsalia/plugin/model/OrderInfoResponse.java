package com.welsalia.plugin.model;

/**
 * 订单信息（验证卡信息、发送短信验证码后）响应
 */
public class OrderInfoResponse extends TokenResponse {

	private String merchantCode;
	private String orderId;
	private String orderNo;
	private String orderAmount;
	private String date;

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
