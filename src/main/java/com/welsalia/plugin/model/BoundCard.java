package com.welsalia.plugin.model;

/**
 * 已绑定的银行卡
 */
public class BoundCard {

	private String bankName;// 银行名称
	private String cardType;// 卡类型 1信用卡
	private String cardNo;// 卡号（掩码）

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

}
