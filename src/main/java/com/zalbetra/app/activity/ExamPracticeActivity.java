/*
 * Runs a one-question-at-a-time practice session. Each ExamPracticeDataRequest returns one
 * question, fillDatas builds a row per answer, and tapping a row locks every row, shows whether
 * the choice was right along with the correct letter and explanation, and records it. The next
 * button's tag, "false" or "true", blocks moving on until a row has been tapped. Chosen answers
 * collect in mapAnswer across questions, and the stop button submits them with the seconds since
 * the latest question loaded. After a successful submit, a dialog shows the right count and either
 * of its buttons notifies ExamMainActivity's broadcast name and closes the screen.
 */
package com.zalbetra.app.activity;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.bean.TestAnswerData;
import com.zalbetra.app.request.ExamAnswerCommitRequest;
import com.zalbetra.app.request.ExamAnswerCommitResponse;
import com.zalbetra.app.request.ExamPracticeDataRequest;
import com.zalbetra.app.request.ExamPracticeDataResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.CommonDialog1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPracticeActivity extends BaseActivity implements
                IProcessCallback, View.OnClickListener, AdapterView.OnItemClickListener {

        private TextView                txv_test_title;
        private TextView                txv_test_content;
        private LinearLayout            layout_test_answer;
        private TextView                txv_page_index;
        private TextView                txv_next_button;
        private TextView				txv_stop_button;
        private View                    layout_answer_result;
        private ImageView               imv_result_tag;
        private TextView                txv_result_tag;
        private TextView                txv_result_coures;

        /**
         * Answers of the current question in server order; a row's position here fixes its letter.
         */
        private List<TestAnswerData>    tempList = null;
        /**
         * Every answer checkbox created so far, disabled together once a choice is made.
         */
        private List<CheckBox>          checkBoxList;
         /**
          * Clickable answer rows of the current question, each tagged with its answer status ("1"
          * marks the correct one).
          */
         private ArrayList<LinearLayout>         checkList;

        private TestAnswerData          rightAnswerData;
        /**
         * Question id to chosen answer id, sent as one string on submit. A later choice for the
         * same question id replaces the earlier one.
         */
        private Map<String, String>     mapAnswer;

        /**
         * Set each time a question arrives, so the submitted time counts only from the most recent
         * question.
         */
        private long                    startTime;

        @Override
        public int getLayoutResourceId() {
                return R.layout.activity_practice;
        }

        @Override
        public void initView() {
                initTitle("自主练习");
                txv_test_title = (TextView) findViewById(R.id.txv_test_title);
                txv_test_content = (TextView) findViewById(R.id.txv_test_content);

                layout_test_answer = (LinearLayout) findViewById(R.id.layout_test_answer);

                txv_page_index = (TextView) findViewById(R.id.txv_page_index);

                txv_next_button = (TextView) findViewById(R.id.txv_next_button);
                txv_next_button.setOnClickListener(this);
                
                txv_stop_button = (TextView) findViewById(R.id.txv_stop_button);
                // The submit button is hidden by default in the layout shared with other screens,
                // so this screen shows it.
                txv_stop_button.setVisibility(View.VISIBLE);
                txv_stop_button.setOnClickListener(this);

                layout_answer_result = findViewById(R.id.layout_answer_result);

                imv_result_tag = (ImageView) findViewById(R.id.imv_result_tag);
                txv_result_tag = (TextView) findViewById(R.id.txv_result_tag);
                txv_result_coures = (TextView) findViewById(R.id.txv_result_coures);

        }

        @Override
        public void initData() {
                checkBoxList = new ArrayList<CheckBox>();
                mapAnswer = new HashMap<String, String>();
                tempList = new ArrayList<TestAnswerData>();
                checkList = new ArrayList<LinearLayout>();
                // Starts locked so "next" cannot skip the first question before it is answered.
                txv_next_button.setTag("false");
                
                getTestData();
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                // 提交
                case R.id.txv_stop_button:
                	// HashMap.toString gives the form "{q1=a3, q2=a7}", or "{}" if nothing was
                	// answered yet.
                	answerCommit(mapAnswer.toString());
                	break;
                // 下一题
                case R.id.txv_next_button:

                        // The tag is stored as a String, so it is compared by value. Only a tapped
                        // answer row sets it to "true".
                        if ("true".equals(String.valueOf(v.getTag()))) {
                                // Hides the previous verdict before the next question loads.
                                layout_answer_result.setVisibility(View.GONE);
                                getTestData();
                        } else {
                                Helper.showToast("请认真选择答案，然后继续下一题");
                        }
                        break;
                default:
                        break;
                }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {

        }

        @Override
        public void processSuccess(Uri uri, Object obj) {
                // Dismissed for every result, even though the commit request is sent with no
                // dialog.
                mLoadingDialog.dismiss();

                if (isMatch(uri, ExamPracticeDataRequest.class)) {
                        ExamPracticeDataRequest request = (ExamPracticeDataRequest) obj;
                        if ("200".equals(request.getStatus())) {
                                ExamPracticeDataResponse response = request.getData();
                                if (response != null) {
                                        // Timing starts only when a non-null question is actually
                                        // shown.
                                        startTime = System.currentTimeMillis();
                                        fillDatas(response);
                                }
                        } else {
                                Helper.showToast(request.getMsg());
                        }
                }

                if (isMatch(uri, ExamAnswerCommitRequest.class)) {
                	ExamAnswerCommitRequest request = (ExamAnswerCommitRequest) obj;
                	if ("200".equals(request.getStatus())) {
                		ExamAnswerCommitResponse response = request.getData();
                		if (response != null) {
                			// Both dialog buttons do the same thing, so the session ends whichever
                			// one is pressed.
                			final CommonDialog1 dialog1= new CommonDialog1(this);
                			dialog1.addCommitListener(new View.OnClickListener() {
                				
                				@Override
                				public void onClick(View v) {
                					dialog1.dismiss();
                					// Wakes ExamMainActivity's registered callback so its summary
                					// can reload before this screen closes.
                					BroadcastHelper.sendBroadcast(ExamMainActivity.class.getSimpleName());
                					finish();
                				}
                			});
                			
                			dialog1.addCancelListener(new View.OnClickListener() {
                				
                				@Override
                				public void onClick(View v) {
                					dialog1.dismiss();
                					BroadcastHelper.sendBroadcast(ExamMainActivity.class.getSimpleName());
                					finish();
                				}
                			});
                			dialog1.showDialog(getTextContent(response.getRight_count() + ""), "确定");
                		}
                	} else {
						Helper.showToast(request.getMsg());
					}
                }
        }

        @Override
        public void processFail(Uri uri, Exception excptn) {
                mLoadingDialog.dismiss();

                // One generic network message covers both the question fetch and the submit.
                if (isMatch(uri, ExamPracticeDataRequest.class) || isMatch(uri, ExamAnswerCommitRequest.class)) {
                        Helper.showToast("请求失败，请检查网络");
                }
        }

        /**
         * Replaces the displayed question: clears the previous rows and per-question lists, then
         * adds one row per answer in order and relocks "next".
         */
        private void fillDatas(ExamPracticeDataResponse td) {
                txv_test_title.setText(td.getTitle());
                txv_test_content.setText(td.getTopic());

                // The per-question lists are cleared together with the rows, so indexes in
                // tempList match the rows shown.
                layout_test_answer.removeAllViewsInLayout();
                tempList.clear();
                checkList.clear();

                for (int i = 0; i < td.getAnswers().size(); i++) {
                        TestAnswerData itemData = td.getAnswers().get(i);
                        tempList.add(itemData);
                        layout_test_answer.addView(getItemView(td.getId(), i, itemData));

                        // If several answers carry status "1", the last one wins.
                        if ("1".equals(itemData.getStatus())) {
                                rightAnswerData = itemData;
                        }
                }
                txv_next_button.setTag("false");
        }

        /**
         * Inflates one answer row and wires its tap handler. questionId and answerData are
         * captured so the tap records this exact pair in mapAnswer.
         */
        private View getItemView(final String questionId, int index, final TestAnswerData answerData) {
                View itemView = LayoutInflater.from(this).inflate(
                                R.layout.item_layout_test_answer, null, false);

                final LinearLayout choose_answer_lay = (LinearLayout) itemView
                                .findViewById(R.id.choose_answer_lay);
                TextView txv_answer_tag = (TextView) itemView
                                .findViewById(R.id.txv_answer_tag);
                TextView txv_answer_content = (TextView) itemView
                                .findViewById(R.id.txv_answer_content);
                final CheckBox checkbox_answer = (CheckBox) itemView
                                .findViewById(R.id.checkbox_answer);

                String tag = "";
                // Maps position to a letter: 0 gives "A:", 1 to 3 give "B:" to "D:", and any index
                // of 4 or more also falls back to "A:".
                switch (index) {
                case 1:
                        tag = "B:";
                        break;
                case 2:
                        tag = "C:";
                        break;
                case 3:
                        tag = "D:";
                        break;
                default:
                        tag = "A:";
                        break;
                }
                txv_answer_tag.setText(tag);
                txv_answer_content.setText(answerData.getContent());
                // The status travels on the row's tag so the tap handler can find and highlight
                // the correct row among all rows.
                choose_answer_lay.setTag(answerData.getStatus());
                checkList.add(choose_answer_lay);

                choose_answer_lay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                                // One tap settles the question: it checks this box, unlocks "next"
                                // and then locks every row.
                                checkbox_answer.setChecked(true);

                                txv_next_button.setTag("true");

                                for (CheckBox cb : checkBoxList) {
                                        cb.setEnabled(false);
                                        cb.setAlpha(0.5f);
                                }

                                // Every row is made unclickable so the choice cannot be changed,
                                // and the correct row is highlighted whichever row was tapped.
                                for (LinearLayout c : checkList) {
                                	c.setClickable(false);
                                	if ("1".equals(c.getTag())) {
                                		c.setBackgroundColor(getResources().getColor(R.color.color_deeebd));
									}
                                }
                                
                                // Recorded before the verdict is drawn; for a repeated question id
                                // the newer choice replaces the older one.
                                mapAnswer.put(questionId, answerData.getId());
                                layout_answer_result.setVisibility(View.VISIBLE);
                                // A correct choice uses the same highlight as the correct row; a
                                // wrong one gets color_f2b4b9.
                                if ("1".equals(answerData.getStatus())) {
                                        choose_answer_lay.setBackgroundColor(getResources().getColor(R.color.color_deeebd));

                                        imv_result_tag.setImageResource(R.drawable.operation_yes);
                                        txv_result_tag.setText("回答正确");
                                        txv_result_tag.setTextColor(Color.parseColor("#33cc00"));
                                } else {
                                        choose_answer_lay.setBackgroundColor(getResources().getColor(R.color.color_f2b4b9));

                                        imv_result_tag.setImageResource(R.drawable.operation_no);
                                        txv_result_tag.setText("回答错误");
                                        txv_result_tag.setTextColor(Color.parseColor("#ff0000"));
                                }
                                // Searches the rows for the correct answer, keeping the last
                                // match. At least one answer must carry status "1", since right is
                                // dereferenced below.
                                int position = 0;
                                TestAnswerData right = null;
                                for (int i = 0; i< tempList.size(); i++) {
                                	if ("1".equals(tempList.get(i).getStatus())) {
                                		position = i;
                                		right = tempList.get(i);
									}
                                }
                                String tag = "";
                                switch (position) {
                                case 1:
                                        tag = "B:";
                                        break;
                                case 2:
                                        tag = "C:";
                                        break;
                                case 3:
                                        tag = "D:";
                                        break;
                                default:
                                        tag = "A:";
                                        break;
                                }
                                // "正确答案：" is 5 characters, so the span from 5 to 5 + tag.length
                                // covers the letter, for example "C:" spans 5 to 7.
                                SpannableStringBuilder ssb = new SpannableStringBuilder("正确答案："+ tag + " 解释：" + right.getInterpretation());
                                ssb.setSpan(new Clickable(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                        }
                                }), 5, tag.length() + 5,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Set as a plain string via toString, so the text view gets only
                                // the characters.
                                txv_result_coures.setText(ssb.toString());

                        }
                });
                // Clears any checked-change listener so checking the box in the tap handler
                // triggers nothing else.
                checkbox_answer.setOnCheckedChangeListener(null);

                checkbox_answer.setTag("true");
                checkBoxList.add(checkbox_answer);

                return itemView;
        }
        
        /**
         * Builds the result message. The 7-character prefix "恭喜您！答对了" puts the span over the
         * count, so a count of "8" is coloured from 7 to 8.
         */
        private SpannableStringBuilder getTextContent(String str){
           SpannableStringBuilder ssb = new SpannableStringBuilder("恭喜您！答对了" + str + "道题\n请选择确定结束自主练习？");
           ssb.setSpan(new Clickable(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
           }), 7, str.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           return ssb;
        }

        private void getTestData() {
                // Always shows the loading dialog, which processSuccess and processFail dismiss.
                sendRequest(this, ExamPracticeDataRequest.class, new String[]{"user_token"},
                                new String[]{MyApplication.getInstance().getsToken()}, true);
        }
        
        private void answerCommit(String answer) {
        	// Whole seconds since the latest question arrived, truncated by integer division:
        	// 45,300 ms gives 45.
        	long consumingTime = (System.currentTimeMillis() - startTime) / 1000;
        	Helper.log(answer);
        	// The type value "1" goes with this practice submit; the submit is sent without a
        	// loading dialog.
        	sendRequest(this, ExamAnswerCommitRequest.class, new String[]{"user_token", "type", "answer", "time"},
                        new String[]{MyApplication.getInstance().getsToken(), "1", answer, consumingTime+""}, false);
        }

        /**
         * Span that forwards clicks to the wrapped listener if one is given and draws its text red
         * without underline.
         */
        class Clickable extends ClickableSpan implements View.OnClickListener {
                private final View.OnClickListener mListener;

                public Clickable(View.OnClickListener l) {
                        mListener = l;
                }

                @Override
                public void onClick(View v) {
                        // A null listener is allowed, and a click then does nothing.
                        if (mListener != null) {
                                mListener.onClick(v);
                        }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false); // 去掉下划线
                        ds.linkColor = Color.parseColor("#FF0000");
                        ds.setColor(Color.parseColor("#FF0000"));
                }
        }

}
