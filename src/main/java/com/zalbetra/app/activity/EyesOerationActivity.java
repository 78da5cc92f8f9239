/*
 * Lists surgery-training cases (type "2") in pages of 10 and opens the chosen case in
 * WebCommonCommentActivity. Every request goes through eyesAction. processSuccess replaces or
 * extends the shared list depending on isRefresh, stores the current and last page from the
 * response, and shows the no-data view or a toast when a page is empty. The pull mode is set to
 * DISABLED in initView and is not changed anywhere in this class.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.CaseAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.CaseBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.CaseResponse;
import com.zalbetra.app.request.EyesOperationRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class EyesOerationActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
{
    private PullToRefreshListView refresh_listview_home;

    private ListView listView;

    private CaseAdapter mCaseAdapter;

    private View no_data_view;

    private int pageIndex = 1; // 当前页

    /**
     * Holds last_page from the response; pull-up asks for another page only while this is greater
     * than pageIndex.
     */
    private int totalPage;

    private int total;

    private boolean isRefresh = true;

    /**
     * Page size used by the pull callbacks; LIMIT below is used for the first load, and both are
     * 10.
     */
    private int limits = 10;
    private List<CaseBean> list = new ArrayList<>();

    private int LIMIT = 10;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_eyes_opretion_layout;
    }

    @Override
    public void initView()
    {
        initTitle("手术培训");

        refresh_listview_home = (PullToRefreshListView) findViewById(R.id.refresh_listview_home);
        refresh_listview_home.setMode(PullToRefreshBase.Mode.DISABLED);
        refresh_listview_home.setOnRefreshListener(this);
        listView = refresh_listview_home.getRefreshableView();
        listView.setOnItemClickListener(this);
        no_data_view = findViewById(R.id.no_data_view);
        no_data_view.setVisibility(View.GONE);
    }

    @Override
    public void initData()
    {
        // Dismissed in processSuccess or processFail.
        mLoadingDialog.show();

        eyesAction(pageIndex + "", LIMIT + "");

        mCaseAdapter = new CaseAdapter(this_, list);

        listView.setAdapter(mCaseAdapter);
    }

    @Override
    public void processSuccess(Uri uri, Object data)
    {
        mLoadingDialog.dismiss();

        if (isMatch(uri, EyesOperationRequest.class))
        {
            EyesOperationRequest request = (EyesOperationRequest) data;

            if (request.getStatus().equals("200"))
            {
                if (isRefresh)
                {
                    // Cleared before the new page is checked, so a refresh that returns no items
                    // leaves an empty list behind the no-data view.
                    list.clear();
                }

                CaseResponse response = request.getData();

                total = response.getTotal();
                pageIndex = response.getCurrent_page();
                totalPage = response.getLast_page();
                List<CaseBean> bean_list = response.getList();

                if (bean_list != null && bean_list.size() > 0)
                {
                    list.addAll(bean_list);
                } else
                {
                    if (isRefresh)
                    {
                        no_data_view.setVisibility(View.VISIBLE);
                    } else
                    {
                        Helper.showToast("没有更多数据");
                    }
                }
                // Runs for empty pages as well, so a cleared list is redrawn as empty.
                mCaseAdapter.notifyDataSetChanged();
            } else
            {
                if (isRefresh)
                {
                    no_data_view.setVisibility(View.VISIBLE);
                } else
                {
                    Helper.showToast(request.getMsg());
                }
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error)
    {
        // A failure only closes the loading dialog; the list, pageIndex and isRefresh stay as they
        // were.
        mLoadingDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent it = new Intent(EyesOerationActivity.this, WebCommonCommentActivity.class);
        // Positions are offset by one, so position 1 maps to list index 0.
        it.putExtra("url", list.get(position - 1).getLink());
        it.putExtra("title", list.get(position - 1).getTitle());
        it.putExtra("showCommentLayout", true);
        it.putExtra("newsId", list.get(position - 1).getId());
        it.putExtra("content", list.get(position - 1).getDescribe());
        it.putExtra("icon", list.get(position - 1).getPicture().getUrl() + Helper.getOssEndText(300, 216));
        startActivity(it);
    }


    /**
     * Message 2001 ends the pull indicator; processSuccess does not end it, so only this message
     * does.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2001:
                    refresh_listview_home.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        pageIndex = 1;
        isRefresh = true;
        eyesAction(pageIndex + "", limits + "");
        // The indicator is closed on a fixed 300 ms timer, not when the response arrives.
        handler.sendEmptyMessageDelayed(2001, 300L);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Example: with totalPage 3, pageIndex 2 requests page 3, while pageIndex 3 shows "没有更多数据"
        // and only closes the indicator.
        if (totalPage > pageIndex)
        {
            pageIndex += 1;
            isRefresh = false;
            eyesAction(pageIndex + "", limits + "");
        } else
        {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300L);
        }
    }

    private void eyesAction(String page, String limit)
    {
        // The type is fixed at "2"; page and limit are sent as strings.
        sendRequest(EyesOerationActivity.this, EyesOperationRequest.class, new String[]{"type", "page", "limit"}, new String[]{"2", page, limit}, true);
    }
}
