/* Part of the API servers' stand-in (see ApiServer): the endpoints of exams and the mine tab's records. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ExamApi {

	/** What one user did: exams taken, answers counted, wrong questions, points ledger, practice position. */
	static class Record {
		final List<JsonObject> exams = new ArrayList<>();      // newest first
		final Map<String, JsonObject> wrong = new LinkedHashMap<>(); // test id -> entry, oldest first
		final List<JsonObject> ledger = new ArrayList<>();     // newest first
		int allBingo, allAnswer, practice;
	}

	static void register(ApiServer s) {
		// 各用户的记录 (按手机号) 与收到的申诉
		Map<String, Record> records = new ConcurrentHashMap<>();
		List<JsonObject> appeals = new ArrayList<>();
		JsonObject seed = ApiServer.seed("exam");
		List<JsonObject> catelogs = ApiServer.list(seed, "catelogs");
		List<JsonObject> questions = ApiServer.list(seed, "questions");
		JsonObject rules = seed.getAsJsonObject("rules");

		// 真题主页: 上次模拟考试与全部答题的正确数
		s.route("/api/test/index", req -> {
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			JsonObject data = new JsonObject();
			synchronized (r) {
				JsonObject last = r.exams.isEmpty() ? null : r.exams.get(0);
				data.addProperty("last_bingo", last == null ? 0 : last.get("right").getAsInt());
				data.addProperty("last_total", last == null ? 0 : last.get("total").getAsInt());
				data.addProperty("all_bingo_count", r.allBingo);
				data.addProperty("all_answer_count", r.allAnswer);
			}
			return ApiServer.ok(data);
		});
		// 模拟考试试卷分类 (分页), 每卷的题数
		s.route("/api/test/real-catelog-list", req -> {
			if (record(s, records, req) == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject c : catelogs) {
				JsonObject o = c.deepCopy();
				o.addProperty("count", String.valueOf(ofCatelog(questions, c.get("id").getAsString()).size()));
				all.add(o);
			}
			return ApiServer.listPage(all, req);
		});
		// 自主练习: 每次下一道题, 依次轮转
		s.route("/api/test/independent-list", req -> {
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			JsonObject q;
			synchronized (r) {
				q = questions.get(r.practice++ % questions.size());
			}
			JsonObject data = q.deepCopy();
			data.remove("catelog_id");
			data.remove("images");
			return ApiServer.ok(data);
		});
		// 模拟考试试卷: 该分类的全部试题
		s.route("/api/test/real-test-list", req -> {
			if (record(s, records, req) == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			List<JsonObject> list = ofCatelog(questions, req.param("catelog_id"));
			if (list.isEmpty()) {
				return ApiServer.fail("404", "没有该试卷");
			}
			JsonArray arr = new JsonArray();
			for (JsonObject q : list) {
				JsonObject o = q.deepCopy();
				o.remove("catelog_id");
				arr.add(o);
			}
			JsonObject data = new JsonObject();
			data.add("list", arr);
			return ApiServer.ok(data);
		});
		// 提交答案: type=1 自主练习 (answer 为 {题id=答案id, ...}), type=2 模拟考试 (answer 为 JSON, id 为试卷分类)
		s.route("/api/test/answer-post", req -> {
			JsonObject u = s.user(req);
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String type = req.param("type");
			if (!"1".equals(type) && !"2".equals(type)) {
				return ApiServer.fail("400", "类型错误");
			}
			Map<String, String> answers = parseAnswer(req.param("answer"));
			List<JsonObject> paper = null;
			JsonObject catelog = null;
			if ("2".equals(type)) {
				for (JsonObject c : catelogs) {
					if (c.get("id").getAsString().equals(req.param("id"))) {
						catelog = c;
					}
				}
				if (catelog == null) {
					return ApiServer.fail("404", "没有该试卷");
				}
				paper = ofCatelog(questions, req.param("id"));
			}
			int right = 0;
			synchronized (r) {
				for (Map.Entry<String, String> e : answers.entrySet()) {
					JsonObject q = byId(questions, e.getKey());
					if (q == null) {
						continue;
					}
					r.allAnswer++;
					if (e.getValue().equals(rightAnswer(q))) {
						right++;
						r.allBingo++;
					} else {
						// 记入错题, 标出选错的答案 (select=2)
						JsonObject test = q.deepCopy();
						test.remove("catelog_id");
						test.remove("images");
						for (JsonElement a : test.getAsJsonArray("answers")) {
							JsonObject ao = a.getAsJsonObject();
							ao.addProperty("select", ao.get("id").getAsString().equals(e.getValue()) ? "2" : "0");
						}
						JsonObject entry = new JsonObject();
						entry.addProperty("id", q.get("id").getAsString());
						entry.add("test", test);
						r.wrong.remove(q.get("id").getAsString());
						r.wrong.put(q.get("id").getAsString(), entry);
					}
				}
				if (paper != null) {
					int score = Math.round(right * 100f / paper.size());
					JsonObject exam = new JsonObject();
					exam.addProperty("id", String.valueOf(r.exams.size() + 1));
					exam.addProperty("content", catelog.get("title").getAsString());
					exam.addProperty("bingo_count", String.valueOf(score));
					exam.addProperty("right", right);
					exam.addProperty("total", paper.size());
					exam.addProperty("time", req.param("time"));
					exam.addProperty("created_at", now());
					r.exams.add(0, exam);
					u.addProperty("score", String.valueOf(score));
					// 模拟试题扣积分
					points(u, r, "2", "模拟试题：" + catelog.get("title").getAsString(), -rules.get("testing").getAsInt());
					// 排名 (/api/training/ranking, training_id 为试卷) 也排该试卷的考生
					JsonObject sub = new JsonObject();
					sub.addProperty("mobile", u.get("mobile").getAsString());
					sub.addProperty("training_id", catelog.get("id").getAsString());
					sub.addProperty("bingo", right);
					sub.addProperty("total", paper.size());
					sub.addProperty("exam_time", req.intParam("time", 0));
					TrainingApi.submissions.add(sub);
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("result", "success");
			data.addProperty("right_count", right);
			return ApiServer.ok(data);
		});
		// 我的考试 (分页, 新的在前)
		s.route("/api/member/test-list", req -> {
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			synchronized (r) {
				return ApiServer.listPage(new ArrayList<>(r.exams), req);
			}
		});
		// 我的错题 (分页)
		s.route("/api/member/wrong-list", req -> {
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			synchronized (r) {
				// 规培测试答错的题 (TrainingApi) 也记入我的错题
				String mobile = s.tokens.get(req.param("user_token"));
				for (JsonObject w : TrainingApi.wrongAnswers) {
					if (w.get("mobile").getAsString().equals(mobile)) {
						TrainingApi.wrongAnswers.remove(w);
						JsonObject entry = new JsonObject();
						entry.addProperty("id", w.get("id").getAsString());
						entry.add("test", w.get("test"));
						r.wrong.remove(w.get("id").getAsString());
						r.wrong.put(w.get("id").getAsString(), entry);
					}
				}
				return ApiServer.listPage(new ArrayList<>(r.wrong.values()), req);
			}
		});
		// 删除错题: test_id[0], test_id[1], ... (或 test_id)
		s.route("/api/member/wrong-delete", req -> {
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			List<String> ids = new ArrayList<>();
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (e.getKey().equals("test_id") || e.getKey().startsWith("test_id[")) {
					ids.add(e.getValue());
				}
			}
			if (ids.isEmpty()) {
				return ApiServer.fail("400", "最少选择一项");
			}
			synchronized (r) {
				for (String id : ids) {
					if (!r.wrong.containsKey(id)) {
						return ApiServer.fail("404", "错题不存在");
					}
				}
				for (String id : ids) {
					r.wrong.remove(id);
				}
			}
			return ApiServer.ok(null);
		});
		// 我的积分明细 (分页, 新的在前)
		s.route("/api/member/integrate-list", req -> {
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			synchronized (r) {
				return ApiServer.listPage(new ArrayList<>(r.ledger), req);
			}
		});
		// 积分规则
		s.route("/api/app/score", req -> ApiServer.ok(rules));
		// 积分管理: 当前积分与赠送记录
		s.route("/api/member/points-manage", req -> {
			JsonObject u = s.user(req);
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			List<JsonObject> sent = new ArrayList<>();
			synchronized (r) {
				for (JsonObject e : r.ledger) {
					if ("3".equals(e.get("type").getAsString())) {
						sent.add(e);
					}
				}
			}
			JsonObject o = ApiServer.listPage(sent, req);
			o.getAsJsonObject("data").addProperty("integrate", integral(u));
			return o;
		});
		// 赠送积分: 积分不足时 402
		s.route("/api/member/transfer", req -> {
			JsonObject u = s.user(req);
			Record r = record(s, records, req);
			if (r == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String mobile = req.param("mobile");
			JsonObject to = s.users.get(mobile);
			if (to == null) {
				return ApiServer.fail("400", "获赠者不存在");
			}
			if (to == u) {
				return ApiServer.fail("400", "不能赠送给自己");
			}
			if (to.has("name") && !to.get("name").getAsString().equals(req.param("name"))) {
				return ApiServer.fail("400", "获赠者姓名与手机号不符");
			}
			int points = req.intParam("points", 0);
			if (points <= 0) {
				return ApiServer.fail("400", "请输入正确的积分数额");
			}
			Record toRecord = records.computeIfAbsent(mobile, k -> new Record());
			synchronized (r) {
				if (integral(u) < points) {
					return ApiServer.fail("402", "积分不足");
				}
				points(u, r, "3", "赠送给" + req.param("name") + "(" + mobile + ")", -points);
			}
			synchronized (toRecord) {
				points(to, toRecord, "1", "获赠自" + (u.has("name") ? u.get("name").getAsString() : u.get("mobile").getAsString()), points);
			}
			return ApiServer.ok(null);
		});
		// 我的: 考试分数与积分
		s.route("/api/member/user-info", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			JsonObject data = new JsonObject();
			data.addProperty("score", u.has("score") ? u.get("score").getAsString() : "0");
			data.addProperty("points", String.valueOf(integral(u)));
			return ApiServer.ok(data);
		});
		// 申诉: 手机号已被注册时, 凭短信验证码提交
		s.route("/api/member/complain", req -> {
			String mobile = req.param("mobile");
			String code = s.smsCodes.get(mobile);
			if (code == null || !code.equals(req.param("smsvcode"))) {
				return ApiServer.fail("400", "验证码错误");
			}
			for (String key : new String[]{"name", "company", "job"}) {
				if (req.param(key).trim().isEmpty()) {
					return ApiServer.fail("400", "请完整填写申诉信息");
				}
			}
			JsonObject a = new JsonObject();
			for (String key : new String[]{"mobile", "device_token", "name", "company", "job"}) {
				a.addProperty(key, req.param(key));
			}
			a.addProperty("created_at", now());
			synchronized (appeals) {
				appeals.add(a);
			}
			s.smsCodes.remove(mobile);
			return ApiServer.ok(null);
		});
	}

	/** The record of the request's user, or null when not logged in. */
	static Record record(ApiServer s, Map<String, Record> records, ApiServer.Req req) {
		String mobile = s.tokens.get(req.param("user_token"));
		return mobile == null ? null : records.computeIfAbsent(mobile, k -> new Record());
	}

	static int integral(JsonObject u) {
		try {
			return Integer.parseInt(u.get("integral").getAsString());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Adds a ledger line (type 1 获得, 2 消费, 3 赠送) and moves the user's integral. */
	static void points(JsonObject u, Record r, String type, String description, int delta) {
		u.addProperty("integral", String.valueOf(integral(u) + delta));
		JsonObject e = new JsonObject();
		e.addProperty("id", String.valueOf(r.ledger.size() + 1));
		e.addProperty("description", description);
		e.addProperty("type", type);
		e.addProperty("points", String.valueOf(Math.abs(delta)));
		e.addProperty("created_at", now());
		r.ledger.add(0, e);
	}

	static List<JsonObject> ofCatelog(List<JsonObject> questions, String catelogId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject q : questions) {
			if (q.get("catelog_id").getAsString().equals(catelogId)) {
				out.add(q);
			}
		}
		return out;
	}

	static JsonObject byId(List<JsonObject> questions, String id) {
		for (JsonObject q : questions) {
			if (q.get("id").getAsString().equals(id)) {
				return q;
			}
		}
		return null;
	}

	static String rightAnswer(JsonObject q) {
		for (JsonElement a : q.getAsJsonArray("answers")) {
			if ("1".equals(a.getAsJsonObject().get("status").getAsString())) {
				return a.getAsJsonObject().get("id").getAsString();
			}
		}
		return "";
	}

	/** A JSON object {"题id":"答案id"} or a Java map's text {题id=答案id, ...}. */
	static Map<String, String> parseAnswer(String answer) {
		Map<String, String> out = new LinkedHashMap<>();
		String t = answer.trim();
		if (t.startsWith("{\"")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet()) {
				out.put(e.getKey(), e.getValue().getAsString());
			}
		} else if (t.startsWith("{") && t.endsWith("}")) {
			for (String pair : t.substring(1, t.length() - 1).split(",")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					out.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
				}
			}
		}
		return out;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
