package com.quavivex.android.lereader.library.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.quavivex.android.lereader.library.utils.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @说明 返回Json的API请求（Volley）
 * GET请求的参数加在url的query中（url已有的参数不重复），POST请求的参数作为表单提交；
 * 返回的Json以Gson解析为子类的实例，经update()拷贝到本请求，回调的结果即本请求对象。
 * 连接由HttpUtil.createConnection()建立（Volley自带的HurlStack依赖org.apache.http，新系统已不提供）。
 */
public abstract class JsonObjectRequest extends ApiRequest {
	private static final int TIMEOUT = 15 * 1000;
	private static RequestQueue mQueue;
	private static Gson mGson = new Gson();

	public JsonObjectRequest(Context context) {
		super(context);
	}

	public JsonObjectRequest(Context context, int method) {
		super(context, method);
	}

	private static synchronized RequestQueue getRequestQueue() {
		if (mQueue == null) {
			// 接口数据不缓存
			mQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
			mQueue.start();
		}
		return mQueue;
	}

	/** 请求地址：GET时补上url中没有的参数 */
	public String getUrl() {
		String url = onGetUrl();
		if (getMethod() == Request.Method.GET) {
			StringBuilder sb = new StringBuilder(url);
			String query = Uri.parse(url).getQuery();
			for (Map.Entry<String, String> entry : getParams().entrySet()) {
				if (entry.getValue() == null || (query != null && ("&" + query).contains("&" + entry.getKey() + "="))) {
					continue;
				}
				sb.append(sb.indexOf("?") < 0 ? '?' : '&');
				try {
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			url = sb.toString();
		}
		return url;
	}

	@Override
	public void request(boolean clearCache) {
		Request<Object> request = new Request<Object>(getMethod(), getUrl(), getErrorListener()) {
			@Override
			public Map<String, String> getHeaders() {
				return JsonObjectRequest.this.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				for (Map.Entry<String, String> entry : JsonObjectRequest.this.getParams().entrySet()) {
					if (entry.getValue() != null) {
						params.put(entry.getKey(), entry.getValue());
					}
				}
				return params;
			}

			@Override
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				try {
					return Response.success(parse(new String(response.data, "UTF-8")), null);
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(Object response) {
				update(response);
				if (getResponseListener() != null) {
					getResponseListener().onResponse(JsonObjectRequest.this);
				}
			}
		};
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1f));
		getRequestQueue().add(request);
	}

	/** 解析返回的Json为本类的实例 */
	protected Object parse(String json) {
		return mGson.fromJson(json, getClass());
	}

	/**
	 * 把解析结果的字段拷贝到本请求（子类可重写，只拷贝自己的字段）
	 * @param t parse()的结果
	 */
	public void update(Object t) {
		if (t == null || !getClass().isAssignableFrom(t.getClass())) {
			return;
		}
		for (Class<?> cls = getClass(); cls != JsonObjectRequest.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(this, field.get(t));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** 以HttpURLConnection执行Volley请求：POST时提交表单，非2xx返回ServerError */
	private static class UrlConnectionNetwork implements Network {
		@Override
		public NetworkResponse performRequest(Request<?> request) throws VolleyError {
			HttpURLConnection conn = null;
			try {
				boolean post = request.getMethod() == Request.Method.POST;
				conn = HttpUtil.createConnection(request.getUrl(), request.getHeaders(), post ? "POST" : "GET");
				conn.setConnectTimeout(request.getTimeoutMs());
				conn.setReadTimeout(request.getTimeoutMs());
				byte[] body = post ? request.getBody() : null;
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				int code = conn.getResponseCode();
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1; ) {
						data.write(buf, 0, n);
					}
					in.close();
				}
				NetworkResponse response = new NetworkResponse(code, data.toByteArray(), new HashMap<String, String>(), false);
				if (code < 200 || code > 299) {
					throw new ServerError(response);
				}
				return response;
			} catch (SocketTimeoutException e) {
				throw new TimeoutError();
			} catch (AuthFailureError e) {
				throw e;
			} catch (IOException e) {
				throw new NoConnectionError(e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
