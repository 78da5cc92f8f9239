/* Part of the API servers' stand-in (see ApiServer): the endpoints of case discussion, comments, contribution show, uploads, sharing.
 * Served from seed-case.json: the cases (type 1 经典病例, 2 临床病例; their pages are served here too), the shows (投稿秀: type 1 视频,
 * 2 课件, 3 文章) and the comments. Comments are kept by what they are on ("case:ID", "news:ID", "show:ID"); posts, uploads and
 * shares are recorded so that the following lists show them. A "{host}" in the seed is this server's address. */
package server;

import static server.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class CaseApi {

	static void register(ApiServer s) {
		JsonObject seed = ApiServer.seed("case");
		List<JsonObject> cases = ApiServer.list(seed, "cases");
		List<JsonObject> shows = ApiServer.list(seed, "shows");
		Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
		for (JsonObject c : ApiServer.list(seed, "comments")) {
			comments.computeIfAbsent(str(c, "on"), k -> new ArrayList<>()).add(c);
		}
		JsonObject rules = ApiServer.seed("exam").getAsJsonObject("rules");

		// 病例讨论列表 (type 1 经典病例, 2 临床病例)
		s.route("/api/case-discussion/list", req -> {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject c : cases) {
				if (str(c, "type").equals(req.param("type"))) {
					out.add(c);
				}
			}
			return ApiServer.listPage(out, req);
		});
		// 病例的网页: 内容与跟帖
		s.route("/api/case-discussion/page", req -> {
			JsonObject c = find(cases, req.param("id"));
			if (c == null) {
				return ApiServer.fail("404", "没有该病例");
			}
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(str(c, "title"))
					.append("</title></head><body>").append(str(c, "content"));
			for (JsonObject m : newestFirst(comments, "case:" + str(c, "id"))) {
				html.append("<p>").append(str(m, "nickname")).append("：").append(str(m, "content")).append("</p>");
			}
			return html.append("</body></html>").toString();
		});
		s.route("/api/case-discussion/comment-list", req -> ApiServer.listPage(newestFirst(comments, "case:" + req.param("news_id")), req));
		s.route("/api/case-discussion/comment", req -> {
			if (find(cases, req.param("news_id")) == null) {
				return ApiServer.fail("404", "没有该病例");
			}
			return comment(s, comments, "case:", req);
		});
		// 眼科资讯的跟帖
		s.route("/api/ophthalmology-news/comment-list", req -> ApiServer.listPage(newestFirst(comments, "news:" + req.param("news_id")), req));
		s.route("/api/ophthalmology-news/comment", req -> comment(s, comments, "news:", req));

		// 投稿秀: 某类的投稿(可按标题搜索)，是否已点赞
		s.route("/api/show/list", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			String keyword = req.param("keyword").trim();
			List<JsonObject> out = new ArrayList<>();
			synchronized (shows) {
				for (JsonObject o : shows) {
					if (str(o, "type").equals(req.param("type")) && str(o, "title").contains(keyword)) {
						JsonObject c = o.deepCopy();
						c.addProperty("type", Integer.parseInt(str(o, "type")));
						c.addProperty("is_collect", TrainingApi.collected(u, "show", str(o, "id")));
						out.add(c);
					}
				}
			}
			return ApiServer.listPage(out, req);
		});
		// 投稿的评论 (newest first) / 发表评论
		s.route("/api/show/comment-list", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonArray out = new JsonArray();
			for (JsonObject m : newestFirst(comments, "show:" + req.param("id"))) {
				JsonObject b = new JsonObject();
				b.addProperty("id", str(m, "id"));
				b.addProperty("nickname", str(m, "nickname"));
				b.addProperty("avatar_id", m.getAsJsonObject("avatar").get("id").getAsString());
				b.addProperty("content", str(m, "content"));
				b.addProperty("created_at", str(m, "created_at"));
				out.add(b);
			}
			return ApiServer.ok(out);
		});
		s.route("/api/show/comment-add", req -> {
			if (find(shows, req.param("id")) == null) {
				return ApiServer.fail("404", "没有该投稿");
			}
			return comment(s, comments, "show:", req);
		});
		// 投稿上传: 视频、课件(multipart "file")或文章; 投稿得积分
		s.route("/api/show/upload", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			String type = req.param("type");
			byte[] file = req.files.get("file");
			if (req.param("title").trim().isEmpty() || req.param("author").trim().isEmpty() || req.param("brief").trim().isEmpty()) {
				return ApiServer.fail("400", "请填写标题、作者和简介");
			}
			if ("3".equals(type)) {
				if (req.param("content").trim().isEmpty()) {
					return ApiServer.fail("400", "请输入内容");
				}
			} else if (!("1".equals(type) || "2".equals(type)) || file == null) {
				return ApiServer.fail("400", "请选择视频或课件文件");
			}
			JsonObject o = new JsonObject();
			synchronized (shows) {
				o.addProperty("id", String.valueOf(shows.size() + 1000));
				o.addProperty("type", type);
				o.addProperty("title", req.param("title"));
				o.addProperty("author", req.param("author"));
				o.addProperty("brief", req.param("brief"));
				o.addProperty("content", req.param("content").isEmpty() ? req.param("brief") : req.param("content"));
				o.addProperty("cover_img", "");
				o.addProperty("file_url", "");
				o.addProperty("detail", "");
				if (file != null) {
					String id = UUID.randomUUID().toString().replace("-", "");
					s.uploads.put(id, file);
					o.addProperty("file_url", "{host}/api/file?id=" + id);
					o.addProperty("file_name", req.fileNames.get("file"));
					if ("2".equals(type)) {
						// 课件: its page drawn as a picture, as the seeded coursewares keep theirs in detail
						o.addProperty("detail", "<p><img src=\"{host}/api/home/image?id=" + id + "\"/></p>");
					}
				}
				o.addProperty("user_id", str(u, "user_id"));
				o.addProperty("created_at", now());
				shows.add(0, o);
			}
			points(u, rules, "publish");
			JsonObject r = ApiServer.ok(null);
			r.addProperty("message", "上传成功");
			return r;
		});
		// 分享完成: 分享得积分
		s.route("/api/share-complete", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonObject list = new JsonObject();
			list.addProperty("points", points(u, rules, "forward"));
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
	}

	/** Records a comment of the request's user (user_token, news_id or id, content) on "prefix + id". */
	private static JsonObject comment(ApiServer s, Map<String, List<JsonObject>> comments, String prefix, ApiServer.Req req) {
		JsonObject u = s.user(req);
		if (u == null) {
			return ApiServer.fail("401", "请先登录");
		}
		String content = req.param("content").trim();
		if (content.isEmpty()) {
			return ApiServer.fail("400", "请输入内容");
		}
		String on = prefix + (req.params.containsKey("news_id") ? req.param("news_id") : req.param("id"));
		List<JsonObject> list = comments.computeIfAbsent(on, k -> new ArrayList<>());
		JsonObject c = new JsonObject();
		synchronized (list) {
			c.addProperty("id", on + "-" + (list.size() + 1));
			c.addProperty("on", on);
			c.addProperty("nickname", str(u, "nickname"));
			c.add("avatar", u.get("avatar").deepCopy());
			c.addProperty("content", content);
			c.addProperty("created_at", now());
			c.addProperty("greate", "0");
			list.add(c);
		}
		return ApiServer.ok(null);
	}

	/** The user earns the rule's points (seed-exam.json's rules); returns them. */
	private static int points(JsonObject u, JsonObject rules, String rule) {
		int points = rules.get(rule).getAsInt();
		synchronized (u) {
			int integral = 0;
			try {
				integral = Integer.parseInt(str(u, "integral"));
			} catch (NumberFormatException ignored) {
			}
			u.addProperty("integral", String.valueOf(integral + points));
		}
		return points;
	}

	private static List<JsonObject> newestFirst(Map<String, List<JsonObject>> comments, String on) {
		List<JsonObject> list = comments.getOrDefault(on, new ArrayList<>());
		List<JsonObject> out = new ArrayList<>();
		synchronized (list) {
			for (int i = list.size() - 1; i >= 0; i--) {
				out.add(list.get(i));
			}
		}
		return out;
	}

	private static JsonObject find(List<JsonObject> all, String id) {
		synchronized (all) {
			for (JsonObject o : all) {
				if (str(o, "id").equals(id)) {
					return o;
				}
			}
		}
		return null;
	}



	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
