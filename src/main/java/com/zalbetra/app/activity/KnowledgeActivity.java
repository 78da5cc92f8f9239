/*
 * Shows a knowledge catalog as a tree, one level per instance of this activity, chosen by the
 * "index" extra. With no index it is the top level. It loads the catalog for the "type" extra,
 * shows a search box and allows pull-down reload. Deeper levels take their rows from the
 * "ArrayList" extra that the parent level put in the intent. A row with children starts another
 * instance one level down. A leaf row opens KnowledgeListActivity, and a search result opens
 * KnowledgeDetailActivity. Request results come back through processSuccess or processFail.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.KnowledgeAdapter;
import com.zalbetra.app.adapter.KnowledgeAdapter2;
import com.zalbetra.app.adapter.KnowledgeAdapter3;
import com.zalbetra.app.adapter.KnowledgeAdapter4;
import com.zalbetra.app.adapter.KnowledgeListAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.KnowledgeBean;
import com.zalbetra.app.bean.KnowledgeRoot;
import com.zalbetra.app.bean.KnowledgeRoot2;
import com.zalbetra.app.bean.KnowledgeRoot3;
import com.zalbetra.app.bean.KnowledgeRoot4;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.KnowledgeListResp;
import com.zalbetra.app.request.KnowledgeRequest;
import com.zalbetra.app.request.KnowledgeResp;
import com.zalbetra.app.request.KnowledgeSearchRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class KnowledgeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        IProcessCallback, View.OnClickListener {
    /**
     * Acts as the search button: a click makes the same search-or-reload choice as pressing Enter.
     */
    private ImageView imageTag;
    private PullToRefreshListView mRefresh;
    private ListView mListView;
    private KnowledgeAdapter mAdapter = null;
    /**
     * Top-level catalog rows from the last KnowledgeRequest response; set in processSuccess and
     * read by that method's click listener to pick the target of a tapped row.
     */
    private ArrayList<KnowledgeRoot> mList;
    private EditText serachEd;
    /**
     * Trimmed search box text captured at the last button click or Enter; sendSearch sends it as
     * the "name" parameter.
     */
    private String searchText;
    /**
     * Rows of the last successful search; the search result click listener reads the tapped
     * entry's content from here.
     */
    private ArrayList<KnowledgeBean> mKnowledgeBeanList;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_knowledge;
    }

    @Override
    public void initView() {
        initTitle(getIntent().getStringExtra("title"));
        imageTag=(ImageView) findViewById(R.id.image_tag);
        serachEd=(EditText) findViewById(R.id.search_edt);
        mRefresh = (PullToRefreshListView) findViewById(R.id.refresh);
        // Starts disabled because the level is not known yet; initData turns pull-down on only for
        // the top level.
        mRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefresh.setOnRefreshListener(this);
        mListView = mRefresh.getRefreshableView();
        imageTag.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ImageView bg=(ImageView)findViewById(R.id.bg);
        Picasso.with(this).load(R.mipmap.map).into(bg);
        // A missing or empty index means top level. Only this level fetches from the network and
        // can be pulled to reload; deeper levels never send a request.
        if(TextUtils.isEmpty(getIntent().getStringExtra("index"))){ //第一级
            mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            sendInfo();
            findViewById(R.id.search_view).setVisibility(View.VISIBLE);
            findViewById(R.id.chapter_lay).setVisibility(View.GONE);
        }else{
            findViewById(R.id.search_view).setVisibility(View.GONE);
            findViewById(R.id.chapter_lay).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.chapter)).setText(getIntent().getStringExtra("chapter"));
            // Each level casts the "ArrayList" extra to its own row type, so the cast must match
            // what the parent click handler stored: index "2" reads KnowledgeRoot2 rows, "3" reads
            // KnowledgeRoot3, "4" reads KnowledgeRoot4.
            if("2".equals(getIntent().getStringExtra("index"))){
                final  ArrayList<KnowledgeRoot2> list=(ArrayList<KnowledgeRoot2>)getIntent().getSerializableExtra("ArrayList");
                KnowledgeAdapter2 adapter2=new KnowledgeAdapter2(this,list);
                mListView.setAdapter(adapter2);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position-1 turns the clicked position into a list index, so a click at
                        // position 1 reads element 0. A row with a non-null, non-empty child list
                        // drills down to index "3"; a row with null or empty children is a leaf
                        // and opens the entry list with its id.
                        if(list.get(position-1).getChild()!=null&&list.get(position-1).getChild().size()>0) {
                            Intent it=new Intent(KnowledgeActivity.this,KnowledgeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ArrayList", list.get(position - 1).getChild());
                            it.putExtra("index","3");
                            it.putExtras(bundle);
                            // Type and title are passed on unchanged so every level and the final
                            // entry list share them, while chapter becomes the clicked row's
                            // title.
                            it.putExtra("type",getIntent().getStringExtra("type"));
                            it.putExtra("title",getIntent().getStringExtra("title"));
                            it.putExtra("chapter",list.get(position-1).getTitle());
                            startActivity(it);
                        }else{
                            Intent it=new Intent(KnowledgeActivity.this,KnowledgeListActivity.class);
                            it.putExtra("type",getIntent().getStringExtra("type"));
                            it.putExtra("id",list.get(position - 1).getId());
                            it.putExtra("title",getIntent().getStringExtra("title"));
                            it.putExtra("chapter",list.get(position-1).getTitle());
                            startActivity(it);
                        }
                    }
                });
            }
            // Same drill-down rule as level 2, except children open at index "4".
            if("3".equals(getIntent().getStringExtra("index"))){
                final  ArrayList<KnowledgeRoot3> list=(ArrayList<KnowledgeRoot3>)getIntent().getSerializableExtra("ArrayList");
                KnowledgeAdapter3 adapter3=new KnowledgeAdapter3(this,list);
                mListView.setAdapter(adapter3);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(list.get(position-1).getChild()!=null&&list.get(position-1).getChild().size()>0){
                            Intent it=new Intent(KnowledgeActivity.this,KnowledgeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ArrayList", list.get(position - 1).getChild());
                            it.putExtra("index","4");
                            it.putExtras(bundle);
                            it.putExtra("type",getIntent().getStringExtra("type"));
                            it.putExtra("title",getIntent().getStringExtra("title"));
                            it.putExtra("chapter",list.get(position-1).getTitle());
                            startActivity(it);
                        }else{
                            Intent it=new Intent(KnowledgeActivity.this,KnowledgeListActivity.class);
                            it.putExtra("type",getIntent().getStringExtra("type"));
                            it.putExtra("id",list.get(position - 1).getId());
                            it.putExtra("title",getIntent().getStringExtra("title"));
                            it.putExtra("chapter",list.get(position-1).getTitle());
                            startActivity(it);
                        }
                    }
                });
            }
            if("4".equals(getIntent().getStringExtra("index"))) {
                final ArrayList<KnowledgeRoot4> list = (ArrayList<KnowledgeRoot4>) getIntent().getSerializableExtra("ArrayList");
                KnowledgeAdapter4 adapter4 = new KnowledgeAdapter4(this, list);
                mListView.setAdapter(adapter4);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(list.get(position-1).getChild()!=null&&list.get(position-1).getChild().size()>0){
                            Intent it=new Intent(KnowledgeActivity.this,KnowledgeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ArrayList", list.get(position - 1).getChild());
                            // Children of a level-4 row open another level still tagged "4", so
                            // any deeper nesting reuses KnowledgeAdapter4 and this handler.
                            it.putExtra("index","4");
                            it.putExtras(bundle);
                            it.putExtra("type",getIntent().getStringExtra("type"));
                            it.putExtra("title",getIntent().getStringExtra("title"));
                            it.putExtra("chapter",list.get(position-1).getTitle());
                            startActivity(it);
                        }else{
                            Intent it=new Intent(KnowledgeActivity.this,KnowledgeListActivity.class);
                            it.putExtra("type",getIntent().getStringExtra("type"));
                            it.putExtra("id",list.get(position - 1).getId());
                            it.putExtra("title",getIntent().getStringExtra("title"));
                            it.putExtra("chapter",list.get(position-1).getTitle());
                            startActivity(it);
                        }

                    }
                });
            }

        }
    }

    /**
     * Requests the top-level catalog with only the "type" extra; the reply reaches processSuccess
     * as a KnowledgeRequest. Runs on first load, on pull-down, and when a search is run with empty
     * text.
     */
    private void sendInfo() {
        String[] parms = {"type"};
        String[] value = {getIntent().getStringExtra("type")};

        sendRequest(KnowledgeActivity.this, KnowledgeRequest.class,
                parms, value,
                true);
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        // Both kinds of reply first end the refresh animation and close the loading dialog, so
        // neither stays visible whatever the result.
        mRefresh.onRefreshComplete();
        mLoadingDialog.dismiss();
        if (isMatch(uri, KnowledgeRequest.class)) {
            KnowledgeRequest request = (KnowledgeRequest) o;
            // The catalog reply is used without a status check. A new adapter and listener replace
            // whatever was shown, including earlier search results.
            mAdapter = new KnowledgeAdapter(this, ((KnowledgeResp) request.getData()).getList());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Drilling down from the top level starts the child level at index "2".
                    if(mList.get(position-1).getChild()!=null&&mList.get(position-1).getChild().size()>0){
                        Intent it=new Intent(KnowledgeActivity.this,KnowledgeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ArrayList", mList.get(position - 1).getChild());
                        it.putExtra("index","2");
                        it.putExtras(bundle);
                        it.putExtra("type",getIntent().getStringExtra("type"));
                        it.putExtra("title",getIntent().getStringExtra("title"));
                        it.putExtra("chapter",mList.get(position-1).getTitle());
                        startActivity(it);
                    }else{
                        Intent it=new Intent(KnowledgeActivity.this,KnowledgeListActivity.class);
                        it.putExtra("type",getIntent().getStringExtra("type"));
                        it.putExtra("id",mList.get(position - 1).getId());
                        it.putExtra("title",getIntent().getStringExtra("title"));
                        it.putExtra("chapter",mList.get(position-1).getTitle());
                        startActivity(it);
                    }
                }
            });
            // mList is assigned after the listener is attached; the listener reads it only on a
            // click, and by then it holds this reply's rows.
            mList = ((KnowledgeResp) request.getData()).getList();
            mAdapter.notifyDataSetChanged();
        }
        if (isMatch(uri, KnowledgeSearchRequest.class)) {
            KnowledgeSearchRequest request=(KnowledgeSearchRequest)o;
            // The list is replaced only on status "200"; any other status shows the server message
            // and leaves the current list in place.
            if("200".equals(request.getStatus())){
                KnowledgeListAdapter adapter=new KnowledgeListAdapter(this,((KnowledgeListResp)request.getData()).getList());
                mListView.setAdapter(adapter);
                mKnowledgeBeanList=((KnowledgeListResp)request.getData()).getList();
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(KnowledgeActivity.this,KnowledgeDetailActivity.class);
                        intent.putExtra("title",getIntent().getStringExtra("title"));
                        // The detail page gets the activity's title rather than the entry's own
                        // title, along with the tapped entry's content.
                        intent.putExtra("content",mKnowledgeBeanList.get(position-1).getContent());
                        startActivity(intent);
                    }
                });
            }else{
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // On failure the list stays as it was, and a general failure message is shown.
        mRefresh.onRefreshComplete();
        mLoadingDialog.dismiss();
        Helper.showRequestFail();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        sendInfo();
    }

    /**
     * Pull-up is never enabled, since the mode is at most PULL_FROM_START, so this has nothing to
     * handle.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_tag:
                // Text that is empty after trimming reloads the full catalog instead of searching,
                // so clearing the box and tapping restores the tree.
                searchText=serachEd.getText().toString().trim();
                if(!TextUtils.isEmpty(searchText)){
                    sendSearch();
                }else{
                    sendInfo();
                }
                break;
        }
    }


    private void sendSearch() {
        String[] parms = {"name","user_token"};
        // The search sends the user token from the application's current account, so it needs a
        // logged-in account whose data is present.
        String[] value = {searchText, MyApplication.getInstance().getmAccount().getData().getUser_token()};

        sendRequest(KnowledgeActivity.this, KnowledgeSearchRequest.class,
                parms, value,
                true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean defaultRatn=false;
        // Enter is intercepted for the whole window. It hides the keyboard, makes the same
        // search-or-reload choice as the button, and consumes the event. Every other key goes to
        // the default dispatch.
        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            searchText=serachEd.getText().toString().trim();
            if(!TextUtils.isEmpty(searchText)){
                sendSearch();
            }else{
                sendInfo();
            }
            defaultRatn=true;
        }else{
            defaultRatn=super.dispatchKeyEvent(event);
        }
        return defaultRatn;
    }

}
