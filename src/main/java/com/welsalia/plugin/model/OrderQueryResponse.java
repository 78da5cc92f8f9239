package com.welsalia.plugin.model;

/**
 * 支付结果响应
 */
public class OrderQueryResponse extends TokenResponse {

	private String merchantCode;
	private String orderId;
	private String orderAmount;

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

}
