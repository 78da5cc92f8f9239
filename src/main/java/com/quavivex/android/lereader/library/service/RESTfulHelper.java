/*
 * Process-wide singleton that lets callers start REST requests without handling service binding.
 * startTask records the caller's callback under the URI, then forwards the request to the bound
 * service. While no binder is held, it binds with the application context and queues the arguments
 * until onServiceConnected replays them. The helper registers itself as the service's callback and
 * fans each success or failure out to every callback listed under that URI, dropping those marked
 * for auto-removal.
 */
package com.quavivex.android.lereader.library.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * RESTful请求中转类，实现RESTful请求服务：
 * 服务未绑定时，请求先进入等待队列，服务连接后依次执行
 * 
 * REST全称是Representational State Transfer,也就是表征状态转移.它省略了将一些操作映射到消息，
 * 映射到RPC等其他应用层协议的这一过程，使得应用层的协议能够更加独立的使用web标准机制，
 * 包括网络安全模型，缓存，机制资源定位等, 此服务提供简单的API，其实现步骤如下:
 * 1、启动一个请求
 * 2、回调结果[可以接受，也可不接受回调结果]
 * 3、回调移除
 * 
 */
public class RESTfulHelper implements IProcessCallback {
	private static final String Tag = RESTfulHelper.class.getSimpleName();
	private static final int ERROR_START = RESTfulHelper.class.hashCode();

