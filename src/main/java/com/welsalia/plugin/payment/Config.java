package com.welsalia.plugin.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付插件配置：网关地址、接口版本、签名类型、网关类型、错误提示
 */
public final class Config {

	/** 系统属性：设置后（如 https://127.0.0.1:8443）网关地址的scheme、host、port替换为它，path不变 */
	public static final String PAY_HOST = "pay.host";

	public static final String INTERFACE_VERSION = "V3.0";
	public static final String SIGN_TYPE = "MD5";
	public static final String ORDER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	// 支付网关
	public static String serverUrl = resolveUrl("https://pay.welsalia.example/gateway/mobile");
	public static String channelServiceType = "mobile_pay_channel";

	// 网关类型
	public static String invalidGatewayId = "0";
	public static String disabledGatewayId = "-1";
	public static String unionPayGatewayId = "1";
	public static String orderGatewayId = "2";

	// 本次支付的令牌、卡号
	public static String token;
	public static String currentCardNumber = "";
	public static String lastCardNumber = "";

	public static Map errorMessages = new HashMap();

	static {
		errorMessages.put("MERCHANT_CODE_IS_NULL", "商户号不能为空");
		errorMessages.put("MERCHANT_CODE_TOO_LONG", "商户号过长");
		errorMessages.put("NOTIFY_URL_IS_NULL", "服务器通知地址不能为空");
		errorMessages.put("NOTIFY_URL_IS_TOO_LONG", "服务器通知地址过长");
		errorMessages.put("INTERFACE_VERSION_IS_NULL", "接口版本不能为空");
		errorMessages.put("ILLEGAL_INTERFACE_VERSION", "接口版本错误");
		errorMessages.put("SIGN_TYPE_IS_NULL", "签名类型不能为空");
		errorMessages.put("ILLEGAL_SIGN_TYPE", "签名类型错误");
		errorMessages.put("SIGN_IS_NULL", "签名不能为空");
		errorMessages.put("ORDER_NO_IS_NULL", "商户订单号不能为空");
		errorMessages.put("ORDER_NO_IS_TOO_LONG", "商户订单号过长");
		errorMessages.put("ORDER_NO_IS_FORMAT", "商户订单号格式错误");
		errorMessages.put("ORDER_TIME_IS_NULL", "订单时间不能为空");
		errorMessages.put("ILLEGAL_ORDER_TIME_FORMAT", "订单时间格式错误");
		errorMessages.put("ORDER_AMOUNT_IS_NULL", "订单金额不能为空");
		errorMessages.put("ILLEGAL_ORDER_AMOUNT_FORMAT", "订单金额格式错误");
		errorMessages.put("ORDER_AMOUNT_ZERO", "订单金额必须大于0");
		errorMessages.put("ORDER_AMOUNT_IS_TOO_LARGE", "订单金额过大");
		errorMessages.put("PRODUCT_NAME_IS_NULL", "商品名称不能为空");
		errorMessages.put("PRODUCT_NAME_IS_TOO_LONG", "商品名称过长");
		errorMessages.put("PARAMETER_ILL", "参数含有非法字符");
		errorMessages.put("ILLEGAL_REDO_FLAG", "重下单标志错误");
		errorMessages.put("PRODUCT_CODE_IS_TOO_LONG", "商品代码过长");
		errorMessages.put("ILLEGAL_PRODUCT_NUM_FORMAT", "商品数量格式错误");
		errorMessages.put("ILLEGAL_PRODUCT_TOO_LONG", "商品数量过大");
		errorMessages.put("PRODUCT_DESC_IS_TOO_LONG", "商品描述过长");
		errorMessages.put("EXTRA_RETURN_PARAM_IS_TOO_LONG", "备注过长");
		// 网关返回
		errorMessages.put("MERCHANT_NOT_EXIST", "商户不存在");
		errorMessages.put("SIGN_ERROR", "签名验证失败");
		errorMessages.put("ORDER_NO_REPEAT", "商户订单号重复");
		errorMessages.put("TOKEN_INVALID", "支付已超时，请重新下单");
		errorMessages.put("MOBILE_ILLEGAL", "手机号码格式不正确");
		errorMessages.put("CARD_NO_ILLEGAL", "银行卡号有误");
		errorMessages.put("CARD_INFO_ILLEGAL", "银行卡信息有误");
		errorMessages.put("SMS_CODE_ERROR", "短信验证码错误");
	}

	private static String resolveUrl(String url) {
		String host = System.getProperty(PAY_HOST);
		if (host == null || host.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int end = url.indexOf('/', start + 3);
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		return host + (end < 0 ? "" : url.substring(end));
	}
}
