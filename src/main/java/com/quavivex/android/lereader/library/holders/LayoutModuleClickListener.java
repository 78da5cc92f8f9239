/*
 * Adapts View.OnClickListener so that a subclass receives the clicked view together with the
 * LayoutModule given at construction, which gives access to its holder and binder.
 */
package com.quavivex.android.lereader.library.holders;

import android.view.View;

/**
 * 点击时将所属LayoutModule一并传给回调
 */
public abstract class LayoutModuleClickListener implements View.OnClickListener{

	private LayoutModule mViewHolder;
	
	public LayoutModuleClickListener(LayoutModule layoutModule) {
		mViewHolder = layoutModule;
	}
	
	@Override
	public void onClick(View v) {
		onClick(v, mViewHolder);
	}
	
	public abstract void onClick(View v, LayoutModule layoutModule);
	
}
