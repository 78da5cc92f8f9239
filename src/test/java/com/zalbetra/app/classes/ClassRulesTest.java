package com.zalbetra.app.classes;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.ApiServer;

/** The stand-in's rules the class jobs rest on: login needed, downloads paid once, sign-ups and filters in the lists. */
public class ClassRulesTest {

	private static ApiServer server;
	private static String token;

	@BeforeClass
	public static void start() throws Exception {
		server = new ApiServer(0);
		token = call("/api/member/login?mobile=13800000002&password=654321").getAsJsonObject("data").get("user_token").getAsString();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static JsonObject call(String path) {
		try (InputStream in = new URL(server.host() + path.replace(" ", URLEncoder.encode(" ", "UTF-8"))).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String status(String path) {
		return call(path).get("status").getAsString();
	}

	@Test
	public void postsNeedALoggedInUserAndContent() {
		assertEquals("401", status("/api/collect?id=11&type=professor-courswware&user_token=nobody"));
		assertEquals("401", status("/api/download?id=11&type=professor-courswware"));
		assertEquals("401", status("/api/member/collect-list?page=1&limit=15"));
		assertEquals("400", status("/api/teacher-growth/add-comment?id=101&content=&user_token=" + token));
		assertEquals("404", status("/api/teacher-growth/add-comment?id=999&content=x&user_token=" + token));
		assertEquals("400", status("/api/professor/comment?courseware_id=11&professor_id=1&star=3&content=&user_token=" + token));
	}

	@Test
	public void onlyTheFirstDownloadIsPaid() {
		int before = Integer.parseInt(server.users.get("13800000002").get("integral").getAsString());
		assertEquals(true, call("/api/download?id=13&type=professor-courswware&user_token=" + token).getAsJsonObject("data").get("first").getAsBoolean());
		assertEquals(false, call("/api/download?id=13&type=professor-courswware&user_token=" + token).getAsJsonObject("data").get("first").getAsBoolean());
		assertEquals(before - 6, Integer.parseInt(server.users.get("13800000002").get("integral").getAsString()));
		assertEquals(1, call("/api/member/down-list?page=1&limit=15&user_token=" + token).getAsJsonObject("data").get("total").getAsInt());
	}

	@Test
	public void listsFilterSortAndCount() {
		JsonArray glaucoma = call("/api/professor/catalogs-list?type=2&page=1&limit=10").getAsJsonObject("data").getAsJsonArray("list");
		assertEquals(1, glaucoma.size());
		assertEquals("李秀兰", glaucoma.get(0).getAsJsonObject().getAsJsonObject("professor").get("name").getAsString());
		assertEquals("赵明", call("/api/professor/list?sort=3&page=1&limit=10").getAsJsonObject("data").getAsJsonArray("list")
				.get(0).getAsJsonObject().get("name").getAsString()); // lowest rated first
		assertEquals(2, call("/api/professor/list?sort=1&page=2&limit=1").getAsJsonObject("data").get("current_page").getAsInt());
		// a sign-up counts in the class list's num; "num" puts the most joined first
		call("/api/video/sign?operation_id=503&user_token=" + token);
		call("/api/video/sign?operation_id=503&user_token=" + token);
		JsonArray classes = call("/api/video/directory-list?title=&order=num").getAsJsonObject("data").getAsJsonArray("list");
		assertEquals("30", classes.get(0).getAsJsonObject().get("num").getAsString());
		assertEquals("6", classes.get(2).getAsJsonObject().get("num").getAsString());
		assertEquals("1", call("/api/video/info-list?operation_id=503&user_token=" + token).getAsJsonObject("data").get("sign").getAsString());
		// classes that have not begun are not among the operation videos
		assertEquals(2, call("/api/video/operation-list?title=&user_token=" + token).getAsJsonObject("data").getAsJsonArray("list").size());
	}
}
