package com.zalbetra.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.TrainingDetailData;
import com.zalbetra.app.request.CollectDeleteRequest;
import com.zalbetra.app.request.CollectRequest;
import com.zalbetra.app.request.TrainingDetailRequest;
import com.zalbetra.app.request.TrainingDetailResponse;
import com.zalbetra.app.util.Helper;

/**
 * 富文本  视频详情
 */
public class SuvTrainDetailActivity extends BaseActivity implements IProcessCallback, IBroadcast {

    private WebView webView;

    /**
     * HTML head and body opening with the callAndroid script; processSuccess appends the images,
     * the optional button and the closing tag.
     */
    private String test = "<head><meta name=\"viewport\" content=\"width=device-width\">\n" +
            "<script>" +
            "         function callAndroid(){" +
            "            /*约定的url协议为：js://webview?arg1=111&arg2=222*/" +
            "            document.location = \"js://webview?arg1=111&arg2=222\";" +
            "         }" +
            "      </script>" +
            "<style>body{background:#606060;width:100%%;height:auto;margin:0px} p{margin:0px;padding-bottom:2px;} " +
            "\n</style>\n" +
            "</head>\n" +
            "<body>\n";
    private RelativeLayout title_bar_layout;
    private String broadcastKey;
    private String title;
    private String collectType;
    private String trainingId;
    private String officialTrainingId;


    private Button nextBtn;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_suv_train;
    }

    @Override
    public void initView() {
        // The current time in millis makes the key unique per instance; it is passed to
        // TestActivity as the broadcastKey extra.
        broadcastKey = TrainingDetailActivity.class.getSimpleName() + System.currentTimeMillis();
        webView = (WebView) findViewById(R.id.web_view);
        title_bar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Wide viewport with overview mode and single-column layout fits the full-width images to
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

    }

    @Override
    public void initData() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Registering before the request lets a broadcast finish this screen even while loading.
        BroadcastHelper.add(broadcastKey, this);
        trainingId = getIntent().getStringExtra("trainingId");
        title = getIntent().getStringExtra("title");
        initTitle(title);
        collectType = getIntent().getStringExtra("collectType");
        officialTrainingId = getIntent().getStringExtra("officialTrainingId");
        requestDetailData();
    }

    /**
     * 手术视频详情访问
     */
    private void requestDetailData() {
        // The token comes from the application; trainingId is whatever the intent carried,
        // possibly null.
        sendRequest(this, TrainingDetailRequest.class, new String[]{"user_token", "training_id"}
                , new String[]{MyApplication.getInstance().getsToken(), trainingId}, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only landscape and portrait are handled; any other orientation value leaves the title
        // bar as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            title_bar_layout.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            title_bar_layout.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void processSuccess(Uri requestUrl, Object obj) {
        // Dismissed before the match check, so any response ends the loading state.
        mLoadingDialog.dismiss();
        if (isMatch(requestUrl, TrainingDetailRequest.class)) {
            TrainingDetailRequest request = (TrainingDetailRequest) obj;
            // The status is compared as the string "200"; any other value shows the server message
            // instead.
            if ("200".equals(request.getStatus())) {
                TrainingDetailResponse response = request.getData();
                for (int i = 0; i < response.getList().size(); i++) {
                    String url = ((TrainingDetailData) response.getList().get(i)).getPicture().getUrl();
                    // htmlEncode escapes quotes and angle brackets, so a URL cannot break out of
                    // the src attribute.
                    test += "<p><img src=\"" + TextUtils.htmlEncode(url) + "\" width=\"100%\";height=\"auto\";/></p>";
                }

                if (TextUtils.isEmpty(getIntent().getStringExtra("back_to_learn"))) {//判断是否是从学习详情点击 继续学习 而进入本Activity
                    test += "<input type=\"button\" value=\"继续测试\"" +
                            " style=\"color:#ffffff;border:none;text-align:center;background-color:#ff5b45;border-radius:5px;width:100%;height:40px;font-size:20px \" " +
                            " onclick=\"callAndroid()\">";
                } else {
                    // When opened to continue learning, the button is omitted, and a broadcast to
                    // "stopLearn4" also finishes this screen.
                    BroadcastHelper.add("stopLearn4", this);
                }
                test += "</body>";
                // A null base URL with UTF-8 text/html keeps the Chinese button label intact.
                webView.loadDataWithBaseURL(null, test, "text/html", "UTF-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Uri uri = Uri.parse(url);
                        // 如果url的协议 = 预先约定的 js 协议
                        // 就解析往下解析参数
                        boolean isOverrideUrl = true;
                        // A js scheme with authority webview opens TestActivity. Any other js URL
                        // is still swallowed, because isOverrideUrl stays true. Non-js URLs get
                        // the default handling.
                        if (uri.getScheme().equals("js")) {
                            // 如果 authority  = 预先约定协议里的 webview，即代表都符合约定的协议
                            // 所以拦截url,下面JS开始调用Android需要的方法
                            if (uri.getAuthority().equals("webview")) {
                                //  执行JS所需要调用的逻辑
                                //跳转到测试页面
                                Intent it = new Intent();
                                it.setClass(SuvTrainDetailActivity.this, TestActivity.class);
                                if (getIntent() != null) {
                                    // Extras are copied from this screen's intent; trainingId is
                                    // forwarded under the key "training_id", and "contents" is
                                    // passed on unread.
                                    it.putExtra("training_id", getIntent().getStringExtra("trainingId"));
                                    it.putExtra("title", getIntent().getStringExtra("title"));
                                    it.putExtra("broadcastKey", broadcastKey);
                                    it.putExtra("officialTrainingId", getIntent().getStringExtra("officialTrainingId"));
                                    it.putExtra("contents", getIntent().getStringExtra("contents"));
                                }
                                startActivity(it);
                                // Finishing here means leaving the test does not return to this
                                // page.
                                finish();
                            }
                        } else {
                            isOverrideUrl = super.shouldOverrideUrlLoading(view, url);
                        }
                        return isOverrideUrl;
                    }
                });
                /**
                 * 与js交互时用到的方法，在js里直接调用的
                 *
                 */
                webView.addJavascriptInterface(this, "App");
            } else {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri requestUrl, Exception e) {
        mLoadingDialog.dismiss();
        // Only these three request types toast; failures of any other request only dismiss the
        // loading dialog.
        if (isMatch(requestUrl, TrainingDetailRequest.class)
                || isMatch(requestUrl, CollectRequest.class)
                || isMatch(requestUrl, CollectDeleteRequest.class)) {
            Helper.showToast("请求失败");
        }
    }

    @Override
    public void callback(Object... obj) {
        // A broadcast to either registered key closes the screen, whatever arguments it carries.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both keys are removed, including "stopLearn4" when it was never added, so no stale
        // callback points at this destroyed activity.
        BroadcastHelper.remove(broadcastKey);
        BroadcastHelper.remove("stopLearn4");
        super.onDestroy();
    }


}
