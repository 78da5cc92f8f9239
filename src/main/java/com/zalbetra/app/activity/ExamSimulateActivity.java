/*
 * Runs a timed simulated exam: it loads one set of questions for the category id passed in the
 * Intent, shows them one at a time, records the chosen answer id for each question, and submits
 * everything once the last question is answered. The disabled SeekBar acts as a 1-based page
 * cursor, and each change to its progress redraws the current question through fillDatas. The next
 * button's tag, the current question and answer ids, and mapAnswer are shared state between the
 * answer rows, the button and the network callbacks. The submit result is shown in a dialog, and
 * closing it broadcasts refreshes to the exam list screens and finishes.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.bean.TestAnswerData;
import com.zalbetra.app.bean.TestData;
import com.zalbetra.app.request.ExamAnswerCommitRequest;
import com.zalbetra.app.request.ExamAnswerCommitResponse;
import com.zalbetra.app.request.ExamSimulateDataRequest;
import com.zalbetra.app.request.ExamSimulateDataRsponse;
import com.zalbetra.app.request.TraningTestListRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.SuvCustomDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Description模拟考试
 */
public class ExamSimulateActivity extends BaseActivity implements
		IProcessCallback, View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_exam_simulate;
	}

	private LinearLayout ll_pic;
	/**
	 * Number of loaded questions, set when the list arrives; the last question is always at index
	 * total - 1.
	 */
	private int total;
	private int wrong;
	private int right;
	private ScrollView scroll_view;
	private List<TestData> rootList;
	private int currentIndex;
	TextView txv_test_title;
	private ImageView iv_question;
	TextView txv_test_content;
	private LinearLayout layout_test_answer;
	private List<CheckBox> checkBoxList;
	TextView txv_page_index;
	private SeekBar seekBar;
	TextView txv_next_button;
	/**
	 * Maps question id to the chosen answer id; it is filled as the user advances and serialized
	 * to a JSON object for submission.
	 */
	private HashMap<String, String> mapAnswer = null;
	private String currentAnswerId = "";// 当前题目的答案ID
	private String currentQuestionId;// 当前题目的ID
	private ArrayList<LinearLayout> checkList;
	private String typeId;
	/**
	 * Set when the question list loads successfully, so the submitted time counts from when the
	 * exam became visible.
	 */
	private long startTime;

	@Override
	public void initView() {
		initTitle(getIntent().getStringExtra("title"));
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		txv_test_title = (TextView) findViewById(R.id.txv_test_title);
		iv_question = (ImageView) findViewById(R.id.iv_question);
		txv_test_content = (TextView) findViewById(R.id.txv_test_content);
		layout_test_answer = (LinearLayout) findViewById(R.id.layout_test_answer);
		txv_page_index = (TextView) findViewById(R.id.txv_page_index);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		txv_next_button = (TextView) findViewById(R.id.txv_next_button);
		txv_next_button.setOnClickListener(this);
		// The bar only shows progress; questions change only through setProgress calls in code.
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

				// Progress is 1-based and currentIndex is 0-based, so progress 0 gives index -1
				// and shows nothing.
				currentIndex = progress - 1;
				if (currentIndex >= 0) {
					final TestData tdata = rootList.get(currentIndex);
					fillDatas(tdata);
					// This runs after fillDatas because fillDatas resets the button tag; only the
					// label change marks the last question.
					if (total != 0 && currentIndex == total - 1) {
						// 最后一题
						txv_next_button.setText("完成提交");
						txv_next_button.setTag("commit");
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		typeId = getIntent().getStringExtra("id");
		rootList = new ArrayList<TestData>();
		checkBoxList = new ArrayList<CheckBox>();
		mapAnswer = new HashMap<String, String>();
		checkList = new ArrayList<LinearLayout>();
		// A tag of "true" means an answer is selected on the current question; anything else
		// blocks advancing.
		txv_next_button.setTag("false");
		getTestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一题按钮
		case R.id.txv_next_button:
			// String.valueOf guards against a null tag; "commit" also fails this check, so an
			// answer click must set "true" first.
			if ("true".equals(String.valueOf(v.getTag()))) {
				// 有选择答案的
				if (currentIndex < total - 1) {
					// The ids are checked again because tapping the checkbox directly can uncheck
					// it, which clears currentAnswerId while the tag stays "true".
					if (!TextUtils.isEmpty(currentQuestionId)
							&& !TextUtils.isEmpty(currentAnswerId)) {
						mapAnswer.put(currentQuestionId, currentAnswerId);
						currentIndex++;
						// Moving the bar fires onProgressChanged, which loads the next question
						// and resets the tag to "false".
						seekBar.setProgress(currentIndex + 1);
					} else {
						Helper.showToast("请认真选择答案，然后继续下一题");
					}

				} else if (currentIndex == total - 1) {
					// The last answer is stored here, so mapAnswer holds every question before it
					// is serialized.
					mapAnswer.put(currentQuestionId, currentAnswerId);
					String answer = new Gson().toJson(mapAnswer);
					answerCommit(answer);
					// Disabled so a second tap cannot send the answers twice; it is re-enabled
					// when the submit fails or is rejected.
					txv_next_button.setEnabled(false);
				}
			} else {
				Helper.showToast("请认真选择答案，然后继续下一题");
			}
			break;
		// 排名按钮
		case R.id.txv_ranking:
			Intent itRanking = new Intent(this, RankingActivity.class);
			itRanking.putExtra("training_id", typeId);
			startActivity(itRanking);
			break;
		default:
			break;
		}
	}

	@Override
	public void processSuccess(Uri uri, Object obj) {
		mLoadingDialog.dismiss();
		// 模拟考试单元数据
		if (isMatch(uri, ExamSimulateDataRequest.class)) {
			ExamSimulateDataRequest request = (ExamSimulateDataRequest) obj;
			if ("200".equals(request.getStatus())) {
				startTime = System.currentTimeMillis();
				ExamSimulateDataRsponse response = request.getData();
				rootList.clear();
				if (response.getList() != null) {
					rootList.addAll(response.getList());
				}
				// Setting max to the list size and progress to 1 shows the first question; with an
				// empty list the bar is clamped to 0 and no question is drawn.
				total = rootList.size();
				seekBar.setMax(rootList.size());
				seekBar.setProgress(1);
			} else {
				Helper.showToast(request.getMsg());
			}
		}
		// 提交答案
		if (isMatch(uri, ExamAnswerCommitRequest.class)) {
			ExamAnswerCommitRequest request = (ExamAnswerCommitRequest) obj;
			if ("200".equals(request.getStatus())) {
				currentQuestionId = "";
				currentAnswerId = "";

				final ExamAnswerCommitResponse response = request.getData();
				final SuvCustomDialog dialog1 = new SuvCustomDialog(this,
						R.layout.dialog_suv3);
				dialog1.setText(R.id.right, "此次正确：" + response.getRight_count()
						+ " 题");
				// Wrong is derived, not returned: for 20 questions and 15 right it shows 5.
				dialog1.setText(R.id.wrong,
						"此次错误：" + (rootList.size() - response.getRight_count())
								+ " 题");
				dialog1.setText(R.id.correct_rate, "正确率："
						+ countBingo(response.getRight_count(), rootList.size()));
				dialog1.setOnDiaLogListener(R.id.ll_stop,
						new SuvCustomDialog.OnDialogListener() {
							@Override
							public void dialogClick(View v) {
								// The two broadcasts use the simple class names of the list
								// screens as their actions, so those screens can reload their data
								// before this screen closes.
								dialog1.dismiss();
								// 刷新ExamMainActivity
								BroadcastHelper
										.sendBroadcast(ExamMainActivity.class
												.getSimpleName());
								// 刷新ExamListActivity
								BroadcastHelper
										.sendBroadcast(ExamListActivity.class
												.getSimpleName());
								finish();
							}
						});
				dialog1.showDialog();
			} else {
				Helper.showToast(request.getMsg());
				// Lets the user try the submit again after the server rejects it.
				txv_next_button.setEnabled(true);
			}

		}

	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, ExamSimulateDataRequest.class)
				|| isMatch(uri, ExamAnswerCommitRequest.class)) {
			Helper.showToast("请求失败，请检查网络");
			// Re-enabling covers a failed submit; for a failed data load the button was already
			// enabled.
			txv_next_button.setEnabled(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Description填充数据
	 */
	private void fillDatas(final TestData td) {

		scroll_view.scrollTo(0, 0);
		// clear pics
		ll_pic.removeAllViews();
		// Each image URL gets its own ImageView; imageIndex is copied to a final variable so each
		// click opens its own image.
		int size = td.getImages().size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				final int imageIndex = i;
				ImageView imageView = new ImageView(this_);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setAdjustViewBounds(true);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ExamSimulateActivity.this,
								PhotoViewActivity.class);
						intent.putExtra("title",
								getIntent().getStringExtra("title"));
						intent.putExtra("images", td.getImages()
								.get(imageIndex));
						startActivity(intent);
					}
				});
				Picasso.with(this).load(td.getImages().get(i))
						.into(imageView);
				ll_pic.addView(imageView);
			}
		} else {
			// Only the fixed question image is hidden; the dynamic image strip was already emptied
			// above.
			iv_question.setVisibility(View.GONE);
		}

		txv_test_title.setText(td.getTitle());

		txv_test_content.setText(td.getTopic());

		txv_page_index.setText((currentIndex + 1) + "/" + total);

		// Old answer rows are removed before the new question's answers are added, so rows from
		// earlier questions do not stay on screen.
		layout_test_answer.removeAllViewsInLayout();

		currentQuestionId = td.getId();

		for (int i = 0; i < td.getAnswers().size(); i++) {
			View answerView = getItemView(td.getId(), i, td.getAnswers()
					.get(i));
			layout_test_answer.addView(answerView);
		}

		// A new question starts unanswered, so the next button refuses to advance until a row is
		// tapped.
		txv_next_button.setTag("false");

	}

	/**
	 * Description初始化答案选择布局
	 */
	private View getItemView(final String id, final int index,
			final TestAnswerData answerData) {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.item_layout_test_answer, null, false);
		LinearLayout choose_answer_lay = (LinearLayout) convertView
				.findViewById(R.id.choose_answer_lay);
		TextView txv_answer_tag = (TextView) convertView
				.findViewById(R.id.txv_answer_tag);
		TextView txv_answer_content = (TextView) convertView
				.findViewById(R.id.txv_answer_content);
		final CheckBox checkbox_answer = (CheckBox) convertView
				.findViewById(R.id.checkbox_answer);
		// Labels follow position: index 0 to 3 give A to D, and any later index keeps the default
		// "A:".
		String tag = "A:";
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
			break;
		}
		txv_answer_tag.setText(tag);
		txv_answer_content.setText(answerData.getContent());
		// The row is tagged with the answer's status value as delivered.
		choose_answer_lay.setTag(answerData.getStatus());

		final CheckBox checkBox = checkbox_answer;
		choose_answer_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txv_next_button.setTag("true");
				// Every other checkbox in checkBoxList is unchecked and dimmed to half alpha, so
				// only the tapped answer looks selected.
				for (CheckBox cb : checkBoxList) {
					if (!cb.equals(checkBox)) {
						cb.setAlpha(0.5f);
						cb.setChecked(false);
					} else {
						cb.setAlpha(1.0f);
					}
				}
				// Assigned after the loop because unchecking the other boxes fires their listener,
				// which resets currentAnswerId to empty.
				currentAnswerId = answerData.getId();
				checkbox_answer.setChecked(true);
			}
		});
		checkbox_answer
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking clears the stored answer, so the next button reports that no
						// answer was chosen.
						if (!isChecked) {
							currentAnswerId = "";
						}
					}
				});
		checkbox_answer.setTag("true");
		checkBoxList.add(checkbox_answer);
		return convertView;
	}

	/**
	 * A ClickableSpan that passes clicks to a wrapped listener and draws its text red without an
	 * underline.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		/**
		 * 重写父类点击事件
		 */
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClick(v);
			}
		}

		/**
		 * 重写父类updateDrawState方法 我们可以给TextView设置字体颜色,背景颜色等等...
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
			ds.linkColor = Color.parseColor("#FF0000");
			ds.setColor(Color.parseColor("#FF0000"));
		}
	}

	private String getTextContent(String text, int length) {
		// The span starts at 7, the length of the fixed prefix before the count, so it covers
		// exactly the count text; with "12" it spans 7 to 9.
		SpannableStringBuilder ssb = new SpannableStringBuilder("恭喜您！答对了"
				+ text + "题，");
		ssb.setSpan(new Clickable(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}), 7, 7 + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb.toString();
	}

	/**
	 * Description模拟考试数据获取
	 */
	private void getTestData() {
		sendRequest(this, ExamSimulateDataRequest.class, new String[] {
				"user_token", "catelog_id" }, new String[] {
				MyApplication.getInstance().getsToken(), typeId }, true);
	}

	/**
	 * Description提交答案
	 */
	private void answerCommit(String answer) {
		// Time is sent in whole seconds since the questions loaded; 95,400 ms elapsed becomes
		// "95".
		sendRequest(
				this,
				ExamAnswerCommitRequest.class,
				new String[] { "user_token", "type", "answer", "id", "time" },
				new String[] {
						MyApplication.getInstance().getsToken(),
						"2",
						answer,
						typeId,
						""
								+ ((System.currentTimeMillis() - startTime) / 1000) },
				true);
	}

	/**
	 * Description计算正确率
	 */
	private String countBingo(int bingo, int total) {
		String winLoss = "0%";
		// A zero total returns "0%" here instead of dividing by zero.
		if (bingo == 0 || total == 0) {
			winLoss = "0%";
		} else {
			float loss = ((float) bingo / total) * 100;
			DecimalFormat df = new DecimalFormat("0.00");
			winLoss = df.format(loss).toString() + "%";
		}
		return winLoss;
	}
}
