/*
 * Runs a multiple-choice exam for one entry of OperationDetailActivity.list. initData requests
 * that entry's question list, and processSuccess stores it and draws the first question. From then
 * on only the disabled seek bar moves between questions: onProgressChanged derives currentIndex
 * from its progress and redraws through fillData. Chosen answers build up in isCheckMap, and the
 * next button advances only once the current question has an entry there. After the last question
 * the map is posted as JSON, and the result dialog opens the next video or the same one again
 * before this screen finishes.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.Answer;
import com.zalbetra.app.bean.AnswerDataBean;
import com.zalbetra.app.request.OperationAnswerCommit;
import com.zalbetra.app.request.QuestionListRequst;
import com.zalbetra.app.request.QuestionListResp;
import com.zalbetra.app.request.QuestionResp;
import com.zalbetra.app.util.Clickable;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.CommonDialog1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionnairesActivity extends BaseActivity implements
		IProcessCallback, View.OnClickListener {

	private LinearLayout layout_test_answer;
	private TextView txv_test_title;
	private TextView txv_test_content;
	private TextView txv_next_button;
	private List<QuestionResp> questionList;
	/**
	 * Per question id, the check boxes of that question's rows, so that a tap can clear its
	 * siblings; the entry is rebuilt each time fillData draws that question.
	 */
	private HashMap<String, ArrayList<CheckBox>> checkBoxList;
	/**
	 * Maps test id to chosen answer id, one entry per answered question; a new tap on the same
	 * question overwrites the entry, and this map is the answer body that commit sends.
	 */
	private HashMap<String, String> isCheckMap;
	/**
	 * Number of questions loaded; 0 until the list arrives.
	 */
	private int answerSize = 0;
	/**
	 * Zero-based position of the shown question, kept equal to the seek bar progress minus one.
	 */
	private int currentIndex = 0;
	/**
	 * Position in OperationDetailActivity.list taken from the intent; it selects the question set
	 * here and the video opened after the result dialog.
	 */
	private int index = 0;
	private String questionId;
	/**
	 * Pass flag from the commit response; it picks both the dialog wording and whether index moves
	 * on.
	 */
	private boolean status = false;
	private SeekBar seekBar;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_questionnaires;
	}

	@Override
	public void initView() {
		initTitle("手术培训考试");
		findViewById(R.id.txv_next_button).setOnClickListener(this);
		txv_test_title = (TextView) findViewById(R.id.txv_test_title);
		txv_test_content = (TextView) findViewById(R.id.txv_test_content);
		layout_test_answer = (LinearLayout) findViewById(R.id.layout_test_answer);
		txv_next_button = (TextView) findViewById(R.id.txv_next_button);

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		// Disabled so the user cannot jump between questions; only setProgress calls from code
		// move it.
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress runs from 1 to the question count, so progress 1 shows question 0;
				// progress 0 gives -1 and is ignored.
				currentIndex = progress - 1;
				if (currentIndex >= 0) {
					QuestionResp question = questionList.get(currentIndex);
					fillData();

					// When the last question comes up, for example progress 5 of 5, the button
					// label switches to the submit text.
					if (answerSize != 0 && currentIndex == answerSize - 1) {
						txv_next_button.setText("完成提交");
						txv_next_button.setTag("commit");
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		checkBoxList = new HashMap<String, ArrayList<CheckBox>>();
		isCheckMap = new HashMap<String, String>();

		if (getIntent() != null) {
			// The index extra defaults to 0 and picks the question id from the shared static list.
			index = getIntent().getExtras().getInt("index", 0);
			questionId = OperationDetailActivity.list.get(index)
					.getQuestion_id();
			sendRequest(this, QuestionListRequst.class, new String[] { "user_token",
					"question_id" }, new String[] {
					MyApplication.getInstance().getsToken(), questionId }, true);
		}
	}

	private void commit() {
		// Gson turns the map into a JSON object such as {"12":"40","13":"44"}; the scan and video
		// ids come from static fields of OperationDetailActivity.
		String answer = new Gson().toJson(isCheckMap);
		sendRequest(this, OperationAnswerCommit.class, new String[] { "user_token",
				"answer", "question_id", "scan_id", "video_id" },
				new String[] { MyApplication.getInstance().getsToken(), answer,
						questionId, OperationDetailActivity.scanId,
						OperationDetailActivity.videoId }, true);
	}

	/**
	 * Builds one answer row and appends its check box to list, the shared list of the question's
	 * rows. The row id is set to the answer's test id parsed as an int, and the click handler
	 * looks up sibling boxes by that id turned back into a string, so test id has to match the key
	 * fillData uses, the question id in plain decimal form.
	 */
	private View getAnswerItem(final List list, int position,
			final Answer answer) {
		View item = LayoutInflater.from(this).inflate(
				R.layout.item_layout_test_answer, null);

		final CheckBox checkbox_answer = (CheckBox) item
				.findViewById(R.id.checkbox_answer);
		list.add(checkbox_answer);

		final LinearLayout linearLayout = (LinearLayout) item
				.findViewById(R.id.choose_answer_lay);
		linearLayout.setId(Integer.parseInt(answer.getTest_id()));
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<CheckBox> list;
				list = checkBoxList.get(v.getId() + "");
				// Clearing every box first and then checking this one keeps one choice per
				// question.
				for (CheckBox box : list) {
					box.setChecked(false);
				}

				isCheckMap.put(answer.getTest_id(), answer.getId());

				checkbox_answer.setChecked(true);
			}
		});

		item.setTag(position);
		TextView txv_answer_tag = (TextView) item
				.findViewById(R.id.txv_answer_tag);

		TextView txv_answer_content = (TextView) item
				.findViewById(R.id.txv_answer_content);
		txv_answer_content.setText(answer.getContent());

		// Positions 0 to 3 get the letters A to D; a fifth or later answer gets no letter.
		switch (position) {
		case 0:
			txv_answer_tag.setText("A:");
			break;
		case 1:
			txv_answer_tag.setText("B:");
			break;
		case 2:
			txv_answer_tag.setText("C:");
			break;
		case 3:
			txv_answer_tag.setText("D:");
			break;
		default:
			break;
		}
		txv_answer_content.setText(answer.getContent());

		return item;
	}

	/**
	 * Redraws the question at currentIndex: it removes the old rows, registers a fresh check box
	 * list under the question id, then adds one row per answer. An earlier choice stays in
	 * isCheckMap, but its box is drawn unchecked.
	 */
	private void fillData() {

		txv_test_title.setText(questionList.get(currentIndex).getTitle());
		txv_test_content.setText(questionList.get(currentIndex).getTopic());

		layout_test_answer.removeAllViews();
		ArrayList<CheckBox> answerList = new ArrayList<CheckBox>();
		final List<Answer> answers = questionList.get(currentIndex)
				.getAnswers();
		checkBoxList
				.put(questionList.get(currentIndex).getId(), answerList);
		for (int m = 0; m < answers.size(); m++) {
			layout_test_answer.addView(getAnswerItem(answerList, m,
					answers.get(m)));
		}
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		mLoadingDialog.dismiss();

		if (isMatch(uri, QuestionListRequst.class)) {
			QuestionListRequst resp = (QuestionListRequst) data;
			if ("200".equals(resp.getStatus())) {
				questionList = ((QuestionListResp) resp.getData()).getList();
				answerSize = questionList.size();

				// If the bar is not already at 1, setProgress triggers onProgressChanged, which
				// sets currentIndex to 0 and draws it again; that path also gives a one-question
				// set the submit label.
				currentIndex = 0;
				fillData();
				seekBar.setMax(questionList.size());
				seekBar.setProgress(1);
			} else {
				Helper.showToast(resp.getMsg());
			}
		}

		if (isMatch(uri, OperationAnswerCommit.class)) {
			OperationAnswerCommit resp = (OperationAnswerCommit) data;
			if ("200".equals(resp.getStatus())) {
				AnswerDataBean answer = resp.getData();
				status = answer.isStatus();
				final CommonDialog1 dialog1 = new CommonDialog1(this);
				dialog1.addCommitListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						// A pass moves to the next entry and opens its video if one remains;
						// otherwise the screen just closes.
						if (status) {
							index = index + 1;
							if (index < OperationDetailActivity.list.size()) {
								Intent intent = new Intent(QuestionnairesActivity.this,
										OperationVideoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("index", index);
								
								intent.putExtras(bundle);
				                startActivity(intent);
							}
							QuestionnairesActivity.this.finish();
						} else {
							
							// A fail reopens the video for the same index.
							if (index < OperationDetailActivity.list.size()) {
								Intent intent = new Intent(QuestionnairesActivity.this,
										OperationVideoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("index", index);
								
								intent.putExtras(bundle);
				                startActivity(intent);
							}
							QuestionnairesActivity.this.finish();
						}
					}
				});

				// Wrong count is total questions minus correct ones: 10 questions and bingo "7"
				// give 3; with no bingo it stays 0.
				int number = 0;

				if (!TextUtils.isEmpty(answer.getBingo())) {
					number = answerSize - Integer.valueOf(answer.getBingo());
				}

				dialog1.showDialog(
						getTextContent2(answer.getBingo(), number + ""), "确定");
			} else {
				Helper.showToast(resp.getMsg());
			}
		}
	}

	/**
	 * 第二种显示样式
	 */
	private SpannableStringBuilder getTextContent2(String bingo,
			String errorNumber) {
		// The fixed prefix is nine characters long, so the correct count spans from index 9, and
		// in the second piece the wrong count starts after the two-character prefix; each count is
		// wrapped in a Clickable span. A null bingo leaves the count empty and sets no span for
		// it.
		if (bingo == null) {
			bingo = "";
		}
		SpannableStringBuilder style = new SpannableStringBuilder("测试结果：本节正确"
				+ bingo + "题，");
		if (bingo.length() > 0) {
			style.setSpan(new Clickable(null), 9, 9 + bingo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		SpannableStringBuilder tempErrorNumber = new SpannableStringBuilder(
				"错误" + errorNumber + "题");
		tempErrorNumber.setSpan(new Clickable(null), 2, 2 + errorNumber.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		style.insert(style.length(), tempErrorNumber);
		
		// Reads the status field, so status has to be stored before this method runs, as
		// processSuccess does.
		if (status) {
			style.insert(style.length(), "请点击确定查看下一视频学习");
		} else {
			style.insert(style.length(), "请点击确定返回上一视频学习");
		}
		
		return style;
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		// A failure of either request only hides the loading dialog and shows a network toast;
		// nothing is retried.
		mLoadingDialog.dismiss();
		Helper.showToast("请求失败，请检查网络");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txv_next_button:
			// Presses are ignored until the question list arrives.
			if (questionList == null) {
				break;
			}
			// Advances only if this question's id is a key in isCheckMap, meaning an answer was
			// tapped. Advancing moves the bar, whose listener redraws, and on the last question
			// the same press submits instead.
			if (isCheckMap.containsKey(questionList.get(currentIndex).getId())) {
				if (currentIndex < answerSize - 1) {
					currentIndex = currentIndex + 1;
					seekBar.setProgress(currentIndex + 1);
				} else if (currentIndex == answerSize - 1) {
					commit();
				}
			} else {
				Helper.showToast("请认真选择答案，然后继续下一题");
			}
			break;
		default:
			break;
		}
	}
}
