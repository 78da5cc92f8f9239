/*
 * Posts URL-encoded form fields over HTTPS and hands back the response body stream. postForm joins
 * the map into key=value pairs and builds an SSLContext with the platform's default key and trust
 * managers. It then configures a POST connection, writes the body and returns the body stream only
 * for HTTP 200, null for any other status. The caller owns that stream and must read and close it.
 */
package com.welsalia.plugin.payment;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 发送普通表单数据的工具类
 * 
 */
public final class HttpsPoster {

	public static InputStream postForm(String strUrl, Map<String, String> params, String charset)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		StringBuffer buffer = new StringBuffer();
		for (Entry<String, String> entry : params.entrySet()) {
			buffer.append(entry.getKey()).append("=")
					.append(URLEncoder.encode(entry.getValue(), charset));
			buffer.append("&");
		}
		
		// Drops the trailing ampersand. params must be non-empty: an empty map leaves the buffer
		// empty, and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
		buffer.deleteCharAt(buffer.length() - 1);
		String message = buffer.toString();
		
		SSLContext cxt = SSLContext.getInstance("SSL");
		// 使用系统默认的证书校验
        cxt.init(null, null, new SecureRandom());
       
		URL url = new URL(strUrl);
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
DataOutputStream dos;
		  SSLSocketFactory factory = cxt.getSocketFactory();
			connection.setSSLSocketFactory(factory);
		  connection.setDoOutput(true);
		  connection.setDoInput(true);
		  //设置请求方式
		  connection.setRequestMethod("POST");
		  //Post请求不能使用缓存
		  connection.setUseCaches(false);
		  connection.setInstanceFollowRedirects(true);
		  connection.setConnectTimeout(5000); //设置连接超时为5秒
		  //配置本次连接的Content-type，配置为application/x-www-form-urlencoded的
		  connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		  connection.setRequestProperty("Connection", "Keep-Alive");
		  connection.setRequestProperty("Charset","UTF-8");
  dos=new DataOutputStream(connection.getOutputStream());
  // writeBytes keeps only the low byte of each char; the percent-encoded values are ASCII, so they
  // pass through unchanged.
  dos.writeBytes(message);
  dos.flush();
  dos.close();
  int responseCode=connection.getResponseCode();
  if (responseCode == 200) {
   return connection.getInputStream();
  }
		return null;
	}
}
