/*
 * Lists training operations page by page with a keyword search and opens a detail screen for a
 * tapped row. Search, pull-down and pull-up all send the same list request with page and title,
 * and isMore tells processSuccess whether to replace or append rows in the list the adapter
 * shares. Pull-up raises page before sending and processFail lowers it again. Pull-up is turned
 * off once the loaded row count equals the reported total.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.OperationTrainningAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.OperationListRequest;
import com.zalbetra.app.request.OperationListResp;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class OperationTrainningActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, IProcessCallback {

    private ListView mListView;
    private OperationTrainningAdapter adapter;
    private PullToRefreshListView refreshListView;
    /**
     * Set true by pull-up and false by search or pull-down; processSuccess appends rows only while
     * it is true.
     */
    private boolean isMore = false;
    /**
     * Page of the last request sent, not of the last reply received.
     */
    private int page = 1;
    /**
     * Search text kept for later pull-up loads; pull-down clears it, so a refresh drops the
     * filter.
     */
    private String keyword = "";
    private ArrayList<OperationListResp> list;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_operation_training;
    }

    @Override
    public void initView() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.search_edt).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_group);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_group);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        mListView = refreshListView.getRefreshableView();
    }

    @Override
    public void initData() {
        initTitle("手术培训");
        list = new ArrayList<>();
        // The adapter holds the same list object, so later clears and appends only need
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new OperationTrainningAdapter(this, list);
            mListView.setAdapter(adapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is skipped and rows are read at position - 1, so the list view has
                // one leading row before the data; without an account the user is sent to login
                // instead.
                if (position != 0) {
                    if (MyApplication.getInstance().getmAccount() == null) {
                        Helper.showToast("请先登录");
                        toLoginActivity();
                    } else {
                        Intent intent = new Intent(OperationTrainningActivity.this, OperationDetailActivity.class);
                        intent.putExtra("operation_id", list.get(position - 1).getOperation_id());
                        intent.putExtra("title", list.get(position - 1).getTitle());
                        startActivity(intent);
                    }
                }
            }
        });

        sendRequest(OperationTrainningActivity.this, OperationListRequest.class,
                new String[]{"page", "title"},
                new String[]{page + "", ""}, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_edt:
                findViewById(R.id.search_edt).setFocusable(true);
                findViewById(R.id.search_edt).requestFocus();
                break;
            case R.id.search_btn:
                // A search starts again at page 1 and replaces the rows; the typed text is kept as
                // keyword for later pull-up loads.
                isMore = false;
                page = 1;
                keyword = ((EditText) findViewById(R.id.search_edt)).getText().toString();
                sendRequest(OperationTrainningActivity.this, OperationListRequest.class,
                        new String[]{"page", "title"},
                        new String[]{page + "", keyword}, true);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isMore = false;
        page = 1;
        keyword = "";
        sendRequest(OperationTrainningActivity.this, OperationListRequest.class,
                new String[]{"page", "title"},
                new String[]{page + "", ""}, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isMore = true;
        // Page rises before the reply arrives; if page 2 is sent and fails, processFail brings it
        // back to 1.
        page++;
        sendRequest(OperationTrainningActivity.this, OperationListRequest.class,
                new String[]{"page", "title"},
                new String[]{page + "", keyword}, true);
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        refreshListView.onRefreshComplete();
        // Every request this screen sends is an OperationListRequest, so the result is cast
        // directly.
        OperationListRequest operationListRequest = (OperationListRequest) result;
        if ("200".equals(operationListRequest.getStatus())) {
            if (!isMore) {
                list.clear();
            }
            list.addAll(operationListRequest.getData().getList());
            adapter.notifyDataSetChanged();
            // When the loaded count equals total, for example 25 of 25, pull-up is turned off; any
            // other count keeps both pulls.
            if (list.size() == operationListRequest.getData().getTotal()) {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // A total of 0 is reported with a toast; no empty view is set.
            if (operationListRequest.getData().getTotal() == 0) {
                Helper.showToast("暂无数据");
            }
        } else {
            Helper.showToast(operationListRequest.getMsg());
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        refreshListView.onRefreshComplete();
        // Only a failed pull-up gives back its page increment, and page never drops below 1.
        if (isMore && page > 1) {
            page--;
        }
        Helper.showToast("请求失败，请检查网络");
    }
}
