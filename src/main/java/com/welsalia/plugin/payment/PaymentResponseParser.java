/*
 * Turns XML bodies into model objects with Android's pull parser, one static method per message
 * type. Each method decodes the input as UTF-8 and walks events until END_DOCUMENT. On each
 * START_TAG it matches the tag name regardless of nesting depth, reading leaf text with nextText
 * into a setter; a later tag with the same name overwrites an earlier value. Repeated groups (pay
 * channels, banks) are built by creating an item on the group's opening tag, filling it from child
 * tags and appending it on the group's closing tag. The input stream is never closed here.
 */
package com.welsalia.plugin.payment;

import android.util.Xml;

import com.welsalia.plugin.model.BankCard;
import com.welsalia.plugin.model.BankCard2;
import com.welsalia.plugin.model.BankListResponse;
import com.welsalia.plugin.model.CardInfo;
import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.model.OrderInfoResponse;
import com.welsalia.plugin.model.OrderQueryResponse;
import com.welsalia.plugin.model.PayChannel;
import com.welsalia.plugin.model.TokenResponse;
import com.welsalia.plugin.model.TradeResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class PaymentResponseParser {
	/**
	 * 交易请求响应解析器，使用Pull解析器将输入流中的交易响应XML数据解析到JavaBean中
	 * 
	 * @param inputStream
	 *            输入流
	 * @return {@link TradeResponse}交易请求响应实体类
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static TradeResponse parseTradeResponse(InputStream inputStream)
			throws IOException, XmlPullParserException {
		// Collects status, error code, signatures, trade fields and any paychannel entries into
		// one TradeResponse; unknown tags are ignored.
		TradeResponse tradeResponse = new TradeResponse();
		List<PayChannel> payChannels = new ArrayList<PayChannel>();
		// setInput with an explicit encoding decodes the stream as UTF-8 rather than relying on
		// the document's own declaration.
		XmlPullParser xmlPullParser = Xml.newPullParser(); // 使用了pull解析方式解析XML文件
		xmlPullParser.setInput(inputStream, "utf-8"); // 设置文件输入流和编码
		int eventType = xmlPullParser.getEventType(); // 事件类型
		// The channel being filled; it is non-null only between a paychannel start tag and its end
		// tag.
		PayChannel payChannel = null;
		// The loop handles the current event first and advances at the bottom, so the first event
		// handled is the one getEventType returned.
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			// Nothing is read at the document start; parsing begins with the events that follow.
			case XmlPullParser.START_DOCUMENT:;
				break;
			case XmlPullParser.START_TAG: {
				// nextText reads the element's text and leaves the parser on its END_TAG, so the
				// loop's next() moves past it and the END_TAG branch never sees leaf elements.
				if ("is_success".equals(xmlPullParser.getName())) {
					tradeResponse
							.setIsSuccess(xmlPullParser.nextText());
				} else if ("gatewayid".equals(xmlPullParser.getName())) {
					tradeResponse.setGatewayId(xmlPullParser.nextText());
				}
				else if ("digital_sign".equals(xmlPullParser.getName())) {
					tradeResponse.setDigitalSign(xmlPullParser.nextText());
				} else if ("tn".equals(xmlPullParser.getName())) {
					tradeResponse.setTn(xmlPullParser.nextText());
				} else if ("merchant_id".equals(xmlPullParser.getName())) {
					tradeResponse.setMerchantId(xmlPullParser.nextText());
				} else if ("trade_no".equals(xmlPullParser.getName())) {
					tradeResponse.setTradeNo(xmlPullParser.nextText());
				} else if ("trade_time".equals(xmlPullParser.getName())) {
					tradeResponse.setTradeTime(xmlPullParser.nextText());
				} else if ("trade_sign".equals(xmlPullParser.getName())) {
					tradeResponse
							.setTradeSign(xmlPullParser.nextText());
				} else if ("txmoney".equals(xmlPullParser.getName())) {
					tradeResponse.setTxMoney(xmlPullParser.nextText());
				} else if ("orderkey".equals(xmlPullParser.getName())) {
					tradeResponse.setOrderKey(xmlPullParser.nextText());
				} else if ("orderinfo".equals(xmlPullParser.getName())) {
					// orderinfo is stored as raw text; its content must be plain text, because
					// nextText throws on nested elements.
					tradeResponse.setOrderInfo(xmlPullParser.nextText());
				} else if ("error_code".equals(xmlPullParser.getName())) {
					tradeResponse.setErrorCode(xmlPullParser.nextText());
				} else if("token".equals(xmlPullParser.getName())){
					tradeResponse.setToken(xmlPullParser.nextText());
				} else if("merchantname".equals(xmlPullParser.getName())){
					tradeResponse.setMerchantName(xmlPullParser.nextText());
				} else if ("paychannel".equals(xmlPullParser.getName())) {
					// Starting a channel does not call nextText, because its content is child
					// elements and nextText would throw on them.
					payChannel = new PayChannel();
				} else if ("id".equals(xmlPullParser.getName())) {
					// id, bankcode, name, channelcode and cardtype must sit inside a paychannel
					// element; outside one, payChannel is null and the setter throws
					// NullPointerException.
					payChannel.setId(xmlPullParser.nextText());
				} else if ("bankcode".equals(xmlPullParser.getName())) {
					payChannel.setBankCode(xmlPullParser.nextText());
				} else if ("name".equals(xmlPullParser.getName())) {
					payChannel.setName(xmlPullParser.nextText());
				} else if ("channelcode".equals(xmlPullParser.getName())) {
					payChannel.setChannelCode(xmlPullParser.nextText());
				} else if ("cardtype".equals(xmlPullParser.getName())) {
					payChannel.setCardType(xmlPullParser.nextText());
				}
			}
				break;
			case XmlPullParser.END_TAG: {
				if ("paychannel".equals(xmlPullParser.getName())
						&& payChannel != null) {
					payChannels.add(payChannel);
					// The list is attached only when a channel closes, so a response with no
					// paychannel elements never has its channel list set by this method; each call
					// passes the same list object, which keeps growing.
					tradeResponse.setPayChannels(payChannels);
					// Clearing the reference means child tags after the close no longer reach the
					// channel already added to the list.
					payChannel = null;
				}
			}
				break;
			}
			// An XmlPullParserException from malformed XML or an IOException from the stream
			// propagates to the caller, and nothing parsed so far is returned.
			eventType = xmlPullParser.next();
		}
		return tradeResponse;
	}

	/**
	 * 订单信息解析器，使用Pull解析器将输入流中的订单XML数据解析到JavaBean中
	 * 
	 * @param inputStream
	 *            输入流
	 * @return {@link OrderInfo}订单信息
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static OrderInfo parseNotifyRequest(InputStream inputStream)
			throws IOException, XmlPullParserException {
		// Maps the flat notification fields, merchant_code through extend_param, onto an
		// OrderInfo, the same type PaymentParamValidator.validate checks. Absent tags leave their
		// fields as OrderInfo starts with them.
		OrderInfo orderInfo = new OrderInfo();
		XmlPullParser xmlPullParser = Xml.newPullParser(); // 使用了pull解析方式解析XML文件
		xmlPullParser.setInput(inputStream, "utf-8"); // 设置文件输入流和编码
		int eventType = xmlPullParser.getEventType(); // 事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG: {
				// Tag names are matched exactly and case-sensitively, so sign and sign_type never
				// overwrite each other.
				if ("merchant_code".equals(xmlPullParser.getName())) {
					orderInfo
							.setMerchantCode(xmlPullParser
									.nextText());
				} else if ("notify_url"
						.equals(xmlPullParser.getName())) {
					orderInfo.setNotifyUrl(xmlPullParser.nextText());
				} else if ("interface_version".equals(xmlPullParser
						.getName())) {
					orderInfo
							.setInterfaceVersion(xmlPullParser
									.nextText());
				} else if ("sign_type".equals(xmlPullParser.getName())) {
					orderInfo.setSignType(xmlPullParser.nextText());
				} else if ("sign".equals(xmlPullParser.getName())) {
					orderInfo.setSign(xmlPullParser.nextText());
				} else if ("order_no".equals(xmlPullParser.getName())) {
					orderInfo.setOrderNo(xmlPullParser.nextText());
				} else if ("order_time"
						.equals(xmlPullParser.getName())) {
					orderInfo.setOrderTime(xmlPullParser.nextText());
				} else if ("order_amount".equals(xmlPullParser
						.getName())) {
					orderInfo
							.setOrderAmount(xmlPullParser.nextText());
				} else if ("product_name".equals(xmlPullParser
						.getName())) {
					orderInfo
							.setProductName(xmlPullParser.nextText());
				} else if ("redo_flag".equals(xmlPullParser.getName())) {
					orderInfo.setRedoFlag(xmlPullParser.nextText());
				} else if ("product_code".equals(xmlPullParser
						.getName())) {
					orderInfo.setProductCode(xmlPullParser.nextText());
				} else if ("product_num".equals(xmlPullParser
						.getName())) {
					orderInfo.setProductNum(xmlPullParser.nextText());
				} else if ("product_desc".equals(xmlPullParser
						.getName())) {
					orderInfo.setProductDesc(xmlPullParser.nextText());
				} else if ("extra_return_param".equals(xmlPullParser
						.getName())) {
					orderInfo.setExtraReturnParam(xmlPullParser
							.nextText());
				} else if ("extend_param".equals(xmlPullParser
						.getName())) {
					orderInfo.setExtendParam(xmlPullParser.nextText());
				}
			}
				break;
			// Text, end tags and other events carry no data here because leaf text is consumed by
			// nextText.
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		return orderInfo;
	}

	/**
	 * @param inputStream
	 *            输入流
	 * @return {@link BankListResponse}银行卡信息
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static BankListResponse parseBankList(InputStream inputStream)
			throws IOException, XmlPullParserException {
		// Builds a BankListResponse from status, token and signature tags, plus one BankCard2 per
		// bank element.
		BankListResponse bankListResponse = new BankListResponse();
		List<BankCard2> bankList = new ArrayList<BankCard2>();
		XmlPullParser xmlPullParser = Xml.newPullParser(); // 使用了pull解析方式解析XML文件
		xmlPullParser.setInput(inputStream, "utf-8"); // 设置文件输入流和编码
		int eventType = xmlPullParser.getEventType(); // 事件类型
		BankCard2 bankCard = null;
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			// There is no START_DOCUMENT case; that event matches nothing and is skipped, as are
			// text and other events.
			case XmlPullParser.START_TAG: {
				if ("is_success".equals(xmlPullParser.getName())) {
					bankListResponse
							.setIsSuccess(xmlPullParser.nextText());
				} else if ("error_code".equals(xmlPullParser.getName())) {
					bankListResponse
							.setErrorCode(xmlPullParser.nextText());
				} else if ("token".equals(xmlPullParser.getName())) {
					bankListResponse
							.setToken(xmlPullParser.nextText());
				} else if ("bank"
						.equals(xmlPullParser.getName())) {
					// bank_code, bank_name, act_id, card_type and bind_id must appear inside a
					// bank element; elsewhere bankCard is null and the setter throws
					// NullPointerException.
					bankCard = new BankCard2();
				} else if ("bank_code".equals(xmlPullParser
						.getName())) {
					bankCard
							.setBankCode(xmlPullParser.nextText());
				} else if ("bank_name".equals(xmlPullParser
						.getName())) {
					bankCard
							.setBankName(xmlPullParser.nextText());
				} else if ("act_id".equals(xmlPullParser
						.getName())) {
					bankCard.setActId(xmlPullParser.nextText());
				} else if ("card_type".equals(xmlPullParser
						.getName())) {
					bankCard
							.setCardType(xmlPullParser.nextText());
				} else if ("bind_id".equals(xmlPullParser
						.getName())) {
					bankCard
							.setBindId(xmlPullParser.nextText());
				}    else if ("digital_sign".equals(xmlPullParser.getName())) {
					bankListResponse.setDigitalSign(xmlPullParser
							.nextText());
				} 
			}
				break;
			case XmlPullParser.END_TAG: {
				if ("bank".equals(xmlPullParser.getName())
						&& bankCard != null) {
					bankList.add(bankCard);
					// As with pay channels, the list is attached only once a bank closes, so an
					// empty result leaves it unset here.
					bankListResponse.setBankList(bankList);
					bankCard = null;
				}
			}
				break;
			}
			eventType = xmlPullParser.next();
		}
		return bankListResponse;
	}

	/**
	 * 支付查询输入流解析
	 * 
	 * @param inputStream
	 *            输入流
	 * @return {@link OrderQueryResponse}订单查询结果
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static OrderQueryResponse parseOrderQuery(InputStream inputStream)
			throws IOException, XmlPullParserException {
		// Flat response: status, error code, token, merchant code, order id, amount and signature,
		// each read from the tag of that name.
		OrderQueryResponse orderQueryResponse = new OrderQueryResponse();
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		// Unlike the group parsers, this one keeps no per-item state, so tags are accepted in any
		// order.
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				// is_success and error_code are stored as text; this method does not interpret
				// them.
				if ("is_success".equals(xmlPullParser.getName())) {
					orderQueryResponse
							.setIsSuccess(xmlPullParser.nextText());
				} else if ("error_code".equals(xmlPullParser.getName())) {
					orderQueryResponse.setErrorCode(xmlPullParser
							.nextText());
				} else if ("token".equals(xmlPullParser.getName())) {
					orderQueryResponse.setToken(xmlPullParser.nextText());
				}
				else if ("merchant_code".equals(xmlPullParser.getName())) {
					orderQueryResponse.setMerchantCode(xmlPullParser.nextText());
				} else if ("order_id".equals(xmlPullParser.getName())) {
					orderQueryResponse.setOrderId(xmlPullParser.nextText());
				} else if ("order_amount".equals(xmlPullParser.getName())) {
					orderQueryResponse.setOrderAmount(xmlPullParser.nextText());
				} else if ("digital_sign".equals(xmlPullParser.getName())) {
					orderQueryResponse.setDigitalSign(xmlPullParser.nextText());
				}
			}
				break;
			}
			eventType = xmlPullParser.next();
		}

		return orderQueryResponse;
	}

	
	/**
	 * 令牌响应输入流解析
	 * 
	 * @param inputStream
	 *            输入流
	 * @return {@link TokenResponse}令牌响应信息
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static TokenResponse parseTokenResponse(InputStream inputStream) throws IOException,
			XmlPullParserException {
		// Reads only is_success, error_code, token and digital_sign; every other tag, including
		// nested ones, is skipped.
		TokenResponse tokenResponse = new TokenResponse();
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				if ("is_success".equals(xmlPullParser.getName())) {
					tokenResponse
							.setIsSuccess(xmlPullParser.nextText());
				} else if ("error_code".equals(xmlPullParser
						.getName())) {
					tokenResponse
							.setErrorCode(xmlPullParser.nextText());
				} else if ("token".equals(xmlPullParser.getName())) {
					// The token comes from the last token tag in document order, at any depth.
					tokenResponse.setToken(xmlPullParser.nextText());
				}else if ("digital_sign".equals(xmlPullParser.getName())) {
					tokenResponse
							.setDigitalSign(xmlPullParser.nextText());
				}
				
		}
			}
			eventType = xmlPullParser.next();
		}

		return tokenResponse;
	}
	
	
	/**
	 * 订单信息查询结果输入流解析
	 * 
	 * @param inputStream
	 *            输入流
	 * @return {@link OrderInfoResponse}订单信息
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static OrderInfoResponse parseOrderInfo(InputStream inputStream) throws IOException,
			XmlPullParserException {
		// Like parseOrderQuery but also reads order_no and date, so order_id and order_no are kept
		// as separate fields.
		OrderInfoResponse orderInfoResponse = new OrderInfoResponse();
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(inputStream, "utf-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				if ("is_success".equals(xmlPullParser.getName())) {
					orderInfoResponse.setIsSuccess(xmlPullParser.nextText());
				} else if ("error_code".equals(xmlPullParser.getName())) {
					orderInfoResponse.setErrorCode(xmlPullParser.nextText());
				} 
				else if ("merchant_code".equals(xmlPullParser.getName())) {
					orderInfoResponse.setMerchantCode(xmlPullParser.nextText());
				} else if ("token".equals(xmlPullParser.getName())) {
					orderInfoResponse.setToken(xmlPullParser.nextText());
				}
				else if ("order_id".equals(xmlPullParser.getName())) {
					orderInfoResponse.setOrderId(xmlPullParser.nextText());
				} else if ("order_no".equals(xmlPullParser.getName())) {
					orderInfoResponse.setOrderNo(xmlPullParser.nextText());
				} else if ("order_amount".equals(xmlPullParser.getName())) {
					orderInfoResponse.setOrderAmount(xmlPullParser.nextText());
				} else if ("date".equals(xmlPullParser.getName())) {
					orderInfoResponse.setDate(xmlPullParser.nextText());
				}else if("digital_sign".equals(xmlPullParser.getName())){
					orderInfoResponse.setDigitalSign(xmlPullParser.nextText());
				}
			}
			
			}
			eventType = xmlPullParser.next();
		}
		

		return orderInfoResponse;
	}
	
	/**
	 * @param inputStream
	 *            输入流
	 * @return {@link CardInfo}银行卡信息 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static CardInfo parseChannelList(InputStream inputStream) throws IOException,
			XmlPullParserException {
		// Builds a CardInfo from status, signature and token tags, plus one BankCard per
		// paychannel element.
		CardInfo cardInfo = new CardInfo();
		List<BankCard> bankCards = new ArrayList<BankCard>();
		XmlPullParser xmlPullParser = Xml.newPullParser(); // 使用了pull解析方式解析XML文件
		xmlPullParser.setInput(inputStream, "utf-8"); // 设置文件输入流和编码
		int eventType = xmlPullParser.getEventType(); // 事件类型
		BankCard bankCard = null;
		while (eventType != XmlPullParser.END_DOCUMENT) { // 循环直到文档结束
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				if ("is_success".equals(xmlPullParser.getName())) {
					cardInfo
							.setIsSuccess(xmlPullParser.nextText());
				} else if ("error_code".equals(xmlPullParser
						.getName())) {
					cardInfo
							.setErrorCode(xmlPullParser.nextText());
				} else if ("digital_sign".equals(xmlPullParser.getName())) {
					cardInfo.setDigitalSign(xmlPullParser.nextText());
				} else if ("token".equals(xmlPullParser.getName())) {
					cardInfo.setToken(xmlPullParser.nextText());
				} else if ("paychannel"
						.equals(xmlPullParser.getName())) {
					// Child tags here use underscores (bank_code, card_type, channel_code), unlike
					// the run-together names parseTradeResponse reads inside its paychannel
					// elements, so the two parsers accept different layouts.
					bankCard = new BankCard();
				} else if ("name"
						.equals(xmlPullParser.getName())) {
					// name, id, bank_code, card_type and channel_code must be inside a paychannel;
					// outside one, bankCard is null and the setter throws NullPointerException.
					bankCard.setName(xmlPullParser.nextText());
				} else if ("id"
						.equals(xmlPullParser.getName())) {
					bankCard.setId(xmlPullParser.nextText());
				} else if ("bank_code".equals(xmlPullParser
						.getName())) {
					bankCard
							.setBankCode(xmlPullParser.nextText());
				} else if ("card_type".equals(xmlPullParser
						.getName())) {
					bankCard.setCardType(xmlPullParser.nextText());
				} else if ("channel_code".equals(xmlPullParser
						.getName())) {
					bankCard
							.setChannelCode(xmlPullParser.nextText());
				}
			}
				break;
			// This case exists only to close a channel; other closing tags pass through.
			case XmlPullParser.END_TAG: {
				if ("paychannel".equals(xmlPullParser.getName())
						&& bankCard != null) {
					bankCards.add(bankCard);
					// The same list object is set on each close and keeps growing; with no
					// paychannel elements it is never set by this method.
					cardInfo.setBankCards(bankCards);;
					bankCard = null;
				}
			}
				break;
			}
			eventType = xmlPullParser.next();
		}
		return cardInfo;
	}
	
}
