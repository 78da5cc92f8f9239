/*
 * Holds one process-wide set of three thread pools and routes each task to one of them by an
 * integer state: 0 fast, 1 normal, 2 slow, anything else normal. The first getInstance() runs the
 * private constructor, which builds the pools from the static configs once. config() therefore
 * takes effect only if it is called before that, or after shutDown() has cleared the instance.
 */
package com.quavivex.android.lereader.library.processor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @说明 线程池，用于执行快速短耗时，慢耗时的任务
 */
public class ExecutorPool {
	private static ExecutorPool mInstance;
	
	private ExecutorService mShortFastExecutor;
	private ExecutorService mNormalExecutor;
	private ExecutorService mSlowHeavyExecutor;
	

	private static ExecutorConfig mSlowConfig;
	private static ExecutorConfig mNormalConfig;
	private static ExecutorConfig mFastConfig;

	
	static{
		// Defaults: the fast pool keeps 10 core threads and may grow to 20, and the normal pool
		// keeps 6 and may grow to 10. The slow pool sets only its core size of 3; its other values
		// come from ExecutorConfig.
		mFastConfig = new ExecutorConfig();
		mFastConfig.setCorePoolSize(10);
		mFastConfig.setQueueSize(10);
		mFastConfig.setMaximumPoolSize(10*2);
		
		mNormalConfig = new ExecutorConfig();
		mNormalConfig.setCorePoolSize(6);
		mNormalConfig.setQueueSize(6);
		mNormalConfig.setMaximumPoolSize(6+4);
	
		mSlowConfig = new ExecutorConfig();
		mSlowConfig.setCorePoolSize(3);
	}
	
	/**
	 * 配置线程池的配置信息，必须在初始化前。.getInstance();前调用.config();
	 * @param state 请求的种类：0 快速任务，1 一般任务，2 慢耗时任务
	 * @param config 线程池的配置信息
	 */
	public static void config(int state, ExecutorConfig config){
		// A null config is ignored, and so is a state outside 0 to 2, so the current setting stays
		// in place.
		if(config != null){
			switch (state) {
			case 0:
				mFastConfig = config;
				break;
			case 1:
				mNormalConfig = config;
				break;
			case 2:
				mSlowConfig = config;
				break;
			default:
				break;
			}
		}
	}
	
	public static ExecutorPool getInstance(){
		if(mInstance == null){
			synchronized (ExecutorPool.class) {
				if(mInstance == null){
					mInstance =new  ExecutorPool();
				}
			}
		}
		return mInstance;
	}
	
	public Future<?> submit(int state, Callable<?> callable){
		return getExecutor(state).submit(callable);
	}
	
	public Future<?> submit(int state, Runnable runnable){
		return getExecutor(state).submit(runnable);
	}
	
	public Future<?> submit(int state, Runnable runnable, Object result){
		return getExecutor(state).submit(runnable, result);
	}
	
	

	private ExecutorPool(){
		mShortFastExecutor = new ThreadPoolExecutor(mFastConfig.getCorePoolSize(), 
				mFastConfig.getMaximumPoolSize(), 
				mFastConfig.getKeepAliveTime(), 
				mFastConfig.getUnit(), 
				mFastConfig.getWorkQueue());
		
		mNormalExecutor = new ThreadPoolExecutor(mNormalConfig.getCorePoolSize(), 
				mNormalConfig.getMaximumPoolSize(), 
				mNormalConfig.getKeepAliveTime(), 
				mNormalConfig.getUnit(), 
				mNormalConfig.getWorkQueue());
		
		mSlowHeavyExecutor = new ThreadPoolExecutor(mSlowConfig.getCorePoolSize(), 
				mSlowConfig.getMaximumPoolSize(), 
				mSlowConfig.getKeepAliveTime(), 
				mSlowConfig.getUnit(), 
				mSlowConfig.getWorkQueue());
	}
	

	// 0 快速任务，1 一般任务，2 慢耗时任务，其它值使用一般任务线程池
	private ExecutorService getExecutor(int state){
		ExecutorService result = mNormalExecutor;
		switch (state) {
		case 0:
			result = mShortFastExecutor;
			break;
		case 1:
			result = mNormalExecutor;
			break;
		case 2:
			result = mSlowHeavyExecutor;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * shutdownNow() interrupts running tasks and drops queued ones. Processors built earlier still
	 * hold this instance, so their later submits go to stopped executors, while new getInstance()
	 * calls build fresh pools.
	 */
	public void shutDown(){
		mInstance = null;
		mShortFastExecutor.shutdownNow();
		mNormalExecutor.shutdownNow();
		mSlowHeavyExecutor.shutdownNow();
	}
}
