/*
 * Runs an online multiple-choice quiz for one training: initData requests the question list,
 * processSuccess loads it into rootList, and moving the disabled SeekBar to a question calls
 * fillDatas, which builds one option row per answer with getItemView. Choosing an option records
 * questionId to answer id in mapAnswer and sets the next button's tag to "true", which the next
 * button needs before it will advance. On the last question the next button serializes mapAnswer
 * with Gson and posts it through answerCommit. The commit reply opens one of two result dialogs,
 * chosen by the isFront flag from the launching intent. With isFront false each pick is graded on
 * the spot; with isFront true wrong questions are gathered in errorList for review.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.bean.AnswerDataBean;
import com.zalbetra.app.bean.TestAnswerData;
import com.zalbetra.app.bean.TestData;
import com.zalbetra.app.request.TrainingAnswerCommitRequest;
import com.zalbetra.app.request.TrainingTestListRsponse;
import com.zalbetra.app.request.TraningTestListRequest;
import com.zalbetra.app.util.Clickable;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.SuvCustomDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TestActivity extends BaseActivity implements IProcessCallback, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Disabled in initView, so it only moves when code calls setProgress; its progress is
     * one-based, and progress p shows rootList item p - 1.
     */
    private SeekBar seekBar;
    TextView txv_test_title, txv_test_content;
    private LinearLayout layout_test_answer;
    TextView txv_page_index;
    TextView txv_next_button;
    private View layout_answer_result;
    private ImageView imv_result_tag;
    private TextView txv_result_tag, txv_result_coures;
    private View layout_paiming;
    TextView txv_ranking, txv_feedback;

    /**
     * Filled only from the list response; its size becomes total and the SeekBar's max.
     */
    private List<TestData> rootList; // 存储所有的测试题
    /**
     * Option rows of the question on screen, each tagged with its answer status; cleared and
     * rebuilt by fillDatas.
     */
    private List<LinearLayout> checkList; // 存储所有选项的布局
    /**
     * Zero-based index of the shown question, kept in step with SeekBar progress minus one.
     */
    private int currentIndex; // 当前进度
    private int total; // 总进度
    /**
     * Keyed by question id, so picking again on the same question replaces the earlier answer id
     * rather than adding one.
     */
    private HashMap<String, String> mapAnswer = null; // 将回答好后的数据集合
    /**
     * Answers of the shown question in display order, so a list index here matches the A/B/C/D
     * label.
     */
    private List<TestAnswerData> tempList = null; // 当前题目的选项数据
    /**
     * Read from the "isFront" extra; true means answers are only recorded and wrong ones
     * collected, false means each pick is graded and explained immediately.
     */
    private boolean isFront = false;

    private String training_id;
    private String trainingTitleName;
    /**
     * Starts from the "officialTrainingId" extra and is replaced by the value in a successful
     * commit reply.
     */
    private String official_training_id;
    /**
     * Questions answered wrongly in isFront mode; a question is added once and removed again if a
     * later pick on it is correct.
     */
    private List<TestData> errorList; // 错题数据

    /**
     * startTime is taken after the list request is sent; endTime when the last answer is
     * submitted, and their difference becomes exam_time.
     */
    private long startTime, endTime; // 开始与结束的时间
    /**
     * Collects the checkbox of every option row built so far, across all questions, since
     * fillDatas does not clear it.
     */
    private List<CheckBox> checkBoxList;
    private TestAnswerData rightAnswerData;
    /**
     * Declared here, but showDialog and showDialog2 take right and wrong as parameters that hide
     * these fields.
     */
    private int right, wrong;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_test;
    }

    @Override
    public void initView() {
        initTitle("在线测试");
        txv_test_title = (TextView) findViewById(R.id.txv_test_title);
        txv_test_title.setVisibility(View.GONE);
        txv_test_content = (TextView) findViewById(R.id.txv_test_content);
        layout_test_answer = (LinearLayout) findViewById(R.id.layout_test_answer);
        txv_page_index = (TextView) findViewById(R.id.txv_page_index);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        txv_next_button = (TextView) findViewById(R.id.txv_next_button);
        txv_next_button.setOnClickListener(this);
        layout_answer_result = findViewById(R.id.layout_answer_result);
        imv_result_tag = (ImageView) findViewById(R.id.imv_result_tag);
        txv_result_tag = (TextView) findViewById(R.id.txv_result_tag);
        txv_result_coures = (TextView) findViewById(R.id.txv_result_coures);
        layout_paiming = findViewById(R.id.layout_paiming);
        txv_ranking = (TextView) findViewById(R.id.txv_ranking);
        txv_ranking.setOnClickListener(this);
        txv_feedback = (TextView) findViewById(R.id.txv_feedback);
        txv_feedback.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts one-based progress back to the list index; progress 0 gives -1, which
                // the check below skips so rootList is not read.
                currentIndex = progress - 1;
                if (currentIndex >= 0) {
                    TestData td = rootList.get(currentIndex);
                    // fillDatas resets the next button's tag to "false", so the "commit" tag set
                    // below for the last question is put on afterwards.
                    fillDatas(td);
                    if (total != 0) {
                        // With total 5, moving to progress 5 gives index 4, so the button reads as
                        // submit; the tag "commit" still fails the "true" check until an option is
                        // picked.
                        if (currentIndex == total - 1) {
                            txv_next_button.setText("完成提交");
                            txv_next_button.setTag("commit");

                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        training_id = getIntent().getStringExtra("training_id");
        trainingTitleName = getIntent().getStringExtra("title");
        isFront = getIntent().getBooleanExtra("isFront", false);
        official_training_id = getIntent().getStringExtra("officialTrainingId");

        // The back_learn button and the title-back broadcasts exist only outside isFront mode.
        if (!isFront) {
            findViewById(R.id.back_learn).setVisibility(View.VISIBLE);
            findViewById(R.id.back_learn).setOnClickListener(this);
            findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the broadcast named by the caller's "broadcastKey" extra, then the one
                    // named by the "stopLearn4" extra; both keys come from the launching intent.
                    BroadcastHelper.sendBroadcast(getIntent().getStringExtra("broadcastKey"));
                    BroadcastHelper.sendBroadcast(getIntent().getStringExtra("stopLearn4"));
                    finish();
                }
            });
        }

        rootList = new ArrayList<TestData>();
        checkList = new ArrayList<LinearLayout>();
        checkBoxList = new ArrayList<CheckBox>();
        mapAnswer = new HashMap<String, String>();
        tempList = new ArrayList<TestAnswerData>();
        errorList = new ArrayList<TestData>();
        // Blocks the next button until an option is chosen; getTestData is asynchronous, so
        // questions appear later in processSuccess.
        txv_next_button.setTag("false");
        getTestData();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                BroadcastHelper.sendBroadcast("stopLearn4");
                finish();
                break;
            case R.id.txv_next_button:
                // The tag is compared as a string, so "false" and "commit" both lead to the toast
                // asking for an answer first.
                if (("true").equals(String.valueOf(v.getTag()))) {
                    if (currentIndex < total - 1) {
                        // currentIndex is raised before setProgress, and onProgressChanged then
                        // sets it to progress - 1, the same value, and calls fillDatas for the
                        // next question.
                        currentIndex = currentIndex + 1;
                        seekBar.setProgress(currentIndex + 1);
                        // Hides the previous question's explanation panel, which only non-isFront
                        // picks make visible.
                        layout_answer_result.setVisibility(View.GONE);

                    } else if (currentIndex == total - 1) {
                        endTime = System.currentTimeMillis();
                        // mapAnswer becomes a JSON object of question id to chosen answer id, for
                        // example {"q1":"a3"}.
                        String answer = new Gson().toJson(mapAnswer);
                        Helper.log("answer-->" + answer);
                        answerCommit(answer);
                    }
                } else {
                    Helper.showToast("请认真选择答案，然后继续下一题");
                }
                break;
            case R.id.txv_ranking:
                // 排行榜
                Intent itRanking = new Intent(this, RankingActivity.class);
                itRanking.putExtra("training_id", training_id);
                startActivity(itRanking);
                break;
            case R.id.txv_feedback:
                // 反馈
                Intent itFeedback = new Intent(this, Opinion.class);
                itFeedback.putExtra("type", "training");
                itFeedback.putExtra("tid", training_id);
                startActivity(itFeedback);
                break;
            case R.id.back_learn:
                // Opens the training detail page with "back_to_learn" set, passing on the caller's
                // "contents" extra unchanged; this activity stays open.
                Intent it = new Intent(this, SuvTrainDetailActivity.class);
                it.putExtra("trainingId", training_id);
                it.putExtra("title", trainingTitleName);
                it.putExtra("collectType", "training");
                it.putExtra("officialTrainingId", official_training_id);
                it.putExtra("contents", getIntent().getStringExtra("contents"));
                it.putExtra("back_to_learn", "back_to_learn");
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        // Any request result closes the loading dialog first, whichever request it belongs to.
        mLoadingDialog.dismiss();
        if (isMatch(uri, TraningTestListRequest.class)) {
            TraningTestListRequest request = (TraningTestListRequest) response;
            if ("200".equals(request.getStatus())) {
                TrainingTestListRsponse rsp = request.getData();
                // Clearing before adding makes a repeated list response replace the questions
                // instead of appending; a null list leaves zero questions.
                rootList.clear();
                if (rsp.getList() != null) {
                    rootList.addAll(rsp.getList());
                }
                total = rootList.size();
                seekBar.setMax(rootList.size());
                // Progress 1 maps to index 0, so this call is what shows the first question
                // through onProgressChanged.
                seekBar.setProgress(1);
            } else {
                Helper.showToast(request.getMsg());
            }
        }
        if (isMatch(uri, TrainingAnswerCommitRequest.class)) {
            TrainingAnswerCommitRequest request = (TrainingAnswerCommitRequest) response;
            if ("200".equals(request.getStatus())) {
                AnswerDataBean adb = request.getData();
                if (adb != null) {
                    official_training_id = adb.getOfficial_training_id();
                    // Assumes every question wrong when no correct count comes back; with total 10
                    // and bingo "7", wrongCount is 10 - 7 = 3.
                    int wrongCount = total;
                    if (!TextUtils.isEmpty(adb.getBingo())) {
                        // Integer.valueOf throws NumberFormatException if bingo is not a plain
                        // integer string.
                        wrongCount = total - Integer.valueOf(adb.getBingo());
                    }
                    // The same isFront flag that chose the grading style picks the result dialog:
                    // showDialog2 offers detail or error review, showDialog offers continue or
                    // stop.
                    if (isFront) {
                        showDialog2(adb.getBingo(), wrongCount, adb.getOfficial_training_id());
                    } else {
                        showDialog(adb.getBingo(), wrongCount, adb.getScore(), adb.isNeedShow());
                    }
                }
            } else {
                Helper.showToast(request.getMsg());
            }
        }

    }

    /**
     * Uses the official training id from the commit reply, which reaches the listeners as the
     * final parameter rather than the field.
     */
    private void showDialog2(String right, final int wrong, final String official_training_id) {
        final SuvCustomDialog dialog = new SuvCustomDialog(this, R.layout.dialog_suv);
        dialog.setOnDiaLogListener(R.id.start_learn, new SuvCustomDialog.OnDialogListener() {

            @Override
            public void dialogClick(View view) {
                // This dialog is only shown when isFront is true, so this check always passes
                // here.
                if (isFront) {
                    Intent it = new Intent(TestActivity.this, SuvTrainDetailActivity.class);
                    it.putExtra("trainingId", training_id);
                    it.putExtra("title", trainingTitleName);
                    it.putExtra("collectType", "training");
                    it.putExtra("officialTrainingId", official_training_id);
                    it.putExtra("contents", getIntent().getStringExtra("contents"));
                    startActivity(it);
                }
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDiaLogListener(R.id.error, new SuvCustomDialog.OnDialogListener() {

            @Override
            public void dialogClick(View view) {
                // wrong is derived from the server's correct count, not from errorList, so this
                // guard relies on the two agreeing.
                if (wrong == 0) {
                    Helper.showToast("本次测试无错题");
                    return;
                }
                Intent intent = new Intent(TestActivity.this, ErrotSubjectActivity.class);
                Bundle bundle = new Bundle();
                // errorList is an ArrayList, which is Serializable, so the cast lets the whole
                // list travel in the bundle.
                bundle.putSerializable("errorList", (Serializable) errorList);
                intent.putExtras(bundle);
                intent.putExtra("trainingId", training_id);
                intent.putExtra("title", trainingTitleName);
                intent.putExtra("collectType", "training");
                intent.putExtra("officialTrainingId", official_training_id);
                intent.putExtra("contents", getIntent().getStringExtra("contents"));
                intent.putExtra("back_to_learn", "back_to_learn");
                startActivity(intent);
                // Closes this quiz after opening the error review, so returning from it skips the
                // quiz.
                finish();
            }
        });
        dialog.showDialog();
        dialog.setText(R.id.right, "本节正确:" + right + "题");
        dialog.setText(R.id.wrong, "本节错误:" + wrong + "题");
    }

    /**
     * Result dialog for the non-isFront flow; both main buttons send stop broadcasts and close
     * this screen, and they differ only in whether "stopLearn" is sent too.
     */
    private void showDialog(String right, int wrong, String score, boolean isNeedShow) {
        final SuvCustomDialog dialog = new SuvCustomDialog(this, R.layout.dialog_suv2);
        dialog.setOnDiaLogListener(R.id.continue_learn, new SuvCustomDialog.OnDialogListener() {

            @Override
            public void dialogClick(View view) {
                BroadcastHelper.sendBroadcast("stopLearn2");
                BroadcastHelper.sendBroadcast("stopLearn3");
                BroadcastHelper.sendBroadcast("stopLearn4");
                BroadcastHelper.sendBroadcast("stopLearn5");
                BroadcastHelper.sendBroadcast(getIntent().getStringExtra("broadcastKey"));
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDiaLogListener(R.id.stop_learn, new SuvCustomDialog.OnDialogListener() {

            @Override
            public void dialogClick(View view) {
                // Same as continue_learn plus "stopLearn", so stopping closes one more listening
                // screen than continuing does.
                BroadcastHelper.sendBroadcast("stopLearn");
                BroadcastHelper.sendBroadcast("stopLearn2");
                BroadcastHelper.sendBroadcast("stopLearn3");
                BroadcastHelper.sendBroadcast("stopLearn4");
                BroadcastHelper.sendBroadcast("stopLearn5");
                BroadcastHelper.sendBroadcast(getIntent().getStringExtra("broadcastKey"));
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDiaLogListener(R.id.feedback, new SuvCustomDialog.OnDialogListener() {

            @Override
            public void dialogClick(View view) {
                // Unlike the other two buttons, feedback leaves the dialog and this activity open.
                Intent intent = new Intent(TestActivity.this, Opinion.class);
                intent.putExtra("contents", getIntent().getStringExtra("contents"));
                startActivity(intent);
            }
        });
        dialog.showDialog();
        dialog.setText(R.id.right, "本节正确:" + right + "题");
        dialog.setText(R.id.wrong, "本节错误:" + wrong + "题");
        // isNeedShow from the reply chooses between showing the earned score and a notice that no
        // more points can be earned today.
        if (isNeedShow) {
            dialog.setText(R.id.score, "所得积分:" + score + "分");
        } else {
            dialog.setText(R.id.score, "今日无法继续获得积分");
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Failures of other requests are ignored here apart from the loading dialog.
        if (isMatch(uri, TraningTestListRequest.class) || isMatch(uri, TrainingAnswerCommitRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    /**
     * Redraws the whole question area for td; currentIndex must already point at td because the
     * page label is built from it.
     */
    private void fillDatas(final TestData td) {
        txv_test_title.setText(td.getTitle());
        txv_test_content.setText(td.getTopic());
        // String concatenation runs left to right after the addition, so index 2 of 5 shows "3/5".
        txv_page_index.setText(currentIndex + 1 + "/" + total);
        layout_test_answer.removeAllViewsInLayout();
        checkList.clear();
        tempList.clear();
        for (int i = 0; i < td.getAnswers().size(); i++) {
            TestAnswerData itemData = td.getAnswers().get(i);
            tempList.add(itemData);
            if ("1".equals(itemData.getStatus())) {
                // If several answers have status "1", the last one ends up in rightAnswerData.
                rightAnswerData = itemData;
            }
            // Each row gets its own position i, which getItemView turns into the A/B/C/D label.
            layout_test_answer.addView(getItemView(td.getId(), i, td.getAnswers().get(i), td));
        }
        // Each new question starts locked until an option in it is clicked.
        txv_next_button.setTag("false");
    }

    /**
     * Builds one option row; the click listener captures questionId, answerData and td so a later
     * click records and grades against this question even after the list moves on.
     */
    private View getItemView(final String questionId, final int index, final TestAnswerData answerData, final TestData td) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_layout_test_answer, null, false);

        final LinearLayout choose_answer_lay = (LinearLayout) itemView.findViewById(R.id.choose_answer_lay);
        TextView txv_answer_tag = (TextView) itemView.findViewById(R.id.txv_answer_tag);
        TextView txv_answer_content = (TextView) itemView.findViewById(R.id.txv_answer_content);
        final CheckBox checkbox_answer = (CheckBox) itemView.findViewById(R.id.checkbox_answer);
        String tag = "";
        // Only four letters exist; a fifth or later option is labelled "A:" again.
        switch (index) {
            case 0:
                tag = "A:";
                break;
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
        // The row's tag holds the answer status, so the click handler can find correct rows
        // without reaching the data list.
        choose_answer_lay.setTag(answerData.getStatus());
        txv_answer_tag.setText(tag);
        txv_answer_content.setText(answerData.getContent());
        checkList.add(choose_answer_lay);
        choose_answer_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txv_next_button.setTag("true");
                // Records the pick before grading so both modes submit it; in isFront mode a later
                // click on another option overwrites it.
                mapAnswer.put(questionId, answerData.getId());
                if (!isFront) {
                    checkbox_answer.setChecked(true);
                    for (LinearLayout c : checkList) {
                        // Making every row unclickable means the first pick is final in this mode.
                        c.setClickable(false);
                        // Rows whose status tag is "1" are marked as correct, so the right answer
                        // is shown even when another was picked.
                        if (("1").equals(c.getTag())) {
                            c.setBackgroundColor(getResources().getColor(R.color.color_deeebd));
                        }
                    }
                    layout_answer_result.setVisibility(View.VISIBLE);
                    // A correct pick keeps the correct-answer background; a wrong pick gets a
                    // different background and the wrong icon and text.
                    if (("1").equals(answerData.getStatus())) {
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
                    int position = 0;
                    String tag = "";
                    TestAnswerData right = null;
                    // Scans tempList for the status "1" answer; the last match wins, and position
                    // stays 0 if none is found.
                    for (int i = 0; i < tempList.size(); i++) {
                        if (("1").equals(tempList.get(i).getStatus())) {
                            position = i;
                            right = tempList.get(i);
                        }
                    }
                    switch (position) {
                        case 0:
                            tag = "A:";
                            break;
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
                    // The prefix "正确答案：" is five characters, so the span from 5 to 5 +
                    // tag.length() covers the letter label, for example 5 to 7 for "B:".
                    SpannableStringBuilder ssb = new SpannableStringBuilder("正确答案：" + tag + " 解释：" + right.getInterpretation());
                    ssb.setSpan(new Clickable(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }), 5, 5 + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The view receives the string form of the builder, so what it shows is the
                    // plain text of the message.
                    txv_result_coures.setText(ssb.toString());
                } else {
                    if (("1").equals(answerData.getStatus())) {
                        // A correct pick removes td, so changing from a wrong to a right option
                        // takes the question back out of the error list.
                        errorList.remove(td);
                    } else {
                        // The wrong answer is marked with select "2" on the shared TestAnswerData
                        // object, which travels with td in errorList.
                        answerData.setSelect("2");
                        if (!errorList.contains(td)) {
                            errorList.add(td);
                        }
                    }
                    // Unchecks the boxes of every question built so far, then checks only this
                    // one, giving single-choice behaviour.
                    for (CheckBox c : checkBoxList) {
                        c.setChecked(false);
                    }
                    checkbox_answer.setChecked(true);
                }
            }
        });
        // No listener is attached to the checkbox, so checking it changes only its look.
        checkbox_answer.setOnCheckedChangeListener(null);
        checkbox_answer.setTag("true");
        checkBoxList.add(checkbox_answer);
        return itemView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds "测试结果：本节正确N题，错误M题"; the first nine characters come before the correct count, so with
     * right "7" the span covers 9 to 10.
     */
    private SpannableStringBuilder getTextContent2(String right, String wrong) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("测试结果：本节正确" + right + "题，");
        ssb.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }), 9, 9 + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "错误" is two characters, so the span from 2 covers exactly the wrong count before it is
        // appended to ssb.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("错误" + wrong + "题");
        ssb1.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }), 2, 2 + wrong.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.insert(ssb.length(), ssb1);
        return ssb;
    }

    /**
     * Like getTextContent2 but with a line break after the wrong count and a score line appended
     * last.
     */
    private SpannableStringBuilder getTextContent(String right, String wrong, String score) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("测试结果：本节正确" + right + "题，");
        ssb.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }), 9, 9 + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("错误" + wrong + "题\n");
        ssb1.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }), 2, 2 + wrong.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.insert(ssb.length(), ssb1);
        // "所得积分:" is five characters, so the span from 5 to 5 + score.length() covers the score,
        // for example 5 to 7 for "20".
        SpannableStringBuilder ssb2 = new SpannableStringBuilder("所得积分:" + score);
        ssb2.setSpan(new Clickable(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }), 5, 5 + score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.insert(ssb.length(), ssb2);
        return ssb;
    }

    /**
     * The last argument presumably shows the loading dialog that processSuccess and processFail
     * dismiss; the reply arrives through those callbacks, matched by request class.
     */
    private void getTestData() {
        sendRequest(this, TraningTestListRequest.class, new String[]{"user_token", "training_id"},
                new String[]{MyApplication.getInstance().getsToken(), training_id}, true);
    }

    private void answerCommit(String answer) {
        // Elapsed whole seconds, truncated; 95,400 ms between start and end gives 95.
        long exam_time = (endTime - startTime) / 1000;
        // Formats with the device's default time zone, so the start time sent is local wall-clock
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String exam_start_time = sdf.format(new Date(startTime));
        // Non-isFront submissions add an official_training_id taken from the launching intent's
        // extra, not from the field that commit replies update.
        if (isFront) {
            sendRequest(this, TrainingAnswerCommitRequest.class, new String[]{"user_token", "training_id", "answer",
                            "exam_time", "exam_star_time"},
                    new String[]{MyApplication.getInstance().getsToken(), training_id, answer,
                            String.valueOf(exam_time), exam_start_time}, true);

        } else {
            sendRequest(this, TrainingAnswerCommitRequest.class, new String[]{"user_token", "training_id", "answer",
                            "exam_time", "exam_star_time", "official_training_id"},
                    new String[]{MyApplication.getInstance().getsToken(), training_id, answer,
                            String.valueOf(exam_time), exam_start_time, getIntent().getStringExtra("officialTrainingId")},
                    true);
        }
    }

    /**
     * Reacts only to messages whose obj is an AnswerDataBean; it opens the detail page for the
     * next training the bean names and closes this quiz.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                AnswerDataBean adb = (AnswerDataBean) msg.obj;
                Intent it = new Intent(TestActivity.this, TrainingDetailActivity.class);
                it.putExtra("currentTrainingId", training_id);
                it.putExtra("currentTitle", trainingTitleName);
                // The current training id and title go under "current…" keys while the next
                // training's id and name fill the usual keys.
                it.putExtra("trainingId", adb.getNext_training_id());
                it.putExtra("title", adb.getNext_training_name());
                it.putExtra("officialTrainingId", adb.getOfficial_training_id());
                it.putExtra("collectType", "training");
                it.putExtra("isFromLastSubject", true);
                startActivity(it);
                finish();
            }
        }
    };
}
