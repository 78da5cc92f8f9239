/*
 * Plays a sequence of videos from OperationDetailActivity.list with JCVideoPlayer, starting at
 * entry 0, and keeps a comment list or a document fragment in the doc_comment container beneath
 * it. The index field tracks the entry now playing; it is used for new comments and advanced when
 * the user accepts the next video. Player events reach MyUserActionStandard, which sets isStart,
 * locks orientation and offers the next entry once playback ends. onConfigurationChanged hides or
 * restores the title, action and comment bars by orientation, and MyHandler frees the orientation
 * to follow the sensor five seconds after some of these changes. Pressing Enter submits the
 * comment field, and a successful submit reloads the comment fragment.
 */
package com.zalbetra.app.activity;

import android.content.Context;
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
import com.zalbetra.app.fragment.DocumentFragment;
import com.zalbetra.app.fragment.OperationCommentFragment;
import com.zalbetra.app.request.OperaCommitComRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.SuvCustomDialog;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;

public class OperationVideoActivity2 extends BaseActivity implements View.OnClickListener, IProcessCallback {
    private DocumentFragment docFragment;
    private OperationCommentFragment commentFragment;
    private JCVideoPlayerStandard mJcVideoPlayerStandard;
    private LinearLayout action_lay;
    private SuvCustomDialog suvCustomDialog = null;
    protected RelativeLayout title_bar_layout;
    private EditText comment_ed;
    protected RelativeLayout comment_rl;
    private int index = 0;
    private MyUserActionStandard myUserActionStandard;
    /**
     * MyHandler holds the activity only through a WeakReference, and onDestroy clears its pending
     * messages.
     */
    private final Handler handler = new MyHandler(this);
    /**
     * Set on player event 0 and cleared on event 6; rotation re-enters fullscreen or inline
     * playback only while it is true.
     */
    private boolean isStart = false;
    private ScrollView scroll_view;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video;
    }

    @Override
    public void initView() {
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
        // The player always starts on entry 0 of the list; index also starts at 0, so both point
        // at the same video.
        mJcVideoPlayerStandard.setUp(OperationDetailActivity.list.get(0).getVideo_url(), 0, "");
        Picasso.with(this).load(OperationDetailActivity.list.get(0).getPreview_url()).into(mJcVideoPlayerStandard.thumbImageView);
        myUserActionStandard = new MyUserActionStandard();
        // The listener is registered statically on JCVideoPlayer, so onDestroy has to clear it
        // again.
        JCVideoPlayer.setJcUserAction(myUserActionStandard);
    }

    @Override
    public void initData() {
        comment_rl.setVisibility(View.VISIBLE);
        if (commentFragment == null) {
            commentFragment = new OperationCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("operation_id", getIntent().getStringExtra("operation_id"));
            // The comment fragment gets the current video's id here, so its first load lists
            // comments for entry 0.
            bundle.putString("video_id",OperationDetailActivity.list.get(0).getId());
            commentFragment.setArguments(bundle);
        }
        // The 55dp bottom margin is applied whenever comment_rl is visible and reset to 0 when it
        // is hidden, which keeps the scroll view clear of the comment bar.
        setMargins(DensityUtil.dip2px(this, 55));
        Helper.changeFragment(this, R.id.doc_comment, commentFragment, 0);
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
                Helper.changeFragment(this, R.id.doc_comment, docFragment, 0);
                comment_rl.setVisibility(View.GONE);
                setMargins(0);
                break;
            case R.id.comment:
                comment_rl.setVisibility(View.VISIBLE);
                if (commentFragment == null) {
                    commentFragment = new OperationCommentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("operation_id", getIntent().getStringExtra("operation_id"));
                    commentFragment.setArguments(bundle);
                }
                Helper.changeFragment(this, R.id.doc_comment, commentFragment, 0);
                setMargins(DensityUtil.dip2px(this, 55));
                break;
        }
    }

    /**
     * setMargins replaces all four margins, so any left, top or right margin from the layout is
     * reset to 0.
     */
    public void setMargins(int height) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scroll_view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, height);
        scroll_view.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setMargins(0);
            comment_rl.setVisibility(View.GONE);
            title_bar_layout.setVisibility(View.GONE);
            action_lay.setVisibility(View.GONE);
            // Fullscreen is entered only for a video that has already started, so rotating before
            // playback just hides the bars.
            if (isStart) {
                mJcVideoPlayerStandard.setFullscreen();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setMargins(DensityUtil.dip2px(this, 55));
            comment_rl.setVisibility(View.VISIBLE);
            title_bar_layout.setVisibility(View.VISIBLE);
            action_lay.setVisibility(View.VISIBLE);
            if (isStart) {
                mJcVideoPlayerStandard.playOnThisJcvd();
            }
            // Five seconds after returning to portrait, MyHandler sets SENSOR orientation, which
            // undoes a PORTRAIT or LANDSCAPE lock set by player events 6, 7 or 8.
            handler.sendMessageDelayed(new Message(), 5000);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // Every result is cast to OperaCommitComRequest; requestCommitComment is the only caller
        // of sendRequest here. Status "200" reloads the comment list, and anything else shows the
        // server message.
        mLoadingDialog.dismiss();
        OperaCommitComRequest request = (OperaCommitComRequest) result;
        if ("200".equals(request.getStatus())) {
            commentFragment.sendCommentRequest();
        } else {
            Helper.showToast(request.getMsg());
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only a failed comment submit shows the failure message, but the loading dialog is
        // dismissed for any failure.
        if (isMatch(uri, OperaCommitComRequest.class)) {
            Helper.showRequestFail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back goes through onBackPressed so the player can handle it first; the key is always
        // reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        // Enter arrives as both a down and an up event, so requestCommitComment runs twice; the
        // first call empties the field, and the second finds no text and sends nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive())
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            requestCommitComment();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    protected void requestCommitComment() {
        String content = comment_ed.getText().toString().trim();
        // The field is cleared before the emptiness check, so text that is only spaces is also
        // discarded.
        comment_ed.setText(null);
        if (!TextUtils.isEmpty(content)) {
            Class request = OperaCommitComRequest.class;
            String[] parms = {"user_token", "content", "id","video_id"};
            String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(),
                    content, getIntent().getStringExtra("operation_id"),OperationDetailActivity.list.get(index).getId()};
            sendRequest(this, request, parms, values, true);
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled Back itself, and then the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released on pause, so playback does not continue while the activity is
        // in the background.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        myUserActionStandard = null;
        JCVideoPlayer.setJcUserAction(null);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any message sets SENSOR orientation; its contents are ignored and only printed.
     */
    private class MyHandler extends Handler {
        private final WeakReference<OperationVideoActivity2> mActivity;

        public MyHandler(OperationVideoActivity2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get() != null) {
                mActivity.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    class MyUserActionStandard implements JCUserActionStandard {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case 0:
                    // In landscape, a start goes straight to fullscreen and queues the five-second
                    // return to SENSOR orientation.
                    isStart = true;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mJcVideoPlayerStandard.setFullscreen();
                        handler.sendMessageDelayed(new Message(), 5000);
                    }
                    break;
                case 6://视频播放完
                    isStart = false;
                    // The end of playback locks portrait before asking about the next video.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // A next entry exists only while size > index + 1; with 3 entries, index 1
                    // offers the dialog but index 2 does not.
                    if (OperationDetailActivity.list.size() > index + 1) {
                        // The dialog is built once and only shown again later; its confirm
                        // listener reads index when clicked, so it always loads the entry after
                        // the current one.
                        if (suvCustomDialog == null) {
                            suvCustomDialog = new SuvCustomDialog(OperationVideoActivity2.this, R.layout.pop_video);
                            suvCustomDialog.setOnDiaLogListener(R.id.cancel, new SuvCustomDialog.OnDialogListener() {
                                @Override
                                public void dialogClick(View v) {
                                    suvCustomDialog.dismiss();
                                }
                            });
                            suvCustomDialog.setOnDiaLogListener(R.id.confirm, new SuvCustomDialog.OnDialogListener() {
                                @Override
                                public void dialogClick(View v) {
                                    suvCustomDialog.dismiss();
                                    mJcVideoPlayerStandard.setUp(OperationDetailActivity.list.get(index + 1).getVideo_url(), 0, "");
                                    Picasso.with(OperationVideoActivity2.this).
                                            load(OperationDetailActivity.list.get(index + 1).getPreview_url())
                                            .into(mJcVideoPlayerStandard.thumbImageView);
                                    // A fresh listener instance replaces the registered one; the
                                    // myUserActionStandard field still refers to the first
                                    // instance.
                                    JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
                                    mJcVideoPlayerStandard.startVideo();
                                    // The comment fragment is pointed at the new video's id and
                                    // reloaded before index is incremented, so get(index + 1)
                                    // still names the new entry.
                                    commentFragment.video_id = OperationDetailActivity.list.get(index + 1).getId();
                                    commentFragment.sendCommentRequest();
                                    index++;
                                }
                            });
                            suvCustomDialog.showDialog();
                        } else {
                            suvCustomDialog.show();
                        }

                    }
                    break;
                case 7:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 8:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
    }

}
