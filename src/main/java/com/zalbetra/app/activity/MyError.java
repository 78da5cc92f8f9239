/*
 * Shows the signed-in user's saved wrong answers as a paged pull-to-refresh list, and lets the
 * user select and delete entries or open one in a detail screen. GetData fetches a page with the
 * account's user token and either replaces or appends rows in listEntityList, which the inner
 * adapter renders directly. Edit mode, toggled from the title bar, attaches a delete footer and
 * reveals per-row check images; deleteMyError posts the selected ids and then reloads page 1.
 * Pull-up paging reads the last page count stored by an earlier page-1 load, so a first load must
 * succeed before paging works.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.Req.DeleteMyErrorReq;
import com.zalbetra.app.Req.MyErrorReq;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.MyErrorResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyError extends Activity implements View.OnClickListener {

    private RelativeLayout title_back, noDataView;
    private PullToRefreshListView ptrListView;
    private TextView tv_edit;
    private View footView;
    private LoadingUpDialog loadingUpDialog;
    /**
     * Last parsed response from GetData, overwritten on every successful load, including appended
     * pages.
     */
    private MyErrorResp resp;
    /**
     * Current page as reported by the server after each successful load. GetData uses it to pick
     * the next page, and it is passed to the detail screen.
     */
    private int page;
    /**
     * Rows on screen; the adapter holds this same list object, so changing it and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private List<MyErrorResp.DataEntity.ListEntity> listEntityList = new ArrayList<>();
    /**
     * Holds at most one element, the data block from the latest page-1 load; last_page and total
     * are always read from index 0, and pull-up loads never replace it.
     */
    private List<MyErrorResp.DataEntity> pageDataEntityList = new ArrayList<>();

    private ListViewAdapter mAdapter;
    /**
     * Reused for each delete request and cleared before it is filled.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Edit mode flag; getView reads it while binding a row to decide whether a row tap toggles
     * selection or opens the detail screen.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_error);
        init();
    }

    private void init() {
        loadingUpDialog = new LoadingUpDialog(this);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        noDataView = (RelativeLayout) findViewById(R.id.no_data);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        title_back.setOnClickListener(this);
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        mAdapter = new ListViewAdapter(listEntityList);
        ptrListView.setAdapter(mAdapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 and leaves edit mode; removeFoot clears all selections,
                // so a refresh discards any pending delete choice.
                GetData(1);
                removeFoot();
                isEdit = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends the next page and also leaves edit mode.
                GetData(2);
                removeFoot();
                isEdit = false;
            }
        });
        // Type 0 takes the same page-1 path as a pull-down refresh.
        GetData(0);//0第一次进入判断条件
        // Inflates the delete footer once, so addFoot and removeFoot attach and detach the same
        // view instance.
        getFooterView();
    }

    private View getFooterView() {
        footView = LayoutInflater.from(this).inflate(R.layout.my_error_foot, null, false);
        TextView tv_delete = (TextView) footView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        return footView;
    }

    /**
     * Attaches the delete footer and flips every row's show flag, which getView maps to the check
     * image's visibility; removeFoot always clears these flags, so entering edit mode turns them
     * all on.
     */
    private void addFoot() {
        ptrListView.getRefreshableView().addFooterView(footView);
        for (int i = 0; i < listEntityList.size(); i++) {
            if (!listEntityList.get(i).isShow()) {
                listEntityList.get(i).setShow(true);
            } else {
                listEntityList.get(i).setShow(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Detaches the footer and clears both show and select on every row, hiding the check images
     * and dropping any selection.
     */
    private void removeFoot() {
        ptrListView.getRefreshableView().removeFooterView(footView);
        for (int i = 0; i < listEntityList.size(); i++) {
            listEntityList.get(i).setShow(false);
            listEntityList.get(i).setSelect(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 is the first load, 1 a pull-down refresh, and any other value a pull-up load of the
     * next page. Types 0 and 1 request page 1 and replace the list; the rest append.
     */
    private void GetData(final int type) {
        MyErrorReq req = new MyErrorReq();
        String user_token = MyApplication.getInstance().getmAccount().getData().getUser_token();
        req.setUser_token(user_token);
        if (type == 0 || type == 1) {
            req.setPage(1);
        } else {
            // Next page is page + 1, capped at last_page: with page 2 and last_page 5 it requests
            // 3; with page 5 and last_page 5 it requests 5 again.
            int nextPage = page;
            if (page < pageDataEntityList.get(0).getLast_page()) {
                nextPage++;
            } else {
                nextPage = pageDataEntityList.get(0).getLast_page();
            }
            req.setPage(nextPage);
        }
        // Fixed page size of 15 rows.
        req.setLimit("15");
        RequestParams params = new RequestParams();
        params.put("user_token", req.getUser_token());
        params.put("page", String.valueOf(req.getPage()));
        params.put("limit", req.getLimit());
        Async_http_get.get(req.urlString(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingUpDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int errno = response.optInt("status");
                String errmsg = response.optString("message");
                if (errno == 200) {
                    resp = GsonImpl.get().toObject(response.toString(), MyErrorResp.class);
                    // A page-1 load replaces the rows and the stored page data; a later page only
                    // appends rows and updates page, keeping last_page and total from page 1.
                    if (type == 0 || type == 1) {
                        listEntityList.clear();
                        listEntityList.addAll(resp.getData().getList());
                        pageDataEntityList.clear();
                        pageDataEntityList.add(resp.getData());
                        page = pageDataEntityList.get(0).getCurrent_page();
                    } else {
                        listEntityList.addAll(resp.getData().getList());
                        page = resp.getData().getCurrent_page();
                    }
                    // Pull-up stays enabled only while more pages remain; on the last page only
                    // pull-down refresh is allowed.
                    if (page < pageDataEntityList.get(0).getLast_page())
                        //当前页小于总页数
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    else
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // The no-data view is set only when the server reports zero items in total.
                    if (pageDataEntityList.get(0).getTotal() == 0) {
                        ((ListView) ptrListView.getRefreshableView()).setEmptyView(noDataView);
                    }
                    mAdapter.notifyDataSetChanged();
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

    private void deleteMyError() {
        // Gathers the ids of every row whose select flag is set.
        idList.clear();
        for (int i = 0; i < listEntityList.size(); i++) {
            if (listEntityList.get(i).isSelect()) {
                idList.add(listEntityList.get(i).getId());
            }
        }
        // With nothing selected, a toast is shown and no request is sent.
        if (idList.size() == 0) {
            Helper.showToast("最少选择一项");
        } else {
            final String user_token = MyApplication.getInstance().getmAccount().getData().getUser_token();
            DeleteMyErrorReq req = new DeleteMyErrorReq();
            req.setUser_token(user_token);
            req.setIdList(idList);
            RequestParams params = new RequestParams();
            params.put("user_token", req.getUser_token());
            // All selected ids travel as one list parameter named test_id.
            params.put("test_id", req.getIdList());
            Async_http_post.post(req.urlString(), params, new JsonHttpResponseHandler() {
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
                        // On success the list is reloaded from page 1 so deleted rows disappear,
                        // and edit mode is left with the label reset.
                        GetData(1);
                        Helper.showToast("删除成功");
                        tv_edit.setText("编辑");
                        removeFoot();
                        isEdit = false;
                    } else {
                        Helper.showToast(errmsg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingUpDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: finish(); break;
            case R.id.tv_delete: deleteMyError(); break;
            // The same text view toggles edit mode on and off; its label switches between the two
            // states.
            case R.id.tv_edit:
                if (!isEdit) {
                    addFoot();
                    tv_edit.setText("完成");
                    isEdit = true;
                } else {
                    removeFoot();
                    tv_edit.setText("编辑");
                    isEdit = false;
                }break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the detail screen started from a row tap with this same request
        // code. The "delete" extra lists row positions, which are removed from the shown list
        // before it is redrawn.
        if (requestCode == 21765 && data != null) {
            ArrayList<Integer> list = data.getIntegerArrayListExtra("delete");
            for (int i:list) {
                listEntityList.remove(i);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds rows from the list passed in, which is the activity's listEntityList, so the
     * activity's changes show after notifyDataSetChanged.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<MyErrorResp.DataEntity.ListEntity> RespList;
        /**
         * Drawable ids for the selected (YES) and unselected (NO) check image.
         */
        private int YES = R.mipmap.icon_wo_check02;
        private int NO = R.mipmap.icon_wo_check01;

        private ListViewAdapter(List<MyErrorResp.DataEntity.ListEntity> infos) {
            this.RespList = (infos == null) ? new ArrayList<MyErrorResp.DataEntity.ListEntity>() : infos;
        }

        /**
         * Swaps in another backing list and notifies the view twice: changed, then invalidated.
         */
        private void setRespList(List<MyErrorResp.DataEntity.ListEntity> infos) {
            this.RespList = infos;
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return RespList.size();
        }

        @Override
        public MyErrorResp.DataEntity.ListEntity getItem(int position) {
            return RespList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListViewAdapter.ViewHolder vh;
            // New rows get a fresh ViewHolder; recycled rows reuse the one stored as the view's
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyError.this).inflate(R.layout.my_error_item, null);
                vh = new ListViewAdapter.ViewHolder();
                vh.img_check = (ImageView) convertView.findViewById(R.id.img_check);
                vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            } else {
                vh = (ListViewAdapter.ViewHolder) convertView.getTag();
            }
            convertView.setTag(vh);
            convertView.setClickable(true);
            vh.tv_content.setText(getItem(position).getTest().getTopic());
            final ListViewAdapter.ViewHolder finalVh = vh;
            // Tapping the check image toggles the row's select flag and swaps its image directly,
            // without a full adapter refresh.
            vh.img_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getItem(position).isSelect()) {
                        finalVh.img_check.setImageResource(YES);
                        getItem(position).setSelect(true);
                    } else {
                        finalVh.img_check.setImageResource(NO);
                        getItem(position).setSelect(false);
                    }
                }
            });
            // In edit mode a tap anywhere on the row behaves like tapping the check image.
            if (isEdit) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!getItem(position).isSelect()) {
                            finalVh.img_check.setImageResource(YES);
                            getItem(position).setSelect(true);
                        } else {
                            finalVh.img_check.setImageResource(NO);
                            getItem(position).setSelect(false);
                        }
                    }
                });
            } else {
                // Outside edit mode a row tap opens the detail screen with the full loaded list,
                // the tapped index, the total, the current page and last_page, and expects a
                // result.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getItem(position).getTest();
                        //错题集合
                        if (RespList != null) {
                            Intent intent = new Intent(v.getContext(), ErrotSubjectActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast relies on the list being an ArrayList, which the activity's
                            // listEntityList is.
                            bundle.putSerializable("RespList", (Serializable) RespList);
                            bundle.putInt("index", position);
                            bundle.putInt("total",pageDataEntityList.get(0).getTotal());
                            bundle.putInt("page", page);
                            bundle.putInt("last_page",pageDataEntityList.get(0).getLast_page());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 21765);
                        }
                    }
                });
            }

            // The show flag, set by addFoot and cleared by removeFoot, decides whether the check
            // image is visible.
            if (getItem(position).isShow()) {
                vh.img_check.setVisibility(View.VISIBLE);
            } else {
                vh.img_check.setVisibility(View.GONE);
            }

            // The image is reset from the flag on every bind, because a recycled view may still
            // show another row's state.
            if (getItem(position).isSelect()) {
                finalVh.img_check.setImageResource(YES);
            } else {
                finalVh.img_check.setImageResource(NO);
            }

            return convertView;
        }
        //里面的控件都是私有化的
        private class ViewHolder {
            private ImageView img_check;
            private TextView tv_content;

        }

    }
}
