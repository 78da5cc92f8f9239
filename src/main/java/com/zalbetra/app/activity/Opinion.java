/*
 * Lets the user type feedback and posts it with the account's user token to the feedback endpoint
 * through Async_http_post, showing a loading dialog while the request runs. The optional
 * "contents" extra is appended in parentheses, and the "type" and "tid" extras are sent only when
 * both are present. commitAction, processSuccess and processFail form a second route through
 * BaseActivity.sendRequest with FeedBackRequest; the submit button uses CommitOpinion.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.request.FeedBackRequest;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Opinion extends BaseActivity implements View.OnClickListener, IProcessCallback {
    private RelativeLayout title_back;
    private TextView tv_commit;
    private LoadingUpDialog loadingUpDialog;
    private EditText et_content;
    /**
     * init overwrites both defaults with intent extras, which can be null; the later checks use
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String type = "";
    private String trainingId = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.opinion;
    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void initData() {

    }

    private void init() {
        loadingUpDialog = new LoadingUpDialog(this);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        title_back = (RelativeLayout) findViewById(R.id.title_back);

        tv_commit.setOnClickListener(this);
        title_back.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        trainingId = getIntent().getStringExtra("tid");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_commit:
                CommitOpinion();
                break;
            default:
                break;
        }

    }

    //直接在这里提交反馈
    private void CommitOpinion() {
        // The empty check uses trimmed text, but the untrimmed text is sent, so surrounding spaces
        // reach the server.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            Helper.showToast("请输入反馈内容");
            return;
        }
        String contents = getIntent().getStringExtra("contents");
        if (TextUtils.isEmpty(contents)) {
            contents = "";
        } else {
            // For example, input "hi" with the extra "A" is sent as "hi(A)"; with no extra it is
            // sent as "hi".
            contents = "(" + contents + ")";
        }
        RequestParams params = new RequestParams();
        params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
        params.put("content", et_content.getText().toString() + contents);
        // type and id are added together or not at all, so the server never gets one of them
        // without the other.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(trainingId)) {
            params.put("type", type);
            params.put("id", trainingId);
        }
        Log.e("tag", "url--> https://api.example/api/feedback");
        Async_http_post.post("https://api.example/api/feedback", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingUpDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("tag", "json--> " + response.toString());
                int errno = response.optInt("status");
                String errmsg = response.optString("message");
                // The screen closes only when status is 200 and message is "success"; any other
                // reply leaves it open with no toast.
                if (errno == 200 && errmsg.equals("success")) {
                    Helper.showToast("意见反馈成功");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request adds no message of its own; the dialog is still closed in
                // onFinish, which runs after both success and failure.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingUpDialog.dismiss();
            }
        });
    }

    private void commitAction() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Helper.showToast("请输入反馈内容");
        } else {
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(trainingId)) {
                Class request = FeedBackRequest.class;
                // mobile is always sent as an empty string on both branches.
                String[] parms = new String[]{"mobile", "user_token", "content", "type", "id"};
                String[] values = new String[]{"", MyApplication.getInstance().getmAccount().getData().getUser_token(), content, type, trainingId};
                sendRequest(this, request, parms, values, true);
            } else {
                Class request = FeedBackRequest.class;
                String[] parms = new String[]{"mobile", "user_token", "content"};
                String[] values = new String[]{"", MyApplication.getInstance().getmAccount().getData().getUser_token(), content};
                sendRequest(this, request, parms, values, true);
            }
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        // Only a result whose URI matches FeedBackRequest's URI is handled; other results just
        // close the loading dialog.
        if (uri.toString().equals(ApiRequest.buildUri(FeedBackRequest.class).toString())) {
            FeedBackRequest reponse = (FeedBackRequest) result;
            if (reponse.getStatus().equals("200")) {
                finish();
            } else {
                Helper.showToast(reponse.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
    }

}
