/*
 * Shows the user's points total and a paged list of DonateAdapter entries, fetched five at a time
 * with the account's user_token, and links to DonateActivity. The list and adapter are created on
 * the first successful response. isRefresh decides whether a response clears the list or extends
 * it. The pull mode is narrowed to pull-down only once the last page has loaded. onResume resets
 * to page 1 and reloads, so the screen refreshes when the user returns from donating.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.DonateAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.DonateBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.GradeManagerRequest;
import com.zalbetra.app.request.GradeManagerResp;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class GradeManagerActivity extends BaseActivity implements View.OnClickListener, IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>
{

    private DonateAdapter adapter;
    private TextView grade;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ArrayList<DonateBean> list;
    private int page = 1;
    /**
     * Sent as-is as the "limit" parameter.
     */
    private String limit = "5";
    private boolean isRefresh;

    public GradeManagerActivity()
    {
        // With isRefresh false, the first load from initData appends, while onResume sets it to
        // true before its own reload.
        isRefresh = false;
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_grade_manager;
    }

    @Override
    public void initView()
    {
        initTitle("积分管理");
        findViewById(R.id.ll_donate).setOnClickListener(this);
        grade = (TextView) findViewById(R.id.tv_grade);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);

    }

    @Override
    public void initData()
    {

        requestData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isRefresh = true;
        page = 1;
        requestData();
    }

    public void requestData()
    {

        // Reads user_token through MyApplication's account, so the account, its data and the token
        // getter chain must all be available when this runs.
        sendRequest(this, GradeManagerRequest.class, new String[]{"user_token", "page", "limit"},
                new String[]{MyApplication.getInstance().getmAccount().getData().getUser_token(), "" + page, limit}, true);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_donate:
                startActivity(new Intent(this, DonateActivity.class));
                break;
        }

    }

    @Override
    public void processSuccess(Uri uri, Object data)
    {
        pullToRefreshListView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, GradeManagerRequest.class))
        {
            GradeManagerRequest request = (GradeManagerRequest) data;
            if ("200".equals(request.getStatus()))
            {
                grade.setText("积分：" + request.getData().getIntegrate());

                if (isRefresh) {
                    // list stays null until the first successful response creates it, hence the
                    // check.
                    if (list != null)
                    {
                        list.clear();
                    }

                }

                // Keeps page in step with the page the server actually returned.
                page = request.getData().getCurrent_page();
                // Example: current 2 of last 2 gives PULL_FROM_START, so no more load-more;
                // current 1 of last 3 gives BOTH.
                if (request.getData().getCurrent_page() >= request.getData().getLast_page())
                {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else
                {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Created only once; later responses reuse the same list object that the adapter
                // holds.
                if (adapter == null)
                {
                    list = new ArrayList<>();
                    adapter = new DonateAdapter(this, list);
                    listView.setAdapter(adapter);
                }
                // Entries are appended in the order the server returned them.
                list.addAll(((GradeManagerResp) request.getData()).getList());
                adapter.notifyDataSetChanged();
            } else
            {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error)
    {
        pullToRefreshListView.onRefreshComplete();
        mLoadingDialog.dismiss();
        // Undoes the page increment from a failed pull-up, e.g. 3 back to 2, so the next pull-up
        // asks for page 3 again.
        if (!isRefresh && page > 1)
        {
            page--;
        }
        Helper.showRequestFail();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = true;
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = false;
        // page is raised before the request; processFail lowers it again if the request fails.
        page += 1;
        requestData();
    }
}
