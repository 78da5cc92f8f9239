/* Part of the API servers' stand-in (see ApiServer): the endpoints of accounts, SMS codes, tokens, profile, feedback, help. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

class AccountApi {

	static void register(ApiServer s) {
		JsonObject seed = ApiServer.seed("account");
		for (JsonObject u : ApiServer.list(seed, "users")) {
			s.users.put(u.get("mobile").getAsString(), u);
		}
		List<JsonObject> pages = ApiServer.list(seed, "pages");

		// 短信验证码: no SMS can be sent, the code is kept in s.smsCodes
		s.route("/api/captcha/sms", req -> {
			String mobile = req.param("mobile");
			if (!mobile.matches("1\\d{10}")) {
				return ApiServer.fail("400", "手机号码格式不正确");
			}
			s.smsCodes.put(mobile, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
			return success(null);
		});
		// 注册
		s.route("/api/member/register", req -> {
			String mobile = req.param("mobile");
			JsonObject bad = checkCode(s, req);
			if (bad != null) {
				return bad;
			}
			if (s.users.containsKey(mobile)) {
				return ApiServer.fail("400", "该手机号已注册");
			}
			if (req.param("password").isEmpty()) {
				return ApiServer.fail("400", "请输入密码");
			}
			JsonObject u = new JsonObject();
			u.addProperty("user_id", String.valueOf(s.users.size() + 1));
			u.addProperty("mobile", mobile);
			u.addProperty("password", req.param("password"));
			u.addProperty("name", req.param("name"));
			u.addProperty("company", req.param("company"));
			u.addProperty("job", req.param("job"));
			u.addProperty("nickname", req.param("name"));
			u.addProperty("signature", "");
			u.addProperty("sex", "0");
			u.addProperty("score", "0");
			u.addProperty("integral", "0");
			JsonObject avatar = new JsonObject();
			avatar.addProperty("id", "");
			avatar.addProperty("url", "");
			u.add("avatar", avatar);
			s.users.put(mobile, u);
			s.smsCodes.remove(mobile);
			return success(null);
		});
		// 找回密码
		s.route("/api/member/find-pwd", req -> {
			String mobile = req.param("mobile");
			JsonObject bad = checkCode(s, req);
			if (bad != null) {
				return bad;
			}
			JsonObject u = s.users.get(mobile);
			if (u == null) {
				return ApiServer.fail("400", "该手机号未注册");
			}
			u.addProperty("password", req.param("password"));
			s.smsCodes.remove(mobile);
			return success(null);
		});
		// 登录: 检查密码, 发放 user_token
		s.route("/api/member/login", req -> {
			JsonObject u = s.users.get(req.param("mobile"));
			if (u == null) {
				return ApiServer.fail("400", "该用户不存在");
			}
			if (!u.get("password").getAsString().equals(req.param("password"))) {
				return ApiServer.fail("400", "密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			s.tokens.put(token, req.param("mobile"));
			u.addProperty("device_token", req.param("device_token"));
			JsonObject data = profile(u);
			data.addProperty("user_token", token);
			return success(data);
		});
		// 退出登录
		s.route("/api/member/logout", req -> {
			if (s.tokens.remove(req.param("user_token")) == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			return success(null);
		});
		// 修改资料: 昵称, 签名, 性别, 头像
		s.route("/api/member/edit", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String avatarId = req.param("avatar_id");
			if (!avatarId.isEmpty() && !s.uploads.containsKey(avatarId)) {
				return ApiServer.fail("400", "头像不存在");
			}
			for (String key : new String[]{"nickname", "signature", "sex"}) {
				if (req.params.containsKey(key)) {
					u.addProperty(key, req.param(key));
				}
			}
			if (!avatarId.isEmpty()) {
				JsonObject avatar = new JsonObject();
				avatar.addProperty("id", avatarId);
				avatar.addProperty("url", fileUrl(s, avatarId));
				u.add("avatar", avatar);
			}
			return success(null);
		});
		// 修改密码
		s.route("/api/member/edit-pwd", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			if (!u.get("password").getAsString().equals(req.param("oldpassword"))) {
				return ApiServer.fail("400", "原密码错误");
			}
			u.addProperty("password", req.param("password"));
			return success(null);
		});
		// 第三方绑定
		s.route("/api/member/other-binding", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			String type = req.param("type");
			if (!type.equals("qq") && !type.equals("wechat") && !type.equals("weibo")) {
				return ApiServer.fail("400", "不支持的绑定类型");
			}
			if (!u.has("bindings")) {
				u.add("bindings", new JsonObject());
			}
			u.getAsJsonObject("bindings").addProperty(type, req.param("open_id"));
			return success(null);
		});
		// 绑定列表
		s.route("/api/member/binding-list", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			JsonObject bindings = u.has("bindings") ? u.getAsJsonObject("bindings") : new JsonObject();
			JsonObject list = new JsonObject();
			for (String type : new String[]{"qq", "wechat", "weibo"}) {
				list.addProperty(type, bindings.has(type));
			}
			JsonObject data = new JsonObject();
			data.add("list", list);
			return success(data);
		});
		// 意见反馈: 记在用户名下
		s.route("/api/feedback", req -> {
			JsonObject u = s.user(req);
			if (u == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			if (req.param("content").trim().isEmpty()) {
				return ApiServer.fail("400", "请输入反馈内容");
			}
			JsonObject f = new JsonObject();
			f.addProperty("content", req.param("content"));
			f.addProperty("type", req.param("type"));
			f.addProperty("id", req.param("id"));
			if (!u.has("feedback")) {
				u.add("feedback", new JsonArray());
			}
			u.getAsJsonArray("feedback").add(f);
			return success(null);
		});
		// 其他文章: type=1 用户帮助, type=2 注册协议; 链接指向下面的页面
		s.route("/api/message/other-news", req -> {
			for (JsonObject p : pages) {
				if (p.get("type").getAsString().equals(req.param("type"))) {
					JsonObject item = new JsonObject();
					item.addProperty("id", p.get("type").getAsString());
					item.addProperty("title", p.get("title").getAsString());
					item.addProperty("link", s.host() + "/api/message/page?type=" + p.get("type").getAsString());
					JsonObject data = new JsonObject();
					data.add("list", item);
					return success(data);
				}
			}
			return ApiServer.fail("404", "没有该文章");
		});
		s.route("/api/message/page", req -> {
			for (JsonObject p : pages) {
				if (p.get("type").getAsString().equals(req.param("type"))) {
					return "<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString() + "</title></head><body>"
							+ p.get("content").getAsString() + "</body></html>";
				}
			}
			return ApiServer.fail("404", "没有该文章");
		});
		// 上传图片 (multipart "file"), 返回 file_id 和地址
		s.route("/api/upload/image", req -> {
			if (s.user(req) == null) {
				return ApiServer.fail("401", "请重新登录");
			}
			byte[] file = req.files.get("file");
			if (file == null || file.length == 0) {
				return ApiServer.fail("400", "没有上传文件");
			}
			String id = UUID.randomUUID().toString().replace("-", "");
			s.uploads.put(id, file);
			JsonObject o = success(null);
			o.addProperty("file_id", id);
			o.addProperty("urls", fileUrl(s, id));
			return o;
		});
		// 上传的文件
		s.route("/api/file", req -> {
			byte[] file = s.uploads.get(req.param("id"));
			if (file == null) {
				throw new FileNotFoundException("文件不存在");
			}
			return file;
		});
	}

	/** The app's account screens check message "success" beside status 200. */
	static JsonObject success(JsonElement data) {
		JsonObject o = ApiServer.ok(data);
		o.addProperty("message", "success");
		return o;
	}

	static String fileUrl(ApiServer s, String id) {
		return s.host() + "/api/file?id=" + id;
	}

	/** The SMS code check of register and find-pwd; null when it is right. */
	private static JsonObject checkCode(ApiServer s, ApiServer.Req req) {
		String mobile = req.param("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return ApiServer.fail("400", "手机号码格式不正确");
		}
		String code = s.smsCodes.get(mobile);
		if (code == null || !code.equals(req.param("smsvcode"))) {
			return ApiServer.fail("400", "验证码错误");
		}
		return null;
	}

	/** What the app's LoginBean reads of a user. */
	private static JsonObject profile(JsonObject u) {
		JsonObject data = new JsonObject();
		for (String key : new String[]{"nickname", "signature", "sex", "score", "integral"}) {
			data.add(key, u.get(key));
		}
		data.add("avatar", u.get("avatar").deepCopy());
		return data;
	}
}
