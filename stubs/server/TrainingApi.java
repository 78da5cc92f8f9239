/* Part of the API servers' stand-in (see ApiServer): the endpoints of residency and operation training. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class TrainingApi {

	/** Every training test submitted: {mobile, training_id, official_training_id, bingo, total, score, exam_time, exam_star_time, day};
	 * and every simulated exam (ExamApi), for the ranking: {mobile, training_id (the paper), bingo, total, exam_time}. */
	static final List<JsonObject> submissions = new CopyOnWriteArrayList<>();
	/** The wrong answers of the training tests, for the error list (我的错题): {mobile, training_id, id, test (the question, the chosen answer select=2), created_at}. */
	static final List<JsonObject> wrongAnswers = new CopyOnWriteArrayList<>();
	/** Comments on operation videos: {id (operation), video_id, mobile, content, created_at}. */
	static final List<JsonObject> operationComments = new CopyOnWriteArrayList<>();
	/** 积分 for each right answer (given for the first test of a training each day). */
	static final int POINTS_PER_RIGHT = 2;

	static void register(ApiServer s) {
		JsonObject seed = ApiServer.seed("training");
		JsonArray directory = seed.getAsJsonArray("directory");
		JsonObject questions = seed.getAsJsonObject("questions");
		JsonObject pages = seed.getAsJsonObject("pages");
		List<JsonObject> operations = ApiServer.list(seed, "operations");
		JsonObject details = seed.getAsJsonObject("operation_details");
		JsonObject operationQuestions = seed.getAsJsonObject("operation_questions");
		// the tests in the directory's order, with their titles (for the next training)
		Map<String, String> leaves = new LinkedHashMap<>();
		collectLeaves(directory, leaves);

		// 规培目录, each item's all_right from the user's tests ("2": passed)
		s.route("/api/training/directoryList", req -> {
			JsonObject u = s.user(req);
			JsonArray list = directory.deepCopy();
			markAllRight(list, u == null ? "" : u.get("mobile").getAsString());
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		// 测试题
		s.route("/api/training/test-list", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonArray list = questions.getAsJsonArray(req.param("training_id"));
			if (list == null) {
				return ApiServer.fail("404", "该训练没有测试题");
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		// 提交测试答案: answer is {question id: answer id}; the score is counted from the seed's right answers
		s.route("/api/training/answer-post", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			String trainingId = req.param("training_id");
			JsonArray list = questions.getAsJsonArray(trainingId);
			if (list == null) {
				return ApiServer.fail("404", "该训练没有测试题");
			}
			JsonObject answer = req.param("answer").isEmpty() ? new JsonObject() : JsonParser.parseString(req.param("answer")).getAsJsonObject();
			String mobile = u.get("mobile").getAsString();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			int bingo = 0;
			for (JsonElement e : list) {
				JsonObject q = e.getAsJsonObject();
				String chosen = answer.has(q.get("id").getAsString()) ? answer.get(q.get("id").getAsString()).getAsString() : "";
				boolean right = false;
				for (JsonElement a : q.getAsJsonArray("answers")) {
					if (a.getAsJsonObject().get("id").getAsString().equals(chosen)) {
						right = "1".equals(a.getAsJsonObject().get("status").getAsString());
					}
				}
				if (right) {
					bingo++;
				} else {
					// 错题, the chosen answer marked select=2 (as ExamApi keeps its wrong questions)
					JsonObject test = q.deepCopy();
					for (JsonElement a : test.getAsJsonArray("answers")) {
						a.getAsJsonObject().addProperty("select", a.getAsJsonObject().get("id").getAsString().equals(chosen) ? "2" : "0");
					}
					JsonObject w = new JsonObject();
					w.addProperty("mobile", mobile);
					w.addProperty("training_id", trainingId);
					w.addProperty("id", q.get("id").getAsString());
					w.add("test", test);
					w.addProperty("created_at", now);
					wrongAnswers.add(w);
				}
			}
			String day = LocalDate.now().toString();
			boolean needShow = true;
			for (JsonObject sub : submissions) {
				if (sub.get("mobile").getAsString().equals(mobile) && sub.get("training_id").getAsString().equals(trainingId)
						&& sub.get("day").getAsString().equals(day)) {
					needShow = false;
				}
			}
			int score = needShow ? bingo * POINTS_PER_RIGHT : 0;
			if (score > 0) {
				u.addProperty("integral", String.valueOf(Integer.parseInt(u.get("integral").getAsString()) + score));
			}
			String official = req.param("official_training_id").isEmpty() ? String.valueOf(submissions.size() + 1) : req.param("official_training_id");
			JsonObject sub = new JsonObject();
			sub.addProperty("mobile", mobile);
			sub.addProperty("training_id", trainingId);
			sub.addProperty("official_training_id", official);
			sub.addProperty("bingo", bingo);
			sub.addProperty("total", list.size());
			sub.addProperty("score", score);
			sub.addProperty("exam_time", req.intParam("exam_time", 0));
			sub.addProperty("exam_star_time", req.param("exam_star_time"));
			sub.addProperty("day", day);
			submissions.add(sub);

			JsonObject data = new JsonObject();
			data.addProperty("bingo", String.valueOf(bingo));
			data.addProperty("score", String.valueOf(score));
			data.addProperty("needShow", needShow);
			data.addProperty("official_training_id", official);
			List<String> ids = new ArrayList<>(leaves.keySet());
			int next = ids.indexOf(trainingId) + 1;
			if (next > 0 && next < ids.size()) {
				data.addProperty("next_training_id", ids.get(next));
				data.addProperty("next_training_name", leaves.get(ids.get(next)));
			}
			return ApiServer.ok(data);
		});
		// 排行榜: each user's best test of the training (most right answers, then shortest time)
		s.route("/api/training/ranking", req -> {
			JsonObject u = s.user(req);
			String trainingId = req.param("training_id");
			Map<String, JsonObject> best = new LinkedHashMap<>();
			for (JsonObject sub : submissions) {
				if (!sub.get("training_id").getAsString().equals(trainingId)) {
					continue;
				}
				JsonObject b = best.get(sub.get("mobile").getAsString());
				if (b == null || RANK.compare(sub, b) < 0) {
					best.put(sub.get("mobile").getAsString(), sub);
				}
			}
			List<JsonObject> rows = new ArrayList<>(best.values());
			rows.sort(RANK);
			List<JsonObject> all = new ArrayList<>();
			int ranking = 0;
			for (int i = 0; i < rows.size(); i++) {
				JsonObject sub = rows.get(i);
				JsonObject who = s.users.get(sub.get("mobile").getAsString());
				JsonObject row = new JsonObject();
				row.addProperty("ranking", String.valueOf(i + 1));
				row.addProperty("nickname", who == null ? "" : who.get("nickname").getAsString());
				row.addProperty("avatar_id", who == null || !who.has("avatar") ? "" : who.getAsJsonObject("avatar").get("id").getAsString());
				row.addProperty("score", sub.get("bingo").getAsString());
				row.addProperty("exam_time", sub.get("exam_time").getAsString());
				all.add(row);
				if (u != null && sub.get("mobile").getAsString().equals(u.get("mobile").getAsString())) {
					ranking = i + 1;
				}
			}
			int limit = req.intParam("limit", 10);
			JsonObject data = new JsonObject();
			data.addProperty("ranking", ranking);
			data.addProperty("total", all.size());
			data.addProperty("current_page", req.intParam("page", 1));
			data.addProperty("last_page", Math.max(1, (all.size() + limit - 1) / limit));
			data.add("list", ApiServer.page(all, req));
			return ApiServer.ok(data);
		});
		// 课件（学习资料）: the pages' pictures are served by /api/training/picture
		s.route("/api/training/infoList", req -> {
			JsonObject u = s.user(req);
			String trainingId = req.param("training_id");
			JsonObject p = pages.getAsJsonObject(trainingId);
			if (p == null) {
				return ApiServer.fail("404", "该训练没有课件");
			}
			JsonObject data = new JsonObject();
			data.addProperty("collect", u != null && collected(u, "training", trainingId) ? "Yes" : "No");
			data.addProperty("points", p.get("points").getAsInt());
			data.addProperty("share_url", s.host() + "/api/training/share?training_id=" + trainingId);
			data.addProperty("video_url", p.get("video_url").getAsString());
			JsonArray list = p.getAsJsonArray("list").deepCopy();
			for (JsonElement e : list) {
				JsonObject pic = e.getAsJsonObject().getAsJsonObject("picture");
				pic.addProperty("url", s.host() + "/api/training/picture?id=" + pic.get("id").getAsString());
			}
			data.add("list", list);
			return ApiServer.ok(data);
		});
		// 分享出去的课件页面
		s.route("/api/training/share", req -> {
			JsonObject p = pages.getAsJsonObject(req.param("training_id"));
			if (p == null) {
				return "<html><body><p>该课件不存在</p></body></html>";
			}
			StringBuilder html = new StringBuilder("<html><body><h3>").append(leaves.getOrDefault(req.param("training_id"), "")).append("</h3>");
			for (JsonElement e : p.getAsJsonArray("list")) {
				JsonObject page = e.getAsJsonObject();
				html.append("<p><img src=\"").append(s.host()).append("/api/training/picture?id=").append(page.getAsJsonObject("picture").get("id").getAsString())
						.append("\" width=\"100%\"/></p><p>").append(page.get("content").getAsString()).append("</p>");
			}
			return html.append("</body></html>").toString();
		});
		// a courseware page's picture (drawn here: there are no picture files)
		s.route("/api/training/picture", req -> ApiServer.picture(req.param("id"), 80, 45));

		// 手术列表, filtered by title, 10 a page
		s.route("/api/operation/directory-list", req -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject o : operations) {
				if (o.get("title").getAsString().contains(req.param("title"))) {
					found.add(o);
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("total", found.size());
			data.add("list", ApiServer.page(found, req));
			return ApiServer.ok(data);
		});
		// 手术详情: the description and the videos, each with its questions
		s.route("/api/operation/info-list", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonObject d = details.getAsJsonObject(req.param("operation_id"));
			if (d == null) {
				return ApiServer.fail("404", "该手术不存在");
			}
			JsonObject data = d.deepCopy();
			for (JsonElement e : data.getAsJsonArray("list")) {
				JsonObject v = e.getAsJsonObject();
				v.addProperty("video_url", s.host() + "/api/operation/video?id=" + v.get("id").getAsString());
				v.addProperty("preview_url", s.host() + "/api/training/picture?id=video" + v.get("id").getAsString());
			}
			return ApiServer.ok(data);
		});
		// 手术视频的评论
		s.route("/api/operation/comment-list", req -> {
			JsonArray list = new JsonArray();
			for (int i = operationComments.size() - 1; i >= 0; i--) {
				JsonObject c = operationComments.get(i);
				if (c.get("id").getAsString().equals(req.param("id")) && c.get("video_id").getAsString().equals(req.param("video_id"))) {
					JsonObject who = s.users.get(c.get("mobile").getAsString());
					JsonObject row = new JsonObject();
					row.addProperty("nickname", who.get("nickname").getAsString());
					row.addProperty("avatar_id", who.has("avatar") ? who.getAsJsonObject("avatar").get("id").getAsString() : "");
					row.addProperty("content", c.get("content").getAsString());
					row.addProperty("created_at", c.get("created_at").getAsString());
					list.add(row);
				}
			}
			return ApiServer.ok(list);
		});
		// 发表手术视频评论
		s.route("/api/operation/add-comment", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请先登录");
			}
			if (req.param("content").trim().isEmpty()) {
				return ApiServer.fail("400", "评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", req.param("id"));
			c.addProperty("video_id", req.param("video_id"));
			c.addProperty("mobile", u.get("mobile").getAsString());
			c.addProperty("content", req.param("content").trim());
			c.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			operationComments.add(c);
			return ApiServer.ok(null);
		});
		// 手术视频后的考题 (the right answers stay here)
		s.route("/api/training/getQuestion", req -> {
			JsonArray qs = operationQuestions.getAsJsonArray(req.param("question_id"));
			if (qs == null) {
				return ApiServer.fail("404", "该视频没有考题");
			}
			JsonArray list = qs.deepCopy();
			for (JsonElement q : list) {
				for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
					a.getAsJsonObject().remove("right");
				}
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return ApiServer.ok(data);
		});
		// 提交手术考题: answer is {question id: answer id}; passed when all are right
		s.route("/api/training/postQuestionAnswer", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			JsonArray qs = operationQuestions.getAsJsonArray(req.param("question_id"));
			if (qs == null) {
				return ApiServer.fail("404", "该视频没有考题");
			}
			JsonObject answer = req.param("answer").isEmpty() ? new JsonObject() : JsonParser.parseString(req.param("answer")).getAsJsonObject();
			int bingo = 0;
			for (JsonElement q : qs) {
				String id = q.getAsJsonObject().get("id").getAsString();
				for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
					JsonObject ao = a.getAsJsonObject();
					if (ao.get("right").getAsBoolean() && answer.has(id) && answer.get(id).getAsString().equals(ao.get("id").getAsString())) {
						bingo++;
					}
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("bingo", String.valueOf(bingo));
			data.addProperty("status", bingo == qs.size());
			return ApiServer.ok(data);
		});
	}

	/** Most right answers first, then the shortest time. */
	private static final Comparator<JsonObject> RANK = Comparator.<JsonObject>comparingInt(o -> -o.get("bingo").getAsInt())
			.thenComparingInt(o -> o.get("exam_time").getAsInt());

	/** Whether the user's collections (the "collects" list of {type, id} kept on the user) hold this item. */
	static boolean collected(JsonObject u, String type, String id) {
		if (!u.has("collects")) {
			return false;
		}
		for (JsonElement e : u.getAsJsonArray("collects")) {
			JsonObject c = e.getAsJsonObject();
			if (type.equals(c.get("type").getAsString()) && id.equals(c.get("id").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static void collectLeaves(JsonArray items, Map<String, String> leaves) {
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			if (o.getAsJsonArray("subset").size() == 0) {
				leaves.put(o.get("id").getAsString(), o.get("title").getAsString());
			} else {
				collectLeaves(o.getAsJsonArray("subset"), leaves);
			}
		}
	}

	/** all_right "2" for a test the user has answered all right, and for an item all of whose parts are; "1" otherwise. */
	private static boolean markAllRight(JsonArray items, String mobile) {
		boolean all = true;
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			boolean right;
			if (o.getAsJsonArray("subset").size() == 0) {
				right = false;
				for (JsonObject sub : submissions) {
					if (sub.get("mobile").getAsString().equals(mobile) && sub.get("training_id").getAsString().equals(o.get("id").getAsString())
							&& sub.get("bingo").getAsInt() == sub.get("total").getAsInt()) {
						right = true;
					}
				}
			} else {
				right = markAllRight(o.getAsJsonArray("subset"), mobile);
			}
			o.addProperty("all_right", right ? "2" : "1");
			all &= right;
		}
		return all;
	}
}
