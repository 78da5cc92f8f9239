/*
 * Lists professor topic entries page by page in a pull-to-refresh list, ten per request, with the
 * sort order chosen by the time and score headers. Every request goes through zhuantiAction, and
 * processSuccess merges each response into list, which backs mAdapter: a refresh replaces the
 * content while a load-more appends to it. pageIndex and totalPage come back from the server and
 * gate further load-more pulls, and isRefresh, set before each request, tells the callbacks which
 * case they are handling. Tapping the search bar opens SearchActivity and tapping an item opens
 * ProfessorDetailActivity with that item's id.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ProfessorDetailActivity;
import com.zalbetra.app.activity.SearchActivity;
import com.zalbetra.app.adapter.ZhuTiAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.ProfessorDetailsBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.ProfessorZhuanTiResponse;
import com.zalbetra.app.request.ProfessorZhuantiRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class ZhuantiFragment extends BaseFragment implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private View no_data_view;
    private PullToRefreshListView refresh_listview_home;
    private ListView listView;
    private ZhuTiAdapter mAdapter;
    private TextView time;
    private TextView score;
    private View search_view;
    /**
     * Page last requested; replaced by the server's current page on success and stepped back after
     * a failed load-more.
     */
    private int pageIndex = 1;
    private int total;
    private int totalPage;
    /**
     * True for a first page or a re-sort, false for load-more; decides whether results replace or
     * extend list, and whether an empty result shows no_data_view or a toast.
     */
    private boolean isRefresh = true;
    private List<ProfessorDetailsBean> list;
    /**
     * Sort code sent as the sort parameter: 1 or 2 from the time header, 3 or 4 from the score
     * header.
     */
    private int sore = 1;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_zhuanti_layout;
    }

    @Override
    protected void initView() {
        time = (TextView) rootView.findViewById(R.id.time);
        time.setOnClickListener(this);
        score = (TextView) rootView.findViewById(R.id.score);
        score.setOnClickListener(this);
        search_view = (RelativeLayout) rootView.findViewById(R.id.search_view);
        search_view.setOnClickListener(this);
        refresh_listview_home = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview_home);
        // BOTH turns on pull down for a refresh and pull up for the next page.
        refresh_listview_home.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_listview_home.setOnRefreshListener(this);
        listView = refresh_listview_home.getRefreshableView();
        listView.setOnItemClickListener(this);
        no_data_view = rootView.findViewById(R.id.no_data_view);
        no_data_view.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // list must exist before the adapter is built over it and before the first request, whose
        // callback clears or extends it.
        list = new ArrayList<>();
        mAdapter = new ZhuTiAdapter(activity, list);
        listView.setAdapter(mAdapter);
        // First load: page 1 with sort code 1 and ten items.
        zhuantiAction(sore + "", "10", pageIndex + "");
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        // The loading dialog is dismissed for every response, matched or not.
        mLoadingDialog.dismiss();
        no_data_view.setVisibility(View.GONE);
        if (isMatch(uri, ProfessorZhuantiRequest.class)) {
            ProfessorZhuantiRequest request = (ProfessorZhuantiRequest) o;
            if (request.getStatus().equals("200")) {
                if (isRefresh) {
                    list.clear();
                }
                ProfessorZhuanTiResponse response = request.getData();
                total = response.getTotal();
                // pageIndex follows the server's current page, so the next pull up asks for the
                // page after the one actually returned.
                pageIndex = response.getCurrent_page();
                totalPage = response.getLast_page();
                List<ProfessorDetailsBean> list2 = response.getList();
                if (list2 != null && list2.size() > 0) {
                    list.addAll(list2);
                } else {
                    // An empty page means no results on a refresh, or nothing past the last page
                    // on load-more.
                    if (isRefresh) {
                        no_data_view.setVisibility(View.VISIBLE);
                    } else {
                        Helper.showToast("没有更多数据");
                    }
                }
                // Called even when nothing was added, so a list cleared by a refresh is redrawn
                // empty.
                mAdapter.notifyDataSetChanged();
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
        // A failed load-more undoes the increment from onPullUpToRefresh so the next pull up asks
        // for the same page again.
        if (!isRefresh) {
            pageIndex--;
        }
        Helper.showToast("加载失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view:
                Intent mIntent = new Intent(activity, SearchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.time:
                // 按时间排序：在 1 和 2 之间切换
                if (sore == 2) {
                    sore = 1;
                } else {
                    sore = 2;
                }
                // A new sort restarts at page 1 as a refresh. Coming from a score sort such as 4,
                // a tap here gives 2 and a second tap gives 1.
                pageIndex = 1;
                isRefresh = true;
                time.setTextColor(getResources().getColor(R.color.common_blue));
                score.setTextColor(getResources().getColor(R.color.color_666666));
                zhuantiAction(sore + "", "10", pageIndex + "");
                break;
            case R.id.score:
                // 按评分排序：在 3 和 4 之间切换
                if (sore == 4) {
                    sore = 3;
                } else {
                    sore = 4;
                }
                // Coming from a time sort such as 1, a tap here gives 4 and a second tap gives 3.
                pageIndex = 1;
                isRefresh = true;
                score.setTextColor(getResources().getColor(R.color.common_blue));
                time.setTextColor(getResources().getColor(R.color.color_666666));
                zhuantiAction(sore + "", "10", pageIndex + "");
                break;
        }
    }

    private void zhuantiAction(String sore, String limit, String page) {
        // Values are sent as strings under the keys sort, limit and page, matched by position.
        sendRequest(this, ProfessorZhuantiRequest.class, new String[]{"sort", "limit", "page"}, new String[]{sore, limit, page}, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(activity, ProfessorDetailActivity.class);
        // Tapped positions run one ahead of list indexes, so position 1 reads list.get(0).
        mIntent.putExtra("id", list.get(position - 1).getId());
        startActivity(mIntent);
    }

    /**
     * Message 2001 stops the refresh indicator; each pull posts it 300 ms later, whether or not
     * the response has arrived.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2001:
                    refresh_listview_home.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        isRefresh = true;
        zhuantiAction(sore + "", "10", pageIndex + "");
        handler.sendEmptyMessageDelayed(2001, 300);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for another page only while the server's last page is ahead of the current one;
        // with totalPage 3 and pageIndex 3 the no-more-data toast shows instead.
        if (totalPage > pageIndex) {
            pageIndex++;
            isRefresh = false;
            zhuantiAction(sore + "", "10", pageIndex + "");
            handler.sendEmptyMessageDelayed(2001, 300);
        } else {
            Helper.showToast("没有更多数据");
            // The indicator still has to be stopped when no request is sent.
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }
}
