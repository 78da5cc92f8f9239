/*
 * Shows a pull-to-refresh list of eye-skill entries loaded from one request. Each pull from the
 * top sets refresh mode and sends the request again. A successful reply replaces the list, or
 * shows the empty view when there is nothing to show. Every reply, success or failure, posts a
 * delayed message that ends the refresh animation.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.EyeSkillListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.EyeSkillListData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.EyeSkillListRequest;
import com.zalbetra.app.request.EyeSkillListResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 眼科技能Activity
 */
public class EyeSkillActivity extends BaseActivity implements
		IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_eye_skill;
	}

	private PullToRefreshListView refreshListView;
	private ListView mListView;
	private EyeSkillListAdapter mAdapter = null;
	private List<EyeSkillListData> datas;
	private View no_data_view;
	private int pageIndex = 1;
	/**
	 * True means the next reply replaces the list instead of adding to it.
	 */
	private boolean isRefresh = true;
	private int total;

	@Override
	public void initView() {
		initTitle("眼科技能");
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_eye_skill);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(this);
		mListView = refreshListView.getRefreshableView();

		no_data_view = (View) findViewById(R.id.no_data_view);
		no_data_view.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		datas = new ArrayList<EyeSkillListData>();
		mAdapter = new EyeSkillListAdapter(this, datas);
		mListView.setAdapter(mAdapter);
		requestDatas();
	}

	/**
	 * Message 257 ends the pull-to-refresh animation on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 结束下拉刷新
			case 257:
				refreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets paging and marks the request as a refresh, so processSuccess clears the old
		// entries first.
		pageIndex = 1;
		isRefresh = true;
		requestDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		no_data_view.setVisibility(View.GONE);
		if (isMatch(uri, EyeSkillListRequest.class)) {
			EyeSkillListRequest request = (EyeSkillListRequest) obj;
			if ("200".equals(request.getStatus())) {
				if (isRefresh) {
					datas.clear();
				}
				EyeSkillListResponse response = request.getData();
				// An empty list or a null response counts as no data.
				if (response != null && response.getList().size() > 0) {
					datas.addAll(response.getList());
				} else {
					// On a refresh the empty view is shown; otherwise a "no more data" toast is
					// shown.
					if (isRefresh) {
						no_data_view.setVisibility(View.VISIBLE);
					} else {
						Helper.showToast("没有更多数据");
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Helper.showToast(request.getMsg());
				if (isRefresh) {
					no_data_view.setVisibility(View.VISIBLE);
				} else {
					Helper.showToast(request.getMsg());
				}
			}
		}

		// The 300 ms delay gives the reply time to reach the list before the refresh indicator
		// closes; it is sent whatever the reply.
		handler.sendEmptyMessageDelayed(257, 300);
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, EyeSkillListRequest.class)) {
			Helper.showToast("请求失败，请检查网络");
		}
		// The refresh animation is also ended on failure, so the list does not stay stuck in its
		// refreshing state.
		handler.sendEmptyMessageDelayed(257, 300);
	}

	private void requestDatas() {
		sendRequest(this, EyeSkillListRequest.class,
				new String[] { "type" }, new String[] { "1"}, true);
	}
}
