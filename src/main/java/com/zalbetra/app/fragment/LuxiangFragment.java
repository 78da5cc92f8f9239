/*
 * Shows a paged, pull-to-refresh list of video entries fetched with LuxiangRequest, filtered by a
 * category code and ordered by a sort code, both picked from drop-down popups. initView wires the
 * views; initData fills the fixed choice lists, shows the loading dialog and asks for page 1.
 * Every request goes through luxiangAction and comes back to processSuccess or processFail. The
 * fields type, sort, pageIndex and isRefresh are shared state: each trigger sets them before
 * calling luxiangAction, and the callbacks read isRefresh to decide whether to replace or append
 * rows. Tapping a row opens the detail screen for that entry.
 */
package com.zalbetra.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.ProfessorVideoDetailActivity;
import com.zalbetra.app.activity.SearchActivity;
import com.zalbetra.app.adapter.LuXiangAdapter;
import com.zalbetra.app.adapter.LuXiangTypeAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.SearchBean;
import com.zalbetra.app.bean.SortBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.LuxiangRequest;
import com.zalbetra.app.request.SearchProfessorResponse;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class LuxiangFragment extends BaseFragment implements IProcessCallback, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private TextView time, score;
    private View search_view;
    private View view_type, view_sorce;
    private ImageView tag_time, tag_score;
    private ListView listView;
    private PullToRefreshListView refresh_listview_home;
    // 全览
    private View typePopuView;
    private PopupWindow typePopuWindows;
    private ListView typeListView;
    private LuXiangTypeAdapter typeAdapter;


    // 排序
    private View sortPopuView;
    private ListView sortListView;
    private PopupWindow sortPopuWindows;
    private LuXiangTypeAdapter sortAdapter;
    /**
     * Category choices for the type popup, filled once by initSortData; the code of the picked
     * entry becomes the type request parameter.
     */
    private List<SortBean> typelist = new ArrayList<SortBean>();

    /**
     * Sort choices for the sort popup; the code of the picked entry (1 or 3, as built in
     * initSortData) becomes the sort request parameter.
     */
    private List<SortBean> sortlist = new ArrayList<SortBean>();

    /**
     * Category code sent as the type parameter; 0 is the start value and the value a pull-down
     * resets to, and no entry in typelist uses it.
     */
    private int type = 0;
    /**
     * Sort code sent as the sort parameter; like type, it is 0 at start and after a pull-down.
     */
    private int sort = 0;

    private LuXiangAdapter mAdapter;
    /**
     * Rows behind mAdapter; cleared by a successful refresh response and appended to by later
     * pages.
     */
    private List<SearchBean> list = new ArrayList<SearchBean>();

    private View no_data_view;
    /**
     * Page to request; starts at 1, is overwritten from the server's current_page on success, and
     * is rolled back by one when a load-more request fails.
     */
    private int pageIndex = 1;
    private int total;
    /**
     * True when the pending request should replace the list (first load, pull-down, filter change)
     * and false for a load-more; both callbacks branch on it.
     */
    private boolean isRefresh = true;
    /**
     * Last page reported by the server; onPullUpToRefresh asks for another page only while
     * pageIndex is below it.
     */
    private int totalPage;
    /**
     * Page size, sent as the limit parameter.
     */
    private int limits = 10;
    /**
     * Made visible while either popup is open and hidden again by the popups' dismiss listeners.
     */
    private View half_tranch;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_luxiang_layout;
    }

    @Override
    protected void initView() {
        time = (TextView) rootView.findViewById(R.id.time);
        score = (TextView) rootView.findViewById(R.id.score);

        search_view = (RelativeLayout) rootView.findViewById(R.id.search_view);
        search_view.setOnClickListener(this);
        refresh_listview_home = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview_home);

        tag_time = (ImageView) rootView.findViewById(R.id.tag_time);
        tag_score = (ImageView) rootView.findViewById(R.id.tag_score);
        view_type = (RelativeLayout) rootView.findViewById(R.id.view_type);
        view_type.setOnClickListener(this);

        view_sorce = (RelativeLayout) rootView.findViewById(R.id.view_sorce);
        view_sorce.setOnClickListener(this);

        half_tranch = rootView.findViewById(R.id.half_tranch);
        refresh_listview_home.setMode(PullToRefreshBase.Mode.BOTH);   //设置可下拉可上拉
        refresh_listview_home.setOnRefreshListener(this);   //设置下拉上啦监听

        listView = refresh_listview_home.getRefreshableView();

        // Row taps are taken from the wrapped ListView and handled by onItemClick.
        listView.setOnItemClickListener(this);

        no_data_view = rootView.findViewById(R.id.no_data_view);
        no_data_view.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        initSortData();
        mLoadingDialog.show();
        // The first request uses the start values type 0, sort 0, limit 10 and page 1; isRefresh
        // is already true, so the response replaces the list.
        luxiangAction(type + "", sort + "", limits + "", pageIndex + "");
        mAdapter = new LuXiangAdapter(activity, list);
        listView.setAdapter(mAdapter);

    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        // The dialog and the refresh indicator are closed for any response, before the code checks
        // which request the response belongs to.
        mLoadingDialog.dismiss();
        refresh_listview_home.onRefreshComplete();
        if (isMatch(uri, LuxiangRequest.class)) {
            no_data_view.setVisibility(View.GONE);
            LuxiangRequest luxiangRequest = (LuxiangRequest) data;

            // Status is compared as the string "200"; any other status shows the empty view on a
            // refresh, or the server's message on a load-more.
            if (luxiangRequest.getStatus().equals("200")) {
                // A refresh replaces the rows; a load-more keeps them and appends.
                if (isRefresh) {
                    list.clear();
                }

                SearchProfessorResponse profnull = luxiangRequest.getData();
                total = profnull.getTotal();
                // Taking the page numbers from the server keeps paging in step with what was
                // returned; e.g. after page 3 of 5 arrives, pageIndex is 3 and totalPage is 5, so
                // the next pull-up asks for page 4.
                pageIndex = profnull.getCurrent_page();
                totalPage = profnull.getLast_page();

                List<SearchBean> temp = profnull.getList();
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                } else {
                    // An empty page means there are no results at all on a refresh, but only the
                    // end of the list on a load-more.
                    if (isRefresh) {
                        no_data_view.setVisibility(View.VISIBLE);
                    } else {
                        Helper.showToast("没有更多数据");
                    }
                }

                mAdapter.notifyDataSetChanged();
            } else if (isRefresh) {
                no_data_view.setVisibility(View.VISIBLE);
            } else {
                Helper.showToast(luxiangRequest.getMsg());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception arg1) {
        mLoadingDialog.dismiss();
        refresh_listview_home.onRefreshComplete();
        // Undoes the increment made in onPullUpToRefresh so the same page is asked for again next
        // time; e.g. a failed request for page 3 leaves pageIndex at 2. Refresh requests leave
        // pageIndex at 1.
        if (!isRefresh && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        Helper.showToast("加载失败");
    }

    @Override
    public void onClick(View v) {
        // Opening a popup turns its header label blue and swaps its arrow icon; initTypeTitle
        // restores both headers when either popup is dismissed.
        switch (v.getId()) {
            case R.id.search_view:
                Intent mIntent = new Intent(activity, SearchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.view_type:
                time.setTextColor(activity.getResources().getColor(
                        R.color.common_blue));
                tag_time.setImageResource(R.drawable.right_up2);
                initTypePopuWindow(v);
                break;
            case R.id.view_sorce:
                score.setTextColor(activity.getResources().getColor(
                        R.color.common_blue));
                tag_score.setImageResource(R.drawable.right_up2);
                initSortPopuWindow(v);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the category popup on first use and reuses it afterwards. Picking an entry stores its
     * code, passes the position to the adapter, closes the popup and reloads from page 1 with the
     * current sort kept.
     */
    private void initTypePopuWindow(View v) {
        if (typePopuWindows == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            typePopuView = inflater
                    .inflate(R.layout.popu_luxiang_layout1, null);

            typeListView = (ListView) typePopuView.findViewById(R.id.popu_list);

            typeAdapter = new LuXiangTypeAdapter(activity, typelist);
            typeListView.setAdapter(typeAdapter);
            typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    type = typelist.get(position).getType();
                    typeAdapter.setData(position);
                    typePopuWindows.dismiss();

                    // A filter change always restarts paging and replaces the list.
                    pageIndex = 1;
                    isRefresh = true;
                    luxiangAction(type + "", sort + "", limits + "", pageIndex + "");
                }
            });

            typePopuWindows = new PopupWindow(typePopuView,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Whether the popup closes because of a pick or an outside touch, the listener hides
            // the dim view and resets the header styles.
            typePopuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    half_tranch.setVisibility(View.GONE);
                    initTypeTitle();
                }
            });
        }
        // Focusable, outside-touchable and given a background, the popup closes on a tap outside
        // it, and that close runs the dismiss listener.
        typePopuWindows.setFocusable(true);
        typePopuWindows.setOutsideTouchable(true);
        typePopuWindows.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        // Opens the popup just below the tapped header view and shows the dim view behind it.
        typePopuWindows.showAsDropDown(v);
        half_tranch.setVisibility(View.VISIBLE);
    }

    /**
     * Works the same way as initTypePopuWindow, but for sorting: a pick sets sort, keeps the
     * current type and reloads from page 1.
     */
    private void initSortPopuWindow(View v) {
        if (sortPopuWindows == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sortPopuView = inflater.inflate(R.layout.popu_luxiang_layout, null);

            sortListView = (ListView) sortPopuView.findViewById(R.id.popu_list);

            sortAdapter = new LuXiangTypeAdapter(activity, sortlist);
            sortListView.setAdapter(sortAdapter);
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long id) {
                    sort = sortlist.get(position).getType();
                    sortAdapter.setData(position);
                    sortPopuWindows.dismiss();
                    pageIndex = 1;
                    isRefresh = true;
                    luxiangAction(type + "", sort + "", limits + "", pageIndex + "");
                }
            });

            sortPopuWindows = new PopupWindow(sortPopuView,
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            sortPopuWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    half_tranch.setVisibility(View.GONE);
                    initTypeTitle();
                }
            });
        }
        sortPopuWindows.setFocusable(true);
        sortPopuWindows.setOutsideTouchable(true);
        sortPopuWindows.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        sortPopuWindows.showAsDropDown(v);
        half_tranch.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the fixed choices to the lists, so it must run only once. Each SortBean holds a
     * label, the code sent to the server and an initial false flag.
     */
    private void initSortData() {
        SortBean type1 = new SortBean("白内障", 1, false);
        SortBean type2 = new SortBean("青光眼", 2, false);
        SortBean type3 = new SortBean("角膜及眼表", 3, false);
        SortBean type4 = new SortBean("视网膜", 4, false);
        SortBean type5 = new SortBean("眼科神经", 5, false);
        SortBean type6 = new SortBean("眼眶疾病及整形眼", 6, false);
        SortBean type7 = new SortBean("小儿斜弱视", 7, false);
        SortBean type8 = new SortBean("色素膜炎及眼肿瘤", 8, false);
        typelist.add(type1);
        typelist.add(type2);
        typelist.add(type3);
        typelist.add(type4);
        typelist.add(type5);
        typelist.add(type6);
        typelist.add(type7);
        typelist.add(type8);

        // The sort codes are 1 and 3, not consecutive, because the code and not the list position
        // is what gets sent.
        SortBean sort1 = new SortBean("时间最近", 1, false);
        SortBean sort2 = new SortBean("评分最高", 3, false);
        sortlist.add(sort1);
        sortlist.add(sort2);
    }

    /**
     * The names and values are paired by array index; e.g. type "2", sort "3", limit "10", page
     * "1". This fragment is passed as the callback that receives the response.
     */
    private void luxiangAction(String string, String sort2, String limit,
                               String page) {
        Class<LuxiangRequest> cla = LuxiangRequest.class;
        String parms[] = {"type", "sort", "limit", "page"};
        String value[] = {string, sort2, limit, page};
        sendRequest(this, cla, parms, value, true);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // If no rows are loaded, a tap only shows a toast and does not open the detail screen.
        if (list.isEmpty()) {
            Helper.showToast("没有视频课件");
        } else {
            Intent it = new Intent(activity, ProfessorVideoDetailActivity.class);
            // The clicked position is one higher than the row's index in list, so position 1 maps
            // to list.get(0).
            it.putExtra("trainingId", list.get(position - 1).getId());
            it.putExtra("title", list.get(position - 1).getName());
            it.putExtra("collectType", "professor-courswware");
            startActivity(it);
        }
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down resets both filters to 0 and reloads from page 1. It calls cleanData on each
        // popup adapter that exists; they stay null until their popup is first opened.
        pageIndex = 1;
        isRefresh = true;

        type = 0;
        sort = 0;
        if (typeAdapter != null) {
            typeAdapter.cleanData();
        }
        if (sortAdapter != null) {
            sortAdapter.cleanData();
        }
        luxiangAction(type + "", sort + "", limits + "", pageIndex + "");


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is loaded only while the server reported more pages; e.g. pageIndex 2 of
        // totalPage 3 asks for page 3, while 3 of 3 only shows a toast.
        if (totalPage > pageIndex) {
            pageIndex = pageIndex + 1;
            isRefresh = false;
            luxiangAction(type + "", sort + "", limits + "", pageIndex + "");
        } else {
            Helper.showToast("没有更多数据");
            // This branch sends no request, so no callback would end the pull-up animation;
            // message 2001 ends it after 300 ms.
            handler.sendEmptyMessageDelayed(2001, 300);     //刷新停止方法
        }
    }

    /**
     * Message 2001 is the only one this handler acts on, and it completes the refresh indicator.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2001:

                    refresh_listview_home.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }

        ;
    };


    //初始视图
    private void initTypeTitle() {
        // Restores both header labels and arrows to the unselected look, whichever popup was
        // dismissed.
        time.setTextColor(activity.getResources().getColor(R.color.color_666666));
        score.setTextColor(activity.getResources().getColor(R.color.color_666666));
        tag_time.setImageResource(R.drawable.right_down);
        tag_score.setImageResource(R.drawable.right_down);
    }

}
