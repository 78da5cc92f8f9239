/*
 * Base class for one piece of item UI. A subclass builds its view in bindLayout and fills it in
 * bindData, with a binder and the application context available. Only BaseViewHolder's module
 * constructor sets the holder back-reference, so getViewHolder returns null for a module never
 * passed to it.
 */
package com.quavivex.android.lereader.library.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.android.di.binder.IBinder;

/**
 * 布局Module基类
 */
public abstract class LayoutModule{
	
	private BaseViewHolder mViewHolder;
	private IBinder mBinder;
	protected Context mContext;
	
	public LayoutModule(Context context, IBinder binder) {
		mBinder = binder;
		// Keeps the application context, so the module does not hold the caller's Activity.
		mContext = context.getApplicationContext();
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * 获取数据适配器
	 * @return
	 */
	public IBinder getBinder(){
		return mBinder;
	}
	
	/**
	 * 绑定所属ViewHolder
	 */
	void setViewHolder(BaseViewHolder viewHolder){
		mViewHolder = viewHolder;
	}
	
	/**
	 * 获取ViewHolder对象
	 */
	public BaseViewHolder getViewHolder() {
		return mViewHolder;
	}
	
	/**
	 * 绑定布局
	 */
	public abstract View bindLayout(ViewGroup parent);

	/**
	 * 绑定组建数据（数据防错）
	 */
	public abstract void bindData(Object data);
	
	/**
	 * 释放操作
	 */
	protected void onRelease(){
		
	}
	
}
