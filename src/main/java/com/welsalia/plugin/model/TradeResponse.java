package com.welsalia.plugin.model;

import java.util.List;

/**
 * 交易请求响应（支付渠道）
 */
public class TradeResponse extends TokenResponse {

	private String gatewayId;// 网关类型
	private String tn;// 银联交易流水（加密）
	private String merchantId;
	private String tradeNo;
	private String tradeTime;
	private String tradeSign;
	private String txMoney;
	private String orderKey;
	private String orderInfo;
	private String merchantName;
	private List<PayChannel> payChannels;// 支付渠道

	public String getStatus() {
		return getIsSuccess();
	}

	public String getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(String gatewayId) {
		this.gatewayId = gatewayId;
	}

	public String getSign() {
		return getDigitalSign();
	}

	public String getPayData() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTradeSign(String tradeSign) {
		this.tradeSign = tradeSign;
	}

	public void setTxMoney(String txMoney) {
		this.txMoney = txMoney;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setPayChannels(List<PayChannel> payChannels) {
		this.payChannels = payChannels;
	}

}
