/*
 * Shows a web page in a WebView above a native comment strip. The page URL comes from the
 * launching intent, and the first page of comments for a news id is fetched and listed below. A
 * logged-in user can post a reply, and the share popup's reward result adds points to the account.
 * Comment requests go through sendRequest with their own anonymous callbacks, each filtering
 * responses with isMatch, while share results reach the activity's own processSuccess. WebView
 * file-upload requests are bridged to native pickers, with the pending callback held in
 * mUploadMessage until a result or a cancel delivers a value. initData relies on views found in
 * initView, so it must run after it.
 */
package com.zalbetra.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.request.CommentListRequest;
import com.zalbetra.app.request.PostCommentRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.util.BitmapUtil;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.util.ScreenTools;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.SquareImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the IProcessCallback handed to PopShare, so its processSuccess and processFail receive
 * share responses, while the comment requests use their own anonymous callbacks.
 */
public class WebCommonCommentActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    private View layout_comment, layout_comment_edit;
    private View layout_write_comment;// 要回帖的布局
    private TextView txv_comment_edt_cancel, txv_comment_edt_commit;// 取消、提交按钮
    private EditText edt_comment_content;
    private TextView txvCount;//回帖总数
    private LinearLayout layout_new_comment_list;

    private String newsId;//新闻ID
    private WebView webView;
    private String url;
    private String content, icon;// 分享的网页简介代大图
    private ImageView image_rihgt1;
    private PopShare popShare = null;

    public static final int REFRESH_WEBVIEW = 9900;// 刷新 WebView
    public static final int NETWORK_AVAILABLE = 9901;// 网络可用
    public static final int NETWORK_NOT_AVAILABLE = 9902;// 网络不可用
    public static final int PROGRESS_DIALOG_SHOW = 9903;
    public static final int PROGRESS_DIALOG_CANCEL = 9904;
    public static final int CLOSE_ACTIVITY = 9905;
    public static final int PROGRESS_UPDATE = 9006;

    /**
     * Only three of the message codes declared above are acted on here; any other code falls to
     * default and is ignored. Because it is created as an activity field, the handler runs on the
     * thread that built the activity, so the WebView calls below happen there.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case REFRESH_WEBVIEW:
                    webView.reload();
                    break;
                case NETWORK_AVAILABLE:
                    // Loads whatever url holds at the time the message is handled, so a token
                    // appended in initData before sending the message is included.
                    webView.loadUrl(url);
                    break;
                case CLOSE_ACTIVITY:
                    // Goes through the override below, so this may step back in web history
                    // instead of closing the screen.
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Last file Uri built for the camera, set when the capture starts and rebuilt when the result
     * comes back.
     */
    private Uri imageUri;

    /**
     * Holds the single pending WebView upload callback. It is a raw type because it carries a
     * ValueCallback<Uri> on the older chooser path and a ValueCallback<Uri[]> on Android 5.0+.
     * Every path that finishes or abandons a pick sends a value and sets it back to null.
     */
    ValueCallback mUploadMessage;
    static final int FILE_SELECTED = 4;

    @SuppressLint("SetJavaScriptEnabled,JavaScriptInterface")
    MyWebChromeClient webClient = new MyWebChromeClient(new WebChromeClient()) {
        // The openFileChooser overloads are the older, undocumented hooks WebView calls on pre-5.0
        // Android. All three ignore the accept type and capture hints and open the same
        // gallery/camera dialog.
        public void openFileChooser(ValueCallback uploadMsg) {
            showFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            showFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType,
                                    String capture) {

            showFileChooser(uploadMsg);
        }

        // For Android 5.0+
        public boolean onShowFileChooser(WebView mWebView,
                ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A callback still pending from an earlier chooser is answered with null first, so
                // WebView is released from it before the new one replaces it.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                mUploadMessage = filePathCallback;

                // Lets WebView build the chooser intent from the page's accept settings. The
                // result comes back in onActivityResult under FILE_SELECTED rather than through
                // the gallery/camera dialog.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_SELECTED);

                } catch (ActivityNotFoundException e) {
                    // On failure the callback is dropped, and returning false tells WebView the
                    // chooser was not shown.
                    mUploadMessage = null;
                    Toast.makeText(getApplicationContext(),
                            "Cannot Open File Chooser", Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
                return true;
            } else {
                return false;
            }

        }

        public void showPicker(ValueCallback<Uri> uploadMsg) {
            showFileChooser(uploadMsg);
        }

    };

    /**
     * Fixed file names in the external storage root, so each crop or capture overwrites the
     * previous one.
     */
    private String pathCrop = Environment.getExternalStorageDirectory()
            .getPath() + "/tempBankCrop.jpg";
    String cameraPath = Environment.getExternalStorageDirectory().getPath()
            + "/temp.jpg";

    /**
     * 裁剪后的图片
     */
    private Bitmap cropBitmap = null;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_common_comment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        initTitle("");

        // The title bar's right icon becomes the share button, which opens the share popup or
        // sends the user to log in.
        image_rihgt1 = (ImageView) findViewById(R.id.image_rihgt1);
        image_rihgt1.setImageResource(R.drawable.share);
        image_rihgt1.setVisibility(View.VISIBLE);
        image_rihgt1.setPadding(15, 15, 15, 15);

        image_rihgt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disposeShare();

            }
        });
        layout_comment = findViewById(R.id.layout_comment);
        layout_comment_edit = findViewById(R.id.layout_comment_edit);
        txv_comment_edt_cancel = (TextView) findViewById(R.id.txv_comment_edt_cancel);
        txv_comment_edt_commit = (TextView) findViewById(R.id.txv_comment_edt_commit);
        edt_comment_content = (EditText) findViewById(R.id.edt_comment_content);
        layout_write_comment = findViewById(R.id.layout_write_comment);
        layout_write_comment.setOnClickListener(this);
        txv_comment_edt_cancel.setOnClickListener(this);
        txv_comment_edt_commit.setOnClickListener(this);
        txvCount = (TextView) findViewById(R.id.txv_comment_count);
        txvCount.setOnClickListener(this);
        layout_new_comment_list = (LinearLayout) findViewById(R.id.layout_new_comments);
        // Hidden until initCommentLayout has at least one comment to show.
        layout_new_comment_list.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT > 15)
        {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        // WebView database storage goes into a private app directory, which is created by getDir
        // if it is missing.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(webClient);

        // Both buttons of this dialog only close it; it is used to show the share reward message.
        commonDialog1 = new CommonDialog1(this_);
        commonDialog1.addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog1.dismiss();
            }
        });

        commonDialog1.addCommitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog1.dismiss();
            }
        });
    }

    @Override
    public void initData() {

        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        newsId = getIntent().getStringExtra("newsId");
        content = getIntent().getStringExtra("content");
        icon = getIntent().getStringExtra("icon");
        // Defaults to false, in which case the comment bar keeps the visibility it has in the
        // layout.
        boolean showCommentLayout = getIntent().getBooleanExtra("showCommentLayout", false);
        if (showCommentLayout) {
            layout_comment.setVisibility(View.VISIBLE);
        }

        url = getIntent().getStringExtra("url");
        if (url != null && !TextUtils.isEmpty(url)) {
            if (!url.contains("http")) {
                url = "https://" + url;
            }
            // token只追加给以token=结尾的链接
            if (MyApplication.getInstance().getmAccount() != null && url.endsWith("token=")) {
                String sToken = MyApplication.getInstance().getsToken();
                url += sToken;
            }
            // The load is posted through the handler instead of calling loadUrl directly. No
            // message is sent when the url extra is null or empty, so the WebView then stays
            // blank.
            handler.sendEmptyMessage(NETWORK_AVAILABLE);
        }
        // Runs even when no URL was given; newsId is sent as whatever the intent carried, possibly
        // null.
        requestCommentList();
    }

    /**
     * 请求回帖列表
     */
    private void requestCommentList() {
        // Always asks for page 1 with at most 5 items; the full list is reached through the count
        // label, which opens CommentListActivity.
        String[] params = {"news_id", "page", "limit"};
        String[] values = {newsId, "1", "5"};
        sendRequest(new IProcessCallback() {

            @Override
            public void processSuccess(Uri uri, Object response) {
                // The base class's loading dialog is dismissed on both success and failure, before
                // checking which request answered.
                mLoadingDialog.dismiss();
                if (isMatch(uri, CommentListRequest.class)) {
                    CommentListRequest commentRequest = (CommentListRequest) response;
                    if ("200".equals(commentRequest.getStatus())) {
                        BaseListResponse<CommentData> base = (BaseListResponse<CommentData>) commentRequest.getData();
                        if (base != null) {
                            initCommentLayout(base.getList());
                            // Shows the server-side total, not the number of rows drawn. For
                            // example, 37 comments gives "37跟帖" while at most 5 rows are listed.
                            txvCount.setText(base.getTotal() + "跟帖");
                        }

                    } else {
                        Helper.showToast(commentRequest.getMsg());
                    }
                }

            }

            @Override
            public void processFail(Uri uri, Exception error) {
                mLoadingDialog.dismiss();
                if (isMatch(uri, CommentListRequest.class)) {
                    Helper.showRequestFail();
                }
            }
        }, CommentListRequest.class, params, values, true);
    }

    /**
     * 填充回帖评论
     */
    private void initCommentLayout(List<CommentData> list) {
        // An empty or null list returns early, so any rows and visibility from an earlier load
        // stay as they were.
        if (list == null || list.size() == 0) return;
        layout_new_comment_list.setVisibility(View.VISIBLE);
        // Clearing first lets this be called again after a post without duplicating rows.
        layout_new_comment_list.removeAllViews();
        for (CommentData item : list) {
            // Inflated without a parent, so the row's own root layout parameters are not applied
            // until addView.
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_layout_comment_list, null, false);
            SquareImageView siv_head = (SquareImageView) inflate.findViewById(R.id.siv_head);
            TextView txvName = (TextView) inflate.findViewById(R.id.txv_comment_name);
            TextView txvBestTag = (TextView) inflate.findViewById(R.id.txv_best_answer_tag);
            TextView txvTime = (TextView) inflate.findViewById(R.id.txv_comment_time);
            TextView txvDetail = (TextView) inflate.findViewById(R.id.txv_comment_detail);
            if (item.getAvatar() != null && !TextUtils.isEmpty(item.getAvatar().getUrl())) {
                siv_head.setImageURI(Uri.parse(item.getAvatar().getUrl()));
            } else {
                siv_head.setImageResource(R.drawable.icon_nulldata);
            }
            txvName.setText(item.getNickname());
            txvTime.setText(item.getCreated_at());
            txvDetail.setText(item.getContent());
            // Only the exact string "1" shows the best-answer tag; any other value, including
            // null, hides it.
            if ("1".equals(item.getGreate())) {
                txvBestTag.setVisibility(View.VISIBLE);
            } else {
                txvBestTag.setVisibility(View.GONE);
            }
            layout_new_comment_list.addView(inflate);
        }
    }

    private void disposeShare() {
        if (MyApplication.getInstance().getmAccount() == null) {
            toLoginActivity();
            return;
        }
        // The popup is built once, with the url, title, icon and content as they are at that
        // moment. Later opens reuse it, so changes to those values afterwards are not passed to
        // it.
        if (popShare == null) {
            popShare = new PopShare(this, url, title.getText().toString(), icon,
                    content, this, null
            );
            popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches the bottom bar from the "write a reply" strip to the edit box and keyboard,
            // or sends a logged-out user to log in.
            case R.id.layout_write_comment:
                if (MyApplication.getInstance().getmAccount() == null) {
                    toLoginActivity();
                } else {
                    layout_write_comment.setVisibility(View.GONE);
                    layout_comment_edit.setVisibility(View.VISIBLE);
                    Helper.forceShowKeyboard(v.getContext(), layout_comment_edit);
                }
                break;
            case R.id.txv_comment_count:
                // Reuses this activity's own intent object with a new target class, so every extra
                // it was launched with (newsId, url, title and the rest) is passed to the list
                // screen.
                Intent itComment = getIntent();
                itComment.setClass(this, CommentListActivity.class);
                startActivity(itComment);
                break;
            case R.id.txv_comment_edt_cancel:
                layout_write_comment.setVisibility(View.VISIBLE);
                layout_comment_edit.setVisibility(View.GONE);
                Helper.forceHideKeyboard(v.getContext(), layout_comment_edit);
                break;
            case R.id.txv_comment_edt_commit:
                // Leading and trailing spaces are trimmed, so input made only of whitespace is
                // refused with a prompt and nothing is sent.
                String content = edt_comment_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Helper.showToast("请输入内容");
                    return;
                }
                commentCommit(content);
                break;
        }

    }

    /**
     * webview加载网页 客户端网页类
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link is loaded inside this same WebView, so navigation builds web history for
         * onBackPressed rather than opening another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 使用当前WebView处理跳转
            return true;// true表示此事件在此处被处理，不需要再广播
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only closes the screen once there is no page
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is hidden and destroyed before super.onDestroy, and only if initView
            // assigned it.
            webView.setVisibility(View.GONE);
            webView.destroy();
        }

        super.onDestroy();
    }

    /**
     * 发表回帖请求
     */
    private void commentCommit(String content) {
        String[] params = {"user_token", "news_id", "content"};
        // Sends the stored user token with the news id. Only the commit button reaches this, after
        // its content check.
        String[] values = {MyApplication.getInstance().getsToken(), newsId, content};
        sendRequest(new IProcessCallback() {

            @Override
            public void processSuccess(Uri uri, Object response) {
                mLoadingDialog.dismiss();
                if (isMatch(uri, PostCommentRequest.class)) {
                    PostCommentRequest postCommentRequest = (PostCommentRequest) response;
                    if ("200".equals(postCommentRequest.getStatus())) {
                        // After a successful post the page is reloaded, the bar returns to the
                        // write strip, the keyboard is hidden and the first five comments are
                        // fetched again, so the new count and rows appear.
                        webView.reload();
                        layout_write_comment.setVisibility(View.VISIBLE);
                        layout_comment_edit.setVisibility(View.GONE);
                        Helper.forceHideKeyboard(WebCommonCommentActivity.this, layout_comment_edit);
                        requestCommentList();
                    } else {
                        Helper.showToast(postCommentRequest.getMsg());
                    }
                }

            }

            @Override
            public void processFail(Uri uri, Exception error) {
                mLoadingDialog.dismiss();
                if (isMatch(uri, PostCommentRequest.class)) {
                }
            }
        }, PostCommentRequest.class, params, values, true);
    }

    CommonDialog1 commonDialog1;

    @Override
    public void processSuccess(Uri uri, Object response) {

        // Reacts only when the response URI equals the one built for ShareRequest; any other
        // response passed to this callback is ignored.
        if (uri.toString().equals(
                ApiRequest.buildUri(ShareRequest.class).toString())) {
            ShareRequest mShareBean = (ShareRequest) response;
            if (mShareBean.getStatus().equals("200")) {
                // The points are wrapped in a red font tag, and Html.fromHtml turns the text into
                // styled, two-line text for the dialog.
                String sText = "恭喜您！"
                        + "分享成功" + "<br>" + "获得" + "<" + "font color=#ff0000>"
                        + mShareBean.getData().getList().getPoints()
                        + "</font>" + "个积分";
                commonDialog1.showDialog(Html.fromHtml(sText, null, null), "确定");

                // Integer.valueOf needs the stored integral to be a decimal string. For example,
                // "120" plus 5 reward points is saved back as "125", and AccountManager is told
                // the account changed.
                int Scort = Integer.valueOf(MyApplication.getInstance()
                        .getmAccount().getData().getIntegral())
                        + mShareBean.getData().getList().getPoints();

                MyApplication.getInstance().getmAccount().getData()
                        .setIntegral(Scort + "");
                AccountManager.getInstance().updateAccountNotificate(
                        MyApplication.getInstance().getmAccount());

            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception error) {

    }

    /**
     * 选择文件类型
     */
    private void showFileChooser(ValueCallback uploadMsg) {
        // Keeps the pre-5.0 callback and opens the gallery/camera dialog. The value is delivered
        // later, under SYSTEM_GALLERY or SYSTEM_CAMERA, or as null on cancel.
        mUploadMessage = uploadMsg;
        showDialog();
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1001 with an account now present and a URL still ending in "token=" appends
        // the token and reloads. A URL already completed in initData no longer ends that way, so
        // it is not appended twice.
        if (requestCode == 1001 && MyApplication.getInstance().getmAccount() != null && url != null && url.endsWith("token=")) {
            url += MyApplication.getInstance().getsToken();
            webView.loadUrl(url);
        }
        // Every result is also handed to UMShareAPI, so the share SDK can finish its own flows
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILE_SELECTED) {
            // A result with no pending callback, for example after a cancel already answered it,
            // is dropped.
            if (mUploadMessage == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (result != null) {
                result = Uri.parse("file://" + BitmapUtil.getPath(this, result));

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));

            } else {
                mUploadMessage.onReceiveValue(result);
            }

            // Cleared so that WebView can start a new chooser and no second value goes to the same
            // callback.
            mUploadMessage = null;
        }
        switch (requestCode) {
            case SYSTEM_GALLERY:
                if (resultCode == RESULT_OK) {
                    // Gallery results matter only for the older openFileChooser path, which opened
                    // the dialog and left a callback pending.
                    if (mUploadMessage != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

                        if (result != null) {
                            result = Uri.parse("file://" + BitmapUtil.getPath(this, result));

                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));

                        } else {
                            mUploadMessage.onReceiveValue(result);

                        }
                        mUploadMessage = null;
                    }

                } else {

                    if (mUploadMessage != null) {
                        // A cancelled pick still answers the callback with null, which lets the
                        // page open the chooser again.
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
                break;
            case SYSTEM_CROP:
                if (resultCode == RESULT_OK) {
                    // Recycles the previous crop before replacing it, so only one crop bitmap is
                    // held at a time.
                    if (cropBitmap != null && !cropBitmap.isRecycled()) {
                        cropBitmap.recycle();
                        cropBitmap = null;
                    }
                    // Reads the bitmap that the crop intent returns inline because of its
                    // "return-data" extra.
                    cropBitmap = data.getParcelableExtra("data");

                }
                break;
            case SYSTEM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to cameraPath via EXTRA_OUTPUT, so the image is taken from
                    // that fixed file, created empty first if it is missing.
                    File mFile = new File(cameraPath);
                    if (mFile.exists() == false) {
                        try {
                            mFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    imageUri = Uri.fromFile(mFile);
                    if (mUploadMessage != null) {
                        Uri result = imageUri;
                        if (result != null) {
                            result = Uri.parse("file://" + BitmapUtil.getPath(this, result));

                        }
                        // On 5.0+ the value comes from parseResult on the returned intent, not
                        // from the file Uri built just above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));

                        } else {
                            mUploadMessage.onReceiveValue(result);

                        }
                        mUploadMessage = null;
                    }
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
                break;

        }

    }

    /**
     * 获取图片的方式
     */
    public final int SYSTEM_GALLERY = 101;
    public final int SYSTEM_CROP = 102;
    public final int SYSTEM_CAMERA = 103;
    /**
     * Crop output size in pixels, used with a 1:1 aspect ratio.
     */
    public final int OUT_PUT_WIDTH = 360;
    public final int OUT_PUT_HEIGHT = 360;

    private void showDialog() {

        final View view = getLayoutInflater().inflate(R.layout.popup_photo,
                null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset of the full screen height, together with MATCH_PARENT width, pushes the
        // dialog to the bottom edge as a full-width sheet.
        wl.y = ScreenTools.getScreenHeight(this);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btnFromPhoto = (Button) view.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed with dismiss rather than cancel, so the cancel listener
                // does not fire and the callback stays pending for the activity result.
                enterSystemGallery();
                dialog.dismiss();
            }
        });
        Button btnFromCamera = (Button) view.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemCamera();
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, unlike dismiss, runs the cancel listener below, as do touching outside
                // the dialog and pressing back.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Abandoning the dialog answers the pending WebView callback with null; otherwise
                // the page could not open another chooser.
                if (mUploadMessage != null) {

                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

            }
        });
    }

    private void enterSystemGallery() {
        // Picks from the shared external image store; the result comes back under SYSTEM_GALLERY.
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, SYSTEM_GALLERY);
    }

    /**
     * Starts the system crop activity on a picked image and writes to pathCrop. A null Uri does
     * nothing.
     */
    private void systemCropBitmap(Uri mUri) {

        if (mUri != null) {
            File mFile = new File(pathCrop);
            if (mFile.exists() == false) {
                try {
                    mFile.getParentFile().mkdirs();
                    mFile.createNewFile();
                } catch (IOException e) {
                }
            }
            Uri cropUri = Uri.fromFile(mFile);
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            // From KitKat on, the Uri is turned into a file path with BitmapUtil.getPath before it
            // is given to the crop intent; older versions pass it as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                String url = BitmapUtil.getPath(this, mUri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            }else {
                intent.setDataAndType(mUri, "image/*");
            }

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 输出是X方向的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", OUT_PUT_WIDTH);
            intent.putExtra("outputY", OUT_PUT_HEIGHT);
            // The cropped bitmap is asked for inline in the result and also written to cropUri,
            // and SYSTEM_CROP reads the inline copy.
            intent.putExtra("return-data", true);
            intent.putExtra("output", cropUri);
            intent.putExtra("outputFormat", "JPEG");// 返回格式
            startActivityForResult(intent, SYSTEM_CROP);
        }
    }

    private void systemCamera() {
        // Makes sure the file and its parent folders exist, then asks the camera to write the
        // full-size image there via EXTRA_OUTPUT; the result comes back under SYSTEM_CAMERA.
        File mFile = new File(cameraPath);
        if (mFile.exists() == false) {

            try {
                mFile.getParentFile().mkdirs();
                mFile.createNewFile();
            } catch (IOException e) {
            }
        }
        imageUri = Uri.fromFile(mFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, SYSTEM_CAMERA);
    }
}
