/*
 * Stand-in for the Welsalia payment gateway (the billing service that the payment plug-in com.welsalia.plugin posts
 * its forms to with HttpsPoster). HTTPS on loopback only, with a self-signed certificate it makes at start (keytool),
 * and an RSA key pair whose public key is what the plug-in's getRSAKey() hands out: the plug-in encrypts its request
 * ("signature") with that key, the gateway decrypts it, and signs every XML reply (SHA1withRSA) as the plug-in checks.
 * It keeps merchants, the supported banks and the cards bound to a mobile (seed-pay.json), checks each order (merchant,
 * version, MD5 sign with the merchant key, amount), issues tokens and SMS codes, binds cards, and answers EVERY payment
 * unpaid (is_success F, error_code UNPAY); only a test's own call to answer(...) may set another answer.
 * Start: java -cp ... gateway.PayGateway [port]   (the plug-in is pointed at it by -Dpay.host=https://127.0.0.1:PORT,
 * and the JVM trusts it by -Djavax.net.ssl.trustStore=<the printed file> -Djavax.net.ssl.trustStorePassword=changeit)
 */
package gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PayGateway {

	public static final String STORE_PASSWORD = "changeit";

	private final HttpsServer https;
	private final KeyPair keys;
	private final File trustStore;
	private final Random random = new Random();
	private final JsonObject seed;
	/** orders by token: the order's fields, its mobile, card, SMS code and status */
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	/** cards bound to a mobile */
	private final List<Map<String, String>> cards = new ArrayList<>();
	/** what a payment is answered: "F" (unpaid) unless a test's own call sets another answer */
	private volatile String answer = "F";

	public PayGateway(int port) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		seed = JsonParser.parseReader(new InputStreamReader(PayGateway.class.getResourceAsStream("/gateway/seed-pay.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement card : seed.getAsJsonArray("cards")) {
			cards.add(strings(card.getAsJsonObject()));
		}
		// self-signed certificate for 127.0.0.1 / localhost
		File dir = Files.createTempDirectory("paygateway").toFile();
		trustStore = new File(dir, "gateway.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				"gateway", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-ext",
				"SAN=ip:127.0.0.1,dns:localhost", "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass",
				STORE_PASSWORD, "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(trustStore)) {
			store.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(store, STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "pay-gateway");
			t.setDaemon(true);
			return t;
		}));
		https.start();
	}

	public static void main(String[] args) throws Exception {
		PayGateway gateway = new PayGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
		System.out.println("pay.host=" + gateway.host());
		System.out.println("javax.net.ssl.trustStore=" + gateway.trustStore());
		System.out.println("RSA public key (getRSAKey)=" + gateway.publicKey());
	}

	public String host() {
		return "https://127.0.0.1:" + https.getAddress().getPort();
	}

	/** The key the plug-in's getRSAKey() returns: X.509 public key, Base64. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	/** The PKCS12 file holding the self-signed certificate (password STORE_PASSWORD), for the JVM's trust store. */
	public String trustStore() {
		return trustStore.getPath();
	}

	/** For a test's own call only: what the following payments are answered ("T" paid, "F" unpaid). */
	public void answer(String isSuccess) {
		answer = isSuccess;
	}

	/** The order of the given merchant and merchant order number, as the gateway recorded it (null when none). */
	public Map<String, String> order(String merchantCode, String orderNo) {
		for (Map<String, String> order : orders.values()) {
			if (merchantCode.equals(order.get("merchant_code")) && orderNo.equals(order.get("order_no"))) {
				return order;
			}
		}
		return null;
	}

	/** The last SMS code sent to a mobile (the stand-in sends no SMS). */
	public String smsCode(String mobile) {
		for (Map<String, String> order : orders.values()) {
			if (mobile.equals(order.get("mobile")) && order.get("sms_code") != null) {
				return order.get("sms_code");
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) {
		String reply;
		try {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Map<String, String> data = decrypt(form.get("signature"));
			String service = String.valueOf(form.get("service_type"));
			switch (service) {
			case "mobile_pay_channel":
				reply = channel(form, data);
				break;
			case "mobile_pay_getSign":
				reply = boundCards(data);
				break;
			case "mobile_pay_getgateway_channels":
				reply = banks(data);
				break;
			case "mobile_pay_verify":
				reply = verify(data);
				break;
			case "mobile_pay_getcode":
				reply = resendCode(data);
				break;
			case "mobile_pay_plus":
				reply = pay(data);
				break;
			default:
				reply = fail("SERVICE_TYPE_ERROR");
			}
		} catch (Exception e) {
			System.err.println("pay gateway: " + e);
			reply = fail("SYSTEM_ERROR");
		}
		try {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	// 支付渠道：检查订单，发令牌
	private String channel(Map<String, String> form, Map<String, String> data) throws Exception {
		JsonObject merchant = merchant(data.get("merchant_code"));
		if (merchant == null) {
			return fail("MERCHANT_NOT_EXIST");
		}
		if (!"V3.0".equals(data.get("interface_version"))) {
			return fail("ILLEGAL_INTERFACE_VERSION");
		}
		if (!"MD5".equals(data.get("sign_type"))) {
			return fail("ILLEGAL_SIGN_TYPE");
		}
		String amount = String.valueOf(data.get("order_amount"));
		if (!amount.matches("^(([1-9]\\d*)|([0]))(\\.\\d{1,2})?$") || !(Double.parseDouble(amount) > 0)) {
			return fail("ILLEGAL_ORDER_AMOUNT_FORMAT");
		}
		String orderNo = form.get("order_no");
		if (orderNo == null || !orderNo.equals(data.get("order_no"))) {
			return fail("PARAMETER_ILL");
		}
		String signed = "merchant_code=" + data.get("merchant_code") + "&notify_url=" + form.get("notify_url")
				+ "&order_amount=" + amount + "&order_no=" + orderNo + "&order_time=" + form.get("order_time")
				+ "&product_name=" + form.get("product_name") + "&key=" + merchant.get("key").getAsString();
		if (!md5(signed).equalsIgnoreCase(String.valueOf(data.get("sign")))) {
			return fail("SIGN_ERROR");
		}
		Map<String, String> old = order(data.get("merchant_code"), orderNo);
		if (old != null && !"1".equals(form.get("redo_flag"))) {
			return fail("ORDER_NO_REPEAT");
		}
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		String orderKey = "K" + System.nanoTime();
		String gatewayId = merchant.get("gateway_id").getAsString();
		Map<String, String> order = new ConcurrentHashMap<>();
		order.put("merchant_code", data.get("merchant_code"));
		order.put("order_no", orderNo);
		order.put("order_amount", amount);
		order.put("order_time", String.valueOf(form.get("order_time")));
		order.put("product_name", String.valueOf(form.get("product_name")));
		order.put("orderkey", orderKey);
		order.put("status", "UNPAY");
		orders.put(token, order);
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("is_success", "T");
		fields.put("gatewayid", gatewayId);
		fields.put("merchantname", merchant.get("name").getAsString());
		if ("1".equals(gatewayId)) {
			// 银联：交易流水号用私钥加密
			String tn = String.valueOf(System.currentTimeMillis());
			order.put("tn", tn);
			String payData = encrypt(tn);
			fields.put("tn", payData);
			fields.put("digital_sign", sign("T" + gatewayId + payData));
		} else {
			fields.put("token", token);
			fields.put("orderkey", orderKey);
			fields.put("digital_sign", sign("T" + token + gatewayId + orderKey));
		}
		return xml(fields, "");
	}

	// 绑定手机：该手机号的签约卡
	private String boundCards(Map<String, String> data) throws Exception {
		String token = data.get("token");
		Map<String, String> order = orders.get(String.valueOf(token));
		if (order == null) {
			return fail("TOKEN_INVALID");
		}
		String mobile = String.valueOf(data.get("mobile"));
		if (!mobile.matches("(13[0-9]|15[012356789]|18[012356789]|14[57])[0-9]{8}")) {
			return fail("MOBILE_ILLEGAL");
		}
		order.put("mobile", mobile);
		StringBuilder list = new StringBuilder();
		synchronized (cards) {
			for (Map<String, String> card : cards) {
				if (mobile.equals(card.get("mobile"))) {
					String no = card.get("card_no");
					list.append("<bank><bank_code>").append(card.get("bank_code")).append("</bank_code><bank_name>")
							.append(card.get("bank_name")).append("</bank_name><act_id>")
							.append(no.substring(0, 4)).append("****").append(no.substring(no.length() - 4))
							.append("</act_id><card_type>").append(card.get("card_type")).append("</card_type><bind_id>")
							.append(card.get("bind_id")).append("</bind_id></bank>");
				}
			}
		}
		return ok(token, "T" + token, list.toString());
	}

	// 支持的银行
	private String banks(Map<String, String> data) throws Exception {
		String token = data.get("token");
		if (orders.get(String.valueOf(token)) == null) {
			return fail("TOKEN_INVALID");
		}
		StringBuilder list = new StringBuilder();
		for (JsonElement e : seed.getAsJsonArray("channels")) {
			JsonObject c = e.getAsJsonObject();
			list.append("<paychannel><id>").append(c.get("id").getAsString()).append("</id><name>")
					.append(c.get("name").getAsString()).append("</name><bank_code>").append(c.get("bank_code").getAsString())
					.append("</bank_code><card_type>").append(c.get("card_type").getAsString())
					.append("</card_type><channel_code>").append(c.get("channel_code").getAsString())
					.append("</channel_code></paychannel>");
		}
		return ok(token, "T" + token, list.toString());
	}

	// 验证卡信息（新卡）或签约卡，发短信验证码
	private String verify(Map<String, String> data) throws Exception {
		String token = data.get("token");
		Map<String, String> order = orders.get(String.valueOf(token));
		if (order == null) {
			return fail("TOKEN_INVALID");
		}
		Map<String, String> card;
		if (data.get("bind_id") != null) {
			card = boundCard(order.get("mobile"), data.get("bind_id"));
			if (card == null) {
				return fail("CARD_INFO_ILLEGAL");
			}
		} else {
			String cardNo = String.valueOf(data.get("card_no"));
			if (!cardNo.matches("\\d{12,19}") || !luhn(cardNo)) {
				return fail("CARD_NO_ILLEGAL");
			}
			JsonObject channel = null;
			for (JsonElement e : seed.getAsJsonArray("channels")) {
				if (e.getAsJsonObject().get("bank_code").getAsString().equals(data.get("bank_code"))) {
					channel = e.getAsJsonObject();
				}
			}
			boolean credit = "1".equals(data.get("card_type"));
			if (channel == null || String.valueOf(data.get("holder_name")).isEmpty()
					|| !String.valueOf(data.get("id_no")).matches("\\d{17}[0-9Xx]")
					|| (credit && (!String.valueOf(data.get("expiry")).matches("\\d{4}")
							|| !String.valueOf(data.get("cvv")).matches("\\d{3}")))) {
				return fail("CARD_INFO_ILLEGAL");
			}
			card = new HashMap<>();
			card.put("mobile", order.get("mobile"));
			card.put("bank_code", channel.get("bank_code").getAsString());
			card.put("bank_name", channel.get("name").getAsString());
			card.put("card_no", cardNo);
			card.put("card_type", credit ? "1" : "0");
		}
		order.put("card_no", card.get("card_no"));
		pendingCards.put(token, card);
		String code = sendCode(order);
		return orderInfo(token, order, code);
	}

	private final Map<String, Map<String, String>> pendingCards = new ConcurrentHashMap<>();

	// 签约卡重发验证码
	private String resendCode(Map<String, String> data) throws Exception {
		String token = data.get("token");
		Map<String, String> order = orders.get(String.valueOf(token));
		if (order == null) {
			return fail("TOKEN_INVALID");
		}
		Map<String, String> card = boundCard(order.get("mobile"), String.valueOf(data.get("bind_id")));
		if (card == null) {
			return fail("CARD_INFO_ILLEGAL");
		}
		pendingCards.put(token, card);
		order.put("card_no", card.get("card_no"));
		sendCode(order);
		return ok(token, "T" + token, "");
	}

	// 支付：检查验证码，绑定新卡；每笔支付都答未支付，除非测试自己改了答复
	private String pay(Map<String, String> data) throws Exception {
		String token = data.get("token");
		Map<String, String> order = orders.get(String.valueOf(token));
		if (order == null) {
			return fail("TOKEN_INVALID");
		}
		if (order.get("sms_code") == null || !order.get("sms_code").equals(data.get("sms_code"))) {
			return fail("SMS_CODE_ERROR");
		}
		Map<String, String> card = pendingCards.remove(token);
		if (card != null && card.get("bind_id") == null) {
			card.put("bind_id", "B" + System.nanoTime());
			synchronized (cards) {
				cards.add(card);
			}
		}
		order.remove("sms_code");
		String isSuccess = answer;
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("is_success", isSuccess);
		if ("T".equals(isSuccess)) {
			order.put("status", "PAID");
			fields.put("token", token);
			fields.put("merchant_code", order.get("merchant_code"));
			fields.put("order_id", order.get("orderkey"));
			fields.put("order_amount", order.get("order_amount"));
			fields.put("digital_sign", sign("T" + token + order.get("orderkey") + order.get("order_amount")));
		} else {
			order.put("status", "UNPAY");
			fields.put("error_code", "UNPAY");
			fields.put("token", token);
			fields.put("digital_sign", sign(isSuccess + "UNPAY"));
		}
		return xml(fields, "");
	}

	private Map<String, String> boundCard(String mobile, String bindId) {
		synchronized (cards) {
			for (Map<String, String> card : cards) {
				if (card.get("mobile").equals(mobile) && card.get("bind_id").equals(bindId)) {
					return card;
				}
			}
		}
		return null;
	}

	private String sendCode(Map<String, String> order) {
		String code = String.format("%06d", random.nextInt(1000000));
		order.put("sms_code", code);
		return code;
	}

	private String orderInfo(String token, Map<String, String> order, String code) throws Exception {
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("is_success", "T");
		fields.put("token", token);
		fields.put("merchant_code", order.get("merchant_code"));
		fields.put("order_id", order.get("orderkey"));
		fields.put("order_no", order.get("order_no"));
		fields.put("order_amount", order.get("order_amount"));
		fields.put("date", order.get("order_time"));
		fields.put("digital_sign", sign("T" + token + order.get("orderkey") + order.get("order_amount")));
		return xml(fields, "");
	}

	private JsonObject merchant(String code) {
		for (JsonElement e : seed.getAsJsonArray("merchants")) {
			if (e.getAsJsonObject().get("merchant_code").getAsString().equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private String ok(String token, String signed, String list) throws Exception {
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("is_success", "T");
		fields.put("token", token);
		fields.put("digital_sign", sign(signed));
		return xml(fields, list);
	}

	private String fail(String errorCode) {
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("is_success", "F");
		fields.put("error_code", errorCode);
		try {
			fields.put("digital_sign", sign("F" + errorCode));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return xml(fields, "");
	}

	private static String xml(Map<String, String> fields, String list) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><welsalia><response>");
		for (Map.Entry<String, String> e : fields.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
		}
		return xml.append(list).append("</response></welsalia>").toString();
	}

	/** SHA1withRSA over the data's bytes, Base64: what the plug-in's verifySignature checks. */
	String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/** Encrypted with the private key in 117-byte blocks: what the plug-in's decryptWithRsa reads. */
	private String encrypt(String data) throws Exception {
		return Base64.getEncoder().encodeToString(blocks(Cipher.ENCRYPT_MODE, data.getBytes(), 117));
	}

	/** The plug-in's "signature": {key:"value",...} encrypted with the public key in 117-byte blocks. */
	private Map<String, String> decrypt(String signature) throws Exception {
		Map<String, String> data = new HashMap<>();
		if (signature == null) {
			return data;
		}
		String text = new String(blocks(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(signature), 128));
		Matcher m = Pattern.compile("(\\w+):\"([^\"]*)\"").matcher(text);
		while (m.find()) {
			data.put(m.group(1), m.group(2));
		}
		return data;
	}

	private byte[] blocks(int mode, byte[] src, int block) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, keys.getPrivate());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < src.length; offset += block) {
			out.write(cipher.doFinal(src, offset, Math.min(block, src.length - offset)));
		}
		return out.toByteArray();
	}

	/** The MD5 sign a merchant puts in its order (hex, lower case). */
	public static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static Map<String, String> parseForm(String body) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static Map<String, String> strings(JsonObject object) {
		Map<String, String> map = new HashMap<>();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			map.put(e.getKey(), e.getValue().getAsString());
		}
		return map;
	}
}
