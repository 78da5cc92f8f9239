/*
 * Shows a professor courseware detail as a swipeable pager of preview pages, loaded from the
 * server by training id, and lets the user collect or uncollect it, record a download, open
 * comments and receive share results. initView wires the views and listeners, initData reads the
 * intent extras and sends the detail request, and processSuccess routes each reply to its handler
 * by matching the request URI. The click handlers read the stored detail response and do nothing
 * until it has arrived. The page position lives in currentIndex, which the arrows, the seek bar
 * and the pager listener all share; list, urls and total are filled by disposeResponse and then
 * read by the adapter.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.VideoDetailData;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.fragment.VideoProfessorItemFragment;
import com.zalbetra.app.request.CollectDeleteRequest;
import com.zalbetra.app.request.CollectRequest;
import com.zalbetra.app.request.DownloadRecordRequest;
import com.zalbetra.app.request.ProfessorVideoDetailRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.request.TrainingDetailRequest;
import com.zalbetra.app.request.VideoPlayDetailResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProfessorVideoDetailActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {
    
    //课件页码
    private TextView txv_page_index;
    // 上一页
    private ImageView imv_page_left;
    //收藏按钮
    private ImageView imvCollect;

    private TextView txv_commit_button;
    private TextView txv_download_button;
    // 下一页
    private ImageView imv_page_right;
    // 课件详情
    private VideoPlayDetailResponse response;
    // 课程详情list
    private List<VideoDetailData> list;
    // 课件详情viewpager适配器
    private MyPagerAdapter adapterPager = null;
    // 课件详情viewpager
    private HackyViewPager view_pager;
    // 进度条
    private SeekBar seekBar;
    //当前页码
    private int currentIndex;
    /**
     * Number of pager pages, including the trailing null page that disposeResponse appends. The
     * visible page count is therefore total - 1.
     */
    private int total;
    //课程id
    private String trainingId;
    //课程标题
    private String titleName = "";
    //收藏类型courswware
    private String collectType = "professor-courswware";
    //非空时视为已下载，不再请求详情
    private String fromId = "";
    //dialog
    CommonDialog1 commonDialog1;
    /**
     * Fragment cache for the adapter, sized to list when the adapter is built and filled lazily by
     * getItem, one slot per page.
     */
    private VideoProfessorItemFragment[] items;
    //放大查看
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_play_detail;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("title");
        View title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(titleName);
        ImageView imvShare = (ImageView) findViewById(R.id.imv_share);
        imvShare.setOnClickListener(this);
        //收藏
        imvCollect = (ImageView) findViewById(R.id.imv_collect);
        imvCollect.setOnClickListener(this);


        imv_page_left = (ImageView) findViewById(R.id.imv_page_left);
        imv_page_left.setOnClickListener(this);
        imv_page_right = (ImageView) findViewById(R.id.imv_page_right);
        imv_page_right.setOnClickListener(this);

        view_pager = (HackyViewPager) findViewById(R.id.view_pager);

        txv_page_index = (TextView) findViewById(R.id.txv_page_index);

        seekBar = (SeekBar) findViewById(R.id.seekBar);

        txv_download_button = (TextView) findViewById(R.id.txv_download_button);
        txv_download_button.setOnClickListener(this);
        txv_commit_button = (TextView) findViewById(R.id.txv_commit_button);
        txv_commit_button.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The seek bar is 1-based while pager pages are 0-based, so progress 3 selects
                    // page index 2. Only user drags move the pager; setProgress calls from code
                    // pass fromUser false and are ignored here, which keeps the pager listener and
                    // the bar from feeding each other.
                    currentIndex = progress - 1;
                    view_pager.setCurrentItem(currentIndex);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        commonDialog1 = new CommonDialog1(this);
        commonDialog1.addCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog1.dismiss();
            }
        });
        // Both buttons only close the dialog; the share handler uses it to show earned points.
        commonDialog1.addCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog1.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        collectType = intent.getStringExtra("collectType");
        trainingId = intent.getStringExtra("trainingId");
        fromId = intent.getStringExtra("fromId");
        list = new ArrayList<>();
        // Both branches request the detail. A non-empty fromId is treated as already downloaded
        // without checking the local database. Otherwise the local courseware table is checked by
        // trainingId to choose the button state.
        if (TextUtils.isEmpty(fromId)) {
            requestDetailData();
            boolean isDownload = CoursewareDao.getsInstance(this).checkDataExist(trainingId);
            if (isDownload) {
                txv_download_button.setClickable(false);
                txv_download_button.setText("已下载");
            } else {
                txv_download_button.setClickable(true);
                txv_download_button.setText("立即下载");
            }
        } else {
            txv_download_button.setClickable(false);
            txv_download_button.setText("已下载");
            requestDetailData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_back:
                finish();
                break;
            case R.id.imv_collect:
                // Collecting needs a logged-in account and a loaded detail, because the current
                // collect state comes from the response.
                if (MyApplication.getInstance().getmAccount() != null) {
                    if (response == null) {
                        break;
                    }
                    // The toggle is driven by the cached "No"/other value. processSuccess updates
                    // that value after each successful call, so the next tap sends the opposite
                    // request.
                    if ("No".equals(response.getCollect())) {//没有被收藏则执行收藏
                        requestCollect();
                    } else {
                        requestCollectDelete();//取消收藏
                    }
                } else {
                    toLoginActivity();
                }
                break;
            //上一页
            case R.id.imv_page_left:
                if (currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    view_pager.setCurrentItem(currentIndex);
                } else {
                    Helper.showToast("当前是第一页了");
                }
                break;

            //下一页
            case R.id.imv_page_right:
                // The upper bound total - 1 lets the arrow reach the trailing empty page. Example:
                // total 6 lets currentIndex advance up to 5.
                if (currentIndex < total - 1) {
                    currentIndex = currentIndex + 1;
                    view_pager.setCurrentItem(currentIndex);
                }
                break;
            //立即下载
            case R.id.txv_download_button:
                if (MyApplication.getInstance().getmAccount() != null) {
                    if (response == null) {
                        break;
                    }
                    requestDownload();
                } else {
                    //跳转到登陆界面
                    toLoginActivity();
                }
                break;
            //立即评论
            case R.id.txv_commit_button:
                if (MyApplication.getInstance().getmAccount() != null) {
                    if (response == null) {
                        break;
                    }
                    // The comment screen gets the training id as the course id and the professor
                    // id from the loaded detail.
                    Intent comment = new Intent(ProfessorVideoDetailActivity.this, CommentClassActivity.class);
                    comment.putExtra("cour_id", trainingId);
                    comment.putExtra("professor_id", response.getProfessor_id());
                    startActivity(comment);
                } else {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
        }
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        // Every reply dismisses the shared loading dialog first, whichever request it belongs to.
        // The branches below are separate ifs keyed on the request URI, and status is compared as
        // the string "200".
        mLoadingDialog.dismiss();
        //详情
        if (isMatch(uri, ProfessorVideoDetailRequest.class)) {
            ProfessorVideoDetailRequest request = (ProfessorVideoDetailRequest) o;
            if ("200".equals(request.getStatus())) {
                response = request.getData();
                disposeResponse();
            } else {
                Helper.showToast(request.getMsg());
            }
        }
        if (isMatch(uri, CollectRequest.class)) {
            //收藏
            CollectRequest request = (CollectRequest) o;
            if ("200".equals(request.getStatus())) {
                Helper.showToast("收藏成功");
                imvCollect.setImageResource(R.drawable.icon_collect02);
                // The null check covers a collect reply arriving when no detail has been stored.
                if (response != null) {
                    response.setCollect("Yes");
                }
            } else {
                Helper.showToast("收藏失败");
            }
        }
        //保存下载记录
        if (isMatch(uri, DownloadRecordRequest.class)) {
            DownloadRecordRequest request = (DownloadRecordRequest) o;
            if ("200".equals(request.getStatus())) {
                // Stamps the download context onto the stored detail. This branch reads response
                // without a null check; the download button only sends this request after the
                // detail has loaded.
                response.setTrainingId(trainingId);
                response.setCollectType(collectType);
                response.setTitleName(titleName);
                txv_download_button.setClickable(false);
                txv_download_button.setText("已下载");
                // Points are charged only on the first download record. The stored integral string
                // is parsed, reduced and written back. Example: integral "120" with points 20
                // becomes "100". The updated account is then pushed through AccountManager.
                if (request.getData().isFirst()) {
                    //更新积分
                    int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData()
                            .getIntegral()) - response.getPoints();
                    MyApplication.getInstance().getmAccount().getData().setIntegral("" + Scort);
                    AccountManager.getInstance().updateAccountNotificate(
                            MyApplication.getInstance().getmAccount());
                }
            } else {
                Helper.showToast(request.getMsg());
            }
        }

