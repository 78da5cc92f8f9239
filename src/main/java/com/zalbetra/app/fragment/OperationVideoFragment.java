/*
 * Lists operation training videos and opens the player for a tapped one. initData creates the
 * adapter over list, installs the row click handler, and sends OperationVideoRequest with the user
 * token and the title field. A tap sends OperationVideoDetail with that row's id. processSuccess
 * tells the two responses apart by request class: the list response fills list, and the detail
 * response starts VideoActivity. Pull-to-refresh is turned off, so the list is requested only from
 * initData.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.SearchActivity;
import com.zalbetra.app.activity.VideoActivity;
import com.zalbetra.app.adapter.OperationTrainningAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.OperationList;
import com.zalbetra.app.request.OperationListResp;
import com.zalbetra.app.request.OperationVideoDetail;
import com.zalbetra.app.request.OperationVideoRequest;
import com.zalbetra.app.util.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationVideoFragment extends BaseFragment implements View.OnClickListener, IProcessCallback {

    /**
     * Title parameter for the list request; nothing here changes it, so it is always sent as an
     * empty string.
     */
    private String title = "";
    private View search_view;
    private ArrayList<OperationListResp> list;
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private OperationTrainningAdapter adapter;
    private View no_data_view;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_operation_video;
    }

    @Override
    public void initView() {
        search_view = (RelativeLayout) rootView.findViewById(R.id.search_view);
        search_view.setOnClickListener(this);
        no_data_view = rootView.findViewById(R.id.no_data_view);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview_home);
        // Refresh gestures are off; the widget serves only as a list container.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = refreshListView.getRefreshableView();
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        // The adapter shares list with this fragment, so appending to list and notifying the
        // adapter updates the rows.
        if (adapter == null) {
            adapter = new OperationTrainningAdapter(getActivity(), list);
            mListView.setAdapter(adapter);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without an account, the user is sent to log in and no detail request is made.
                if (MyApplication.getInstance().getmAccount() == null) {
                    Helper.showToast("请先登录");
                    toLoginActivity();
                } else {
                    String[] parms = {"id", "user_token"};
                    // The tapped position i is one higher than the row's index in list.
                    String[] value = {list.get(i - 1).getId(), MyApplication.getInstance().getmAccount().getData().getUser_token()};
                    sendRequest(OperationVideoFragment.this, OperationVideoDetail.class, parms, value, true);
                }
            }
        });
        sendVideoRequest();
    }

    private void sendVideoRequest() {
        Class<OperationVideoRequest> cls = OperationVideoRequest.class;
        String parms[] = {"user_token", "title"};
        String value[] = {MyApplication.getInstance().getmAccount().getData().getUser_token(), title};
        sendRequest(this, cls, parms, value, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view:
                Intent mIntent = new Intent(activity, SearchActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }


    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, OperationVideoRequest.class)) {
            OperationVideoRequest request = (OperationVideoRequest) data;
            if ("200".equals(request.getStatus())) {
                // Rows are appended; the empty view shows only if list is still empty after the
                // append.
                list.addAll(((OperationList) request.getData()).getList());
                adapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    no_data_view.setVisibility(View.GONE);
                } else {
                    no_data_view.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMsg());
            }
        }
        // Checked separately from the list response; a detail response leads to the player screen.
        if (isMatch(uri, OperationVideoDetail.class)) {
            OperationVideoDetail request = (OperationVideoDetail) data;
            if ("200".equals(request.getStatus())) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                Bundle bundle = new Bundle();
                // Only the first video of the detail response is passed on, as the serialized
                // videoBean extra, together with the operation id.
                bundle.putSerializable("videoBean", (Serializable) request.getData().getList().get(0));
                intent.putExtras(bundle);
                intent.putExtra("operation_id", request.getData().getId());
                startActivity(intent);
            } else {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        Helper.showRequestFail();
    }
}
