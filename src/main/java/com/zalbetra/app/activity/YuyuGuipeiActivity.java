/*
 * Lists training entries in a pull-to-refresh list. The rows live in datas, which the adapter
 * holds by reference. onResume and a pull-down both reset isRefresh and pageIndex and then call
 * requestDatas, which sends a TrainingRootRequest through the base activity. The reply arrives in
 * processSuccess or processFail, and both dismiss mLoadingDialog and end the refresh spinner. A
 * "stopLearn" broadcast registered in initData closes the screen, and onDestroy removes that
 * registration.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.TrainingAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.TrainingRootData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.TrainingRootRequest;
import com.zalbetra.app.request.TrainingRootResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class YuyuGuipeiActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback,
IBroadcast {

	private TrainingAdapter mAdapter = null;
	private ListView mListView;
	private int pageIndex = 1;

	private int total;
	private boolean isRefresh = true;
	private List<TrainingRootData> datas;
	private PullToRefreshListView refreshListView;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_yuyuguipei;
	}

	@Override
	public void initView() {
		initTitle("渔鱼培训");

		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_guipei);
		refreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		refreshListView.setOnRefreshListener(this);

		mListView = refreshListView.getRefreshableView();

	}


	@Override
	public void initData() {

		// Registers this activity under the "stopLearn" key so that callback() can finish it from
		// elsewhere. onDestroy removes the same key.
		BroadcastHelper.add("stopLearn", this);

		// The adapter keeps this same list object, so the clear and addAll calls in processSuccess
		// change what it shows.
		datas = new ArrayList<TrainingRootData>();
		mAdapter = new TrainingAdapter(this, datas);
		mListView.setAdapter(mAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs every time the screen comes back to the front, not only when it first opens.
		// As a result, the first page is reloaded from scratch each time.
		isRefresh = true;
		pageIndex = 1;
		requestDatas();
	}




	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		pageIndex = 1;
		requestDatas();
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void processSuccess(Uri uri, Object result) {

		mLoadingDialog.dismiss();
		// isMatch filters results by request class. Results for any other request only dismiss the
		// dialog and end the refresh.
		if (this.isMatch(uri, TrainingRootRequest.class)) {
			TrainingRootRequest request = (TrainingRootRequest) result;
			// The status is compared as the string "200". Any other value shows the server's
			// message as a toast and leaves the list as it was.
			if ("200".equals(request.getStatus())) { // 请求成功
				TrainingRootResponse data = request.getData();
				if (data != null) {
					// With isRefresh true, the old rows are dropped before the new page is
					// appended. With it false, the page would be added after the existing rows.
					if (isRefresh) {
						datas.clear();
					}
					datas.addAll(data.getList());
					mAdapter.setList(datas);
				}
				// This is called even when data is null, in which case the unchanged list is
				// redrawn.
				mAdapter.notifyDataSetChanged();
			} else { // 请求失败
				Helper.showToast(request.getMsg());
			}

		}
		// This runs after every result, matched or not, so the pull spinner is reset whatever the
		// request was.
		refreshListView.onRefreshComplete();
	}

	@Override
	public void processFail(Uri uri, Exception exception) {

		mLoadingDialog.dismiss();
		if (this.isMatch(uri, TrainingRootRequest.class)) {
			Helper.showToast("请求失败");
		}
		refreshListView.onRefreshComplete();
	}

	private void requestDatas() {
		String[] names = new String[]{"1", "user_token"};
		// Two parallel arrays pair parameter names with values by index. "1" goes with "1", and
		// "user_token" goes with the token of the account held by MyApplication.
		String[] values = new String[]{"1", MyApplication.getInstance().getmAccount().getData().getUser_token()};
		sendRequest(this, TrainingRootRequest.class, names, values, true);
	}

	@Override
	public void callback(Object... obj) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The key is removed before super.onDestroy, so a later broadcast no longer reaches this
		// activity.
		BroadcastHelper.remove("stopLearn");
		super.onDestroy();
	}

}
