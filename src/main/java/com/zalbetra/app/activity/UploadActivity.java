/*
 * Collects a title, author, brief and content for an upload and sends them either with a chosen
 * file or as text alone. The add button opens UpLoadListActivity, and its returned path passes
 * through checkFile, which also sets the shared type field that the upload later sends. The upload
 * button validates the fields and sends the request. The response comes back through
 * processSuccess or processFail, which close the loading dialog.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.request.UpLoadFileRequest;
import com.zalbetra.app.util.Helper;

public class UploadActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {
    private EditText titleEt;
    private EditText authorEt;
    private EditText contentEt;
    private EditText briefEt;
    /**
     * Path of the chosen file; it stays empty until onActivityResult accepts one, and it decides
     * which request UpLoadFile builds.
     */
    private String file = "";
    private String author = "";
    private String title = "";
    private String bfief = "";
    private String content = "";
    /**
     * Upload kind sent to the server: checkFile sets "2" for a presentation or "1" for a video,
     * and a text-only upload sets "3".
     */
    private String type = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_upload;
    }

    @Override
    public void initView() {
        initTitle("我要上传");
        titleEt = (EditText) findViewById(R.id.title_et);
        authorEt = (EditText) findViewById(R.id.author_et);
        contentEt = (EditText) findViewById(R.id.content_et);
        briefEt = (EditText) findViewById(R.id.brief_et);
        findViewById(R.id.add_btn).setOnClickListener(this);
        findViewById(R.id.upload_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                Intent intent = new Intent(UploadActivity.this, UpLoadListActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.upload_btn:
                UpLoadFile(file);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the picker closes without a choice, which leaves any earlier choice in
        // place.
        if (data != null) {
            if (checkFile(data.getData().toString())) {
                file = data.getData().toString();
                Button button = (Button) findViewById(R.id.add_btn);
                button.setText("" + data.getStringExtra("name"));
            } else {
                Helper.showToast("暂不支持该格式");
            }
        }
    }

    private void UpLoadFile(String file) {
        author = authorEt.getText().toString();
        title = titleEt.getText().toString();
        bfief = briefEt.getText().toString();
        content = contentEt.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Helper.showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(author)) {
            Helper.showToast("请输入作者");
            return;
        }
        if (TextUtils.isEmpty(bfief)) {
            Helper.showToast("请输入内容简介");
            return;
        }

        // With a file chosen, content may be empty; only the text-only branch below requires it.
        if (!TextUtils.isEmpty(file)) {


            String[] params = new String[]{"user_token", "file", "author", "title", "brief", "type", "content"};
            String[] values = new String[]{MyApplication.getInstance().getmAccount().getData().getUser_token(),
                    file, author, title, bfief, type, content};
            RESTfulHelper.getInstance().startTask(UploadActivity.this, ApiRequest.buildUri(UpLoadFileRequest.class),
                    ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, params, values, false), this, true);
            // The loading dialog stays up until processSuccess or processFail dismisses it.
            mLoadingDialog.show();

        } else {
            type = "3";
            if (TextUtils.isEmpty(content)) {
                Helper.showToast("请输入内容");
                return;
            }
            Class<UpLoadFileRequest> c = UpLoadFileRequest.class;
            String[] parms = {"user_token", "author", "title", "brief", "type", "content"};
            String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(), author, title, bfief, type, content};
            sendRequest(UploadActivity.this, c, parms, values, true);
        }


    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        mLoadingDialog.dismiss();
        UpLoadFileRequest request = (UpLoadFileRequest) response;
        // Status arrives as text, so success means the string "200".
        if (request.getStatus().equals("200")) {
            Helper.showToast("上传成功");
        } else {
            Helper.showToast(request.getMsg());
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
    }

    public boolean checkFile(String fileName) {

        boolean isppt = false;
        // Returns false for a null name or one with no dot. Otherwise the suffix runs from the
        // last dot in the whole path, so "/sdcard/a.ppt" gives ".ppt", type "2" and true, while
        // "/data.v1/notes" gives ".v1/notes" and false.
        if (fileName == null || fileName.indexOf(".") == -1) return isppt;
        String suffixname = fileName.substring(fileName.lastIndexOf("."));
        if (suffixname.startsWith(".ppt")) {
            isppt = true;
            type = "2";
        }
        // A path matching neither group returns false and leaves type as it was.
        if (suffixname.startsWith(".rm") || suffixname.startsWith(".rmvb")
                || suffixname.startsWith(".avi") || suffixname.startsWith(".mp4") || suffixname.startsWith(".3gp")) {
            type = "1";
            isppt = true;
        }
        return isppt;
    }
}
