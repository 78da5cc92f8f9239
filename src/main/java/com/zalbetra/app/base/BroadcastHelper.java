/*
 * Keeps one IBroadcast per category string in a static, insertion-ordered map. sendBroadcast calls
 * the listener for an exact key, and disposeGroup calls every listener whose key starts with a
 * prefix. Listeners are fetched under the map lock but called on the sender's thread after the
 * lock is released.
 */
package com.zalbetra.app.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于模拟广播的监听管理
 */

public class BroadcastHelper {

	private static Map<String, IBroadcast> cache = Collections.synchronizedMap(new LinkedHashMap<String, IBroadcast>());

	/**
	 * 添加广播监听.
	 *
	 */
	public static void add(String category, IBroadcast broadcast) {
		synchronized (cache) {
			// The first registration wins; later adds for the same category are ignored until it
			// is removed.
			if (!cache.containsKey(category))
				cache.put(category, broadcast);
		}
	}

	/**
	 * 删除广播监听.
	 *
	 * @param category 关键字
	 */
	public static void remove(String category) {
		synchronized (cache) {
			if (cache.containsKey(category)) {
				cache.remove(category);
				System.gc();
			}
			cache.notifyAll();
		}
	}

	public static boolean sendBroadcast(String category, Object... params) {
		IBroadcast broadcast = null;
		synchronized (cache) {
			if (cache.containsKey(category))
				broadcast = cache.get(category);
		}
		if (broadcast != null) {
			broadcast.callback(params);
			return true;
		}
		return false;
	}

	/**
	 * 发送组广播.
	 *
	 * @param category 关键字前缀
	 */
	public static boolean disposeGroup(String category, Object... params) {
		List<IBroadcast> tempList = new ArrayList<IBroadcast>();
		synchronized (cache) {
			Set<String> keys = cache.keySet();
			for (Object str : keys) {
				// Prefix match: "chat" matches "chat" and "chat_1", and an empty prefix matches
				// every non-empty key.
				if (!TextUtils.isEmpty((String) str) && ((String) str).startsWith(category)) {
					tempList.add(cache.get(str));
				}
			}
		}
		if (!tempList.isEmpty()) {
			for (IBroadcast broadcast : tempList) {
				broadcast.callback(params);
			}
			return true;
		}
		return false;
	}
}
