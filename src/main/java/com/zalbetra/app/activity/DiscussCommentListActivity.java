/*
 * Shows a paged, pull-to-refresh list of comments for one item and lets a logged-in user post a
 * new one. The "type" intent extra picks one of three request pairs: "EyeSkill" uses
 * CommentListRequest and PostCommentRequest, "TeachGroup" uses TeachGroupCommentRequest and
 * TeachPostCommentRequest, and any other value uses DiscussCommentListRequest and
 * PostDiscussCommentRequest. Each list load goes through sendRequest with this activity as the
 * callback. processSuccess then fills the shared datas list shown by the adapter, steered by the
 * pageIndex, lastPage and isRefresh fields. A successful post resets to page one and reloads the
 * same kind of list.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.CommentListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.CommentListRequest;
import com.zalbetra.app.request.DiscussCommentListRequest;
import com.zalbetra.app.request.PostCommentRequest;
import com.zalbetra.app.request.PostDiscussCommentRequest;
import com.zalbetra.app.request.TeachGroupCommentRequest;
import com.zalbetra.app.request.TeachPostCommentRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */
public class DiscussCommentListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IProcessCallback {

	private PullToRefreshListView refreshListView;

	private ListView mListView;

	/**
	 * Backing list shared with mAdapter; it is cleared on refresh and appended to for later pages,
	 * so the adapter must be notified after each change.
	 */
	private List<CommentData> datas = null;
	private CommentListAdapter mAdapter;

	private View  layout_write_comment, layout_comment_edit;
	private TextView txv_comment_edt_cancel, txv_comment_edt_commit;
	private EditText edt_comment_content;

	/**
	 * Page to request next; processSuccess overwrites it with the page the server reports, so
	 * after a response it holds the last loaded page.
	 */
	private int pageIndex = 1;

	/**
	 * Last page number from the latest response, and pull-up stops once pageIndex equals it. Both
	 * start at 1, so a pull-up before any response reports no more data.
	 */
	private int lastPage = 1;

	private TextView txvCount;

	/**
	 * True when the next list response should replace the list rather than be appended to it.
	 */
	private boolean isRefresh = true;

	/**
	 * Id of the commented item from the intent, sent as news_id or id depending on the request.
	 */
	private String newsId;

	private int total;
	
	private String type;

