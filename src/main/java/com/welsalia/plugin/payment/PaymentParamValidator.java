/*
 * Checks an OrderInfo field by field in a fixed order and stops at the first failure, returning
 * false and recording an error code in the static lastError. Required fields come first: merchant
 * code, notify URL, interface version, sign type, sign, order number, time, amount and product
 * name. Optional fields follow and are checked only when present. For every field an empty string
 * or the literal text "null" counts as absent. lastError is shared across calls and never cleared,
 * so it is only meaningful right after validate returns false for a non-null order.
 */
package com.welsalia.plugin.payment;

import com.welsalia.plugin.model.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PaymentParamValidator {
	
	/**
	 * Holds the code of the most recent failure; a null order and a successful run both leave it
	 * unchanged.
	 */
	public static String lastError;

	public static boolean validate(OrderInfo orderInfoRequest) {
		if (orderInfoRequest == null) {
			return false;
		}
		// 商户号为空
	    String merchantCode = orderInfoRequest.getMerchantCode();
	    if (merchantCode == null || merchantCode.length() == 0 || merchantCode.equals("null")) {
	    	lastError = "MERCHANT_CODE_IS_NULL";
	    	return false;
	    }
	    if ( merchantCode.length() > 20) {
	    	lastError = "MERCHANT_CODE_TOO_LONG";
	    	return false;
		}
	    // 服务器通知地址为空
	    String notifyUrl = orderInfoRequest.getNotifyUrl();
	    if (notifyUrl == null || notifyUrl.length() == 0 || notifyUrl.equals("null")) {
	    	lastError = "NOTIFY_URL_IS_NULL";
	    	return false;
	    }
	    if (notifyUrl.length() > 200) {
	    	lastError = "NOTIFY_URL_IS_TOO_LONG";
	    	return false;
		}
	    // 接口版本为空
	    String interfaceVersion = orderInfoRequest.getInterfaceVersion();
	    if (interfaceVersion == null || interfaceVersion.length() == 0 || interfaceVersion.equals("null")) {
	    	lastError = "INTERFACE_VERSION_IS_NULL";
	    	return false;
	    }
	    // Version and sign type must equal the Config constants exactly; any other non-empty value
	    // is rejected as illegal.
	    if (!Config.INTERFACE_VERSION.equals(interfaceVersion)) {
	    	lastError = "ILLEGAL_INTERFACE_VERSION";
	    	return false;
		}
		// 签名类型为空
	    String signType = orderInfoRequest.getSignType();
	    if (signType == null || signType.length() == 0 || signType.equals("null")) {
	    	lastError = "SIGN_TYPE_IS_NULL";
	    	return false;
	    }
	    if (!Config.SIGN_TYPE.equals(signType)) {
	    	lastError = "ILLEGAL_SIGN_TYPE";
	    	return false;
		}
		// 签名为空
	    String sign = orderInfoRequest.getSign();
	    if (sign == null || sign.length() == 0 || sign.equals("null")) {
	    	lastError = "SIGN_IS_NULL";
	    	return false;
	    }
	    //商户订单号为空
	    String orderNo = orderInfoRequest.getOrderNo();
	    if (orderNo == null || orderNo.length() == 0 || orderNo.equals("null")) {
	    	lastError = "ORDER_NO_IS_NULL";
	    	return false;
	    }
	    if (orderNo.length() > 64) {
	    	lastError = "ORDER_NO_IS_TOO_LONG";
	    	return false;
		}
	    // The regex also caps length at 64, so the length check above only decides which code is
	    // reported for long values.
	    Pattern orderNoCompile = Pattern.compile("^[A-Za-z0-9]{1,64}$"); 
	    Matcher orderNoMatcher = orderNoCompile.matcher(orderNo);
	    if (!orderNoMatcher.matches()) {
	    	lastError = "ORDER_NO_IS_FORMAT";
	    	return false;
		}
	    //订单时间为空
	    String orderTime = orderInfoRequest.getOrderTime();
	    if (orderTime == null || orderTime.length() == 0 || orderTime.equals("null")) {
	    	lastError = "ORDER_TIME_IS_NULL";
	    	return false;
	    }
	    if (!matchesDateFormat(orderTime, Config.ORDER_TIME_FORMAT)) {
	    	lastError = "ILLEGAL_ORDER_TIME_FORMAT";
	    	return false;
		}
	    
	    //订单金额为空
	    String orderAmount = orderInfoRequest.getOrderAmount();
	    if (orderAmount == null || orderAmount.length() == 0 || orderAmount.equals("null")) {
	    	lastError = "ORDER_AMOUNT_IS_NULL";
	    	return false;
	    }
	    // Accepts an integer without leading zeros, or a single 0, with an optional one- or
	    // two-digit fraction: 12.5 and 0.01 pass, while 012, 1. and 1.234 fail. Zero amounts such
	    // as 0 or 0.00 pass here and are caught by the next check.
	    Pattern orderAmountCompile = Pattern.compile("^(([1-9]\\d*)|([0]))(\\.\\d{1,2})?$"); 
	    Matcher orderAmountMatcher = orderAmountCompile.matcher(orderAmount);
	    if (!orderAmountMatcher.matches()) {
	    	lastError = "ILLEGAL_ORDER_AMOUNT_FORMAT";
	    	return false;
		}
	    // parseDouble cannot fail here because the regex has already guaranteed a plain decimal.
	    double orderAmountD = Double.parseDouble(orderAmount);
	    if (!(orderAmountD > 0.00)) {
	    	lastError = "ORDER_AMOUNT_ZERO";
	    	return false;
		}
	    //orderAmount的整数部分不能超过10位
	    String orderAmountSmall = (orderAmount.contains(".")) ?
	    		orderAmount.substring(0,orderAmount.indexOf("."))
		    	:
		    orderAmount;
	    // Counts the digits before the decimal point: 12345678901.5 has an 11-digit integer part
	    // and is rejected.
	    if (orderAmountSmall.length() > 10) {
	    	lastError = "ORDER_AMOUNT_IS_TOO_LARGE";
	    	return false;
	    }
	    // 商品名称为空
	    String productName = orderInfoRequest.getProductName();
	    if (productName == null || productName.length() == 0 || productName.equals("null")) {
	    	lastError = "PRODUCT_NAME_IS_NULL";
	    	return false;
	    }
	    if (productName.length() > 100) {
	    	lastError = "PRODUCT_NAME_IS_TOO_LONG";
	    	return false;
		}
	    //特殊字符校验
	    Pattern patternSpecialChar = Pattern.compile("[\u4e00-\u9fa5\\w-:/=&@,\\+\\|\\?\\.\\^\\s]*");

	    Matcher fruitMatchSpecialChar = patternSpecialChar.matcher(productName);
	    if (!fruitMatchSpecialChar.matches()) {
	    	lastError = "PARAMETER_ILL";
	    	return false;
		}
	    
    	// 重下单标志
	    String redoFlag = orderInfoRequest.getRedoFlag();
	    // Optional: when absent the flag is skipped, otherwise it must be exactly 0 or 1.
	    if (redoFlag == null || redoFlag.length() == 0 || redoFlag.equals("null")) {
	    }
	    else{
	    	if(!"0".equals(redoFlag) && !"1".equals(redoFlag)){
	    		lastError = "ILLEGAL_REDO_FLAG";
	    	    return false;
	    	}
	    }
	    // 商品代码
	    String productCode = orderInfoRequest.getProductCode();
	    if (productCode == null || productCode.length() == 0 || productCode.equals("null")) {
	    } else {
	    	if(productCode.length() > 60){
	    		lastError = "PRODUCT_CODE_IS_TOO_LONG";
	    	    return false;
	    	}else{
	    		//特殊字符校验
	    		fruitMatchSpecialChar = patternSpecialChar.matcher(productCode);
	    	    if (!fruitMatchSpecialChar.matches()) {
	    	    	lastError = "PARAMETER_ILL";
	    	    	return false;
	    		}
	    	}
	    }

	    //商品数量
	    String productNum = orderInfoRequest.getProductNum();
	    if (productNum == null || productNum.length() == 0 || productNum.equals("null")) {
	    }else{
	    	if(productNum == null || productNum.length() == 0 || productNum.equals("null"))
	    	{
	    	}
	    	else
	    	{
	    		// Digits only, checked before length, so 12a reports a format error and an
	    		// 11-digit count reports the length error.
	    		Pattern productNumCompile = Pattern.compile("^\\d{1,}$");
			    Matcher productNumMatcher = productNumCompile.matcher(productNum);
			    if (!productNumMatcher.matches()) {
			    	lastError = "ILLEGAL_PRODUCT_NUM_FORMAT";
			    	return false;
				}
	    	}
		    if (productNum.length() > 10) {
		    	lastError = "ILLEGAL_PRODUCT_TOO_LONG";
		    	return false;
			}
	    }
	    //商品描述
	    String productDesc = orderInfoRequest.getProductDesc();
	    if (productDesc == null || productDesc.length() == 0 || productDesc.equals("null")) {
	    } else {
	    	if(productDesc.length() > 300){
	    		lastError = "PRODUCT_DESC_IS_TOO_LONG";
	    	    return false;
	    	}else{
	    		//特殊字符校验
	    		fruitMatchSpecialChar = patternSpecialChar.matcher(productDesc);
	    	    if (!fruitMatchSpecialChar.matches()) {
	    	    	lastError = "PARAMETER_ILL";
	    	    	return false;
	    		}
	    	}
	    }
		//备注
	    String extraReturnParam = orderInfoRequest.getExtraReturnParam();
	    if (extraReturnParam == null || extraReturnParam.length() == 0 || extraReturnParam.equals("null")) {
	    } else {
	    	if(extraReturnParam.length() > 500){
	    		lastError = "EXTRA_RETURN_PARAM_IS_TOO_LONG";
	    	    return false;
	    	}else{
	    		//特殊字符校验
	    		fruitMatchSpecialChar = patternSpecialChar.matcher(extraReturnParam);
	    	    if (!fruitMatchSpecialChar.matches()) {
	    	    	lastError = "PARAMETER_ILL";
	    	    	return false;
	    		}
	    	}
	    }
	    
		return true;
	}

	/**
	   * 判断字符串是否是合法的日期格式
	   * 
	   * @param strDate
	   * @param format
	   * @return true or false
	   */
	  private static boolean matchesDateFormat(String strDate, String format)
	  {
	    // Parses and re-formats the text and requires the result to equal the input.
	    // SimpleDateFormat parses leniently and may stop before the end of the text. Trailing
	    // text, or an out-of-range field such as a day past the month's end rolling into the next
	    // month, therefore still parses but formats back differently and is rejected.
	    SimpleDateFormat dateFormat = new SimpleDateFormat(format);
	    Date date = null;
	    try {
	      date = dateFormat.parse(strDate);
	    } catch (Exception e) {
	      // Any parse failure, including text that does not fit the pattern, means the date is
	      // invalid.
	      return false;
	    }

	    String str = dateFormat.format(date);

	    return strDate.equals(str);
	  }
}
