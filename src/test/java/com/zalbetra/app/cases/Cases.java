package com.zalbetra.app.cases;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbetra.app.Host;

/** The case tests' part: a show as the stand-in lists it to the user. */
final class Cases {

	private Cases() {
	}

	/** The show of type and id as the stand-in lists it to the user. */
	static JsonObject show(String type, String id) {
		for (JsonElement e : Host.get("/api/show/list?limit=100&page=1&type=" + type).getAsJsonObject("data").getAsJsonArray("list")) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("show " + id + " not listed");
	}
}
