package com.welsalia.plugin.model;

import java.io.Serializable;

/**
 * 支持的银行（渠道列表中的一项）
 */
public class BankCard implements Serializable {

	private String name;// 银行名称
	private String id;
	private String bankCode;
	private String cardType;// 卡类型 1信用卡
	private String channelCode;// 渠道号

	public String getBankName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getChannelId() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

}
