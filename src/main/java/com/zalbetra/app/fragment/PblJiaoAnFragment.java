/*
 * Inflates fragment_pbl_jiaoan_layout; the view, data, list-click, refresh and request hooks all
 * have empty bodies, so nothing else happens.
 */
package com.zalbetra.app.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;

/**
 * The callback interfaces are implemented only with empty methods, and initView and initData
 * register nothing with them.
 */
public class PblJiaoAnFragment extends BaseFragment implements IProcessCallback, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_pbl_jiaoan_layout;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
}
