/*
 * Shows a paged ranking list for the training id passed in the intent, with the user's own rank in
 * a list header. Pulling down reloads from page 1 and pulling up asks for the next page of 15;
 * both go through requestDatas. processSuccess either replaces or appends rows depending on
 * isRefresh, keeps pageIndex in step with the server's current page, and turns pull-up off once
 * every row is loaded.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.RankingAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.RankingData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.RankingListRequest;
import com.zalbetra.app.request.RankingListResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements IProcessCallback,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshListView;
	private ListView mListView;
	private List<RankingData> datas;
	private RankingAdapter adapter;

	/**
	 * 1-based page number; overwritten from the response's current page on success.
	 */
	private int pageIndex = 1;
	private int lastPage;
	private int total;
	/**
	 * True when the pending request should replace the list, false when it should append to it.
	 */
	private boolean isRefresh = true;
	private String training_id;

	private TextView txv_ranking_index;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_ranking;
	}

	@Override
	public void initView() {
		initTitle("查看排名");
		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		mListView = refreshListView.getRefreshableView();
		mListView.addHeaderView(getHeadView());
	}

	@Override
	public void initData() {
		training_id = getIntent().getStringExtra("training_id");
		datas = new ArrayList<RankingData>();
		adapter = new RankingAdapter(datas);
		mListView.setAdapter(adapter);

		requestDatas();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows are cleared at once so stale data is not shown while page 1 loads; the mode goes
		// back to BOTH because pull-up may have been turned off.
		datas.clear();
		adapter.notifyDataSetChanged();

		pageIndex = 1;
		requestDatas();
		isRefresh = true;
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		requestDatas();
		isRefresh = false;
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		mLoadingDialog.dismiss();
		refreshListView.onRefreshComplete();

		if (isMatch(uri, RankingListRequest.class)) {
			RankingListRequest resp = (RankingListRequest) data;
			if ("200".equals(resp.getStatus())) {
				if (isRefresh) {
					datas.clear();
				}

				RankingListResponse rankinglist = resp.getData();
				if (rankinglist != null) {
					txv_ranking_index.setText(String.valueOf(rankinglist
							.getRanking()));
					// The server's page replaces the local count, so later pull-ups continue from
					// it.
					pageIndex = rankinglist.getCurrent_page();
					total = rankinglist.getTotal();
					lastPage = rankinglist.getLast_page();

					List<RankingData> temp = rankinglist.getList();
					if (temp != null && temp.size() > 0) {
						datas.addAll(temp);
					}

					// With total 32 and 15 rows per page, the third page brings datas to 32, so
					// pull-up is turned off and only pull-down remains.
					if (datas.size() >= total) {
						refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				Helper.showToast(resp.getMsg());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		refreshListView.onRefreshComplete();

		if (isMatch(uri, RankingListRequest.class)) {
			// Undoes the increment from a failed pull-up, so the next pull-up asks for the same
			// page again.
			if (!isRefresh && pageIndex > 1) {
				pageIndex--;
			}
			Helper.showToast("请求失败，请检查网络");
		}
	}

	private View getHeadView() {
		View head = LayoutInflater.from(this).inflate(
				R.layout.head_view_ranking_list, null, false);
		txv_ranking_index = (TextView) head
				.findViewById(R.id.txv_ranking_index);
		return head;
	}

	private void requestDatas() {
		// Requests pageIndex with a fixed page size of 15, passing the session token and training
		// id.
		sendRequest(this, RankingListRequest.class, new String[] { "user_token",
				"training_id", "page", "limit" }, new String[] {
				MyApplication.getInstance().getsToken(), training_id,
				String.valueOf(pageIndex), "15" }, true);
	}
}
