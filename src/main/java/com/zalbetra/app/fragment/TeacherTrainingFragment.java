/*
 * Loads one list of teacher-growth entries in a single request and shows it with a loading dialog
 * and an empty-state view. initData needs the list view that initView finds: it builds the adapter
 * over datas and sends the request, and processSuccess or processFail then fills the list or
 * reports the error. The pull-to-refresh widget is disabled, and its gesture callbacks have empty
 * bodies.
 */
package com.zalbetra.app.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.TeacherGrowAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.TeacherGrowRootData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.TeacherGrowRequest;
import com.zalbetra.app.request.TeacherGrowRootResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class TeacherTrainingFragment extends BaseFragment implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 刷新列表
     */
    private PullToRefreshListView refreshListView;
    /**
     * 列表
     */
    private ListView mListView;

    private TeacherGrowAdapter mAdapter = null;

    /**
     * 数据
     */
    private List<TeacherGrowRootData> datas;

    /**
     * 下拉刷新中
     */
    private boolean isRefresh = true;

    // 暂无数据的刷新
    private View no_data_view;
    // 页数
    private int pageIndex = 1;

    private int total;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_jiaoshipeixun_layout;
    }

    @Override
    public void initView() {
        // 下拉刷新
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview_group);
        // With the mode set to DISABLED the widget offers neither pull, but the handlers below
        // still call onRefreshComplete on it.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setOnRefreshListener(this);
        mListView = refreshListView.getRefreshableView();

        // 暂无数据刷新
        no_data_view = rootView.findViewById(R.id.no_data_view);
        // Hidden until a response shows there is nothing to list.
        no_data_view.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // The dialog shown here is dismissed in both processSuccess and processFail.
        mLoadingDialog.show();

        //初始化列表
        datas = new ArrayList<TeacherGrowRootData>();
        mAdapter = new TeacherGrowAdapter(activity, datas);
        mListView.setAdapter(mAdapter);

        //请求数据
        requestDatas();
    }

    /**
     * 请求数据
     */
    private void requestDatas() {
        Class<TeacherGrowRequest> c = TeacherGrowRequest.class;
        // The request carries one parameter named "1" with the value "1"; no token or page is
        // sent.
        String[] params = {"1"};
        String[] values = {"1"};
        sendRequest(this, c, params, values,true);
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        // Cleared first, so a later successful load removes an empty state left behind by an
        // earlier response.
        no_data_view.setVisibility(View.GONE);
        if (isMatch(uri, TeacherGrowRequest.class)) {
            TeacherGrowRequest request = (TeacherGrowRequest) response;
            if ("200".equals(request.getStatus())) {
                TeacherGrowRootResponse data = request.getData();
                if (data != null) {
                    // isRefresh starts true and is not changed in this class, so each successful
                    // load replaces datas rather than appending to it.
                    if (isRefresh) {
                        datas.clear();
                    }
                    // A missing or empty list shows the empty view on a refresh and a no-more
                    // toast otherwise.
                    if (data.getList() != null && data.getList().size() > 0) {
                        datas.addAll(data.getList());
                    } else {
                        if (isRefresh) {
                            no_data_view.setVisibility(View.VISIBLE);
                        } else {
                            Helper.showToast("没有更多数据");
                        }
                    }
                }
                // Runs even when data was null, keeping the adapter in step with datas.
                mAdapter.notifyDataSetChanged();
            } else {
                // A non-200 status shows the server message, and on a refresh it also shows the
                // empty view.
                Helper.showToast(request.getMsg());
                if (isRefresh) {
                    no_data_view.setVisibility(View.VISIBLE);
                } else {
                    Helper.showToast("没有更多数据");
                }
            }
        }
        // Called whether or not the uri matched, so the widget leaves its refreshing state after
        // any response.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, TeacherGrowRequest.class)) {
            Helper.showToast("请求失败");
        }
        // Ends the refresh state for failures from any request, not only TeacherGrowRequest.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

}
