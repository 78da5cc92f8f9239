/*
 * Listener for BroadcastHelper; it receives the sender's params array as passed.
 */
package com.zalbetra.app.base;

/**
 * 广播回调接口
 */

public interface IBroadcast {
	void callback(Object... params);
}
