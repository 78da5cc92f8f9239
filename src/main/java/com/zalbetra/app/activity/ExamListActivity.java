/*
 * Loads exam types page by page into a pull-to-refresh list. initData registers for broadcasts
 * under the class's simple name, binds the adapter to datas and requests page 1. Pulling down
 * resets to page 1 and replaces the list; pulling up requests the next page and appends. Every
 * result path posts message 0x101 through handler after 300 ms to end the refresh animation.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.ExamListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.ExamTypeData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.ExamListTypeRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends BaseActivity implements IProcessCallback,
		PullToRefreshBase.OnRefreshListener2<ListView>, IBroadcast{
	private ListView mListView;
	private PullToRefreshListView refreshListView;
	private ExamListAdapter mAdapter = null;
	private List<ExamTypeData> datas = null;
	/**
	 * true when the next response should replace datas rather than be appended to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Page last requested, overwritten by the server's current page on success; lastPage comes
	 * from the same response.
	 */
	private int pageIndex = 1;
	private int lastPage = 1;
	private int total;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_exam_list;
	}

	@Override
	public void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_exam);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		mListView = refreshListView.getRefreshableView();
	}

	@Override
	public void initData() {
		BroadcastHelper.add(ExamListActivity.class.getSimpleName(), this);

		initTitle(getIntent().getStringExtra("title"));

		datas = new ArrayList<>();
		mAdapter = new ExamListAdapter(this, datas);
		mListView.setAdapter(mAdapter);
		requestDatas();
	}

	@Override
	protected void onDestroy() {
		BroadcastHelper.remove(ExamListActivity.class.getSimpleName());
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		isRefresh = true;
		requestDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page no request is sent, but the refresh indicator still has to be stopped.
		if (pageIndex == lastPage) {
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(0x101, 300);
		} else {
			pageIndex++;
			isRefresh = false;
			requestDatas();
		}
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, ExamListTypeRequest.class)) {
			ExamListTypeRequest request = (ExamListTypeRequest) result;
			if ("200".equals(request.getStatus())) {
				BaseListResponse<ExamTypeData> baseListResponse = (BaseListResponse<ExamTypeData>) request.getData();
				if (baseListResponse != null) {
					// The server's paging numbers replace the local ones, so the next pull-up
					// continues from what was actually returned.
					pageIndex = baseListResponse.getCurrent_page();
					total = baseListResponse.getTotal();
					lastPage = baseListResponse.getLast_page();
					if (isRefresh) {
						datas.clear();
					}
					datas.addAll(baseListResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Helper.showToast(request.getMsg());
			}
		}
		handler.sendEmptyMessageDelayed(0x101, 300);
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, ExamListTypeRequest.class)) {
			// A failed load-more rolls the page back so the next pull-up retries it; e.g. a failed
			// page 3 leaves pageIndex at 2.
			if (!isRefresh && pageIndex > 1) {
				pageIndex--;
			}
			Helper.showRequestFail();
		}
		handler.sendEmptyMessageDelayed(0x101, 300);
	}

	private void requestDatas() {
		Class<ExamListTypeRequest> c = ExamListTypeRequest.class;
		String[] params = { "user_token", "page", "limit" };
		String[] values = { MyApplication.getInstance().getsToken(), String.valueOf(pageIndex), "15" };
		sendRequest(this, c, params, values, true);
	}

	@Override
	public void callback(Object... obj) {
		finish();
	}
	
	/**
	 * Handles message 0x101, which ends the pull-to-refresh animation.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x101:
				refreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

}
