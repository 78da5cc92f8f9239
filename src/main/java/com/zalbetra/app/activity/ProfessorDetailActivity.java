/*
 * Shows a professor's profile header and a paged list of that professor's courseware, 10 items per
 * request, in a pull-to-refresh list. Requests go out through sendRequest, and their results come
 * back to processSuccess or processFail via IProcessCallback, matched by request class. Pull-down
 * resets to page 1 and sets isRefresh so the next success replaces the list; pull-up asks for the
 * next page while totalPage exceeds pageIndex. The header is filled from the first item of page 1.
 * Every response, and a pull-up with no more pages, posts message 2001 after 300 ms to end the
 * refresh animation. Tapping a row opens VideoPlayActivity for that item.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.SearchCoursewareAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.ProfessorDetailBean;
import com.zalbetra.app.bean.SearchBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.ProfessorCoursewareRequest;
import com.zalbetra.app.request.ProfessorDeatailRequest;
import com.zalbetra.app.request.SearchProfessorResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教授课程详情
 */
public class ProfessorDetailActivity extends BaseActivity implements IProcessCallback, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private TextView name_txt, job_txt, toucian_txt;

    private CheckBox jianjie_btn;

    private PicassorView head_picasso;

    private View tipView;

    private TextView tipText;

    private ListView listView;

    private PullToRefreshListView refresh_listview_home;

    /**
     * 1-based page number; after each successful response it is replaced by the server's current
     * page.
     */
    private int pageIndex = 1;

    private RatingBar ratingbar_technician_evaluate;

    private List<SearchBean> list;

    private SearchCoursewareAdapter mSearchAdapter;

    /**
     * totalPage comes from the response's last page and bounds pull-up loading.
     */
    private int total, totalPage;

    /**
     * When true, the next successful response clears the list first and the "no more data" toasts
     * are skipped.
     */
    private boolean isRefresh = false;

    private String professorId;

    private String Name;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_professor_detail_layout;
    }

    @Override
    public void initView() {
        initTitle("教授课堂");

        head_picasso = (PicassorView) findViewById(R.id.head_picasso);
        name_txt = (TextView) findViewById(R.id.name_txt);
        jianjie_btn = (CheckBox) findViewById(R.id.jianjie_btn);
        job_txt = (TextView) findViewById(R.id.job_txt);
        toucian_txt = (TextView) findViewById(R.id.toucian_txt);
        ratingbar_technician_evaluate = (RatingBar) findViewById(R.id.ratingbar_technician_evaluate); // 评分

        refresh_listview_home = (PullToRefreshListView) findViewById(R.id.refresh_listview_home);

        refresh_listview_home.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_listview_home.setOnRefreshListener(this);
        listView = refresh_listview_home.getRefreshableView();
        listView.setOnItemClickListener(this);

        // Checking the box shows the synopsis panel with white text, and unchecking hides it with
        // blue text; tipView is assigned below but is read only when the box changes, after
        // initView has finished.
        jianjie_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    jianjie_btn.setTextColor(getResources().getColor(R.color.color_ffffff));
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    jianjie_btn.setTextColor(getResources().getColor(R.color.common_blue));
                    tipView.setVisibility(View.GONE);
                }
            }
        });

        tipText = (TextView) findViewById(R.id.tip_txt);
        tipView = findViewById(R.id.tip_layout);

    }

    @Override
    public void initData() {
        professorId = getIntent().getStringExtra("id");
        // Page 1 is requested for the "id" extra with a limit of "10"; the header is filled from
        // that response rather than from a separate detail request.
        coursewareAction(professorId, "10", pageIndex + "");

        list = new ArrayList<SearchBean>();
        mSearchAdapter = new SearchCoursewareAdapter(this_, list);
        listView.setAdapter(mSearchAdapter);
    }

    /**
     * Message 2001 tells the pull-to-refresh list that loading has ended.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2001:
                    refresh_listview_home.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Closes the loading dialog on any response, whichever request produced it.
        mLoadingDialog.dismiss();
        if (isMatch(uri, ProfessorDeatailRequest.class)) {
            ProfessorDeatailRequest mProfessor = (ProfessorDeatailRequest) result;
            // Status is compared as the string "200".
            if (mProfessor.getStatus().equals("200")) {
                final ProfessorDetailBean data = mProfessor.getData();
                initDatas(data);
            }
        }

        if (isMatch(uri, ProfessorCoursewareRequest.class)) {
            ProfessorCoursewareRequest mPcResponse = (ProfessorCoursewareRequest) result;
            if (mPcResponse.getStatus().equals("200")) {
                // A pull-down result replaces the list instead of appending to it.
                if (isRefresh) {
                    list.clear();
                }
                SearchProfessorResponse mResult = mPcResponse.getData();

                total = mResult.getTotal();
                // Syncing pageIndex to the server's page keeps the next pull-up request one past
                // what was actually returned.
                pageIndex = mResult.getCurrent_page();
                totalPage = mResult.getLast_page();

                List<SearchBean> pageList = mResult.getList();

                if (pageList != null && pageList.size() > 0) {
                    list.addAll(pageList);
                    // Only page 1 refreshes the header, using the professor attached to its first
                    // item.
                    if (1 == pageIndex) {
                        initDatas(pageList.get(0).getProfessor());
                    }
                } else {
                    // An empty page shows "no more data" only during pull-up loading; an empty
                    // refresh shows nothing.
                    if (!isRefresh) {
                        Helper.showToast("没有更多数据");
                    }
                }
                mSearchAdapter.notifyDataSetChanged();
            } else {
                if (!isRefresh) {
                    Helper.showToast(mPcResponse.getMsg());
                }
            }
        }
        // Posted for both request types, so the refresh indicator is reset after any response.
        handler.sendEmptyMessageDelayed(2001, 300);
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ProfessorCoursewareRequest.class)) {
            // Undoes the pull-up increment so the same page is asked for again: pageIndex 2 fails
            // and drops to 1, and the next pull-up requests 2 again.
            if (!isRefresh && pageIndex > 1) {
                pageIndex--;
            }
            Helper.showToast("加载失败");
        }
        handler.sendEmptyMessageDelayed(2001, 300);
    }

    private void detailAction(String professor_id) {
        mLoadingDialog.show();
        sendRequest(this, ProfessorDeatailRequest.class, new String[] { "id" }, new String[] { professor_id }, true);
    }

    private void coursewareAction(String professor_id, String limit, String page) {
        sendRequest(this, ProfessorCoursewareRequest.class, new String[] { "professor_id", "limit", "page" }, new String[] { professor_id, limit, page },
                true);
    }

    /**
     * Fills the header from a courseware item's professor. The avatar URL is built from the avatar
     * id plus Helper.getOssEndText(60, 60), and the star string is parsed and capped at 5, so "7"
     * shows 5 and "3" shows 3.
     */
    private void initDatas(SearchBean.ProfessorBean data) {
        head_picasso.setImagePath("https://app.host.example/api/file?id=" + data.getAvatar_id() + Helper.getOssEndText(60, 60));
        name_txt.setText(data.getNameX());
        job_txt.setText("职位： " + data.getPosition());
        toucian_txt.setText("头衔： " + data.getRank());
        tipText.setText(data.getSynopsis());
        if (Integer.valueOf(data.getStarX()) >= 5) {
            ratingbar_technician_evaluate.setRating(5);
        } else {
            ratingbar_technician_evaluate.setRating(Integer.valueOf(data.getStarX()));
        }
    }

    /**
     * Same header filling for a ProfessorDetailBean, but here the avatar URL uses the avatar's url
     * field in place of an id.
     */
    private void initDatas(ProfessorDetailBean data) {
        head_picasso
                .setImagePath("https://app.host.example/api/file?id=" + data.getList().getAvatar().getUrl() + Helper.getOssEndText(60, 60));
        name_txt.setText(data.getList().getName());
        job_txt.setText("职位： " + data.getList().getPosition());
        toucian_txt.setText("头衔： " + data.getList().getRank());
        tipText.setText(data.getList().getSynopsis());
        if (Integer.valueOf(data.getList().getStar()) >= 5) {
            ratingbar_technician_evaluate.setRating(5);
        } else {
            ratingbar_technician_evaluate.setRating(Integer.valueOf(data.getList().getStar()));
        }
    }

    /**
     * 下拉刷新监听
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 and marks the request as a refresh before sending it.
        pageIndex = 1;
        isRefresh = true;
        coursewareAction(professorId, "10", pageIndex + "");
    }

    /**
     * 上拉加载监听
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With totalPage 3 and pageIndex 2 this loads page 3; at pageIndex 3 no request is sent,
        // so 2001 is posted here because no response will arrive to stop the indicator.
        if (totalPage > pageIndex) {
            pageIndex++;
            isRefresh = false;
            coursewareAction(professorId, "10", pageIndex + "");
        } else {
            Helper.showToast("没有更多数据");
            handler.sendEmptyMessageDelayed(2001, 300);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(view.getContext(), VideoPlayActivity.class);
        // Subtracts one from the clicked row position before indexing list, so row 1 maps to list
        // entry 0.
        mIntent.putExtra("operation_id", list.get(position - 1).getOperation_id());
        startActivity(mIntent);
    }
}
