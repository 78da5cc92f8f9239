/*
 * Runs a keyword search for either professors or coursewares and shows the results in a
 * pull-to-refresh list with paging. A popup selector sets the search type in tag. The search
 * button and pull-down start at page 1, pull-up loads the next page, and each request goes through
 * sendRequest with this activity as the callback. processSuccess and processFail share pageIndex,
 * totalPage, isRefresh and the list with the adapter, and both post message 2001 so the refresh
 * indicator closes. CurrentTag records the type of the results on screen and steers paging and
 * item clicks.
 */
package com.zalbetra.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.SearchCoursewareAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.SearchBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.SearchCoursewareRequest;
import com.zalbetra.app.request.SearchProfessorRequest;
import com.zalbetra.app.request.SearchProfessorResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
    private PullToRefreshListView   refresh_listview_home;
    private TextView                jiaoshou, kejian;
    private ListView                listView;
    private TextView                icon_search;
    private PopupWindow             mPopuWindows;
    private View                    popuView;
    private TextView                right_text;
    private EditText                search_edt;
    /**
     * Type chosen in the popup; it only takes effect for the next new search, not for paging
     * through results already shown.
     */
    private int tag = 2; //1：教授；2：课件
    /**
     * Page number starting at 1; on success it is replaced by the server's current page, and a
     * failed load-more rolls it back by one.
     */
    private int pageIndex = 1;
    private int total;
    /**
     * True for a new search or pull-down, where the list is cleared and an empty result shows the
     * no-data view. False for load-more, where results are appended and an empty page shows a
     * toast.
     */
    private boolean isRefresh = false;
    /**
     * Last page reported by the server; pull-up only requests more while totalPage > pageIndex.
     */
    private int totalPage;
    /**
     * Backing list handed to mSearchAdapter; processSuccess clears and appends this same object
     * and then calls notifyDataSetChanged.
     */
    private List<SearchBean> list;
    private SearchCoursewareAdapter mSearchAdapter;
    /**
     * Type of the results currently listed, copied from tag when a refresh result arrives; it
     * stays 0 until then, so item clicks do nothing before the first search result.
     */
    private int CurrentTag = 0;
    private View noDataView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initView()
    {
        icon_search = (TextView)findViewById(R.id.icon_search);
        right_text = (TextView)findViewById(R.id.right_text);
        right_text.setOnClickListener(this);
        icon_search.setOnClickListener(this);
        search_edt = (EditText)findViewById(R.id.search_edt);
        refresh_listview_home = (PullToRefreshListView) findViewById(R.id.refresh_listview_home);
        // BOTH enables the pull-down callback (new search) and the pull-up callback (next page)
        // below.
        refresh_listview_home.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_listview_home.setOnRefreshListener(this);
        listView = refresh_listview_home.getRefreshableView();
        listView.setOnItemClickListener(this);
        // Hidden at start; processSuccess shows it when a refresh returns no items or a non-200
        // status.
        noDataView = (RelativeLayout)findViewById(R.id.no_data);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        mSearchAdapter = new SearchCoursewareAdapter(this_,list);
        listView.setAdapter(mSearchAdapter);
    }


    private void initPopuWindow(View mAnchorView) {
        // The popup and its two option views are inflated once and reused on later taps; the 220
        // by 270 size is in pixels.
        if (mPopuWindows == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            popuView = layoutInflater.inflate(R.layout.search_pop_layout, null);
            jiaoshou = (TextView)popuView.findViewById(R.id.jiaoshou);
            kejian = (TextView)popuView.findViewById(R.id.kejian);
            mPopuWindows = new PopupWindow(popuView, 220, 270);
        }

        mPopuWindows.setFocusable(true);
        mPopuWindows.setOutsideTouchable(true);
        // On older Android versions a popup needs a background drawable before outside touches can
        // dismiss it.
        mPopuWindows.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // Shown below the search-type button, shifted 10 px left and 15 px down.
        mPopuWindows.showAsDropDown(mAnchorView, -10, 15);
        // Listeners are attached on every show. Choosing an option only updates tag and the button
        // label, and no search starts until the search button or a pull-down.
        jiaoshou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag = 1;
                mPopuWindows.dismiss();
                icon_search.setText("教授");
            }
        });

        kejian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tag = 2;
                mPopuWindows.dismiss();
                icon_search.setText("课件");
            }
        });
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Dismissed first for every response, whichever request it belongs to.
        mLoadingDialog.dismiss();
        if (isMatch(uri, SearchProfessorRequest.class)) {
            noDataView.setVisibility(View.GONE);
            SearchProfessorRequest response = (SearchProfessorRequest) result;
            // Status is compared as a string; anything other than "200" is handled as a failure.
            if (response.getStatus().equals("200")) {
                if (isRefresh){
                    list.clear();
                }
                SearchProfessorResponse data = response.getData();
                total = data.getTotal();
                // Paging state follows the server. For example, current_page 2 with last_page 5
                // allows pull-ups for pages 3, 4 and 5, after which totalPage > pageIndex no
                // longer holds.
                pageIndex = data.getCurrent_page();
                totalPage = data.getLast_page();
                List<SearchBean> temp = data.getList();
                // A null or empty page means no matches on a refresh, or the end of the results on
                // a load-more.
                if (temp!=null && temp.size()>0){
                    list.addAll(temp);
                }else {
                    if (isRefresh){
                        noDataView.setVisibility(View.VISIBLE);
                    }else {
                        Helper.showToast("没有更多数据");
                    }
                }
                mSearchAdapter.notifyDataSetChanged();
            }else {
                // On a non-200 status a refresh shows the no-data view, while a load-more shows
                // the server's message as a toast.
                if (isRefresh){
                    noDataView.setVisibility(View.VISIBLE);
                }else {
                    Helper.showToast(response.getMsg());
                }
            }
        }
        if (isMatch(uri, SearchCoursewareRequest.class)) {
            noDataView.setVisibility(View.GONE);
            SearchCoursewareRequest response = (SearchCoursewareRequest) result;
            if (response.getStatus().equals("200")) {
                if (isRefresh){
                    list.clear();
                }
                // The courseware response carries the same SearchProfessorResponse paging body, so
                // this branch mirrors the professor branch.
                SearchProfessorResponse data = response.getData();
                total = data.getTotal();
                pageIndex = data.getCurrent_page();
                totalPage = data.getLast_page();
                List<SearchBean> temp = data.getList();
                if (temp!=null && temp.size()>0){
                    list.addAll(temp);
                }else {
                    if (isRefresh){
                        noDataView.setVisibility(View.VISIBLE);
                    }else {
                        Helper.showToast("没有更多数据");
                    }

                }
                mSearchAdapter.notifyDataSetChanged();
            }else {
                if (isRefresh){
                    noDataView.setVisibility(View.VISIBLE);
                }else {
                    Helper.showToast(response.getMsg());
                }
            }
        }
        // Message 2001 is handled after 300 ms and ends the pull-to-refresh animation, whatever
        // the outcome.
        handler.sendEmptyMessageDelayed(2001, 300);
        if (isRefresh){
            // Only a refresh changes the shown type, so a load-more keeps the type of the list it
            // appends to.
            CurrentTag = tag;
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // A failed load-more undoes the increment from onPullUpToRefresh, so the next pull-up
        // retries the same page; for example, page 3 fails and pageIndex goes back to 2.
        if (!isRefresh && pageIndex > 1){
            pageIndex--;
        }
        Helper.showToast("请求失败");
        handler.sendEmptyMessageDelayed(2001, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_search:
                initPopuWindow(v);
                break;
            case R.id.right_text:// 搜索
                // Both types restart at page 1 as a refresh. Professors go through searchAction
                // with tag as the type parameter, and coursewares go through searchCourAction.
                if (tag == 1) {
                    pageIndex = 1;
                    isRefresh = true;
                    searchAction(tag + "", search_edt.getText().toString().trim(), "10", pageIndex + "");
                } else if (tag == 2) {
                    pageIndex = 1;
                    isRefresh = true;
                    searchCourAction(search_edt.getText().toString().trim(), "10", pageIndex + "");
                }
                break;

            default:
                break;
        }
    }

    private void searchAction(String type, String key, String limit, String page) {
        // An empty trimmed keyword sends nothing. The toast asks for a keyword, and the refresh
        // indicator is still closed because no callback will arrive to close it.
        if (key.equals("")){
            Helper.showToast("关键字不为空");
            handler.sendEmptyMessageDelayed(2001, 300);
            return;
        }
        // Names and values are parallel arrays, so their order must match; callers fix limit at
        // 10.
        sendRequest(this, SearchProfessorRequest.class, new String[]{"type", "key", "limit", "page"}, new String[]{type, key, limit, page}, true);
    }
    private void searchCourAction(String key, String limit, String page) {
        if (key.equals("")){
            Helper.showToast("关键字不为空");
            handler.sendEmptyMessageDelayed(2001, 300);
            return;
        }
        sendRequest(this, SearchCoursewareRequest.class, new String[]{"key", "limit", "page"}, new String[]{key, limit, page}, true);
    }

    /**
     * Created with the thread of the activity, so onRefreshComplete runs on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refresh_listview_home.onRefreshComplete();
                    break;
            }
        };
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down uses the currently selected tag, unlike pull-up, which uses CurrentTag.
        pageIndex = 1;
        isRefresh = true;
        if (tag == 1) {
            searchAction(tag + "", search_edt.getText().toString().trim(), "10", pageIndex + "");
        } else if (tag == 2) {
            searchCourAction( search_edt.getText().toString().trim(), "10", pageIndex + "");
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Load-more uses CurrentTag rather than the popup selection, so appended pages match the
        // type already listed.
        if (totalPage > pageIndex){
            pageIndex++;
            isRefresh = false;
            if (CurrentTag == 1) {
                // CurrentTag is sent as the type string, for example "1".
                searchAction(CurrentTag + "", search_edt.getText().toString().trim(), "10", pageIndex + "");
            } else if (CurrentTag == 2) {
                searchCourAction( search_edt.getText().toString().trim(), "10", pageIndex + "");
            }
        }else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the type of the listed results; with CurrentTag still 0 a
        // click does nothing.
        if (CurrentTag == 1) {
            Intent mIntent = new Intent(this_, ProfessorDetailActivity.class);
            // The clicked row maps to list index position - 1, so one row is taken to precede the
            // data; position 1 opens list.get(0).
            mIntent.putExtra("id", list.get(position - 1).getId());
            startActivity(mIntent);
        } else if (CurrentTag == 2) {
            Intent it = new Intent(this, TeacherClassDetailActivity.class);
            it.putExtra("trainingId", list.get((position - 1)).getId()); // 课件Id(服务器下来得)
            it.putExtra("title", list.get(position - 1).getName()); // 课件名称
            it.putExtra("collectType", "professor-courswware"); // 收藏类型(教授档案 or 课件收藏)
            startActivity(it);
        }
    }
}
