/*
 * Shows the sub-entries of the first teacher-growth group returned by a single request and opens a
 * detail screen when an entry is tapped, starting login first when there is no account. initView
 * finds the views; initData then builds the adapter over mList, installs the click handler and
 * fires the request; processSuccess flattens the first group's subset into mList. The result
 * handling and the disabled pull-to-refresh follow TeacherTrainingFragment and differ in how the
 * response list is unpacked and in the tap handling.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.TeacherGrowDetailActivity;
import com.zalbetra.app.adapter.TeacherGrowAdapter2;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.TeacherGrowRootSubData1;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.TeacherGrowRequest;
import com.zalbetra.app.request.TeacherGrowRootResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class TeacherTrainingFragment2 extends BaseFragment implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * 刷新列表
     */
    private PullToRefreshListView refreshListView;
    /**
     * 列表
     */
    private ListView mListView;

    /**
     * Holds the sub-items of the first response group, not the groups themselves; the adapter and
     * the click handler both read it.
     */
    private ArrayList<TeacherGrowRootSubData1> mList;
    private TeacherGrowAdapter2 mAdapter;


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
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        // Cleared first, so an empty state from an earlier response goes away once a later one
        // succeeds.
        no_data_view.setVisibility(View.GONE);
        if (isMatch(uri, TeacherGrowRequest.class)) {
            TeacherGrowRequest request = (TeacherGrowRequest) response;
            if ("200".equals(request.getStatus())) {
                TeacherGrowRootResponse data = request.getData();
                if (data != null) {
                    // isRefresh starts true and is not changed in this class, so each successful
                    // load replaces mList.
                    if (isRefresh) {
                        mList.clear();
                    }
                    if (data.getList() != null && data.getList().size() > 0) {
                        // Only element 0 of the response list is read. A response with groups A
                        // and B lists just the subset of A, so an A with 4 sub-items gives 4 rows.
                        mList.addAll(data.getList().get(0).getSubset());
                    } else {
                        if (isRefresh) {
                            no_data_view.setVisibility(View.VISIBLE);
                        } else {
                            Helper.showToast("没有更多数据");
                        }
                    }
                }
                // Runs even when data was null, keeping the adapter in step with mList.
                mAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMsg());
                // A non-200 status shows the server message, and on a refresh it also shows the
                // empty view.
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
        refreshListView.onRefreshComplete();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_jiaoshipeixun_layout;
    }

    @Override
    protected void initView() {
        // 下拉刷新
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview_group);
        // Gestures are off, so the empty refresh callbacks below are not reached by pulling.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setOnRefreshListener(this);
        mListView = refreshListView.getRefreshableView();

        // 暂无数据刷新
        no_data_view = rootView.findViewById(R.id.no_data_view);
        no_data_view.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Shown here and dismissed in both processSuccess and processFail.
        mLoadingDialog.show();
        //初始化列表
        mList = new ArrayList<TeacherGrowRootSubData1>();
        mAdapter = new TeacherGrowAdapter2(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login opens only when there is no account and loginActivityStatus is 0. The flag
                // is set to 1 before launch, and any later tap with the flag at 1 takes the detail
                // branch. The host activity starts login with request code 1001, so that activity,
                // not this fragment, receives the result.
                if (MyApplication.getInstance().getmAccount() == null && MyApplication.loginActivityStatus == 0) {
                    MyApplication.loginActivityStatus = 1;
                    getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("type", "1"), 1001);
                } else {
                    // List view positions run one ahead of mList, so position 1 maps to index 0.
                    TeacherGrowRootSubData1 item = mList.get(position - 1);
                    Intent it = new Intent(getActivity(), TeacherGrowDetailActivity.class);
                    it.putExtra("trainingId", item.getId());
                    it.putExtra("title", item.getTitle());
                    it.putExtra("collectType", "teacher-growth");
                    it.putExtra("number", item.getNumber());
                    getActivity().startActivity(it);
                }

            }
        });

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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
