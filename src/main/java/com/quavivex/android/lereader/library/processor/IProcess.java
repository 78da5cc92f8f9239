package com.quavivex.android.lereader.library.processor;

import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.Future;

/**
 * @说明 数据库操作，API请求等的抽象
 * 已有AbsProcessor子类ApiProcessor,DatabaseProcessor实现了该接口。
 */
public interface IProcess {
	/**
	 * 请求提交，具体工作放家线程池处理
	 * @param uri	根据uri的scheme参数决定放入哪个线程池执行processInternal(Uri uri, Bundle bundle),若scheme不支持，则抛异常
	 * @param bundle	processInternal的第二个参数，具体变量含义根据第一个参数uri里写的而定
	 * @return	提交到线程池后返回的Future对象
	 */
	public Future<?> process(Uri uri, Bundle bundle);
}
