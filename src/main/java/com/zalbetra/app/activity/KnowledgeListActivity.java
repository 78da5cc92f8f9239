/*
 * Shows the entries under one leaf catalog node and opens an entry's detail when it is tapped.
 * initView reuses the knowledge layout with the search box hidden and pull-to-refresh disabled.
 * initData sends one KnowledgeListRequest with the user token, the forwarded "type", and the "id"
 * extra as catalogId. processSuccess fills the list on status "200" and otherwise shows the server
 * message.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.KnowledgeListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.KnowledgeBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.KnowledgeListRequest;
import com.zalbetra.app.request.KnowledgeListResp;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class KnowledgeListActivity extends BaseActivity implements IProcessCallback {
    private PullToRefreshListView mRefresh;
    private ListView mListView;
    private KnowledgeListAdapter mAdapter;
    private ArrayList<KnowledgeBean> mList;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_knowledge;
    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.chapter)).setText(getIntent().getStringExtra("chapter"));
        findViewById(R.id.search_view).setVisibility(View.GONE);
        initTitle(getIntent().getStringExtra("title"));
        mRefresh = (PullToRefreshListView) findViewById(R.id.refresh);
        mRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mRefresh.getRefreshableView();
    }

    @Override
    public void initData() {
        sendInfo();

    }

    private void sendInfo() {
        // Names and values are paired by index, so both arrays must keep the same length and
        // order; "id" from the parent level is sent as "catalogId".
        String[] parms = {"user_token","type", "catalogId"};
        String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(),
                getIntent().getStringExtra("type"), getIntent().getStringExtra("id")
        };

        sendRequest(KnowledgeListActivity.this, KnowledgeListRequest.class,
                parms, values,
                true);
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        if(isMatch(uri, KnowledgeListRequest.class)){
            KnowledgeListRequest request=(KnowledgeListRequest)o;
            if("200".equals(request.getStatus())){
                // Only the first successful reply builds the adapter; any later reply leaves the
                // shown list unchanged.
                if(mAdapter==null){
                    mAdapter=new KnowledgeListAdapter(this,((KnowledgeListResp)request.getData()).getList());
                    mList=((KnowledgeListResp)request.getData()).getList();
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(KnowledgeListActivity.this,KnowledgeDetailActivity.class);
                            // position-1 maps the clicked row to an entry, so position 1 reads
                            // element 0. The detail gets that entry's own title and content.
                            intent.putExtra("content",mList.get(position-1).getContent());
                            intent.putExtra("title",mList.get(position-1).getTitle());
                            startActivity(intent);
                        }
                    });
                }
            }else{
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // If the first load fails, the list stays empty, and a general failure message is shown.
        mLoadingDialog.dismiss();
        Helper.showRequestFail();
    }
}
