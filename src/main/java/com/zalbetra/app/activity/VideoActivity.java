/*
 * Plays a course video and shows either its comments or its documents underneath, managing screen
 * orientation around the player. initView sets up the JCVideoPlayer from the VideoBean extra,
 * loads the preview with Picasso and registers MyUserActionStandard, whose player events set
 * isStart and request landscape or portrait. onConfigurationChanged reads isStart to hide or
 * restore the title, action and comment bars and to move the player between fullscreen and inline.
 * MyHandler then returns the forced orientation to the sensor 5 seconds later. Pressing Enter
 * posts the comment text, and a successful reply makes the comment fragment reload.
 */
package com.zalbetra.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.easemob.util.DensityUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.VideoBean;
import com.zalbetra.app.fragment.CommentFragment;
import com.zalbetra.app.fragment.DocumentFragment;
import com.zalbetra.app.request.TeethClassRequest;
import com.zalbetra.app.request.TeethCommentRequest;
import com.zalbetra.app.util.Helper;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;

public class VideoActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private CommentFragment commentFragment;
    private DocumentFragment docFragment;
    private ScrollView scroll_view;
    private EditText comment_ed;
    protected RelativeLayout title_bar_layout;
    private LinearLayout action_lay;
    protected RelativeLayout comment_rl;
    private JCVideoPlayerStandard mJcVideoPlayerStandard;
    private MyUserActionStandard myUserActionStandard;
    private VideoBean videoBean;
    /**
     * A static handler with a weak reference, so a delayed orientation message does not keep a
     * destroyed activity alive; onDestroy also drops pending messages.
     */
    private final Handler handler = new MyHandler(this);
    /**
     * True between the player's start event and its completion event; it decides whether
     * orientation changes move the video into or out of fullscreen.
     */
    private boolean isStart = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video;
    }

    @Override
    public void initView() {
        // Starts free to follow the sensor; player events later lock it to landscape or portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        initTitle("课程详情");
        btnBack.setOnClickListener(this);
        findViewById(R.id.document).setOnClickListener(this);
        findViewById(R.id.comment).setOnClickListener(this);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        comment_ed = (EditText) findViewById(R.id.comment_ed);
        title_bar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        action_lay = (LinearLayout) findViewById(R.id.action_lay);
        comment_rl = (RelativeLayout) findViewById(R.id.comment_rl);

        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");
        mJcVideoPlayerStandard.setUp(videoBean.getVideo_url(), 0, "");
        Picasso.with(this).load(videoBean.getPreview_url()).into(mJcVideoPlayerStandard.thumbImageView);
        myUserActionStandard = new MyUserActionStandard();
        JCVideoPlayer.setJcUserAction(myUserActionStandard);
    }

    @Override
    public void initData() {
        // The comment fragment is shown first, so the comment bar is visible and the scroll view
        // keeps a 55dp bottom margin, converted to pixels, to stay clear of it.
        comment_rl.setVisibility(View.VISIBLE);
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("operation_id", getIntent().getStringExtra("operation_id"));
            commentFragment.setArguments(bundle);
        }
        setMargins(DensityUtil.dip2px(this, 55f));
        Helper.changeFragment(VideoActivity.this, R.id.doc_comment, commentFragment, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.document:
                if (docFragment == null) {
                    docFragment = new DocumentFragment();
                }
                Helper.changeFragment(VideoActivity.this, R.id.doc_comment, docFragment, 0);
                // Documents have no input bar, so the bar is hidden and the margin drops to 0.
                comment_rl.setVisibility(View.GONE);
                setMargins(0);
                break;
            case R.id.comment:
                comment_rl.setVisibility(View.VISIBLE);
                // Created lazily and reused afterwards, so the same instance and its operation_id
                // argument come back on each switch.
                if (commentFragment == null) {
                    commentFragment = new CommentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("operation_id", getIntent().getStringExtra("operation_id"));
                    commentFragment.setArguments(bundle);
                }
                Helper.changeFragment(VideoActivity.this, R.id.doc_comment, commentFragment, 0);
                setMargins(DensityUtil.dip2px(this, 55f));
                break;
        }
    }

    /**
     * Only the bottom margin is set; the other three are reset to 0.
     */
    public void setMargins(int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scroll_view.getLayoutParams();
        params.setMargins(0, 0, 0, bottom);
        scroll_view.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape gives the whole screen to the video: the margin goes, all bars are hidden, and
        // a playing video enters fullscreen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            setMargins(0);
            comment_rl.setVisibility(View.GONE);
            title_bar_layout.setVisibility(View.GONE);
            action_lay.setVisibility(View.GONE);
            if (isStart)
                mJcVideoPlayerStandard.setFullscreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setMargins(DensityUtil.dip2px(this, 55f));
            comment_rl.setVisibility(View.VISIBLE);
            title_bar_layout.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
            // Portrait restores the bars and margin, moves a playing video back into the inline
            // player, and queues the message that lets the sensor rotate the screen again.
            if (isStart)
                mJcVideoPlayerStandard.playOnThisJcvd();
            //5秒后恢复随传感器旋转
            handler.sendMessageDelayed(new Message(), 5000);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void processSuccess(Uri uri, Object o) {
        mLoadingDialog.dismiss();
        TeethCommentRequest request = (TeethCommentRequest) o;
        // Only the comment request is sent from here, so the reply is cast to TeethCommentRequest;
        // comparing against the literal also copes with a null status.
        if ("200".equals(request.getStatus())) {
            commentFragment.sendCommentRequest();
        } else {
            Helper.showToast(request.getMsg());
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only a failed TeethClassRequest shows a failure message; a failed comment just closes
        // the dialog.
        if (isMatch(uri, TeethClassRequest.class)) {
            Helper.showRequestFail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back goes through onBackPressed so the player can leave fullscreen before the
            // activity closes.
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so both the press and the release of Enter arrive here;
        // the first call clears the field, so the second finds it empty and sends nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            requestCommitComment();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void requestCommitComment() {
        String content = comment_ed.getText().toString().trim();
        comment_ed.setText(null);
        if (!TextUtils.isEmpty(content)) {
            Class<TeethCommentRequest> c = TeethCommentRequest.class;
            String[] parms = {"user_token", "content", "operation_id"};
            String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(), content, getIntent().getStringExtra("operation_id")};
            sendRequest(this, c, parms, values, true);
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes back, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos on pause stops playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myUserActionStandard = null;
        // The user-action listener is set through a static method and the inner class refers to
        // this activity, so the listener is cleared here; pending handler messages are removed
        // too.
        JCVideoPlayer.setJcUserAction(null);
        handler.removeCallbacksAndMessages(null);
    }

    class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case 0: //开始播放
                    isStart = true;
                    // Starting while already in landscape jumps straight to fullscreen and
                    // schedules the sensor release.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mJcVideoPlayerStandard.setFullscreen();
                        handler.sendMessageDelayed(new Message(), 5000);
                    }
                    break;
                case 6: //播放完成
                    isStart = false;
                    // Completion and leaving fullscreen force portrait, while entering fullscreen
                    // forces landscape.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 7: //进入全屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 8: //退出全屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<VideoActivity> mActivity;

        public MyHandler(VideoActivity activity) {
            mActivity = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get() != null) {
                // Hands rotation back to the sensor if the activity still exists.
                mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }
}