//分享回调
        if (uri.toString().equals(ApiRequest.buildUri(ShareRequest.class).toString())) {
            // The local variable shadows the response field, so everything in this branch reads
            // the share reply, not the course detail.
            ShareRequest response = (ShareRequest) o;
            if (response.getStatus().equals("200")) {
                // The earned points appear in red through an HTML font tag, which Html.fromHtml
                // turns into styled text for the dialog.
                String sText = "恭喜您！分享成功<br>获得<font color=#ff0000>" + response.getData().getList().getPoints() + "</font>个积分";

                commonDialog1.showDialog(Html.fromHtml(sText, null, null), "确定");
                //更新积分
                int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData()
                        .getIntegral()) + response.getData().getList().getPoints();
                // Sharing adds the reply's points to the stored integral. Example: "100" plus 5
                // becomes "105". The account update is then broadcast like the download deduction.
                MyApplication.getInstance().getmAccount().getData().setIntegral("" + Scort);
                AccountManager.getInstance().updateAccountNotificate(
                        MyApplication.getInstance().getmAccount());
            }
        }
        //取消收藏
        if (isMatch(uri, CollectDeleteRequest.class)) {
            CollectDeleteRequest request = (CollectDeleteRequest) o;
            if ("200".equals(request.getStatus())) {
                Helper.showToast("您取消了收藏");
                // Restores the uncollected icon and the cached "No" flag, so the next tap on the
                // collect icon sends a collect request.
                imvCollect.setImageResource(R.drawable.icon_collect);
                if (response != null) {
                    response.setCollect("No");
                }
            } else {
                Helper.showToast("请求失败");
            }
        }
    }

    //处理详情Response
    private void disposeResponse() {
        // A null detail is reported as having no courseware and leaves the pager without an
        // adapter.
        if (response != null) {
            List<VideoDetailData> temp = response.getList();
            if (temp != null) {
                list.addAll(temp);
                // A null page is appended after the server pages when the server list is present.
                // That page shows no index, seek bar or buttons once selected, and it is why
                // counts below use total - 1.
                list.add(null);
            }
            //为viewpager缩放添加图片
            for (int i = 0; i < list.size(); i++) {
                // Only real pages give preview URLs, so the zoom list skips the trailing null
                // page. Every fragment receives this same full list.
                if (list.get(i) != null) {
                    urls.add(list.get(i).getPreview_url());
                }
            }
            // Example: 5 server pages give list size 6, total 6, label "1/5", seek bar max 5 and
            // progress 1. An absent server list leaves total 0, which the branch at the end treats
            // as empty.
            total = list.size();
            adapterPager = new MyPagerAdapter(getSupportFragmentManager());
            view_pager.setAdapter(adapterPager);
            view_pager.setCurrentItem(currentIndex);
            view_pager.setOnPageChangeListener(pagerListener);
            if (total != 0) {
                // String concatenation runs left to right, so currentIndex + 1 is added as a
                // number before "/" joins it. Index 0 with total 6 gives "1/5".
                txv_page_index.setText(currentIndex + 1 + "/" + (total - 1));
            }
            // The bar runs 0..total-1 but is shown 1-based, matching the listener that maps
            // progress back with progress - 1.
            seekBar.setMax(total - 1);
            seekBar.setProgress(currentIndex + 1);
            if ("No".equals(response.getCollect())) {
                imvCollect.setImageResource(R.drawable.icon_collect);
            } else {
                imvCollect.setImageResource(R.drawable.icon_collect02);
            }
            if (total == 0) {
                Helper.showToast("没有更多课件");
                txv_download_button.setVisibility(View.GONE);
                txv_commit_button.setVisibility(View.GONE);
            }
        } else {
            Helper.showToast("没有更多课件");
        }
    }

    // viewpager监听器
    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            currentIndex = arg0;
            if (total != 0) {
                // Any page other than the trailing null page shows the index and seek bar, shows
                // the comment button and hides download. The trailing page hides all four.
                if (currentIndex != list.size() - 1) {
                    txv_page_index.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    txv_download_button.setVisibility(View.GONE);
                    txv_commit_button.setVisibility(View.VISIBLE);
                    // Keeps the label and bar in step when the page changes by swipe or arrow.
                    // This setProgress is not from the user, so the seek bar listener does not
                    // move the pager again.
                    txv_page_index.setText((currentIndex + 1) + "/" + (total - 1));
                    seekBar.setProgress(currentIndex + 1);
                } else {
                    txv_page_index.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    txv_download_button.setVisibility(View.GONE);
                    txv_commit_button.setVisibility(View.GONE);
                }
            }
            if (currentIndex == 0) {
                imv_page_left.setImageResource(R.drawable.guide_left);
            } else {
                imv_page_left.setImageResource(R.drawable.guide_left);
            }
            // The right arrow hides on the last index, the trailing null page, and reappears on
            // any other page.
            if (currentIndex == total - 1) {
                imv_page_right.setImageResource(R.drawable.guide_right);
                imv_page_right.setVisibility(View.GONE);
            } else {
                imv_page_right.setImageResource(R.drawable.guide_right);
                imv_page_right.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // items is built here from list's size when the adapter is created, so disposeResponse
            // must fill list before constructing the adapter.
            items = new VideoProfessorItemFragment[list.size()];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created once per position and reused from the cache. Each gets its
            // page data, null for the last page, and the shared zoom URL list as arguments.
            if (items[position] == null) {
                items[position] = new VideoProfessorItemFragment();
                Bundle b = new Bundle();
                b.putSerializable("data", list.get(position));
                b.putStringArrayList("urls", urls);
                items[position].setArguments(b);
            }
            return items[position];
        }

        @Override
        public int getCount() {
            // The count is the cache length, fixed when the adapter was built. Later changes to
            // list do not change the page count.
            return items.length;
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Failures clear the loading dialog; a toast is shown only for these two request types.
        if (isMatch(uri, TrainingDetailRequest.class) || isMatch(uri, CollectRequest.class)) {
            Helper.showToast("请求失败");
        }
    }

    //请求
    private void requestDetailData() {
        // The detail request is sent with or without login, using an empty token for guests, so
        // the collect state in the reply follows the token sent.
        if (MyApplication.getInstance().getmAccount() != null) {
            sendRequest(this, ProfessorVideoDetailRequest.class, new String[]{"user_token", "catalog_id"}
                    , new String[]{MyApplication.getInstance().getsToken(), trainingId}, true);
        } else {
            sendRequest(this, ProfessorVideoDetailRequest.class, new String[]{"user_token", "catalog_id"}
                    , new String[]{"", trainingId}, true);
        }
    }

    private void requestCollect() {
        // Collect, uncollect and download-record all send the same token, id and type fields. Only
        // the request class differs, and processSuccess tells their replies apart by it.
        sendRequest(this, CollectRequest.class, new String[]{"user_token", "id", "type"}
                , new String[]{MyApplication.getInstance().getsToken(), trainingId, collectType}, true);
    }

    private void requestDownload() {
        sendRequest(this, DownloadRecordRequest.class, new String[]{"user_token", "id", "type"}
                , new String[]{MyApplication.getInstance().getsToken(), trainingId, collectType}, true);

    }

    private void requestCollectDelete() {
        sendRequest(this, CollectDeleteRequest.class, new String[]{"user_token", "id", "type"}
                , new String[]{MyApplication.getInstance().getsToken(), trainingId, collectType}, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete share flows that return to
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