	private static RESTfulHelper mInstance;
	private IRESTfulBinder mBinder;
	/**
	 * Callbacks per URI, each mapped to whether it is dropped after its first result; every access
	 * locks on this map.
	 */
	private HashMap<Uri, HashMap<IProcessCallback, Boolean>> mListener = new HashMap<Uri, HashMap<IProcessCallback, Boolean>>();
	/**
	 * Requests made before the service connected, each Bundle carrying its URI under EXTRA_URI.
	 */
	private ConcurrentLinkedQueue<Bundle> mPendingRequest = new ConcurrentLinkedQueue<Bundle>();

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName aName) {
			LogUtil.i(Tag, "onServiceDisconnected");
			mBinder = null;
		}

		public void onServiceConnected(ComponentName aName, IBinder aService) {
			LogUtil.i(Tag, "onServiceConnected");
			// This helper is registered as the result callback before the queue is replayed, so
			// results of replayed requests reach the listener map.
			mBinder = (IRESTfulBinder) aService;
			mBinder.setProcessor(RESTfulHelper.this);
			// Drains the queue in insertion order; poll may return null if another thread emptied
			// it first, hence the null check.
			while (!mPendingRequest.isEmpty()) {
				Bundle args = mPendingRequest.poll();
				if (args != null) {
					start((Uri) args.getParcelable(RESTfulBinderService.EXTRA_URI), args);
				}
			}
		}
	};

	private Handler mHandler = new MyHandler(Looper.getMainLooper());

	private class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
		}
	}

	private RESTfulHelper() {
	}

	public static RESTfulHelper getInstance() {
		if (mInstance == null) {
			synchronized (RESTfulHelper.class) {
				if (mInstance == null) {
					mInstance = new RESTfulHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 保存数据请求，此方案为请求优先，无论用户接受与否，均会执行请求。用户是否想接收回调，需要调用removeCallback移除对应回调。
	 * 如果接收回调，表示请求结束时，是否移除回调
	 * 
	 * @param context
	 *            用于处理绑定service所需
	 * @param uri
	 *            请求的数据对象
	 * @param args
	 *            请求的参数，此参数可为空
	 * @param callback
	 *            处理回调的对象
	 * @param autoRemoveCallback
	 *            如果请求结束，是否移除回调
	 */
	public void startTask(Context context, Uri uri, Bundle args, IProcessCallback callback, boolean autoRemoveCallback) {
		// A null context or URI is only logged; no callback is registered and nothing runs.
		if (context == null || uri == null) {
			LogUtil.e(Tag, "startFetch: context or uri is null.");
			return;
		}
		Context appContext = context.getApplicationContext();
		if (args == null) {
			args = new Bundle();
		}
		// The callback is recorded before the request starts, so a result that arrives quickly
		// still finds it.
		if (callback != null) {
			addToQueue(uri, callback, autoRemoveCallback);
		}
		// Each call made before connection issues its own bindService and queues its arguments,
		// and all queued requests run once the connection arrives. If binding fails, the request
		// is not queued.
		if (mBinder == null) {
			if (!appContext.bindService(new Intent(appContext, RESTfulBinderService.class), mServiceConnection, Context.BIND_AUTO_CREATE)) {
				fireCallback(ERROR_START);
			} else {
				// An EXTRA_URI already present in args is kept, and the replay uses it rather than
				// the uri parameter.
				if (!args.containsKey(RESTfulBinderService.EXTRA_URI)) {
					args.putParcelable(RESTfulBinderService.EXTRA_URI, uri);
				}
				mPendingRequest.add(args);
			}
		} else
			start(uri, args);
	}

	private void fireCallback(int code) {
		mHandler.sendEmptyMessage(ERROR_START);
	}

	/**
	 * 移除回调，此方法与{@link RESTfulHelper}·startTask方法对应
	 * 
	 * @param uri
	 *            请求的数据对象
	 * @param callback
	 *            处理回调的对象
	 */
	public void removeCallback(Uri uri, IProcessCallback callback) {
		removeFromQueue(uri, callback);
	}

	/**
	 * 移除回调
	 * 
	 * @param callback
	 *            处理回调的对象
	 */
	public void removeCallback(IProcessCallback callback) {
		removeFromQueue(null, callback);
	}

	private void addToQueue(Uri uri, IProcessCallback callback, boolean autoRemoveCallback) {
		synchronized (mListener) {
			HashMap<IProcessCallback, Boolean> list = mListener.get(uri);
			if (list == null) {
				list = new HashMap<IProcessCallback, Boolean>();
				list.put(callback, autoRemoveCallback);
				mListener.put(uri, list);
			} else if (!list.containsKey(callback)) {
				list.put(callback, autoRemoveCallback);
			}
		}
	}

	private void start(Uri uri, Bundle args) {
		// A dead binder makes this throw instead of queuing the request.
		if (mBinder != null && mBinder.isBinderAlive()) {
			mBinder.startTask(uri, args);
		} else {
			throw new IllegalAccessError("RESTfulHelper.start RESTfulService is unavailable.");
		}
	}

	private void removeFromQueue(Uri uri, IProcessCallback callback) {
		synchronized (mListener) {
			// With a URI, the callback is dropped only from that URI's list; with null, from every
			// list. Empty lists left behind stay in the map.
			if (uri != null) {
				HashMap<IProcessCallback, Boolean> list = mListener.get(uri);
				if (list != null) {
					list.remove(callback);
				}
			} else {
				Collection<HashMap<IProcessCallback, Boolean>> listeners = mListener.values();
				for (HashMap<IProcessCallback, Boolean> list : listeners) {
					list.remove(callback);
				}
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		synchronized (mListener) {
			HashMap<IProcessCallback, Boolean> list = mListener.get(uri);
			if (list != null) {
				HashSet<IProcessCallback> hashSet = new HashSet<IProcessCallback>();
				// Iterates over a copy of the keys, so a callback that removes itself during
				// delivery does not break the loop. Auto-remove entries are collected and dropped
				// afterwards. Example: A registered true and B false are both notified, then A is
				// removed and B stays.
				Iterator<IProcessCallback> iterator = new HashSet<IProcessCallback>(list.keySet()).iterator();
				IProcessCallback callback;
				while (iterator.hasNext()) {
					callback = iterator.next();
					callback.processSuccess(uri, data);
					if (Boolean.TRUE.equals(list.get(callback))) {
						hashSet.add(callback);
					}
				}
				if (hashSet.size() > 0) {
					Iterator<IProcessCallback> valIterator = hashSet.iterator();
					while (valIterator.hasNext()) {
						callback = valIterator.next();
						list.remove(callback);
					}
				}
				// The URI's entry is removed once no callbacks remain, for instance when every
				// callback was registered with autoRemoveCallback true.
				if (list.isEmpty()) {
					mListener.remove(uri);
				}
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		synchronized (mListener) {
			HashMap<IProcessCallback, Boolean> list = mListener.get(uri);
			if (list != null) {
				HashSet<IProcessCallback> hashSet = new HashSet<IProcessCallback>();
				// Same delivery and auto-remove rule as processSuccess, calling processFail
				// instead; callbacks run while the map lock is held, so a slow callback delays
				// every other registration and removal.
				Iterator<IProcessCallback> iterator = new HashSet<IProcessCallback>(list.keySet()).iterator();
				IProcessCallback callback;
				while (iterator.hasNext()) {
					callback = iterator.next();
					callback.processFail(uri, e);
					if (Boolean.TRUE.equals(list.get(callback))) {
						hashSet.add(callback);
					}
				}
				if (hashSet.size() > 0) {
					Iterator<IProcessCallback> valIterator = hashSet.iterator();
					while (valIterator.hasNext()) {
						callback = valIterator.next();
						list.remove(callback);
					}
				}
				if (list.isEmpty()) {
					mListener.remove(uri);
				}
			}
		}
	}
}