	/**
	 * Only message 257 is handled, and it closes the pull-to-refresh indicator. It is posted with
	 * a 300 ms delay after each response and when there are no more pages.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				refreshListView.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public int getLayoutResourceId() {

		return R.layout.activity_comment_list;
	}

	@Override
	public void initView() {

		initTitle("");

		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
		// BOTH enables pull-down, which reloads page one, and pull-up, which loads the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);

		mListView = refreshListView.getRefreshableView();
		
		layout_comment_edit = findViewById(R.id.layout_comment_edit);
		txv_comment_edt_cancel = (TextView) findViewById(R.id.txv_comment_edt_cancel);
		txv_comment_edt_commit = (TextView) findViewById(R.id.txv_comment_edt_commit);
		

		edt_comment_content = (EditText) findViewById(R.id.edt_comment_content);
		

		layout_write_comment = findViewById(R.id.layout_write_comment);
		layout_write_comment.setOnClickListener(this);
		txv_comment_edt_cancel.setOnClickListener(this);
		txv_comment_edt_commit.setOnClickListener(this);
		
		txvCount = (TextView) findViewById(R.id.txv_comment_count);
		txvCount.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
		type = getIntent().getStringExtra("type");
		
		title.setText(getIntent().getStringExtra("title"));
		
		newsId = getIntent().getStringExtra("newsId");
		
		datas = new ArrayList<CommentData>();

		mAdapter = new CommentListAdapter(datas);

		mListView.setAdapter(mAdapter);
		
		// Initial load of page one; pageIndex and isRefresh already hold 1 and true from their
		// initializers.
		if("EyeSkill".equals(type)){
			requestDatas2();
		}else if("TeachGroup".equals(type)){
			
			requestDatas3();
			
		}else{
			requestDatas();
		}
		
        
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.layout_write_comment://写评论
			
			// Posting needs an account; without one the user is sent to log in and the editor
			// stays hidden.
			if(MyApplication.getInstance().getmAccount() == null){
				toLoginActivity();
			}else{
				layout_write_comment.setVisibility(View.GONE);
				layout_comment_edit.setVisibility(View.VISIBLE);
				
				Helper.forceShowKeyboard(v.getContext(),layout_comment_edit);
			}
			
			
			break;
		case R.id.txv_comment_edt_cancel://取消
			
			layout_write_comment.setVisibility(View.VISIBLE);
			layout_comment_edit.setVisibility(View.GONE);

			Helper.forceHideKeyboard(v.getContext(),layout_comment_edit);
			
			break;
		case R.id.txv_comment_edt_commit://提交评论
			
			String content = edt_comment_content.getText().toString().trim();
			
			// The text is trimmed first, so whitespace-only input is rejected too.
			if(TextUtils.isEmpty(content)){
				Helper.showToast("请输入内容");
				break;
			}
			if("EyeSkill".equals(type)){
				commentCommit2(content);
			}else if("TeachGroup".equals(type)){
				commentCommit3(content);
			}else{
				commentCommit(content);
			}
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Reset before the request so processSuccess clears the list instead of appending.
		isRefresh = true;
		pageIndex = 1;
		if("EyeSkill".equals(type)){
			requestDatas2();
		}else if("TeachGroup".equals(type)){
			
			requestDatas3();
			
		}else{
			requestDatas();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Example: with lastPage 3 and pageIndex 2, pageIndex becomes 3 and page 3 is appended,
		// and the next pull-up lands here. No request is sent in this branch, so the delayed
		// message is what ends the refresh indicator.
		if(pageIndex == lastPage){
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(257, 300);
		}else{
			pageIndex++;
			isRefresh = false;
			if("EyeSkill".equals(type)){
				requestDatas2();
			}else if("TeachGroup".equals(type)){
				requestDatas3();
			}else{
				requestDatas();
			}
		}
		
		
	}


	@Override
	public void processSuccess(Uri uri, Object result) {

		mLoadingDialog.dismiss();
		
		// The three branches differ only in request class. Each checks for status "200", clears
		// the list on refresh, takes last_page, current_page and total from the response, appends
		// its list and notifies the adapter. Any other status shows the server message and leaves
		// the list as it was.
		if (isMatch(uri, TeachGroupCommentRequest.class, "1")) {
			
			TeachGroupCommentRequest discussCommentListRequest = (TeachGroupCommentRequest) result;

			if ("200".equals(discussCommentListRequest
					.getStatus())) {

				@SuppressWarnings("unchecked")
				BaseListResponse<CommentData> baseListResponse = (BaseListResponse<CommentData>) discussCommentListRequest
						.getData();

				// Clearing happens before the null check, so a refresh whose response has no data
				// empties the list.
				if (isRefresh) {
					datas.clear();
				}

				if (baseListResponse != null) {

					lastPage = baseListResponse.getLast_page();
					// The server's current page replaces the local counter, keeping paging in step
					// with what was actually returned.
					pageIndex = baseListResponse.getCurrent_page();
					total = baseListResponse.getTotal();

					datas.addAll(baseListResponse.getList());
				}

				mAdapter.notifyDataSetChanged();

			} else {

				Helper.showToast(discussCommentListRequest.getMsg());

			}
		}
		
		if (isMatch(uri, DiscussCommentListRequest.class, "1")) {
			
			DiscussCommentListRequest discussCommentListRequest = (DiscussCommentListRequest) result;

			if ("200".equals(discussCommentListRequest
					.getStatus())) {

				@SuppressWarnings("unchecked")
				BaseListResponse<CommentData> baseListResponse = (BaseListResponse<CommentData>) discussCommentListRequest
						.getData();

				if (isRefresh) {
					datas.clear();
				}

				if (baseListResponse != null) {

					lastPage = baseListResponse.getLast_page();
					pageIndex = baseListResponse.getCurrent_page();
					total = baseListResponse.getTotal();

					datas.addAll(baseListResponse.getList());
				}

				mAdapter.notifyDataSetChanged();

			} else {

				Helper.showToast(discussCommentListRequest.getMsg());

			}
		}
		
		if (isMatch(uri, CommentListRequest.class, "1")) {
			CommentListRequest commentListRequest = (CommentListRequest) result;

			if ("200".equals(commentListRequest
					.getStatus())) {

				@SuppressWarnings("unchecked")
				BaseListResponse<CommentData> baseListResponse = (BaseListResponse<CommentData>) commentListRequest
						.getData();

				if (isRefresh) {
					datas.clear();
				}

				if (baseListResponse != null) {

					lastPage = baseListResponse.getLast_page();
					pageIndex = baseListResponse.getCurrent_page();
					total = baseListResponse.getTotal();

					datas.addAll(baseListResponse.getList());
				}

				mAdapter.notifyDataSetChanged();

			} else {

				Helper.showToast(commentListRequest.getMsg());

			}
		}

		// Posted whatever the response was, so the refresh indicator closes even for unmatched or
		// failed statuses.
		handler.sendEmptyMessageDelayed(257, 300);

	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		// Only a failed CommentListRequest load rolls pageIndex back, so a later pull-up retries
		// the same page; e.g. a failed load of page 3 returns pageIndex to 2.
		if (isMatch(uri, CommentListRequest.class)) {
			if (!isRefresh && pageIndex > 1) {
				pageIndex--;
			}
			Helper.showRequestFail();
		}

		handler.sendEmptyMessageDelayed(257, 300);

	}

	/**
	 * 获取评论列表
	 */
	private void requestDatas() {
		// Requests 15 comments for the current pageIndex, tagged "1" so processSuccess can match
		// it.
		sendRequest(this, DiscussCommentListRequest.class, new String[] {
				"news_id", "page", "limit" }, new String[] { newsId,
				String.valueOf(pageIndex), String.valueOf("15") }, true, "1");
	}
	
