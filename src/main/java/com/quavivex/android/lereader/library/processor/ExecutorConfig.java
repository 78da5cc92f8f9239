package com.quavivex.android.lereader.library.processor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * @说明 线程池的配置信息，见ExecutorPool.config()
 */
public class ExecutorConfig {
	private int mCorePoolSize = 1;
	private int mMaximumPoolSize;
	private long mKeepAliveTime = 60;
	private TimeUnit mUnit = TimeUnit.SECONDS;
	/** 等待队列长度，小于等于0时不限长度 */
	private int mQueueSize;

	public int getCorePoolSize() {
		return mCorePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		mCorePoolSize = corePoolSize;
	}

	/** 最大线程数，未设置或小于核心线程数时取核心线程数 */
	public int getMaximumPoolSize() {
		return Math.max(mMaximumPoolSize, mCorePoolSize);
	}

	public void setMaximumPoolSize(int maximumPoolSize) {
		mMaximumPoolSize = maximumPoolSize;
	}

	public long getKeepAliveTime() {
		return mKeepAliveTime;
	}

	public TimeUnit getUnit() {
		return mUnit;
	}

	public void setQueueSize(int queueSize) {
		mQueueSize = queueSize;
	}

	/** 每次调用生成新的等待队列 */
	public BlockingQueue<Runnable> getWorkQueue() {
		if (mQueueSize > 0) {
			return new LinkedBlockingQueue<Runnable>(mQueueSize);
		}
		return new LinkedBlockingQueue<Runnable>();
	}
}
