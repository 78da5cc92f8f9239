package com.welsalia.plugin.model;

/**
 * 银行卡（签约卡列表中的一项），卡号即账户号act_id
 */
public class BankCard2 extends BoundCard {

	private String bankCode;
	private String bindId;// 绑定号

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public void setActId(String actId) {
		setCardNo(actId);
	}

	public String getCardNumber() {
		return getCardNo();
	}

	public void setCardNumber(String cardNumber) {
		setCardNo(cardNumber);
	}

}