	/**
	 * 获取评论列表
	 */
	private void requestDatas2() {
		sendRequest(this, CommentListRequest.class, new String[] {
				"news_id", "page", "limit" }, new String[] { newsId,
				String.valueOf(pageIndex), String.valueOf("15") }, true, "1");
	}
	
	/**
	 * 获取评论列表
	 */
	private void requestDatas3() {
		// Reads the user token from the current account, so this path expects a logged-in user;
		// the item id goes under "id" rather than "news_id".
		sendRequest(this, TeachGroupCommentRequest.class, new String[] {
				"id", "page", "limit", "user_token" }, new String[] { newsId,
				String.valueOf(pageIndex), String.valueOf("15"),MyApplication.getInstance().getmAccount().getData().getUser_token()}, true, "1");
	}

	

	/**
	 * 提交评论
	 */
	private void commentCommit(String content) {
		// Posts with the app's stored token, and the result goes to this anonymous callback, not
		// to the activity's processSuccess.
		String[] parms = new String[] { "user_token", "news_id", "content" };
		String[] values = new String[] { MyApplication.getInstance().getsToken(),newsId, content };

		sendRequest(new IProcessCallback() {

			@Override
			public void processSuccess(final Uri uri, Object result) {

				mLoadingDialog.dismiss();

				if (isMatch(uri, PostDiscussCommentRequest.class, "1")) {
					PostDiscussCommentRequest request = (PostDiscussCommentRequest) result;
					if ("200".equals(request.getStatus())) {
						
						// On success the editor closes and page one is reloaded with isRefresh
						// set, so the new comment appears in a fresh list.
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(DiscussCommentListActivity.this,layout_comment_edit);
						isRefresh = true;
						pageIndex = 1;
						requestDatas();
						
					}else{
						// On any other status the editor stays open with its text, so the user can
						// retry.
						Helper.showToast(request.getMsg());
					}

				}

			}

			@Override
			public void processFail(Uri uri, Exception e) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, PostDiscussCommentRequest.class)) {

				}

			}

		}, PostDiscussCommentRequest.class, parms, values, true, "1");
	}
	
	/**
	 * 提交评论
	 */
	private void commentCommit2(String content) {
		String[] parms = new String[] { "user_token", "news_id", "content" };
		// newsId is read from the intent again rather than from the field; both come from the same
		// extra.
		String[] values = new String[] { MyApplication.getInstance().getsToken() , getIntent().getStringExtra("newsId"), content };

		sendRequest(new IProcessCallback() {

			@Override
			public void processSuccess(final Uri uri, Object result) {

				mLoadingDialog.dismiss();

				if (isMatch(uri, PostCommentRequest.class)) {
					PostCommentRequest request = (PostCommentRequest) result;
					if ("200".equals(request.getStatus())) {
						
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(DiscussCommentListActivity.this,layout_comment_edit);
						isRefresh = true;
						pageIndex = 1;
						// Reloads through requestDatas2 to match the EyeSkill list type.
						requestDatas2();
						
					}else{
						Helper.showToast(request.getMsg());
					}

				}

			}

			@Override
			public void processFail(Uri uri, Exception e) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, PostCommentRequest.class)) {

				}

			}

		}, PostCommentRequest.class, parms, values, true);
	}
	
	private void commentCommit3(String content) {
		String[] parms = new String[] { "user_token", "news_id", "content" };
		// The id is sent as news_id here, while the TeachGroup list request sends it as id.
		String[] values = new String[] { MyApplication.getInstance().getsToken() , getIntent().getStringExtra("newsId"), content };

		sendRequest(new IProcessCallback() {

			@Override
			public void processSuccess(final Uri uri, Object result) {

				mLoadingDialog.dismiss();

				if (isMatch(uri, TeachPostCommentRequest.class)) {
					TeachPostCommentRequest request = (TeachPostCommentRequest) result;
					if ("200".equals(request.getStatus())) {
						
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(DiscussCommentListActivity.this,layout_comment_edit);
						isRefresh = true;
						pageIndex = 1;
						// Reloads the TeachGroup list, which again reads the account's user token.
						requestDatas3();
						
					}else{
						Helper.showToast(request.getMsg());
					}

				}

			}

			@Override
			public void processFail(Uri uri, Exception e) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, TeachPostCommentRequest.class)) {

				}

			}

		}, TeachPostCommentRequest.class, parms, values, true);
	}

}
