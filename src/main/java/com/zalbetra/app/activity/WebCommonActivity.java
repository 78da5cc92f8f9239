/*
 * Hosts a WebView that loads an address taken from the launching intent, optionally appending the
 * session token, and adds sharing, commenting and file upload around the page. initData normalises
 * the address and posts NETWORK_AVAILABLE, and the handler performs the actual load. The share
 * button opens a PopShare panel whose result arrives in processSuccess, which adds the awarded
 * points to the stored account. When the page asks for a file, the chrome client stores the
 * WebView's callback in mUploadMessage, and onActivityResult or a cancelled dialog later answers
 * it and clears it.
 */
package com.zalbetra.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.request.PostCommentRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.util.BitmapUtil;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.util.ScreenTools;
import com.zalbetra.app.widget.CommonDialog1;

import java.io.File;
import java.io.IOException;

/**
 * 网页地址跳转Activity
 */
public class WebCommonActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * Message codes for the handler. handleMessage acts only on REFRESH_WEBVIEW, NETWORK_AVAILABLE
     * and CLOSE_ACTIVITY; any other code falls to default and does nothing.
     */
    public static final int REFRESH_WEBVIEW = 9900;
    public static final int NETWORK_AVAILABLE = 9901;
    public static final int NETWORK_NOT_AVAILABLE = 9902;
    public static final int PROGRESS_DIALOG_SHOW = 9903;
    public static final int PROGRESS_DIALOG_CANCEL = 9904;
    public static final int CLOSE_ACTIVITY = 9905;
    public static final int PROGRESS_UPDATE = 9006;
    /**
     * Request code for the chooser intent built in onShowFileChooser; onActivityResult matches it
     * to hand the selection back to the page.
     */
    static final int FILE_SELECTED = 4;
    /**
     * Shows the share-success message; both of its buttons only dismiss it, as wired in initView.
     */
    CommonDialog1 commonDialog1;
    private WebView webView;
    private ScrollView scroll_view;
    /**
     * url holds the address after initData has normalised it; newsId, icon and content are copied
     * from intent extras and feed the comment request and the share panel.
     */
    private String url, newsId, icon, content;
    /**
     * Built on the first share and reused afterwards, so it keeps the url and title it was created
     * with.
     */
    private PopShare popShare = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the WebView calls below run on that thread.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_WEBVIEW:
                    webView.reload();
                    break;

                case NETWORK_AVAILABLE:
                    // Loads the field url as initData left it; if initData returned early this
                    // message is never sent.
                    webView.loadUrl(url);
                    break;

                case CLOSE_ACTIVITY:
                    // Closes through onBackPressed so this path behaves like the back key.
                    WebCommonActivity.this.onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView image_rihgt1;
    /**
     * Pending upload callback, left raw because it holds either a single-Uri callback from
     * openFileChooser or a Uri[] callback from onShowFileChooser; onActivityResult picks the value
     * type by SDK level and then sets it to null.
     */
    ValueCallback mUploadMessage;
    @SuppressLint("SetJavaScriptEnabled,JavaScriptInterface")
    MyWebChromeClient webClient = new MyWebChromeClient(new WebChromeClient()) {
        // Each overload ignores acceptType and capture and opens the same gallery-or-camera
        // dialog.
        public void openFileChooser(ValueCallback uploadMsg) {
            showFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            showFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            showFileChooser(uploadMsg);
        }

        @SuppressWarnings("unused")
        public void showPicker(ValueCallback<Uri> uploadMsg) {
            showFileChooser(uploadMsg);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Below API 21 the method returns false, so the WebView treats the request as not
            // handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A request still waiting is answered with null first, so that page is not left
                // hanging before the new callback replaces it.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                mUploadMessage = filePathCallback;

                // Unlike the older path, this uses the system chooser built from the page's accept
                // types, not the gallery-or-camera dialog.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, FILE_SELECTED);
                } catch (ActivityNotFoundException e) {
                    // The callback is dropped and false returned, so the WebView learns the
                    // request was not handled and nothing waits in onActivityResult.
                    mUploadMessage = null;
                    Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }

    };
    /**
     * 截图结果存储地址
     */
    private String pathCrop = Environment.getExternalStorageDirectory().getPath() + "/tempBankCrop.jpg";

    @Override
    public int getLayoutResourceId() {
        // Layout that holds the WebView, the scroll view, the share icon and the comment bar.
        return R.layout.activity_web_common;
    }

    /**
     * 使用相机的照片文件
     */

    String cameraPath = Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";
    /**
     * File Uri of cameraPath, set before the camera is launched and again when it returns.
     */
    private Uri imageUri;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // Title starts empty; initData fills it from the "title" extra.
        initTitle("");
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        image_rihgt1 = (ImageView) findViewById(R.id.image_rihgt1);
        image_rihgt1.setImageResource(R.drawable.share);
        image_rihgt1.setVisibility(View.VISIBLE);// 页面区分显示分享图片
        // Padding is in pixels, not dp.
        image_rihgt1.setPadding(15, 15, 15, 15);
        image_rihgt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disposeShare();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);//可以读取文件缓存
        // The file-URL access setters exist from API 16, hence the check for greater than 15.
        if (Build.VERSION.SDK_INT > 15) {
            settings.setAllowFileAccessFromFileURLs(false);//保留跨域的限制
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Together with overview mode, the page is laid out at its viewport width and then zoomed
        // out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // getDir creates the private "database" directory if it is missing, giving WebView storage
        // a path that survives between runs.
        String databasePath = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);

        // The view client keeps link clicks inside this WebView; the chrome client handles file
        // selection.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(webClient);
        commonDialog1 = new CommonDialog1(
                this_);
        commonDialog1.addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonDialog1.dismiss();
            }
        });
        // The commit button only closes the dialog; it triggers no further action.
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
        // A missing "title" extra gives null, which setText shows as empty text.
        title.setText(titleName);
        newsId = getIntent().getStringExtra("newsId");
        // 分享需要
        content = getIntent().getStringExtra("content");
        icon = getIntent().getStringExtra("icon");

        // Defaults to true, so callers must pass false explicitly to stop the token being
        // appended.
        boolean needToken = getIntent().getBooleanExtra("needToken", true);

        boolean showCommentLayout = getIntent().getBooleanExtra("showCommentLayout", false);
        boolean isHideTitleRight = getIntent().getBooleanExtra("isHideTitleRight", false);
        if (isHideTitleRight) {
            image_rihgt1.setVisibility(View.INVISIBLE);
            image_rihgt1.setClickable(false);
        }
        // Without the comment bar, the scroll view's bottom margin is set to 0 so the page reaches
        // the bottom of the screen.
        if (showCommentLayout) {
            findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_comment).setVisibility(View.GONE);
            setMargins(0);
        }

        url = getIntent().getStringExtra("url");
        Helper.log("url>>>" + url);
        // A missing or empty url leaves the WebView blank, because nothing is posted to the
        // handler.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.contains("http")) {
            url = "https://" + url;
        }

        // token只追加给以token=结尾的链接
        if (MyApplication.getInstance().getmAccount() != null && needToken && url.endsWith("token=")) {
            url += MyApplication.getInstance().getsToken();
        }

        // Posting rather than loading directly lets initData return before the load starts.
        handler.sendEmptyMessage(NETWORK_AVAILABLE);
    }

    /**
     * Sets only the bottom margin in pixels and resets left, top and right to 0, overwriting
     * margins set in the layout.
     */
    public void setMargins(int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scroll_view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottom);
        scroll_view.setLayoutParams(layoutParams);
    }

    /**
     * 分享当前页面，未登录时跳转登录
     */
    private void disposeShare() {
        // Without an account the user is sent to log in and no panel is shown.
        if (MyApplication.getInstance().getmAccount() == null) {
            toLoginActivity();
        } else {
            if (popShare == null) {
                String titles = title.getText().toString();
                // An empty title is replaced by a default name so the share panel never gets an
                // empty title.
                if (titles.equals("") || titles == null) {
                    titles = "明澈视界";
                }
                // Passing this as the IProcessCallback routes the share request's result to
                // processSuccess below.
                popShare = new PopShare(WebCommonActivity.this, url, titles, icon, content, this, null);
                popShare.showAtLocation(findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM,
                        0, 0);
            } else {
                popShare.showAtLocation(findViewById(R.id.main), Gravity.CENTER | Gravity.BOTTOM,
                        0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the comment list for the current newsId; no other view id is handled.
            case R.id.txv_comment_count:
                Intent itComment = new Intent(this, CommentListActivity.class);
                itComment.putExtra("newsId", newsId);
                startActivity(itComment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Hiding the WebView and then destroying it releases its resources before the activity
        // itself is destroyed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.destroy();
        }
        // Notifies receivers registered under HomeFragment's simple name that this page has
        // closed.
        BroadcastHelper.sendBroadcast(HomeFragment.class.getSimpleName());
        super.onDestroy();
    }

    /**
     * Sends a comment as parallel arrays, where index i of params names the field holding
     * values[i]; on status "200" the page reloads so the new comment appears.
     */
    private void commentCommit(String content) {
        String[] params = new String[]{"user_token", "news_id", "content"};
        String[] values = new String[]{MyApplication.getInstance().getsToken(),
                this.newsId, content};
        sendRequest(new IProcessCallback() {

            @Override
            public void processSuccess(Uri uri, Object response) {
                mLoadingDialog.dismiss();
                if (isMatch(uri, PostCommentRequest.class)) {
                    PostCommentRequest bean = (PostCommentRequest) response;
                    // Comparing the constant first sends a null status to the toast branch instead
                    // of throwing.
                    if ("200".equals(bean.getStatus())) {
                        webView.reload();
                    } else {
                        Helper.showToast(bean.getMsg());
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

    @Override
    public void processSuccess(Uri uri, Object response) {
        // Matches the result by comparing its Uri string with the Uri built for ShareRequest;
        // results for other requests are ignored.
        if (uri.toString().equals(ApiRequest.buildUri(ShareRequest.class).toString())) {
            ShareRequest response2 = (ShareRequest) response;
            if (response2.getStatus().equals("200")) {
                String sText = "恭喜您！分享成功<br>" +
                        "获得<font color=#ff0000>" + response2.getData().getList().getPoints() + "</font>个积分";
                commonDialog1.showDialog(Html.fromHtml(sText, null, null), "确定");
                // 分享成功后累加积分并保存
                int Scort = (Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral()).intValue() +
                        response2.getData().getList().getPoints());
                MyApplication.getInstance().getmAccount().getData().setIntegral(Scort + "");
                // Hands the changed account to AccountManager, so other screens see the new total.
                AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());

            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {

    }


    /**
     * Entry point for the older chooser path; the stored callback is answered later in
     * onActivityResult or by the dialog's cancel listener.
     */
    private void showFileChooser(ValueCallback uploadMsg) {
        mUploadMessage = uploadMsg;
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1001) {
            // The token is added only if the address still ends with "token=", so an address that
            // already carries a token is not extended twice.
            if (MyApplication.getInstance().getmAccount() != null && url != null && url.endsWith("token=")) {
                //解决请求到登录界面，登录成功之后获取Token丢失的问题
                url = url + MyApplication.getInstance().getsToken();
                webView.loadUrl(url);
            }
        }

        // Every result is also passed to the share library, so its own share flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_SELECTED) {
            if (mUploadMessage == null) {
                return;
            }

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                result = Uri.parse("file://" + BitmapUtil.getPath(this, result));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later parseResult builds the Uri[] directly from resultCode and
                // intent, so the converted result is used only below 21.
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            } else {
                mUploadMessage.onReceiveValue(result);
            }

            // Cleared so each callback is answered once and the next request starts fresh.
            mUploadMessage = null;
        }

        switch (requestCode) {
            case SYSTEM_GALLERY:
                // A result that is not OK answers the callback with null, so the page's file input
                // sees the choice as cancelled.
                if (resultCode == RESULT_OK) {
                    if (mUploadMessage == null) {
                        return;
                    }

                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        result = Uri.parse("file://" + BitmapUtil.getPath(this, result));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    } else {
                        mUploadMessage.onReceiveValue(result);
                    }

                    mUploadMessage = null;
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
                break;
            case SYSTEM_CROP:
                // The previous crop bitmap is recycled before the new one from the "data" extra
                // replaces it, so only one is held at a time.
                if (resultCode == RESULT_OK) {
                    //删除bitmap
                    if (cropBitmap != null && !cropBitmap.isRecycled()) {
                        cropBitmap.recycle();
                        cropBitmap = null;
                    }
                    cropBitmap = intent.getParcelableExtra("data");
                }
                break;
            case SYSTEM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote its image to cameraPath through EXTRA_OUTPUT; the file is
                    // created only if it is missing.
                    File mFile = new File(cameraPath);
                    if (!mFile.exists()) {
                        try {
                            mFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                    imageUri = Uri.fromFile(mFile);

                    if (mUploadMessage == null) {
                        return;
                    }

                    Uri result = imageUri;
                    if (result != null) {
                        result = Uri.parse("file://" + BitmapUtil.getPath(this, result));
                    }
                    // On API 21 and later the callback receives what parseResult extracts from the
                    // returned intent, not imageUri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    } else {
                        mUploadMessage.onReceiveValue(result);
                    }

                    mUploadMessage = null;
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
     * Builds a full-width dialog with gallery, camera and cancel buttons; y is set to the screen
     * height to push the window to the bottom edge.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = ScreenTools.getScreenHeight(this);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Touching outside cancels the dialog, which fires the cancel listener below and answers
        // the callback with null.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnFromPhoto = (Button) view.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enterSystemGallery();
                // Dismiss, not cancel, so the cancel listener does not fire and the callback stays
                // pending for onActivityResult.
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
                // Cancel, unlike dismiss, triggers the cancel listener and so releases the pending
                // callback.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A null answer tells the page the selection was abandoned, which leaves it free
                // to start a new one.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        });
    }

    /**
     * 以下为选取图片相关
     */
    public final int SYSTEM_GALLERY = 101;// 本地相册
    public final int SYSTEM_CROP = 102;// 裁剪
    public final int SYSTEM_CAMERA = 103;// 相机
    /**
     * Picks from the external images provider; the SYSTEM_GALLERY branch of onActivityResult
     * handles the result.
     */
    private void enterSystemGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, SYSTEM_GALLERY);
    }

    /**
     * 以下为裁剪相关变量
     */
    private Bitmap cropBitmap = null;
    /**
     * Output size of the 1:1 crop in pixels, passed as outputX and outputY.
     */
    public final int OUT_PUT_WIDTH = 360;
    public final int OUT_PUT_HEIGHT = 360;

    /**
     * Builds a square crop request for the image at mUri, and does nothing for a null Uri. On API
     * 19 and later the Uri is first resolved to a file path. Both EXTRA_OUTPUT, pointing at
     * pathCrop, and return-data are set; the SYSTEM_CROP branch reads the "data" extra.
     */
    private void systemCropBitmap(Uri mUri) {
        if (mUri != null) {
            File mFile = new File(pathCrop);
            if (!mFile.exists()) {
                try {
                    mFile.getParentFile().mkdirs();
                    mFile.createNewFile();
                } catch (IOException e) {
                }
            }

            Uri cropUri = Uri.fromFile(mFile);
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");

            if (Build.VERSION.SDK_INT >= 19) {
                String url = BitmapUtil.getPath(this, mUri);
                intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
            } else {
                intent.setDataAndType(mUri, "image/*");
            }

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", OUT_PUT_WIDTH);
            intent.putExtra("outputY", OUT_PUT_HEIGHT);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, SYSTEM_CROP);
        }
    }

    private void systemCamera() {
        // Creates cameraPath and its parent directories if missing, then passes its file Uri as
        // EXTRA_OUTPUT so the camera writes the photo there; an IOException is ignored and the
        // camera still launches.
        File mFile = new File(cameraPath);
        if (!mFile.exists()) {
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


    // WebViewClient主要帮助WebView处理各种通知、请求事件的
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The url parameter shadows the activity's url field, so navigation inside the page
            // never changes the address used for sharing and for adding the token.
            view.loadUrl(url);
            return true;// 表示当点击网页中的链接的时候，继续在当前的webview中相应，而不是打开系统的浏览器响应
        }

        // 开始加载网页时要做的工作
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // 加载完成时要做的工作
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
