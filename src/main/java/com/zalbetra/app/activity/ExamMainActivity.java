/*
 * Shows the user's mock-exam summary and opens the practice and exam screens. On start it
 * registers with BroadcastHelper under its simple class name and sends an ExamMainRequest with the
 * session token. processSuccess fills three text views from ExamMainData, colouring the last
 * correct count with a Clickable span and formatting ratios with countBingo. Other screens reach
 * it through callback: "finish" as the first argument closes it, and null or empty arguments
 * reload the summary without the loading dialog. onDestroy removes the registration.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.ExamMainData;
import com.zalbetra.app.request.ExamMainRequest;
import com.zalbetra.app.util.Helper;

import java.text.DecimalFormat;

public class ExamMainActivity extends BaseActivity implements View.OnClickListener,
                IProcessCallback, IBroadcast {

        private View                view_practice_button;
        private View                view_exam_button;
        private TextView            txv_exam_score;
        private TextView            tv_last_bingo;
        private TextView             txv_exam_count;

        @Override
        public int getLayoutResourceId() {
                return R.layout.activity_exam_layout;
        }

        @Override
        public void initView() {
                initTitle("模拟考试");
                view_practice_button = (View) findViewById(R.id.view_practice_button);
                view_practice_button.setOnClickListener(this);
                view_exam_button = (View) findViewById(R.id.view_exam_button);
                view_exam_button.setOnClickListener(this);
                txv_exam_score = (TextView) findViewById(R.id.txv_exam_score);
                tv_last_bingo = (TextView) findViewById(R.id.tv_last_bingo);
                txv_exam_count = (TextView) findViewById(R.id.txv_exam_count);
        }

        @Override
        public void initData() {
                // The key must match the name senders use; ExamPracticeActivity broadcasts to
                // ExamMainActivity's simple name after a submit, which reaches callback here.
                BroadcastHelper.add(ExamMainActivity.class.getSimpleName(), this);
                requestDatas(true);
        }

        @Override
        protected void onDestroy() {
                // Removed before super.onDestroy so a later broadcast cannot reach a finished
                // activity.
                BroadcastHelper.remove(ExamMainActivity.class.getSimpleName());
                super.onDestroy();
        }

        @Override
        public void onClick(View v) {
                Intent itPractice = null;
                switch (v.getId()) {
                // 练习
                case R.id.view_practice_button:
                        itPractice = new Intent(this, ExamPracticeActivity.class);
                        itPractice.putExtra("title", "自主练习");
                        startActivity(itPractice);
                        break;
                // 考试
                case R.id.view_exam_button:
                        itPractice = new Intent(this, ExamListActivity.class);
                        itPractice.putExtra("title", "真实模拟");
                        startActivity(itPractice);
                        break;
                default:
                        break;
                }
        }

        @Override
        public void processSuccess(Uri uri, Object obj) {
                // Dismissed on every result, including ones for other request types, because
                // sendRequest may have shown it.
                mLoadingDialog.dismiss();
                if (isMatch(uri, ExamMainRequest.class)) {
                        ExamMainRequest request = (ExamMainRequest) obj;
                        if ("200".equals(request.getStatus())) {
                                ExamMainData data = request.getData();
                                if (data != null) {
                                        // "模拟考试：" is 5 characters, so the span starts at the
                                        // correct count and ends before "/" plus the total. For
                                        // 7/10 the text is "模拟考试：7/10" (length 9), and the end is
                                        // 9 - 2 - 1 = 6, which colours just "7".
                                        txv_exam_score.setText(getNoDataContent("模拟考试：" + data.getLast_bingo()
                                                 + "/" + data.getLast_total() , data.getLast_total() + ""));
                                        tv_last_bingo.setText("正确率：" + countBingo(data.getLast_bingo(), data.getLast_total()));
                                        // Shows the correct rate over all answers ever given,
                                        // while the line above uses only the last exam.
                                        txv_exam_count
                                                        .setText("模拟考试：" + countBingo(data.getAll_bingo_count(), data.getAll_answer_count()));
                                }
                        } else {
                                Helper.showToast(request.getMsg());
                        }
                }
        }
        
        /**
         * Turns a correct count and a total into a percentage with two decimals, for example 7 of
         * 10 gives 70.0, shown as "70.00%".
         */
        private String countBingo(int bingo, int total){
        	String exam_count;
        	// Also guards against division by zero. A zero correct count with a non-zero total
        	// returns "0%", not "0.00%".
        	if (bingo == 0 || total == 0) {
				exam_count = "0%";
			} else {
				float all_exam = ((float) bingo / total) * 100;
				DecimalFormat df = new DecimalFormat("0.00");
                String result = df.format(all_exam).toString() + "%";
                exam_count = result;
			}
        	return exam_count;
        }

        @Override
        public void processFail(Uri uri, Exception excptn) {
                mLoadingDialog.dismiss();
                if (isMatch(uri, ExamMainRequest.class)) {
                        Helper.showRequestFail();
                }
        }

        private void requestDatas(boolean isShowDialog) {
                sendRequest(this, ExamMainRequest.class, new String[]{"user_token"},
                                new String[]{MyApplication.getInstance().getsToken()}, isShowDialog);
        }
        
        /**
         * Colours from index 5 up to, but not including, the last character.
         */
        private SpannableString getNoDataContent(String content){
                SpannableString ssb = new SpannableString(content);
                ssb.setSpan(new Clickable(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                        }
                }), 5, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
        }
        
        /**
         * str2 is the trailing text to leave uncoloured; the extra 1 also skips the separator
         * before it, such as "/".
         */
        private SpannableString getNoDataContent(String content, String str2 ){
            SpannableString ssb = new SpannableString(content);
            ssb.setSpan(new Clickable(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    }
            }), 5, content.length() - str2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        @Override
        public void callback(Object... objs) {
                // Broadcast payloads: a first argument equal to "finish" closes the screen; any
                // other non-empty payload is ignored.
                if (null != objs && objs.length > 0) {
                        if ("finish".equals(objs[0])) {
                                finish();
                        }
                } else {
                        // Refreshes silently, for example after a practice session submits, so the
                        // counts update without a dialog.
                        requestDatas(false);
                }
        }

        /**
         * Span that forwards clicks to the wrapped listener and draws its text red without
         * underline.
         */
        class Clickable extends ClickableSpan implements View.OnClickListener {
                private final View.OnClickListener mListener;

                public Clickable(View.OnClickListener l) {
                        mListener = l;
                }

                @Override
                public void onClick(View v) {
                        mListener.onClick(v);
                }

                /**
                 * The link colour is set separately from the text colour.
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#ff0000"));
                        ds.linkColor = Color.parseColor("#EB464A");
                }
        }
}
