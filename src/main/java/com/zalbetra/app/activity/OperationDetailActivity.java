/*
 * Shows the detail of one training operation in a WebView and leads on to the video screen.
 * initData reads operation_id and title from the intent and sends a detail request. processSuccess
 * loads the returned HTML and stores its list, title and scan id in static fields, where other
 * screens can read them after this one closes. The next-step button gets its listener only after a
 * successful reply, and landscape hides the title bar and that button.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.request.OperationDetailRequest;
import com.zalbetra.app.request.OperationDetailResp;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.Utils;

import java.util.List;

public class OperationDetailActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    /**
     * Static, so these values outlive this activity and are overwritten by each successful detail
     * reply.
     */
    public static String title;
    public static String videoId;
    public static String scanId;
    public static List<OperationDetailResp> list;

    private WebView web_view;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_operation_detail;
    }

    @Override
    public void initView() {
        // The screen follows the sensor in every orientation; onConfigurationChanged adjusts the
        // layout for each one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        initTitle("手术培训");
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setSupportZoom(true);
        web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // videoId is set before the request, so it holds the id even if the request fails.
            videoId = getIntent().getStringExtra("operation_id");
            initTitle(getIntent().getStringExtra("title"));
            sendRequest(OperationDetailActivity.this, OperationDetailRequest.class,
                    new String[]{"operation_id", "user_token"},
                    new String[]{videoId, MyApplication.getInstance().getsToken()}, true);

        }
    }

    @Override
    public void onClick(View view) {
        // Starts the video screen at index 0 with the same operation id and closes this one, so
        // going back does not return here.
        Intent intent = new Intent(OperationDetailActivity.this, OperationVideoActivity2.class);
        intent.putExtra("index", 0);
        intent.putExtra("operation_id", getIntent().getStringExtra("operation_id"));
        startActivity(intent);
        finish();
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, OperationDetailRequest.class)) {
            OperationDetailRequest request = (OperationDetailRequest) result;
            // The status is compared as the string "200", not as a number.
            if ("200".equals(request.getStatus())) {
                findViewById(R.id.next_step).setOnClickListener(this);
                // The style gives a grey background and removes margins; the content follows it
                // and is loaded as UTF-8 HTML with a null base URL.
                String head = "<style>body{background:#606060;margin:0px;} p{margin:0px; padding-bottom:2px}</style>";
                web_view.loadDataWithBaseURL(null, head + Utils.getNewContent(request.getData().getDetail()), "text/html", "UTF-8", null);
                list = request.getData().getList();
                title = request.getData().getTitle();
                scanId = request.getData().getScanId();
            } else {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, OperationDetailRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than from newConfig; landscape
        // hides the title bar and next-step button, portrait shows them again.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            /* set landscape画面显示 */
            findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.next_step).setVisibility(View.GONE);

        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            /* set portrait画面显示 */
            findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.next_step).setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }
}
