/*
 * Wraps a RecyclerView item view, which is either given directly or built by a LayoutModule that
 * gets linked back to this holder. onBindViewHolder stores the position, item id and view type
 * that later clicks report. It registers this holder as the view's click or long-click listener
 * only if that listener is already set, so listeners must be set before binding. onRelease passes
 * through to the module when there is one.
 */
package com.quavivex.android.lereader.library.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 所有布局模块在BaseViewHolder中完成
 * bindLayout
 * bindData
 * onRelease
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

	private OnItemClickListener mItemClick;
	private OnItemLongClickListener mItemLongClick;
	private Integer mWrapperPosition;
	
	private int mClickPosition, mClickViewType;
	private long mClickItemId;
	private LayoutModule mModule;

	public BaseViewHolder(LayoutModule module) {
		// The module builds its view with a null parent and is then given this holder as its
		// owner.
		this(module.bindLayout(null));
		module.setViewHolder(this);
		mModule = module;
	}
	
	public BaseViewHolder(View layout) {
		super(layout);
	}
	
	/**
	 * 获取上下文对象
	 * @return
	 */
	public Context getContext(){
		return itemView.getContext();
	}

	/**
	 * 设置WrapperPosition
	 */
	public void setWrapperPosition(int wrapperPosition){
		mWrapperPosition = wrapperPosition;
	}
	
	/**
	 * 获取WrapperPosition（未设置时返回getPosition()）
	 */
	public int getWrapperPosition(){
		// A null Integer means unset, so a stored 0 is still returned as 0 rather than falling
		// back to getPosition().
		return mWrapperPosition == null ? getPosition() : mWrapperPosition;
	}
	
	/**
	 * 获取Module对象（获取失败返回Null）
	 */
	public LayoutModule getModule() {
		return mModule;
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClick) {
		this.mItemClick = itemClick;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener itemClick) {
		this.mItemLongClick = itemClick;
	}
	
	/**
	 * A click reports the values from the most recent bind, not from the moment the listener was
	 * set.
	 */
	public void onBindViewHolder(int position, long itemId, int viewType){
		mClickPosition = position;
		mClickItemId = itemId;
		mClickViewType = viewType;
		if(mItemClick != null){
			itemView.setOnClickListener(this);
		}
		if(mItemLongClick != null){
			itemView.setOnLongClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if(mItemClick != null){
			mItemClick.onItemClick(view, mClickPosition, mClickViewType, mClickItemId);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if(mItemLongClick != null){
			mItemLongClick.onItemLongClick(view, mClickPosition, mClickViewType, mClickItemId);
			// Returning true consumes the long click; with no listener, false lets the view handle
			// it as usual.
			return true;
		}
		return false;
	}
	
	public interface OnItemClickListener{
		void onItemClick(View view, int position, int viewType, long itemId);
	}
	
	public interface OnItemLongClickListener{
		void onItemLongClick(View view, int position, int viewType, long itemId);
	}
	
	/**
	 * 释放操作
	 */
	public void onRelease(){
		if(getModule() != null){
			getModule().onRelease();
		}
	}
	
}
