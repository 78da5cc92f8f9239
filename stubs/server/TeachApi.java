/* Part of the API servers' stand-in (see ApiServer): the endpoints of the hot tab, teaching instruction, knowledge,
 * clinical guidelines and eye skills, served from seed-teach.json. */
package server;

import static server.ApiServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class TeachApi {

	static void register(ApiServer s) {
		JsonObject seed = ApiServer.seed("teach");
		List<JsonObject> catalogs = ApiServer.list(seed, "catalogs");
		List<JsonObject> knowledge = ApiServer.list(seed, "knowledge");
		List<JsonObject> guidelines = ApiServer.list(seed, "guidelines");
		List<JsonObject> dictionary = ApiServer.list(seed, "dictionary");
		List<JsonObject> categories = ApiServer.list(seed, "skillCategories");
		List<JsonObject> news = ApiServer.list(seed, "skillNews");
		List<JsonObject> discuss = ApiServer.list(seed, "discuss");
		JsonObject pbl = seed.getAsJsonObject("pbl");

		// 知识库目录: the catalogue tree of a type
		s.route("/api/clinical-guidelines/catalog-list", req -> listOf(filter(catalogs, o -> is(o, "type", req.param("type")))));
		// 知识库条目: the entries of a catalogue, for a logged-in user
		s.route("/api/clinical-guidelines/catalog-detail", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			return listOf(filter(knowledge, o -> is(o, "type", req.param("type")) && is(o, "catalogId", req.param("catalogId"))));
		});
		// 知识库搜索: entries whose title or content holds the words
		s.route("/api/clinical-guidelines/search", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请先登录");
			}
			String name = req.param("name").trim();
			return listOf(filter(knowledge, o -> str(o, "title").contains(name) || str(o, "content").contains(name)));
		});
		s.route("/api/clinical-guidelines/list", req -> ApiServer.listPage(filter(guidelines, o -> is(o, "type", req.param("type"))), req));
		s.route("/api/clinical-guidelines/dictionary-list", req -> ApiServer.listPage(dictionary, req));
		s.route("/api/ophthalmology-news/category-list", req -> listOf(filter(categories, o -> is(o, "type", req.param("type")))));
		s.route("/api/ophthalmology-news/news-list", req -> ApiServer.listPage(filter(news,
				o -> is(o, "type", req.param("type")) && (!req.params.containsKey("category_id") || is(o, "category_id", req.param("category_id")))), req));
		// 指南、技能、讨论的网页: 由条目的标题与正文生成
		Map<String, JsonObject> pages = new HashMap<>();
		for (List<JsonObject> items : List.of(guidelines, news, discuss)) {
			for (JsonObject o : items) {
				String link = str(o, o.has("link") ? "link" : "url");
				pages.put(link.substring(link.indexOf("id=") + 3).replaceAll("[?&].*", ""), o);
			}
		}
		s.route("/api/teach/page", req -> {
			JsonObject o = pages.get(req.param("id"));
			if (o == null) {
				return ApiServer.fail("404", "没有该页面");
			}
			return "<html><body><h3>" + str(o, o.has("title") ? "title" : "name") + "</h3>"
					+ (o.has("content") ? str(o, "content") : "<p>" + str(o, "describe") + "</p>") + "</body></html>";
		});
		s.route("/api/app/pbl", req -> ApiServer.ok(pbl));
		s.route("/api/discuss/group-list", req -> ApiServer.ok(ApiServer.GSON.toJsonTree(discuss)));
	}

	static List<JsonObject> filter(List<JsonObject> all, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : all) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		return out;
	}


	static boolean is(JsonObject o, String key, String value) {
		return str(o, key).equals(value);
	}

	/** {"list": [...]} */
	static JsonObject listOf(List<JsonObject> all) {
		JsonObject data = new JsonObject();
		data.add("list", ApiServer.GSON.toJsonTree(all));
		return ApiServer.ok(data);
	}
}
