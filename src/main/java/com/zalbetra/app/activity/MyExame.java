/*
 * Shows the signed-in user's past test results as a paged pull-to-refresh list, with a header
 * showing the score from the first row. GetData requests a page with the account's user token,
 * then either replaces or appends rows in listEntityList, which the inner adapter renders
 * directly. The page-1 response is kept in pageDataEntityList, and its last_page and total control
 * whether pull-up paging is allowed and whether the empty view is set. Each row's score is colored
 * by a pass mark of 60.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.MyExameResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyExame extends Activity {

    private PullToRefreshListView ptrListView;
    private RelativeLayout noDataView;
    private LoadingUpDialog loadingUpDialog;
    private ListViewAdapter mAdapter;
    private TextView tv_score,tv_fen;
    /**
     * Current page from the server's last successful response; set to 1 whenever a page-1 load is
     * started.
     */
    private int page = 1;
    /**
     * Holds at most one element, the data block from the latest page-1 load; its last_page and
     * total are read at index 0.
     */
    private List<MyExameResp.DataEntity> pageDataEntityList = new ArrayList<>();
    private List<MyExameResp.DataEntity.ListEntity> listEntityList = new ArrayList<>();
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_exame);
        init();
    }

    private void init() {
        // The header must exist before addHeaderView, and on older Android versions a header must
        // also be added before setAdapter.
        addheaderView();
        loadingUpDialog = new LoadingUpDialog(this);
        noDataView = (RelativeLayout) findViewById(R.id.no_data);
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        ptrListView.getRefreshableView().addHeaderView(headerView);
        mAdapter = new ListViewAdapter(listEntityList);
        ptrListView.setAdapter(mAdapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down uses type 0 and the first load uses type 1; GetData treats both the
                // same, as a page-1 reload.
                GetData(0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GetData(2);
            }
        });
        GetData(1);

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View addheaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.my_exame_head,null,false);
        tv_score = (TextView) headerView.findViewById(R.id.tv_score);
        tv_fen = (TextView) headerView.findViewById(R.id.tv_fen);
        return headerView;
    }

    /**
     * Types 0 and 1 request page 1 and replace the rows; any other type requests the next page and
     * appends. The pull-up branch reads pageDataEntityList.get(0), so a page-1 load must have
     * succeeded first.
     */
    private void GetData(final int type) {
        RequestParams params = new RequestParams();
        params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
        if (type == 0 || type == 1) {
            page = 1;
            params.put("page", page);
        } else {
            // Next page is page + 1, capped at last_page: with page 1 and last_page 3 it requests
            // 2; at page 3 it requests 3 again.
            int nextPage = page;
            if (page < pageDataEntityList.get(0).getLast_page()) {
                nextPage++;
            } else {
                nextPage = pageDataEntityList.get(0).getLast_page();
            }
            params.put("page", nextPage);
        }
        // Page size of 15 rows, sent as an integer.
        params.put("limit", 15);
        String url = "https://service.example/api/member/test-list";
        Async_http_get.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingUpDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("json", "json--> " + response.toString());
                int errno = response.optInt("status");
                String errmsg = response.optString("message");
                if (errno == 200) {
                    MyExameResp resp = GsonImpl.get().toObject(response.toString(), MyExameResp.class);
                    if (type == 0 || type == 1) {
                        listEntityList.clear();
                        listEntityList.addAll(resp.getData().getList());
                        pageDataEntityList.clear();
                        pageDataEntityList.add(resp.getData());
                        //当前页
                        page = pageDataEntityList.get(0).getCurrent_page();
                    } else {
                        listEntityList.addAll(resp.getData().getList());
                        page = resp.getData().getCurrent_page();
                    }
                    // Pull-up stays enabled only while the current page is below last_page.
                    if (page < pageDataEntityList.get(0).getLast_page())
                        //当前页小于总页数
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    else
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (pageDataEntityList.get(0).getTotal() == 0) {
                        ((ListView) ptrListView.getRefreshableView()).setEmptyView(noDataView);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The header shows the first row's score; with no rows it shows a placeholder
                    // text and hides the score unit view.
                    if(listEntityList.size()!=0){
                        tv_score.setText(listEntityList.get(0).getBingo_count());
                    }else{
                        tv_score.setText("无");
                        tv_fen.setVisibility(View.GONE);
                    }
                } else {
                    Helper.showToast(errmsg);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingUpDialog.dismiss();
                ptrListView.onRefreshComplete();
            }
        });
    }

    private class ListViewAdapter extends BaseAdapter {
        private List<MyExameResp.DataEntity.ListEntity> RespList;

        private ListViewAdapter(List<MyExameResp.DataEntity.ListEntity> infos) {
            this.RespList = (infos == null) ? new ArrayList<MyExameResp.DataEntity.ListEntity>() : infos;
        }

        @Override
        public int getCount() {
            return RespList.size();
        }

        @Override
        public MyExameResp.DataEntity.ListEntity getItem(int position) {
            return RespList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListViewAdapter.ViewHolder vh;
            if (convertView == null) {
                // New rows get a fresh ViewHolder; recycled rows reuse the one stored as the
                // view's tag.
                convertView = LayoutInflater.from(MyExame.this).inflate(R.layout.my_grade_item, null);
                vh = new ListViewAdapter.ViewHolder();
                vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vh.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            } else {
                vh = (ListViewAdapter.ViewHolder) convertView.getTag();
            }
            convertView.setTag(vh);
            convertView.setClickable(true);

            // The label is the same fixed text for every row.
            vh.tv_name.setText("分数");
            vh.tv_content.setText(getItem(position).getContent());
            vh.tv_time.setText(getItem(position).getCreated_at());
            vh.tv_grade.setText(getItem(position).getBingo_count());
            // Parses the score text as an integer: below 60 it is shown red, otherwise green, so
            // the value must be a numeric string or Integer.valueOf throws NumberFormatException.
            if(Integer.valueOf(getItem(position).getBingo_count())<60){
                vh.tv_grade.setTextColor(getResources().getColor(R.color.color_text_red));
            }else{
                vh.tv_grade.setTextColor(getResources().getColor(R.color.green));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_content;
            private TextView tv_time;
            private TextView tv_grade;
            private TextView tv_name;
        }
    }

}
