package com.welsalia.plugin.model;

/**
 * 支付渠道
 */
public class PayChannel {

	private String id;
	private String bankCode;
	private String name;
	private String channelCode;
	private String cardType;

	public void setId(String id) {
		this.id = id;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

}
