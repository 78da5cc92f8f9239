/*
 * Shows a paged, pull-to-refresh list of items of one kind, chosen by the "type" argument, and
 * opens a matching detail screen when an item is tapped. The fields page, isMore, isSearch and
 * keyWord are shared state: the refresh paths reset them, a pull-up advances the page, and
 * processSuccess reads isMore to decide whether to replace the list or append to it. Plain loads
 * and keyword searches both go through sendRequest with this fragment as the callback, so both
 * kinds of response arrive in the same processSuccess and processFail. The first load runs once
 * the page becomes visible to the user.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ArticleDetailActivity;
import com.zalbetra.app.activity.TrainingDetailActivity;
import com.zalbetra.app.activity.VideoDetailActivity;
import com.zalbetra.app.adapter.ShowingAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.ShowingBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.ShowingRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.Utils;

import java.util.ArrayList;

public class ShowingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, IProcessCallback {
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private ArrayList<ShowingBean> list;
    private ShowingAdapter adapter;
    /**
     * Guards setUserVisibleHint so it loads data only the first time the page is shown.
     */
    private boolean isFirst = true;
    /**
     * True while the pending request is for a following page; processSuccess then appends instead
     * of clearing, and processFail rolls page back.
     */
    private boolean isMore = false;
    /**
     * Set by searchRequest and cleared by the refresh paths; it decides whether a pull-up
     * continues the search with keyWord or continues the plain list.
     */
    private boolean isSearch = false;
    private String keyWord;
    /**
     * 1-based page number sent with every request.
     */
    private int page = 1;
    private String type;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_showing;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first visible hint; initView covers the case where the hint is already
        // true when the view is built.
        if (isVisibleToUser && isFirst) {
            requestData();
            isFirst = false;
        }
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refreshListView);
        // 下拉刷新  上拉加载更多都设置
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        mListView = refreshListView.getRefreshableView();
        //listView设置适配器
        list = new ArrayList<ShowingBean>();
        adapter = new ShowingAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        if (getUserVisibleHint()) {
            requestData();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List view positions run one ahead of list, so the first item arrives as position
                // 1 and maps to index 0.
                ShowingBean bean = list.get(position - 1);
                // The type argument arrives as a string: 1 opens the video detail, 2 the training
                // detail, 3 the article detail, and any other value does nothing.
                switch (Integer.parseInt(type)) {
                    case 1:
                        bean.setType(1);
                        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                        intent.putExtra("ShowingBean", bean);
                        startActivity(intent);
                        break;
                    case 2:
                        // A training item opens only when it has detail text, and Utils.getImage
                        // pulls the image list out of that text.
                        if (!TextUtils.isEmpty(bean.getDetail())) {
                            Intent trainingIntent = new Intent(getActivity(), TrainingDetailActivity.class);
                            trainingIntent.putExtra("trainingId", bean.getId());
                            trainingIntent.putExtra("title", bean.getTitle());
                            trainingIntent.putExtra("fromTeach", "fromTeach");
                            trainingIntent.putExtra("collectType", "training");
                            trainingIntent.putExtra("collect", 0);
                            trainingIntent.putStringArrayListExtra("imageList", Utils.getImage(bean.getDetail()));
                            startActivity(trainingIntent);
                        }
                        break;
                    case 3:
                        Intent intent2 = new Intent(getActivity(), ArticleDetailActivity.class);
                        intent2.putExtra("ShowingBean", bean);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void requestData() {
        Class<ShowingRequest> c = ShowingRequest.class;
        String[] parms = {"user_token", "type", "page"};
        // The page goes out as text, so page 2 is sent as "2".
        String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(), type, page + ""};
        sendRequest(this, c, parms, values, true);
    }

    public void searchRequest(String keyword, boolean isMore) {
        this.isMore = isMore;
        // A new search (isMore false) starts again at page 1, while a continued search keeps the
        // page that onPullUpToRefresh has already advanced.
        if (!isMore) {
            page = 1;
        }
        this.keyWord = keyword;
        this.isSearch = true;
        Class<ShowingRequest> c = ShowingRequest.class;
        String[] parms = {"user_token", "type", "page", "keyword"};
        String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(), type, page + "", keyword};
        sendRequest(this, c, parms, values, true);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        isSearch = false;
        isMore = false;
        page = 1;
        requestData();
    }

    /**
     * Performs the same reset and reload as a pull-down, for callers outside the list gesture.
     */
    public void refresh() {
        //下拉刷新
        isSearch = false;
        isMore = false;
        page = 1;
        requestData();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载更多
        this.isMore = true;
        // The page is advanced before the request, for example from 1 to 2; processFail undoes
        // this if the request fails.
        page++;
        if (!isSearch) {
            requestData();
        } else {
            searchRequest(keyWord, true);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        // Ends the refresh gesture whatever the result, including a non-200 status or an unmatched
        // uri.
        refreshListView.onRefreshComplete();
        if (isMatch(uri, ShowingRequest.class)) {
            ShowingRequest trainingRequest = (ShowingRequest) response;
            if ("200".equals(trainingRequest.getStatus())) {
                if (!isMore) {
                    list.clear();
                }
                list.addAll(trainingRequest.getData().getList());
                // Once everything is loaded, only pull-down remains. With a total of 25 and 20
                // shown, BOTH stays; after the next page brings the count to 25, pull-up is turned
                // off.
                if (list.size() >= trainingRequest.getData().getTotal()) {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.notifyDataSetChanged();
                // Checked after the merge, so the toast appears only when the whole list is empty,
                // not when an appended page adds nothing.
                if (list.size() == 0) {
                    Helper.showToast("暂无相关内容");
                }
            } else {
                Helper.showToast(trainingRequest.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        refreshListView.onRefreshComplete();
        // Rolls back the increment from a failed pull-up. For example, page 3 returns to 2, so the
        // next pull-up asks for page 3 again; page 1 is never lowered.
        if (isMore && page > 1) {
            page--;
        }
        Helper.showToast("");
    }

}
