/*
 * Shows a paged list of comments for the news item whose "newsId" is passed in the fragment
 * arguments, loaded 15 at a time through DiscussCommentListRequest. Pulling down resets to page 1
 * and sets isRefresh, so the next success clears old rows; pulling up moves to the next page and
 * appends. The list and adapter are created together on the first successful reply. After that,
 * the same list object is filled in place and the adapter is notified.
 */
package com.zalbetra.app.fragment;

import android.net.Uri;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.CaseCommentAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.DiscussCommentListRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class CaseCommentFragment extends BaseFragment implements
		IProcessCallback, PullToRefreshBase.OnRefreshListener2 {

	private CaseCommentAdapter caseAdapter;
	/**
	 * 1-based page number sent as "page". onPullDownToRefresh resets it to 1 and onPullUpToRefresh
	 * adds one.
	 */
	private int page = 1;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ArrayList<CommentData> list;
	/**
	 * True only after a pull-down. It makes processSuccess clear existing rows, and it stops
	 * processFail from stepping the page back.
	 */
	private boolean isRefresh;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_case;
	}

	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.refreshListView);
		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		sendCommentRequest();
	}

	public void sendCommentRequest() {
		Class<DiscussCommentListRequest> c = DiscussCommentListRequest.class;
		String[] params = new String[] { "news_id", "page", "limit" };

		// Needs arguments holding "newsId". The page size is fixed at 15.
		String[] values = new String[] { getArguments().getString("newsId"),
				page + "", 15 + "" };
		sendRequest(this, c, params, values, true);
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		mLoadingDialog.dismiss();
		refreshListView.onRefreshComplete();
		if (isMatch(uri, DiscussCommentListRequest.class)) {
			DiscussCommentListRequest request = (DiscussCommentListRequest) o;
			if ("200".equals(request.getStatus())) {
				if (isRefresh) {
					// The list is still null if a pull-down happens before any load has succeeded,
					// so it is checked before clearing.
					if (list != null) {
						list.clear();
					}
				}
				// Runs only on the first success. Later replies reuse this list, which the adapter
				// holds, so notifyDataSetChanged is enough to show them.
				if (caseAdapter == null) {
					list = new ArrayList<CommentData>();
					caseAdapter = new CaseCommentAdapter(list);
					listView.setAdapter(caseAdapter);
				}
				list.addAll(((BaseListResponse<CommentData>) request.getData())
						.getList());
				caseAdapter.notifyDataSetChanged();
			} else {
				Helper.showToast(request.getMsg());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		refreshListView.onRefreshComplete();
		// Undoes the increment of a failed load-more. For example, if page 3 fails, page goes back
		// to 2, so the next pull-up asks for 3 again.
		if (!isRefresh && page > 1) {
			page--;
		}
		Helper.showRequestFail();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		isRefresh = true;
		sendCommentRequest();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page = page + 1;
		isRefresh = false;
		sendCommentRequest();
	}
}
