/*
 * Shows a paged, pull-to-refresh list of comments on the item whose id arrives in the "newsId"
 * extra, and lets a logged-in user write a new comment in an inline edit panel. Paging works
 * through pageIndex, lastPage and isRefresh: the pull callbacks set them, and processSuccess or
 * processFail read them again. A successful post through commentCommit triggers a reload of page
 * 1. Every reply, success or failure, schedules message 257 on handler, which ends the pull
 * animation 300 ms later.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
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
import com.zalbetra.app.request.PostCommentRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,IProcessCallback{
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    /**
     * Created in initData and handed to the adapter. Later loads clear and fill it in place before
     * notifyDataSetChanged is called.
     */
    private List<CommentData> datas = null;
    private CommentListAdapter mAdapter;
    private int pageIndex = 1;
    private int lastPage = 1;
    private boolean isRefresh = true;
    private String newsId;
    private View layout_write_comment,layout_comment_edit;
    private TextView txv_comment_edt_cancel,txv_comment_edt_commit,txvCount;
    private EditText edt_comment_content;
    private int total;
    /**
     * Created with the looper of the thread that constructs the activity. It ends the refresh
     * animation after a delay rather than inside the reply callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // 257: end the pull-to-refresh animation
                case 257:
                    refreshListView.onRefreshComplete();
                    break;
            }
        }
    };
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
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
        initTitle(getIntent().getStringExtra("title"));
        newsId = getIntent().getStringExtra("newsId");
        datas = new ArrayList<>();
        mAdapter = new CommentListAdapter(datas);
        mListView.setAdapter(mAdapter);

        requestDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_write_comment:
                // A null account sends the user to login before the editor can be opened.
                if(MyApplication.getInstance().getmAccount()==null){
                    toLoginActivity();
                }else{
                    // The write-comment bar and the edit panel are swapped so only one is visible
                    // at a time; the cancel branch reverses the swap.
                    layout_write_comment.setVisibility(View.GONE);
                    layout_comment_edit.setVisibility(View.VISIBLE);
                    Helper.forceShowKeyboard(v.getContext(),layout_comment_edit);
                }
                break;
            case R.id.txv_comment_edt_cancel:
                layout_write_comment.setVisibility(View.VISIBLE);
                layout_comment_edit.setVisibility(View.GONE);
                Helper.forceHideKeyboard(v.getContext(),layout_comment_edit);
                break;
            case R.id.txv_comment_count:
                // Reuses this activity's own intent, extras included, to start another instance
                // that shows the same item's comments.
                Intent itComment = getIntent();
                itComment.setClass(this,CommentListActivity.class);
                startActivity(itComment);
                break;
            case R.id.txv_comment_edt_commit:
                String content = edt_comment_content.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    Helper.showToast("请输入内容");
                }else{
                    commentCommit(content);
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageIndex = 1;
        requestDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // On the last page nothing is requested, and the delayed message still ends the pull
        // animation.
        if(pageIndex==lastPage){
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(257, 300L);
            return;
        }else{
            pageIndex++;
        }
        isRefresh = false;
        requestDatas();
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if(isMatch(uri,CommentListRequest.class)){
            CommentListRequest request = (CommentListRequest) data;
            if ("200".equals(request.getStatus())) {
                BaseListResponse<CommentData> response = (BaseListResponse<CommentData>) request.getData();
                // Clearing happens before the null check, so a refresh whose reply carries no
                // response body leaves the list empty.
                if(isRefresh){
                    datas.clear();
                }
                if (response != null){
                    lastPage = response.getLast_page();
                    pageIndex = response.getCurrent_page();
                    total = response.getTotal();
                    datas.addAll(response.getList());
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMsg());
            }
        }
        // A successful post hides the editor and keyboard, then restarts from page 1 with
        // isRefresh set, so the reply to that reload replaces the whole list.
        if(isMatch(uri,PostCommentRequest.class)){
            PostCommentRequest request = (PostCommentRequest) data;
            if ("200".equals(request.getStatus())) {
                layout_write_comment.setVisibility(View.VISIBLE);
                layout_comment_edit.setVisibility(View.GONE);
                Helper.forceHideKeyboard(CommentListActivity.this,layout_comment_edit);
                isRefresh = true;
                pageIndex = 1;
                requestDatas();
            } else {
                Helper.showToast(request.getMsg());
            }
        }
        // Sent after every success callback, whichever request matched, so the pull indicator
        // stops in each case.
        handler.sendEmptyMessageDelayed(257, 300L);

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only a failed list load rolls pageIndex back: a pull-up from page 2 to 3 that fails
        // returns to 2, so the next pull-up asks for 3 again. A failed post leaves paging
        // unchanged.
        if(isMatch(uri,CommentListRequest.class) && !isRefresh && pageIndex > 1){
            pageIndex--;
        }
        if(isMatch(uri,CommentListRequest.class) || isMatch(uri,PostCommentRequest.class)){
            Helper.showRequestFail();
        }
        handler.sendEmptyMessageDelayed(257, 300L);

    }

    /**
     * Sends the session token, the item's news id and the already trimmed, non-empty text. The
     * reply is handled in processSuccess under PostCommentRequest.
     */
    private void commentCommit(String content){
        sendRequest(this, PostCommentRequest.class,new String[]{
                "user_token",
                "news_id",
                "content"
        },
                new String[]{
                        MyApplication.getInstance().getsToken(),
                        newsId,
                        content
                }, true);
    }

    /**
     * Requests the comments for newsId at the current pageIndex, 15 per page.
     */
    private void requestDatas(){
        sendRequest(this,CommentListRequest.class,new String[]{
                "news_id",
                "page",
                "limit",
        },new String[]{
                newsId,
                String.valueOf(pageIndex),
                "15",
        },
                true
        );
    }
}
