/* Part of the API servers' stand-in (see ApiServer): the endpoints of home tab, search, messages, version:
   banners, news (paged), the home modules' config, check-in, courseware and professor search (over the professors and
   coursewares of seed-class.json), the message list and delete, the version check and the update package.
   State: seed-home.json and what the app posts. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeApi {

	/** The modules' switches ("1" on), the releases (the last is the newest), the system messages. */
	public static JsonObject config;
	public static List<JsonObject> versions;
	public static List<JsonObject> messages;
	/** each user's own messages, the system messages each user deleted, the day each user last checked in */
	static final Map<String, List<JsonObject>> personal = new ConcurrentHashMap<>();
	static final Map<String, Set<String>> deleted = new ConcurrentHashMap<>();
	static final Map<String, String> signed = new ConcurrentHashMap<>();

	static void register(ApiServer s) {
		JsonObject seed = ApiServer.seed("home");
		List<JsonObject> banners = ApiServer.list(seed, "banners");
		List<JsonObject> news = ApiServer.list(seed, "news");
		List<JsonObject> professors = ApiServer.list(ApiServer.seed("class"), "professors");
		List<JsonObject> catalogs = ApiServer.list(ApiServer.seed("class"), "catalogs");
		config = seed.getAsJsonObject("config").deepCopy();
		versions = new CopyOnWriteArrayList<>(ApiServer.list(seed, "versions"));
		messages = new CopyOnWriteArrayList<>(ApiServer.list(seed, "messages"));
		int signPoints = seed.get("sign_points").getAsInt();

		// 轮播图
		s.route("/api/banner/list", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject b : banners) {
				list.add(article(s, b, "banner"));
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		s.route("/api/banner/page", req -> page(banners, req));
		// 首页新闻, 新的在前
		s.route("/api/news/list", req -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject n : news) {
				all.add(article(s, n, "news"));
			}
			return ApiServer.listPage(all, req);
		});
		s.route("/api/news/page", req -> page(news, req));
		s.route("/api/home/image", req -> ApiServer.picture(req.param("id"), 30, 20));
		// 首页栏目配置
		s.route("/api/app/config", req -> ApiServer.ok(config));
		// 签到: 每人每天一次, 积分记到用户名下, 并发一条“我的消息”
		s.route("/api/sign", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String mobile = u.get("mobile").getAsString();
			String today = LocalDate.now().toString();
			if (today.equals(signed.get(mobile))) {
				return ApiServer.fail("400", "今天已经签到过了");
			}
			signed.put(mobile, today);
			u.addProperty("integral", String.valueOf(Integer.parseInt(u.get("integral").getAsString()) + signPoints));
			JsonObject m = new JsonObject();
			m.addProperty("type", "2");
			m.addProperty("title", "签到成功");
			m.addProperty("content", "签到获得" + signPoints + "个积分");
			addPersonal(mobile, m);
			JsonObject data = new JsonObject();
			data.addProperty("integral", signPoints);
			return ApiServer.ok(data);
		});
		// 课件搜索
		s.route("/api/search", req -> searchCourseware(s, professors, catalogs, req));
		// 教授(type=1)或课件(type=2)搜索
		s.route("/api/professor/search-courseware-catalog-list", req -> {
			if (!"1".equals(req.param("type"))) {
				return searchCourseware(s, professors, catalogs, req);
			}
			String key = req.param("key").trim();
			if (key.isEmpty()) {
				return ApiServer.fail("400", "关键字不为空");
			}
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject p : professors) {
				if (contains(p, key, "name", "position", "rank", "synopsis")) {
					JsonObject hit = new JsonObject();
					hit.add("id", p.get("id"));
					hit.add("name", p.get("name"));
					hit.addProperty("created_at", "");
					hit.add("professor", p.deepCopy());
					hits.add(hit);
				}
			}
			return ApiServer.listPage(hits, req);
		});
		// 消息列表: type=1 系统消息, type=2 我的消息
		s.route("/api/message-list", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String mobile = u.get("mobile").getAsString();
			List<JsonObject> all = new ArrayList<>();
			if ("2".equals(req.param("type"))) {
				all.addAll(personal.getOrDefault(mobile, new ArrayList<>()));
			} else {
				for (JsonObject m : messages) {
					if (!deleted.getOrDefault(mobile, Set.of()).contains(m.get("id").getAsString())) {
						all.add(m);
					}
				}
			}
			all.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
			return ApiServer.listPage(all, req);
		});
		// 删除消息: 我的消息删掉, 系统消息只对该用户隐藏
		s.route("/api/message-delete", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String mobile = u.get("mobile").getAsString();
			String id = req.param("message_id");
			if (personal.getOrDefault(mobile, new ArrayList<>()).removeIf(m -> m.get("id").getAsString().equals(id))) {
				return ApiServer.ok(null);
			}
			for (JsonObject m : messages) {
				if (m.get("id").getAsString().equals(id)) {
					deleted.computeIfAbsent(mobile, k -> ConcurrentHashMap.newKeySet()).add(id);
					return ApiServer.ok(null);
				}
			}
			return ApiServer.fail("404", "消息不存在");
		});
		// 版本检测: 比最新版本旧就给出下载地址
		s.route("/api/app/update", req -> {
			JsonObject last = versions.get(versions.size() - 1);
			JsonObject list = new JsonObject();
			boolean old = req.intParam("version_code", 0) < last.get("version_code").getAsInt();
			list.addProperty("update_status", old ? "1" : "0");
			list.add("version_name", last.get("version_name"));
			list.add("update_content", last.get("update_content"));
			list.addProperty("update_url", old ? s.host() + "/api/app/package?version_code=" + last.get("version_code").getAsString() : "");
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		// 安装包
		s.route("/api/app/package", req -> {
			for (JsonObject v : versions) {
				if (v.get("version_code").getAsString().equals(req.param("version_code"))) {
					return ("yyyk-" + v.get("version_name").getAsString() + ".apk\n" + v.get("update_content").getAsString())
							.repeat(64).getBytes(StandardCharsets.UTF_8);
				}
			}
			throw new FileNotFoundException("没有该版本");
		});
	}

	/** Records a user's own message (a check-in) so that the message list shows it. */
	public static void addPersonal(String mobile, JsonObject m) {
		m.addProperty("id", "p" + System.nanoTime());
		m.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		personal.computeIfAbsent(mobile, k -> new CopyOnWriteArrayList<>()).add(m);
	}

	private static JsonObject searchCourseware(ApiServer s, List<JsonObject> professors, List<JsonObject> catalogs, ApiServer.Req req) {
		String key = req.param("key").trim();
		if (key.isEmpty()) {
			return ApiServer.fail("400", "关键字不为空");
		}
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject c : catalogs) {
			JsonObject hit = ClassApi.catalogItem(s, c, professors);
			if (contains(hit, key, "name") || (hit.get("professor").isJsonObject() && contains(hit.getAsJsonObject("professor"), key, "name"))) {
				hits.add(hit);
			}
		}
		return ApiServer.listPage(hits, req);
	}

	private static boolean contains(JsonObject o, String key, String... fields) {
		for (String f : fields) {
			if (o.has(f) && o.get(f).getAsString().contains(key)) {
				return true;
			}
		}
		return false;
	}

	/** An item of a banner or news list: its fields without the content, its page's link and its picture. */
	private static JsonObject article(ApiServer s, JsonObject a, String kind) {
		JsonObject o = a.deepCopy();
		o.remove("content");
		o.addProperty("link", s.host() + "/api/" + kind + "/page?id=" + a.get("id").getAsString() + "&user_token=");
		JsonObject picture = new JsonObject();
		picture.addProperty("id", kind + a.get("id").getAsString());
		picture.addProperty("url", s.host() + "/api/home/image?id=" + kind + a.get("id").getAsString());
		o.add("picture", picture);
		return o;
	}

	private static Object page(List<JsonObject> list, ApiServer.Req req) {
		for (JsonObject a : list) {
			if (a.get("id").getAsString().equals(req.param("id"))) {
				return "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body>"
						+ a.get("content").getAsString() + "</body></html>";
			}
		}
		return ApiServer.fail("404", "没有该文章");
	}
}
