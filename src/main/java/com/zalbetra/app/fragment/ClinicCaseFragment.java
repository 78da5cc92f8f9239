/*
 * Shows a paged list of cases fetched with CaseRequest type "2" and tag "2", with pull-down
 * refresh and pull-up load-more. A tapped case opens WebCommonDiscussCommentActivity only when a
 * user token exists; otherwise the login screen is shown. Successful replies set pageIndex and
 * totalPage from the server, and onPullUpToRefresh compares them before asking for more. The
 * isRefresh flag, set by the pull handlers, decides whether processSuccess clears the list and
 * whether empty or failed results show the no-data view or a toast. Message 2001 ends the pull
 * animation 300 ms after a pull.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.WebCommonDiscussCommentActivity;
import com.zalbetra.app.adapter.CaseAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.CaseBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.CaseRequest;
import com.zalbetra.app.request.CaseResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class ClinicCaseFragment extends BaseFragment implements
		IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView refresh_listview_home;
	private ListView listView;
	/**
	 * 1-based page. After each success it is replaced by the server's current_page.
	 */
	private int pageIndex = 1;
	private View no_data_view;

	private CaseAdapter mCaseAdapter;
	/**
	 * Starts true, so the first load from initData clears the list, and an empty or non-200 first
	 * reply shows the no-data view instead of a toast.
	 */
	private boolean isRefresh = true;
	/**
	 * Page size used by the pull handlers. initData uses LIMIT, which is also 10.
	 */
	private int limits = 10;
	private List<CaseBean> list = new ArrayList<CaseBean>();
	private int total;
	/**
	 * Last page from the server. It is 0 until the first success, so an early pull-up only shows
	 * the no-more-data toast.
	 */
	private int totalPage;
	private int LIMIT = 10;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_clinck_layout;
	}

	@Override
	protected void initView() {
		refresh_listview_home = (PullToRefreshListView) rootView
				.findViewById(R.id.refresh_listview_home);
		refresh_listview_home.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_listview_home.setOnRefreshListener(this);
		listView = refresh_listview_home.getRefreshableView();
		listView.setOnItemClickListener(this);
		no_data_view = rootView.findViewById(R.id.no_data_view);
		no_data_view.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		mLoadingDialog.show();
		classicalAction(pageIndex + "", LIMIT + "");
		// The adapter wraps the list that processSuccess clears and fills, so notifying it shows
		// new rows.
		mCaseAdapter = new CaseAdapter(activity, list);
		listView.setAdapter(mCaseAdapter);
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		mLoadingDialog.dismiss();
		refresh_listview_home.onRefreshComplete();
		no_data_view.setVisibility(View.GONE);
		// Only the reply carrying tag "2", the tag classicalAction passes to sendRequest, is
		// handled.
		if (isMatch(uri, CaseRequest.class, "2")) {
			final CaseRequest request = (CaseRequest) o;
			if (request.getStatus().equals("200")) {
				if (isRefresh) {
					list.clear();
				}
				CaseResponse response = request.getData();
				total = response.getTotal();
				// Taking the page from the reply keeps pageIndex equal to the page the server
				// actually returned.
				pageIndex = response.getCurrent_page();
				totalPage = response.getLast_page();
				List<CaseBean> list2 = response.getList();
				if (list2 != null && list2.size() > 0) {
					list.addAll(list2);
				} else {
					// No rows after a pull-down means nothing to show at all; after a load-more it
					// means the end was reached.
					if (isRefresh) {
						no_data_view.setVisibility(View.VISIBLE);
					} else {
						Helper.showToast("没有更多数据");
					}
				}
				mCaseAdapter.notifyDataSetChanged();
			} else {
				if (isRefresh) {
					no_data_view.setVisibility(View.VISIBLE);
				} else {
					Helper.showToast(request.getMsg());
				}
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		refresh_listview_home.onRefreshComplete();
		// Checks no uri, so any failed callback after a load-more steps the page back. For
		// example, a failed page 3 leaves pageIndex at 2.
		if (!isRefresh && pageIndex > 1) {
			pageIndex = pageIndex - 1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 判断是否登录，没有登录跳转到登录界面，有登录跳转到详情界面
		if (TextUtils.isEmpty(MyApplication.getInstance().getsToken())) {
			// The case is not opened when the token is empty.
			toLoginActivity();
		}else{
			Intent it = new Intent(activity, WebCommonDiscussCommentActivity.class);
			// Positions map to list indexes minus one, so position 1 opens list.get(0).
			it.putExtra("url", list.get(position - 1).getLink());
			it.putExtra("title", list.get(position - 1).getTitle());
			it.putExtra("showCommentLayout", true);
			it.putExtra("newsId", list.get(position - 1).getId());
			it.putExtra("content", list.get(position - 1).getDescribe());
			it.putExtra(
					"icon",
					list.get(position - 1).getPicture().getUrl()
							+ Helper.getOssEndText(300, 216));
			startActivity(it);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		isRefresh = true;
		no_data_view.setVisibility(View.GONE);
		classicalAction(pageIndex + "", limits + "");
		// Ends the pull animation after 300 ms, whether or not the reply has arrived.
		handler.sendEmptyMessageDelayed(2001,
				300);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPage 2 and pageIndex 2, nothing is requested, so message 2001 is
		// needed to stop the spinner.
		if (totalPage > pageIndex) {
			pageIndex = pageIndex + 1;
			isRefresh = false;
			classicalAction(pageIndex + "", limits + "");
		} else {
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(2001,
					300);
		}
	}

	/******************************* 请求数据 ***********************************/
	private void classicalAction(String page, String limit) {
		Class<CaseRequest> c = CaseRequest.class;
		String[] params = new String[] { "type", "page", "limit" };
		String[] values = new String[] { "2", page, limit };
		sendRequest(this, c, params, values, true, "2");
	}

	/**
	 * Has no Looper argument, so it runs on the thread that built the fragment. Only message 2001
	 * does anything.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2001:
				refresh_listview_home.onRefreshComplete();
				break;

			default:
				break;
			}
		}

	};
}
