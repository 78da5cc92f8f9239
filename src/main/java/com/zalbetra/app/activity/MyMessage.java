/*
 * Shows a paged list of messages under two tabs, system ("1") and personal ("2"), fetched from a
 * message-list endpoint, and lets each row swipe sideways to reveal a delete button. init wires
 * the views and pull-to-refresh callbacks, then loads page one. GetData builds the request for a
 * load type and, on a status 200 reply, replaces or appends rows in listEntityList, which the
 * inner adapter reads directly. pageDataEntityList keeps the paging data of the latest first-page
 * reply, and later loads read its totals, so loading more needs a first-page load before it.
 * Deleting a row posts its id and then reloads page one of the current tab.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.db.MessageDao;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.MyMessageResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles its own clicks for the back button and both tab headers through onClick.
 */
public class MyMessage extends Activity implements View.OnClickListener {

    /**
     * Page number of the last successful reply; it starts at 1 and is set from current_page when a
     * reply arrives, not when a request is sent.
     */
    private int page = 1;
    /**
     * Read once when the activity object is created, so the account must already be present in the
     * application; every request of this screen sends this token.
     */
    private String user_token = MyApplication.getInstance().getmAccount().getData().getUser_token();
    private RelativeLayout noDataView, title_back;
    private TextView tv_system, tv_my, tv_system_line, tv_my_line;
    private LinearLayout layout_system, layout_my;
    private LoadingUpDialog loadingUpDialog;
    private PullToRefreshListView ptrListView;
    private MyCollectAdapter mAdapter;
    /**
     * Holds at most one entry, the data block of the latest first-page or refresh reply, whose
     * total and last_page drive paging.
     */
    private List<MyMessageResp.DataEntity> pageDataEntityList = new ArrayList<>();
    /**
     * Shared by reference with the adapter, so clearing or appending here changes what the list
     * shows after notifyDataSetChanged.
     */
    private List<MyMessageResp.DataEntity.ListEntity> listEntityList = new ArrayList<>();
    /**
     * Sent as the type parameter of each list request; onClick switches it before reloading.
     */
    private String type = "1";//1系统消息，2我的消息
    /**
     * These are color resource ids, resolved through getResources only when a tab is styled.
     */
    private int NOSELECT = R.color.color_000000;
    private int SELECT = R.color.common_blue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);

        init();
    }

    private void init() {
        // The red dot shows only when the stored flag is the exact string "true"; any other value
        // hides it.
        if ("true".equals(SpfUtil.getInstance().get("redpoint_person"))) {
            this.findViewById(R.id.imv_home_message_red_point).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.imv_home_message_red_point).setVisibility(View.GONE);
        }
        loadingUpDialog = new LoadingUpDialog(this);

        title_back = ((RelativeLayout) this.findViewById(R.id.title_back));
        tv_system = ((TextView) findViewById(R.id.tv_system));
        noDataView = ((RelativeLayout) findViewById(R.id.no_data));
        tv_my = ((TextView) findViewById(R.id.tv_my));
        tv_system_line = ((TextView) findViewById(R.id.tv_system_line));
        tv_my_line = ((TextView) findViewById(R.id.tv_my_line));
        layout_system = ((LinearLayout) findViewById(R.id.layout_system));
        layout_my = ((LinearLayout) findViewById(R.id.layout_my));
        title_back.setOnClickListener(this);

        ptrListView = (PullToRefreshListView) this.findViewById(R.id.ptrListView);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width is passed so each row's content area is exactly one screen wide, which
        // keeps the delete action off screen to the right until the row is scrolled.
        mAdapter = new MyCollectAdapter(this, dm.widthPixels, listEntityList);
        ptrListView.setAdapter(mAdapter);

        // OnRefreshListener2 gives separate callbacks: pulling down reloads page one (load type
        // 1), pulling up asks for the next page (load type 2).
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GetData(1, type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                GetData(2, type);
            }
        });

        // The first load uses type 0, which behaves like a refresh but runs before any paging data
        // exists.
        GetData(0, type);

        // The system tab starts selected to match the initial type "1".
        layout_system.setSelected(true);
        layout_my.setSelected(false);
        layout_system.setOnClickListener(this);
        layout_my.setOnClickListener(this);

        MessageDao.getsInstance(this).ClearMessage();
    }

    // loadType: 0 首次加载，1 刷新，2 加载更多
    private void GetData(final int loadType, String messageType) {
        // Types 0 and 1 always request page 1. For type 2, pageDataEntityList.get(0) must already
        // exist; with page 2 and total 40 the request is for page 3, and once page is not below
        // total the requested page is total itself.
        int nextPage = page;
        if (loadType == 0 || loadType == 1) {
            nextPage = 1;
        } else {
            if (page < pageDataEntityList.get(0).getTotal()) {
                nextPage = page + 1;
            } else {
                nextPage = pageDataEntityList.get(0).getTotal();
            }
        }

        // Each page asks for 15 rows; page is sent as a number, limit as a string.
        RequestParams params = new RequestParams();
        params.put("user_token", user_token);
        params.put("type", messageType);
        params.put("page", nextPage);
        params.put("limit", "15");

        final String url = "https://app.clinic-demo.example/api/message-list";
        // loadType is final so the callbacks can decide whether to replace or append the rows.
        Async_http_get.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The check matters when requests overlap, such as the refresh a delete starts
                // while its own dialog is still showing.
                if (!loadingUpDialog.isShowing()) {
                    loadingUpDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("json", "json--> " + response.toString());
                int errno = response.optInt("status");// 错误码,200:正确返回,其他错误
                String errmsg = response.optString("message");//错误信息
                // The status is read from the JSON body, not the HTTP code; only 200 parses the
                // body into MyMessageResp, any other value shows the server message.
                if (errno == HttpURLConnection.HTTP_OK) {
                    MyMessageResp resp = GsonImpl.get().toObject(response.toString(), MyMessageResp.class);
                    // First load and refresh replace both the rows and the paging data, then take
                    // current_page as the new page.
                    if (loadType == 0 || loadType == 1) {
                        listEntityList.clear();
                        listEntityList.addAll(resp.getData().getList());
                        pageDataEntityList.clear();
                        pageDataEntityList.add(resp.getData());

                        page = pageDataEntityList.get(0).getCurrent_page();
                    } else {
                        // Loading more only appends rows; pageDataEntityList keeps the first
                        // page's data, so the totals checked below come from that earlier reply.
                        listEntityList.addAll(resp.getData().getList());
                        page = resp.getData().getCurrent_page();
                    }
                    // With page 1 and last_page 3 both pulls stay enabled; once page reaches
                    // last_page only pull-down remains, which stops further pull-up loads.
                    if (page < pageDataEntityList.get(0).getLast_page()) {
                        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The empty view is attached only when total is 0; it is set on the inner
                    // ListView, which shows it while the adapter has no rows.
                    if (pageDataEntityList.get(0).getTotal() == 0) {
                        ptrListView.getRefreshableView().setEmptyView(noDataView);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Helper.showToast(errmsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and failure alike, so the dialog and the refresh
                // spinner are cleared even when the status was not 200.
                loadingUpDialog.dismiss();
                ptrListView.onRefreshComplete();
            }
        });
    }

    /**
     * Posts the message id for deletion; on status 200 it reloads page one of the current tab so
     * the removed row drops out, otherwise it shows the server message.
     */
    private void deleteMsg(String id) {
        RequestParams params = new RequestParams();
        params.put("user_token", user_token);
        params.put("message_id", id);

        final String url = "https://app.clinic-demo.example/api/message-delete";
        Async_http_post.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingUpDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("json", "json--> " + response.toString());
                int errno = response.optInt("status");// 错误码,200:正确返回,其他错误
                String errmsg = response.optString("message");//错误信息

                if (errno == HttpURLConnection.HTTP_OK) {
                    // GetData starts while this request's dialog is still shown, so its onStart
                    // skips a second show and both onFinish handlers dismiss it.
                    GetData(1, type);
                    Helper.showToast("删除成功");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.layout_system:
                // Selecting a tab restyles both headers, switches type and reloads with load type
                // 1, so the other tab's rows are replaced rather than mixed in.
                layout_system.setSelected(true);
                layout_my.setSelected(false);
                tv_system.setTextColor(getResources().getColor(SELECT));
                tv_my.setTextColor(getResources().getColor(NOSELECT));
                tv_system_line.setVisibility(View.VISIBLE);
                tv_my_line.setVisibility(View.INVISIBLE);

                type = "1";
                GetData(1, type);
                break;
            case R.id.layout_my:
                // Opening the personal tab hides the red dot and stores "false", so init keeps it
                // hidden on the next visit.
                this.findViewById(R.id.imv_home_message_red_point).setVisibility(View.GONE);
                SpfUtil.getInstance().put("redpoint_person","false");
                layout_system.setSelected(false);
                layout_my.setSelected(true);
                tv_system.setTextColor(getResources().getColor(NOSELECT));
                tv_my.setTextColor(getResources().getColor(SELECT));
                tv_system_line.setVisibility(View.INVISIBLE);
                tv_my_line.setVisibility(View.VISIBLE);

                type = "2";
                GetData(1, type);
                break;

        }
    }

    /**
     * Binds message rows that slide sideways to reveal a delete button; it reads the activity's
     * row list directly, and its view field remembers the last touched row so that row can be
     * closed when another is touched.
     */
    public class MyCollectAdapter extends BaseAdapter {
        private int mScreentWidth;//屏幕宽度
        private Context mContext;
        private LoadingUpDialog loadingUpDialog;
        private List<MyMessageResp.DataEntity.ListEntity> listEntityList;

        public MyCollectAdapter(Context context, int screenWidth, List<MyMessageResp.DataEntity.ListEntity> infos) {
            this.mContext = context;
            this.mScreentWidth = screenWidth;
            // A null list is replaced with an empty one so getCount and getItem still work.
            listEntityList = infos == null ? new ArrayList<
                    MyMessageResp.DataEntity.ListEntity>() : infos;
        }

        @Override
        public int getCount() {
            return listEntityList.size();
        }

        @Override
        public MyMessageResp.DataEntity.ListEntity getItem(int position) {
            return listEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift whenever a refresh removes rows.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row and its holder are built only when no recycled view is given; recycled views
            // bring their holder back through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_message_item_list, parent, false);
                holder = new ViewHolder();

                holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
                holder.action = convertView.findViewById(R.id.ll_action);
                holder.btOne = (Button) convertView.findViewById(R.id.button1);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.content = convertView.findViewById(R.id.ll_content);

                // Setting the content width to the screen width fills the visible area and leaves
                // the action part to its right inside the scroll view.
                ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
                lp.width = mScreentWidth;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.btOne.setTag(position);
            convertView.setClickable(true);
            // A new touch listener is set on each bind; it returns true for down and up, so the
            // row consumes those events itself.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {

                        // This case has no break, so a down event also runs the up branch below
                        // and snaps the touched row.
                        case MotionEvent.ACTION_DOWN:
                            //存在上次触摸的view时、恢复距离
                            if (MyCollectAdapter.this.view != null) {
                                //获得上次触摸的条目
                                ViewHolder vh = (ViewHolder) MyCollectAdapter.this.view.getTag();
                                vh.hSView.smoothScrollTo(0, 0);
                            }

                        case MotionEvent.ACTION_UP:
                            // view is the touched row, whose tag is its ViewHolder; it becomes the
                            // remembered row.
                            ViewHolder holder = (ViewHolder) view.getTag();
                            MyCollectAdapter.this.view = view;
                            //获得容器H的滚动距离
                            int scrollX = holder.hSView.getScrollX();
                            //获得action的宽度
                            int actionW = holder.action.getWidth();

                            // The row snaps by half the action width: with an action 200 px wide,
                            // a scroll of 99 closes the row and 100 opens it fully.
                            if (scrollX < actionW / 2) {//滑出不到一半的距离
                                holder.hSView.smoothScrollTo(0, 0);

                            } else {
                                holder.hSView.smoothScrollTo(actionW, 0);
                            }
                            return true;
                    }

                    // Move and other events are not consumed, so the horizontal scroll view can
                    // still drag the row.
                    return false;
                }
            });
            if (holder.hSView.getScrollX() != 0) {//复用时恢复滚动位置
                holder.hSView.scrollTo(0, 0);
            }

            holder.tv_title.setText(getItem(position).getTitle());
            holder.tv_time.setText(getItem(position).getCreated_at());
            holder.tv_content.setText(getItem(position).getContent());
            // The listener captures this bind's position, so delete sends the id of the row as it
            // was when bound.
            holder.btOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteMsg(getItem(position).getId());
                }
            });

            return convertView;
        }

        /**
         * Last touched row, shared by every row's touch listener; null until the first touch.
         */
        private View view;

        /**
         * Caches a row's child views; hSView scrolls content and action together, and the width of
         * action sets how far a row opens.
         */
        public class ViewHolder {
            public HorizontalScrollView hSView;

            public View action;

            public View content;

            public Button btOne;
            public TextView tv_title;
            public TextView tv_time;
            public TextView tv_content;
        }
    }
}
