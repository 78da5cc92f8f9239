/*
 * Shows a paged, pull-to-refresh list of items in one category; the category code and screen title
 * come from the launching intent's "type" and "title" extras. Pulling down reloads page 1 and
 * replaces the list, while pulling up loads the next page and appends it. The pull callbacks set
 * pageIndex and isRefresh before each requestDatas call, and processSuccess or processFail read
 * them again, so each reply is handled according to the pull that started it. Tapping an entry
 * opens its web page when a session token exists and otherwise goes to login.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.ClinicalItemListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.ClinicalItemData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.ClinicalGuidelineRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class ClinicalItemListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        IProcessCallback,PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private ClinicalItemListAdapter mAdapter = null;
    /**
     * Backing list handed to the adapter in initData. Each reply clears and refills it in place
     * and then notifies the adapter, rather than assigning a new list.
     */
    private List<ClinicalItemData> datas;
    /**
     * Page to request next. The server's current_page value overwrites it after each successful
     * reply.
     */
    private int pageIndex = 1;
    private int total;
    private int lastPage = 1;
    /**
     * True for the initial load and for a pull-down, so the next successful reply replaces the
     * list. False for a pull-up, so the reply is appended.
     */
    private boolean isRefresh = true;
    private String type;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_eye_skill_news;
    }

    @Override
    public void initView() {
        initTitle("眼科技能");
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_eye_skill_news);
        // BOTH enables the pull-down and pull-up gestures, which are routed to onPullDownToRefresh
        // and onPullUpToRefresh.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        mListView = refreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
        mAdapter = new ClinicalItemListAdapter(this,datas,getIntent().getStringExtra("title"));
        mListView.setAdapter(mAdapter);

        type = getIntent().getStringExtra("type");
        title.setText(getIntent().getStringExtra("title"));
        // The first load uses the field defaults: pageIndex 1 and isRefresh true.
        requestDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a session token the entry is not opened, and the user is sent to login instead.
        if(TextUtils.isEmpty(MyApplication.getInstance().getsToken())){
            toLoginActivity();
        }else{
            // the pull-to-refresh header takes position 0
            Intent it = new Intent(this,WebCommonDiscussCommentActivity.class);
            it.putExtra("url",datas.get(position-1).getLink() + MyApplication.getInstance().getsToken());
            it.putExtra("title",datas.get(position-1).getTitle());
            it.putExtra("newsId",datas.get(position-1).getId());
            it.putExtra("content",datas.get(position-1).getDescribe());
            it.putExtra("icon",datas.get(position-1).getPicture().getUrl()+Helper.getOssEndText(300,216));
            startActivity(it);
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        refreshListView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if(isMatch(uri,ClinicalGuidelineRequest.class)){
            ClinicalGuidelineRequest request = (ClinicalGuidelineRequest) data;
            if ("200".equals(request.getStatus())) {
                BaseListResponse<ClinicalItemData> response = (BaseListResponse<ClinicalItemData>) request.getData();
                if (response != null) {
                    total = response.getTotal();
                    pageIndex = response.getCurrent_page();
                    lastPage = response.getLast_page();
                    if(isRefresh){
                        datas.clear();
                    }
                    datas.addAll(response.getList());
                }
                // Checked after the merge, and also when response is null, so the toast appears
                // whenever the list ends up with no entries.
                if(datas.size()==0){
                    Helper.showToast("暂无数据");
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Helper.showToast(request.getMsg());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        refreshListView.onRefreshComplete();
        mLoadingDialog.dismiss();
        if(isMatch(uri,ClinicalGuidelineRequest.class)){
            // Undoes the increment made by onPullUpToRefresh so the same page is requested again.
            // For example, with pageIndex 2 and lastPage 3, a pull-up moves to 3, a failure brings
            // it back to 2, and the next pull-up asks for 3 again.
            if(!isRefresh && pageIndex > 1){
                pageIndex--;
            }
            Helper.showRequestFail();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        isRefresh = true;
        requestDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // On the last page no request is sent, so onRefreshComplete has to be called here to end
        // the pull animation.
        if(pageIndex==lastPage){
            Helper.showToast("没有更多数据");
            refreshListView.onRefreshComplete();
            return;
        }else{
            pageIndex++;
        }
        isRefresh = false;
        requestDatas();
    }

    /**
     * Sends the current type and pageIndex with a fixed page size of 15.
     */
    private void requestDatas(){
        sendRequest(this,ClinicalGuidelineRequest.class,new String[]{
                "type",
                "page",
                "limit",
        },new String[]{
                type,
                String.valueOf(pageIndex),
                "15",
        },
                true
        );
    }
}
