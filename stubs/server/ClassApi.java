/* Part of the API servers' stand-in (see ApiServer): the endpoints of professor classes, teacher group, videos, collections, downloads.
 * Served from seed-class.json; collects and downloads are kept on the user ("collects"/"downloads": {type, id, title, points, created_at}),
 * comments, ratings and sign-ups in lists here, so that the following lists show them. */
package server;

import static server.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ClassApi {

	/** Ratings of professor coursewares: {courseware_id, professor_id, mobile, content, star, created_at}. */
	static final List<JsonObject> ratings = new CopyOnWriteArrayList<>();
	/** Sign-ups to classes: {operation_id, mobile}. */
	static final List<JsonObject> signs = new CopyOnWriteArrayList<>();

	static void register(ApiServer s) {
		JsonObject seed = ApiServer.seed("class");
		List<JsonObject> professors = ApiServer.list(seed, "professors");
		List<JsonObject> catalogs = ApiServer.list(seed, "catalogs");
		List<JsonObject> growth = ApiServer.list(seed, "growth");
		List<JsonObject> growthComments = new CopyOnWriteArrayList<>(ApiServer.list(seed, "growth_comments"));
		List<JsonObject> classes = ApiServer.list(seed, "classes");
		List<JsonObject> classComments = new CopyOnWriteArrayList<>(ApiServer.list(seed, "class_comments"));

		// 教授专题: sort 1 newest first, 2 oldest first, 3 lowest rated first, 4 best rated first
		s.route("/api/professor/list", req -> {
			List<JsonObject> all = new ArrayList<>(professors);
			String sort = req.param("sort");
			Comparator<JsonObject> c = "3".equals(sort) || "4".equals(sort)
					? Comparator.comparingInt(o -> Integer.parseInt(str(o, "star"))) : Comparator.comparing(o -> str(o, "created_at"));
			all.sort("2".equals(sort) || "3".equals(sort) ? c : c.reversed());
			return ApiServer.listPage(all, req);
		});
		s.route("/api/professor/detail", req -> {
			JsonObject p = find(professors, "id", req.param("id"));
			if (p == null) {
				return ApiServer.fail("404", "该教授不存在");
			}
			JsonObject list = p.deepCopy();
			JsonObject avatar = new JsonObject();
			avatar.addProperty("id", str(p, "avatar_id"));
			avatar.addProperty("url", str(p, "avatar_id"));
			list.add("avatar", avatar);
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		// 教授录像: by type (0 or none: all), sort 1 newest first, 3 best rated first
		s.route("/api/professor/catalogs-list", req -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : catalogs) {
				if (req.param("type").isEmpty() || "0".equals(req.param("type")) || req.param("type").equals(str(c, "type"))) {
					all.add(catalogItem(s, c, professors));
				}
			}
			if ("3".equals(req.param("sort"))) {
				all.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "star"))).reversed());
			} else if ("1".equals(req.param("sort"))) {
				all.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
			}
			return ApiServer.listPage(all, req);
		});
		// 一位教授的课件
		s.route("/api/professor/courseware-catalog-list", req -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : catalogs) {
				if (str(c, "professor_id").equals(req.param("professor_id"))) {
					all.add(catalogItem(s, c, professors));
				}
			}
			return ApiServer.listPage(all, req);
		});
		// 课件详情: its pages, whether the user has collected it
		s.route("/api/professor/courseware-list", req -> {
			JsonObject c = find(catalogs, "id", req.param("catalog_id"));
			if (c == null) {
				return ApiServer.fail("404", "该课件不存在");
			}
			JsonObject data = detail(s, req, c, "professor-courswware");
			data.addProperty("professor_id", str(c, "professor_id"));
			return ApiServer.ok(data);
		});
		// 课件评价: the rating counts in the courseware's star
		s.route("/api/professor/comment", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonObject c = find(catalogs, "id", req.param("courseware_id"));
			if (c == null) {
				return ApiServer.fail("404", "该课件不存在");
			}
			if (req.param("content").trim().isEmpty()) {
				return ApiServer.fail("400", "请输入评论内容");
			}
			JsonObject r = new JsonObject();
			r.addProperty("courseware_id", str(c, "id"));
			r.addProperty("professor_id", req.param("professor_id"));
			r.addProperty("mobile", str(u, "mobile"));
			r.addProperty("content", req.param("content"));
			r.addProperty("star", (int) Math.round(Double.parseDouble(req.param("star"))));
			r.addProperty("created_at", now());
			ratings.add(r);
			JsonObject o = ApiServer.ok(null);
			o.addProperty("message", "评价成功");
			return o;
		});

		// 收藏 / 取消收藏 / 我的收藏
		s.route("/api/collect", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			synchronized (u) {
				if (!TrainingApi.collected(u, req.param("type"), req.param("id"))) {
					records(u, "collects").add(record(req, catalogs, growth));
				}
			}
			JsonObject o = ApiServer.ok(null);
			o.addProperty("message", "收藏成功");
			return o;
		});
		s.route("/api/collect-delete", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			synchronized (u) {
				JsonArray list = records(u, "collects");
				for (int i = list.size() - 1; i >= 0; i--) {
					JsonObject c = list.get(i).getAsJsonObject();
					if (str(c, "type").equals(req.param("type")) && str(c, "id").equals(req.param("id"))) {
						list.remove(i);
					}
				}
			}
			return ApiServer.ok(null);
		});
		s.route("/api/member/collect-list", req -> mine(s, req, "collects"));

		// 下载记录: the first download of an item costs its points; 我的下载
		s.route("/api/download", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			boolean first;
			synchronized (u) {
				first = true;
				for (JsonElement e : records(u, "downloads")) {
					JsonObject d = e.getAsJsonObject();
					if (str(d, "type").equals(req.param("type")) && str(d, "id").equals(req.param("id"))) {
						first = false;
					}
				}
				if (first) {
					JsonObject d = record(req, catalogs, growth);
					records(u, "downloads").add(d);
					u.addProperty("integral", String.valueOf(Integer.parseInt(str(u, "integral")) - Integer.parseInt(str(d, "points"))));
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("first", first);
			return ApiServer.ok(data);
		});
		s.route("/api/member/down-list", req -> mine(s, req, "downloads"));

		// 教师成长目录, each class with its number of comments (跟帖)
		s.route("/api/teacher-growth/directory-list", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject g : growth) {
				JsonObject o = g.deepCopy();
				for (JsonElement e : o.getAsJsonArray("subset")) {
					JsonObject sub = e.getAsJsonObject();
					sub.remove("pages");
					sub.remove("detail");
					sub.addProperty("number", String.valueOf(filter(growthComments, "growth_id", str(sub, "id")).size()));
				}
				list.add(o);
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		s.route("/api/teacher-growth/info-list", req -> {
			JsonObject g = growthItem(growth, req.param("teacher_growth_id"));
			if (g == null) {
				return ApiServer.fail("404", "该课程不存在");
			}
			return ApiServer.ok(detail(s, req, g, "teacher-growth"));
		});
		s.route("/api/teacher-growth/comment-list", req -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : filter(growthComments, "growth_id", req.param("id"))) {
				JsonObject o = c.deepCopy();
				JsonObject avatar = new JsonObject();
				avatar.addProperty("id", "");
				avatar.addProperty("url", "");
				o.add("avatar", avatar);
				all.add(0, o);
			}
			return ApiServer.listPage(all, req);
		});
		s.route("/api/teacher-growth/add-comment", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			String id = req.param("id").isEmpty() ? req.param("news_id") : req.param("id");
			if (growthItem(growth, id) == null) {
				return ApiServer.fail("404", "该课程不存在");
			}
			if (req.param("content").trim().isEmpty()) {
				return ApiServer.fail("400", "请输入内容");
			}
			JsonObject c = new JsonObject();
			c.addProperty("growth_id", id);
			c.addProperty("nickname", str(u, "nickname"));
			c.addProperty("content", req.param("content"));
			c.addProperty("created_at", now());
			c.addProperty("greate", "0");
			growthComments.add(c);
			return ApiServer.ok(null);
		});

		// 课堂列表: by title, order "date" (start first) or "num" (most joined first)
		s.route("/api/video/directory-list", req -> {
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : classes) {
				if (str(c, "title").contains(req.param("title"))) {
					JsonObject o = new JsonObject();
					for (String key : new String[]{"operation_id", "title", "start_time"}) {
						o.addProperty(key, str(c, key));
					}
					int current = current(c);
					o.addProperty("current", current < 0 ? "" : "进行至第" + (current + 1) + "次开课");
					o.addProperty("num", String.valueOf(joined(c)));
					o.addProperty("cover_img", picture(s, "class" + str(c, "operation_id")));
					all.add(o);
				}
			}
			if ("num".equals(req.param("order"))) {
				all.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "num"))).reversed());
			} else if ("date".equals(req.param("order"))) {
				all.sort(Comparator.comparing(o -> str(o, "start_time")));
			}
			JsonObject data = new JsonObject();
			data.add("list", ApiServer.GSON.toJsonTree(all));
			return ApiServer.ok(data);
		});
		s.route("/api/video/info-list", req -> {
			JsonObject c = find(classes, "operation_id", req.param("operation_id"));
			return c == null ? ApiServer.fail("404", "该课程不存在") : ApiServer.ok(classDetail(s, req, c));
		});
		// 报名参加
		s.route("/api/video/sign", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonObject c = find(classes, "operation_id", req.param("operation_id"));
			if (c == null) {
				return ApiServer.fail("404", "该课程不存在");
			}
			if (!signed(c, u)) {
				JsonObject sign = new JsonObject();
				sign.addProperty("operation_id", str(c, "operation_id"));
				sign.addProperty("mobile", str(u, "mobile"));
				signs.add(sign);
			}
			return ApiServer.ok(classDetail(s, req, c));
		});
		s.route("/api/video/comment-list", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : filter(classComments, "operation_id", req.param("operation_id"))) {
				list.add(c);
			}
			JsonArray newest = new JsonArray();
			for (int i = list.size() - 1; i >= 0; i--) {
				newest.add(list.get(i));
			}
			return ApiServer.ok(newest);
		});
		s.route("/api/video/comment-add", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			if (find(classes, "operation_id", req.param("operation_id")) == null) {
				return ApiServer.fail("404", "该课程不存在");
			}
			JsonObject c = new JsonObject();
			c.addProperty("operation_id", req.param("operation_id"));
			c.addProperty("nickname", str(u, "nickname"));
			c.addProperty("avatar_id", u.has("avatar") ? str(u.getAsJsonObject("avatar"), "id") : "");
			c.addProperty("content", req.param("content"));
			c.addProperty("created_at", now());
			classComments.add(c);
			return ApiServer.ok(null);
		});
		// 手术录像 (教授课程的第二页): the classes that have begun, by title
		s.route("/api/video/operation-list", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : classes) {
				if (current(c) >= 0 && str(c, "title").contains(req.param("title"))) {
					JsonObject o = new JsonObject();
					o.addProperty("id", str(c, "operation_id"));
					o.addProperty("title", str(c, "title"));
					o.addProperty("score", str(c, "points"));
					o.addProperty("date", str(c, "start_time"));
					o.addProperty("cover_img", picture(s, "class" + str(c, "operation_id")));
					list.add(o);
				}
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		s.route("/api/video/operation-detail", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonObject c = find(classes, "operation_id", req.param("id"));
			return c == null ? ApiServer.fail("404", "该课程不存在") : ApiServer.ok(classDetail(s, req, c));
		});
	}

	/** A professor courseware as the lists serve it (the app's SearchBean), its star from the seed and the ratings. */
	static JsonObject catalogItem(ApiServer s, JsonObject c, List<JsonObject> professors) {
		JsonObject o = new JsonObject();
		for (String key : new String[]{"id", "name", "operation_id", "type", "created_at"}) {
			o.addProperty(key, str(c, key));
		}
		o.addProperty("star", String.valueOf(star(c)));
		JsonObject pic = new JsonObject();
		pic.addProperty("id", "catalog" + str(c, "id"));
		pic.addProperty("url", picture(s, "catalog" + str(c, "id")));
		o.add("picture", pic);
		JsonObject p = find(professors, "id", str(c, "professor_id"));
		o.add("professor", p == null ? null : p.deepCopy());
		return o;
	}

	/** The seed's star averaged with the users' ratings. */
	static int star(JsonObject c) {
		int sum = Integer.parseInt(str(c, "star"));
		int n = 1;
		for (JsonObject r : filter(ratings, "courseware_id", str(c, "id"))) {
			sum += r.get("star").getAsInt();
			n++;
		}
		return Math.round((float) sum / n);
	}

	/** A courseware's detail (VideoPlayDetailResponse, TrainingDetailResponse): its pages with their pictures and videos. */
	private static JsonObject detail(ApiServer s, ApiServer.Req req, JsonObject c, String type) {
		JsonObject u = s.user(req);
		JsonObject data = new JsonObject();
		data.addProperty("collect", u != null && TrainingApi.collected(u, type, str(c, "id")) ? "Yes" : "No");
		data.addProperty("points", Integer.parseInt(str(c, "points")));
		data.addProperty("share_url", s.host() + "/api/share?type=" + type + "&id=" + str(c, "id"));
		data.addProperty("detail", str(c, "detail"));
		JsonArray list = new JsonArray();
		for (JsonElement e : c.getAsJsonArray("pages")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			String id = str(p, "id");
			p.addProperty("preview_url", picture(s, id));
			p.addProperty("video_url", s.host() + "/api/video/file?id=" + id);
			JsonObject pic = new JsonObject();
			pic.addProperty("id", id);
			pic.addProperty("url", picture(s, id));
			p.add("picture", pic);
			list.add(p);
		}
		data.add("list", list);
		return data;
	}

	/** A class (the app's VideoPlayBean): its sessions, the current one, whether the user has joined. */
	private static JsonObject classDetail(ApiServer s, ApiServer.Req req, JsonObject c) {
		JsonObject u = s.user(req);
		JsonObject data = new JsonObject();
		data.addProperty("id", str(c, "operation_id"));
		for (String key : new String[]{"title", "author", "synopsis", "avatar_id", "start_time", "end_time"}) {
			data.addProperty(key, str(c, key));
		}
		data.addProperty("cover_img", picture(s, "class" + str(c, "operation_id")));
		JsonArray sessions = c.getAsJsonArray("sessions");
		data.addProperty("duration", String.valueOf(sessions.size()));
		data.addProperty("current", String.valueOf(Math.max(0, current(c))));
		data.addProperty("sign", u != null && signed(c, u) ? "1" : "2");
		JsonArray list = new JsonArray();
		for (int i = 0; i < sessions.size(); i++) {
			JsonObject v = sessions.get(i).getAsJsonObject().deepCopy();
			String id = str(c, "operation_id") + "-" + (i + 1);
			v.addProperty("id", id);
			v.addProperty("video_url", s.host() + "/api/video/file?id=" + id);
			v.addProperty("preview_url", picture(s, id));
			list.add(v);
		}
		data.add("list", list);
		return data;
	}

	/** The index of the last session that has begun (status "2"), -1 when none has. */
	private static int current(JsonObject c) {
		int current = -1;
		JsonArray sessions = c.getAsJsonArray("sessions");
		for (int i = 0; i < sessions.size(); i++) {
			if ("2".equals(str(sessions.get(i).getAsJsonObject(), "status"))) {
				current = i;
			}
		}
		return current;
	}

	private static int joined(JsonObject c) {
		return Integer.parseInt(str(c, "num")) + filter(signs, "operation_id", str(c, "operation_id")).size();
	}

	private static boolean signed(JsonObject c, JsonObject u) {
		for (JsonObject sign : filter(signs, "operation_id", str(c, "operation_id"))) {
			if (str(sign, "mobile").equals(str(u, "mobile"))) {
				return true;
			}
		}
		return false;
	}

	/** A collect or download record of the request's item: its title and points looked up by its type. */
	private static JsonObject record(ApiServer.Req req, List<JsonObject> catalogs, List<JsonObject> growth) {
		String type = req.param("type");
		String id = req.param("id");
		JsonObject item = null;
		if ("professor-courswware".equals(type)) {
			item = find(catalogs, "id", id);
		} else if ("teacher-growth".equals(type)) {
			item = growthItem(growth, id);
		} else if ("training".equals(type)) {
			item = training(id);
		}
		JsonObject r = new JsonObject();
		r.addProperty("type", type);
		r.addProperty("id", id);
		r.addProperty("title", item == null ? id : item.has("name") ? str(item, "name") : str(item, "title"));
		r.addProperty("points", item == null || !item.has("points") ? "0" : str(item, "points"));
		r.addProperty("created_at", now());
		return r;
	}

	/** A training of the training area's seed (seed-training.json): its title from the directory, its points from its pages. */
	private static JsonObject training(String id) {
		JsonObject seed = ApiServer.seed("training");
		JsonObject item = find(seed.getAsJsonArray("directory"), id);
		if (item != null && seed.getAsJsonObject("pages").has(id)) {
			item.add("points", seed.getAsJsonObject("pages").getAsJsonObject(id).get("points"));
		}
		return item;
	}

	private static JsonObject find(JsonArray items, String id) {
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (id.equals(str(o, "id"))) {
				return o.deepCopy();
			}
			JsonObject sub = o.has("subset") ? find(o.getAsJsonArray("subset"), id) : null;
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	private static JsonObject growthItem(List<JsonObject> growth, String id) {
		for (JsonObject g : growth) {
			JsonObject sub = find(g.getAsJsonArray("subset"), id);
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	/** The user's collects or downloads, newest first, a page of them. */
	private static JsonObject mine(ApiServer s, ApiServer.Req req, String key) {
		JsonObject u = s.user(req);
		if (u == null) {
			return ApiServer.fail("401", "请先登录");
		}
		List<JsonObject> all = new ArrayList<>();
		synchronized (u) {
			for (JsonElement e : records(u, key)) {
				all.add(0, e.getAsJsonObject().deepCopy());
			}
		}
		return ApiServer.listPage(all, req);
	}

	private static JsonArray records(JsonObject u, String key) {
		if (!u.has(key)) {
			u.add(key, new JsonArray());
		}
		return u.getAsJsonArray(key);
	}

	/** A picture drawn by the training area's picture endpoint. */
	private static String picture(ApiServer s, String id) {
		return s.host() + "/api/training/picture?id=" + id;
	}

	private static JsonObject find(Iterable<JsonObject> all, String key, String value) {
		for (JsonObject o : all) {
			if (value.equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> filter(List<JsonObject> all, String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : all) {
			if (value.equals(str(o, key))) {
				out.add(o);
			}
		}
		return out;
	}


	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
