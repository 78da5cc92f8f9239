/*
 * Collects a star rating and a text review for a course and submits them with the course and
 * professor ids from the intent's "cour_id" and "professor_id" extras. The rating bar listener
 * keeps star up to date. The submit button passes star, the trimmed text and the account's user
 * token to commentAction, which sends the request. processSuccess closes the screen when the reply
 * has status "200".
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.request.ClassCommentRequest;
import com.zalbetra.app.util.Helper;

public class CommentClassActivity extends BaseActivity implements IProcessCallback,View.OnClickListener{

    private RatingBar ratingbar_technician_evaluate;
    private EditText comment_edt;
    private TextView txv_login_button;
    private String cour_id,professor_id;
    /**
     * Starts at 5.0, so a review submitted without touching the rating bar is sent as "5.0". Each
     * rating change overwrites it.
     */
    private float star = 5.0f;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_comment_class_layout;
    }

    @Override
    public void initView() {
        ratingbar_technician_evaluate = (RatingBar) findViewById(R.id.ratingbar_technician_evaluate);
        comment_edt = (EditText) findViewById(R.id.comment_edt);
        txv_login_button = (TextView) findViewById(R.id.txv_login_button);
        txv_login_button.setOnClickListener(this);
        ratingbar_technician_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Helper.log("当前分数="+rating);
                star = rating;
            }
        });
    }

    @Override
    public void initData() {
        initTitle("我要评价");
        cour_id = getIntent().getStringExtra("cour_id");
        professor_id = getIntent().getStringExtra("professor_id");
    }


    /**
     * The caller trims the text, so whitespace-only content also counts as empty here; it shows a
     * toast and starts neither the dialog nor a request.
     */
    private void commentAction(final String token, final String courseware_id, final String professor_id, final String content, final String star) {
        if (TextUtils.isEmpty(content)) {
            Helper.showToast("请输入评论内容");
        } else {
            mLoadingDialog.show();
            sendRequest(this, ClassCommentRequest.class, new String[]{
                    "user_token",
                    "courseware_id",
                    "professor_id",
                    "content",
                    "star"
            }, new String[]{
                    token,
                    courseware_id,
                    professor_id,
                    content,
                    star
            },
                    true
            );
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ClassCommentRequest.class)) {
            ClassCommentRequest request = (ClassCommentRequest) data;
            if ("200".equals(request.getStatus())) {
                // The server's message is shown in both branches; only a "200" status also
                // finishes the activity.
                Helper.showToast(request.getMsg());
                finish();
            } else {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failure only closes the dialog: no message is shown and the screen stays open with the
        // typed text.
        mLoadingDialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txv_login_button:
                commentAction(MyApplication.getInstance().getmAccount().getData().getUser_token(), cour_id,
                        professor_id, comment_edt.getText().toString().trim(), "" + star);
                break;
        }
    }
}
