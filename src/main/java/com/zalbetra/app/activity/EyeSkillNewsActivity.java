/*
 * Shows a pull-to-refresh list of eye-skill news in two chained request stages. The first stage
 * fetches a category list with type "1" and keeps the first entry's id as category_id. The second
 * stage requests one page of news for that category. processSuccess routes each response by
 * request class, and the second stage fills the shared datas list that the adapter shows.
 * onResume, pull-down and pull-up set isRefresh and pageIndex before each request, and these
 * decide whether a response replaces or extends the list; tapping a row opens SUVCommonWeb with
 * that item's fields.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.EyeSkillNewsListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.EyeSkillListData;
import com.zalbetra.app.bean.EyeSkillNewsData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.EyeSkillListRequest;
import com.zalbetra.app.request.EyeSkillListResponse;
import com.zalbetra.app.request.EyeSkillNewsRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 眼科技能新闻列表
 */
public class EyeSkillNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener, IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>
{
    private EyeSkillNewsListAdapter mAdapter = null;
    /**
     * Replaced by the server's current_page after each successful news response, and stepped back
     * by one when a load-more request fails.
     */
    private int pageIndex = 1; // 当前页
    private int lastPage = 1; // 总页数
    private int total;
    /**
     * When true, a response clears datas before adding; when false, the new page is appended to
     * what is already shown.
     */
    private boolean isRefresh = true;
    private String type;
    /**
     * Taken from the first category entry; pull-up reuses it without asking for the category list
     * again.
     */
    private String category_id;

    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private List<EyeSkillNewsData> datas;

    /**
     * Message 257 ends the refresh indicator; both callbacks post it 300 ms after a response.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 257:
                    refreshListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting to page 1 with isRefresh set means every return to this screen reloads both
        // stages from the start.
        isRefresh = true;
        pageIndex = 1;
        requestDatas();
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_eye_skill_news;
    }

    @Override
    public void initView()
    {
        initTitle("眼科技能");
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_eye_skill_news);
        // Only pull-down is allowed at first; the mode becomes BOTH after a successful news
        // response, so load-more cannot start before category_id is known.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);
        mListView = refreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData()
    {
        datas = new ArrayList<EyeSkillNewsData>();
        mAdapter = new EyeSkillNewsListAdapter(this, datas);
        mListView.setAdapter(mAdapter);

        // Sent as the news request's "type"; the category request passes its own literal "1" in
        // requestDatas.
        type = "1";
        requestDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent it = new Intent(EyeSkillNewsActivity.this, SUVCommonWeb.class);
        // List positions are offset by one, so position 1 maps to datas index 0.
        it.putExtra("url", datas.get(position - 1).getLink());
        it.putExtra("title", datas.get(position - 1).getTitle());
        it.putExtra("showCommentLayout", true);
        it.putExtra("newsId", datas.get(position - 1).getId());
        it.putExtra("content", datas.get(position - 1).getDescribe());
        // The picture URL gets the size suffix from Helper.getOssEndText(300, 216).
        it.putExtra("icon", datas.get(position - 1).getPicture().getUrl() + Helper.getOssEndText(300, 216));
        it.putExtra("web_content", datas.get(position - 1).getContent());
        it.putExtra("type", "EyeSkill");
        startActivity(it);
    }

    @Override
    public void processSuccess(Uri uri, Object data)
    {
        mLoadingDialog.dismiss();
        refreshListView.onRefreshComplete();

        if (isMatch(uri, EyeSkillListRequest.class)) // 首次列表获取
        {
            EyeSkillListRequest request = (EyeSkillListRequest) data;
            if ("200".equals(request.getStatus()))
            {
                if (isRefresh)
                {
                    // On a refresh the old items are cleared as soon as the category list arrives,
                    // before the news page comes back.
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                EyeSkillListResponse listResp = request.getData();
                // The news request is chained only when the first category has a non-empty id;
                // otherwise no news request is sent.
                if (listResp.getList() != null && !listResp.getList().isEmpty()
                        && !TextUtils.isEmpty(((EyeSkillListData) listResp.getList().get(0)).getId()))
                {
                    category_id = ((EyeSkillListData) listResp.getList().get(0)).getId();
                    requestDatas2();
                }
            } else
            {
                Helper.showToast(request.getMsg());
                if (!isRefresh)
                {
                    Helper.showToast(request.getMsg());
                }
            }
        }

        if (isMatch(uri, EyeSkillNewsRequest.class))
        {
            refreshListView.onRefreshComplete();
            EyeSkillNewsRequest request = (EyeSkillNewsRequest) data;
            if ("200".equals(request.getStatus()))
            {
                // Pull-up becomes possible only after a successful news response.
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                BaseListResponse<EyeSkillNewsData> response = (BaseListResponse) request.getData();

                if (response != null)
                {
                    total = response.getTotal();
                    // Example: pull-up from page 2 sends page=3, and a response with current_page
                    // 3 keeps pageIndex at 3; whatever page the server reports wins.
                    pageIndex = response.getCurrent_page();
                    lastPage = response.getLast_page();
                }

                if (isRefresh)
                {
                    datas.clear();
                }
                if (response != null && response.getList() != null)
                {
                    // An empty page still reaches notifyDataSetChanged, so a refresh that returns
                    // nothing leaves the list empty and shows the toast.
                    if (response.getList().size() == 0)
                    {
                        Helper.showToast("暂无更多数据");
                    }
                    datas.addAll(response.getList());
                }
                mAdapter.notifyDataSetChanged();
            } else
            {
                Helper.showToast(request.getMsg());
            }
        }

        // Clears the refresh indicator a little later as well, since the direct calls above may
        // come before the indicator has finished starting.
        handler.sendEmptyMessageDelayed(257, 300L);
    }

    @Override
    public void processFail(Uri uri, Exception error)
    {
        mLoadingDialog.dismiss();
        refreshListView.onRefreshComplete();
        if (isMatch(uri, EyeSkillNewsRequest.class))
        {
            // Example: pull-up raised pageIndex from 2 to 3 and the request failed, so it goes
            // back to 2 and the next pull-up asks for page 3 again.
            if (!isRefresh && pageIndex > 1)
            {
                pageIndex--;
            }
            Helper.showRequestFail();
        }
        handler.sendEmptyMessageDelayed(257, 300L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        isRefresh = true;
        pageIndex = 1;
        requestDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Load-more skips the category stage and requests the next page with the stored
        // category_id.
        pageIndex += 1;
        isRefresh = false;
        requestDatas2();
    }

    private void requestDatas()
    {
        sendRequest(EyeSkillNewsActivity.this, EyeSkillListRequest.class, new String[]{"type"}, new String[]{"1"}, true);
    }

    private void requestDatas2()
    {
        sendRequest(EyeSkillNewsActivity.this, EyeSkillNewsRequest.class, new String[]{"type", "category_id", "page"}, new String[]{type, category_id, pageIndex + ""}, true);
    }
}
