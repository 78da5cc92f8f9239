package com.quavivex.android.di.binder;

/**
 * @说明 数据适配器：LayoutModule持有它，由调用方实现，为布局模块提供数据
 */
public interface IBinder {
}
