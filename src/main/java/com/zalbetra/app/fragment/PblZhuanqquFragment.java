/*
 * Shows discussion entries fetched with one TeachInstructionRequest, keeps only those named as one
 * of two zones, and opens a tapped entry in a web page. initView binds the list and click
 * listener, and initData builds the list and adapter, then sends the request. processSuccess and
 * processFail both close the loading dialog and end the list's refresh state. A tap from a
 * signed-out user opens the login screen instead.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.adapter.DiscussAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.DiscussBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.TeachInstructionRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论小组-专区
 */
public class PblZhuanqquFragment extends BaseFragment implements
		IProcessCallback, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	private ListView mListView;
	private DiscussAdapter mAdapter = null;
	private int total;

	/**
	 * Backing list shared with mAdapter: it is created once in initData and changed in place, so
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	private List<DiscussBean> datas;
	private PullToRefreshListView refreshListView;
	private int pageIndex = 1;
	/**
	 * Never set to false in this class, so every successful response clears the list before
	 * adding, rather than appending.
	 */
	private boolean isRefresh = true;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Without an account the tap only opens login with type "2"; the entry is not opened
		// afterwards.
		if(MyApplication.getInstance().getmAccount()==null){
			Intent mIntent = new Intent(activity, LoginActivity.class);
			mIntent.putExtra("type", "2");
			startActivity(mIntent);
		}else{
			Intent mIntent = new Intent(activity, WebCommonActivity.class);
			if(MyApplication.getInstance().getmAccount().getData().getUser_token()==null ||
					MyApplication.getInstance().getmAccount().getData().getUser_token().equals("")){

			}else{
				// List positions are one ahead of datas indexes: position 1 reads datas.get(0).
				mIntent.putExtra("url", datas.get(position-1).getUrl());
				mIntent.putExtra("title", datas.get(position-1).getName());
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, TeachInstructionRequest.class)) {
			TeachInstructionRequest request = (TeachInstructionRequest) result;
			// Status is compared as the string "200"; any other status shows the server's message
			// and leaves the list unchanged.
			if ("200".equals(request.getStatus())) {
				if (request.getData() != null) {
					if (isRefresh) {
						datas.clear();
					}
					// Only entries whose name equals one of the two zone names are kept; all
					// others in the response are dropped.
					for (DiscussBean f : request.getData()) {
						if ("学生专区".equals(f.getName())
								|| "教师专区".equals(f.getName())) {
							datas.add(f);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Helper.showToast(request.getMessage());
			}
		}
		// Runs for every callback, whatever the URI, so the refresh indicator never stays stuck.
		refreshListView.onRefreshComplete();

	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, TeachInstructionRequest.class)) {
			Helper.showToast("请求失败");
		}
		refreshListView.onRefreshComplete();
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_pbl_zhuanqu_layout;
	}

	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.refresh_listview_group);
		// Pull gestures are turned off, so the two onPull callbacks below are left empty.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setOnRefreshListener(this);
		mListView = refreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
	}

	private void discussAction() {
		sendRequest(PblZhuanqquFragment.this, TeachInstructionRequest.class,
				new String[] { "1" }, new String[] { "1" }, true);
	}

	@Override
	protected void initData() {
		// The dialog shown here is closed in processSuccess or processFail.
		mLoadingDialog.show();
		// mListView must already exist from initView before setAdapter is called here.
		datas = new ArrayList<DiscussBean>();
		mAdapter = new DiscussAdapter(activity, datas);
		mListView.setAdapter(mAdapter);
		discussAction();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
}
