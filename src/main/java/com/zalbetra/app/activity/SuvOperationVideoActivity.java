/*
 * Surgery-training list screen built on a pull-to-refresh list whose adapter shares the list
 * field. initData creates the adapter once and requests the first page, sending page "1" and an
 * empty title through BaseActivity's sendRequest. Results come back through the IProcessCallback
 * methods. A failure dismisses the loading dialog and shows a toast. Tapping any row but position
 * 0 while no account is signed in redirects to login.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 手术视频
 */
public class SuvOperationVideoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, IProcessCallback {

    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private boolean isMore = false;
    private int page=1;
    private OperationTrainningAdapter adapter;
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
        refreshListView=(PullToRefreshListView)findViewById(R.id.refresh_listview_group);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_group);
        // BOTH allows pull-down and pull-up; the listener set next sends them to
        // onPullDownToRefresh and onPullUpToRefresh.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);

        // The adapter and the item listener go on this inner ListView, not on the refresh wrapper.
        mListView = refreshListView.getRefreshableView();


    }

    @Override
    public void initData() {
        initTitle("手术培训");
        list = new ArrayList<>();
        // The adapter keeps the same list reference, so rows added to list appear once the adapter
        // is notified.
        if (adapter == null) {
            adapter = new OperationTrainningAdapter(this, list);
            mListView.setAdapter(adapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is exempt from the login check; other positions need a signed-in
                // account.
                if (i!=0){
                    if (MyApplication.getInstance().getmAccount() == null) {
                        Helper.showToast("请先登录");
                        toLoginActivity();
                        return;
                    }
                }
            }
        });
        sendRequest(this, OperationListRequest.class, new String[]{"page","title"}, new String[]{page+"",""},true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void processSuccess(Uri uri, Object o) {

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // mLoadingDialog comes from BaseActivity and covers the request sent in initData.
        mLoadingDialog.dismiss();
        Helper.showToast("加载失败");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

}
