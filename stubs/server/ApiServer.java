/*
 * Stand-in for the app's API servers (every API URL names a host under .example, which can't be reached).
 * A small HTTP server on loopback (JDK com.sun.net.httpserver) that routes by the URL's path and does the
 * work of each endpoint from its state: the seed data files beside it (seed-*.json) and what the app posts.
 * Each area of the app registers its endpoints from its own class (AccountApi, HomeApi, ...). A "{host}" in a reply
 * (the seeds' picture and page links) is sent as this server's address.
 * Start: java -cp ... server.ApiServer [port]   (the app is pointed at it by -Dapi.host=http://127.0.0.1:PORT)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

	/** One endpoint: returns what is sent back as JSON (a String is sent as it is). */
	public interface Route {
		Object handle(Req req) throws Exception;
	}

	/** A request: the query, the form or multipart fields, and the uploaded files. */
	public static class Req {
		public final String method, path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final Map<String, String> fileNames = new LinkedHashMap<>();
		public byte[] body = new byte[0];

		Req(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final HttpServer http;
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	/** users by mobile, and the mobile of each token. */
	public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** the SMS code last issued to each mobile (no SMS can be sent: a test reads it here). */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/** files uploaded, by id, served back at /api/file?id= */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	public ApiServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::serve);
		AccountApi.register(this);
		HomeApi.register(this);
		TrainingApi.register(this);
		ExamApi.register(this);
		ClassApi.register(this);
		TeachApi.register(this);
		CaseApi.register(this);
		http.start();
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("API stand-in on http://127.0.0.1:" + s.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the app's api.host setting. */
	public String host() {
		return "http://127.0.0.1:" + port();
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	// ---- replies ----

	public static JsonObject ok(Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "200");
		o.addProperty("message", "成功");
		o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		return o;
	}

	public static JsonObject fail(String status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("message", message);
		return o;
	}

	/** The page (1-based "page", "limit" rows; "p" and "pagesize" too) of a list. */
	public static JsonArray page(List<JsonObject> all, Req req) {
		int page = req.intParam("page", req.intParam("p", 1));
		int limit = req.intParam("limit", req.intParam("pagesize", req.intParam("pageSize", 10)));
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (page - 1) * limit); i < Math.min(all.size(), page * limit); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** One page of a list with its counts, as the app's base.BaseListResponse reads them (list, total, per_page,
	 * current_page, last_page). */
	public static JsonObject listPage(List<JsonObject> all, Req req) {
		int limit = req.intParam("limit", req.intParam("pagesize", req.intParam("pageSize", 10)));
		JsonObject data = new JsonObject();
		data.add("list", page(all, req));
		data.addProperty("total", all.size());
		data.addProperty("per_page", limit);
		data.addProperty("current_page", req.intParam("page", req.intParam("p", 1)));
		data.addProperty("last_page", Math.max(1, (all.size() + limit - 1) / limit));
		return ok(data);
	}

	/** A field of a seed or state object as text ("" when absent). */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A plain PNG of the given size, its colour drawn from the id (there are no picture files). */
	public static byte[] picture(String id, int width, int height) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(id.hashCode() & 0xffffff));
		g.fillRect(0, 0, width, height);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The logged-in user of the request's user_token, or null. */
	public JsonObject user(Req req) {
		String mobile = tokens.get(req.param("user_token"));
		return mobile == null ? null : users.get(mobile);
	}

	// ---- seed data ----

	/** seed-NAME.json beside this class: a JSON object of lists. */
	public static JsonObject seed(String name) {
		try (InputStream in = ApiServer.class.getResourceAsStream("seed-" + name + ".json")) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed-" + name + ".json: " + e);
		}
	}

	/** A copy of a seed list, to keep as state. */
	public static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject().deepCopy());
		}
		return out;
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) {
		try {
			Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
			parseForm(ex.getRequestURI().getRawQuery(), req);
			req.body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
			} else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(req.body, StandardCharsets.UTF_8), req);
			} else if (type.startsWith("application/json") && req.body.length > 0) {
				JsonElement json = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
				if (json.isJsonObject()) {
					for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
						req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
					}
				}
			}
			Route route = routes.get(req.path);
			Object out = route == null ? null : route.handle(req);
			byte[] bytes;
			int code = 200;
			String contentType = "application/json; charset=utf-8";
			if (route == null) {
				code = 404;
				bytes = GSON.toJson(fail("404", "no such endpoint: " + req.path)).getBytes(StandardCharsets.UTF_8);
			} else if (out instanceof byte[]) {
				bytes = (byte[]) out;
				contentType = "application/octet-stream";
			} else if (out instanceof String) {
				bytes = ((String) out).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
				contentType = "text/html; charset=utf-8";
			} else {
				bytes = GSON.toJson(out).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", contentType);
			ex.sendResponseHeaders(code, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Throwable t) {
			// 没有的文件: 404; 其余: 500
			boolean missing = t instanceof FileNotFoundException;
			if (!missing) {
				t.printStackTrace();
			}
			try {
				byte[] bytes = GSON.toJson(fail(missing ? "404" : "500", missing ? t.getMessage() : String.valueOf(t))).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(missing ? 404 : 500, bytes.length);
				ex.getResponseBody().write(bytes);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Req req) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			req.params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(String boundary, Req req) {
		String text = new String(req.body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			if (name == null) {
				continue;
			}
			if (file != null) {
				req.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				req.fileNames.put(name, file);
			} else {
				req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + name.length() + 3;
		return headers.substring(s, headers.indexOf('"', s));
	}
}
