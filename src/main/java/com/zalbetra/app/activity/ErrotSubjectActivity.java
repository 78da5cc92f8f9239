/*
 * Shows wrong-answer questions one at a time, lets the user step back and forward, tick an answer
 * to see the result, and delete the current question on the server. initData fills mList through
 * changeFormat from one of two intent extras. A TestData list turns the delete button into a
 * "start learning" link. Server list entries also carry paging numbers and wire the button to
 * deleteErrorSubject. Going past the last loaded question calls getData, which appends the next
 * page; fillDatas rebuilds the answer rows through getItemView. A successful delete in
 * processSuccess shows a neighbouring question, removes the item and reports the collected
 * positions through setResult.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.Req.MyErrorReq;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.TestAnswerData;
import com.zalbetra.app.bean.TestData;
import com.zalbetra.app.request.ErrorSubjectDeleteRequest;
import com.zalbetra.app.request.ExamPracticeDataResponse;
import com.zalbetra.app.request.MyErrorResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ErrotSubjectActivity extends BaseActivity implements IProcessCallback,View.OnClickListener, AdapterView.OnItemClickListener, IBroadcast {

	private TextView txv_test_title;
	private TextView txv_test_content;
	private LinearLayout layout_test_answer;

	private ImageView imv_result_tag;
	private TextView txv_result_tag;
	private View layout_answer_result;
	private TextView txv_result_coures;
	private TextView txv_stop_button;

	/**
	 * Answers of the question on screen, refilled by fillDatas; the checkbox listener scans it to
	 * find the correct option.
	 */
	private List<TestAnswerData> tempList = null;
	/**
	 * Position in mList of the question on screen, read from the "index" extra and moved by back,
	 * next and delete.
	 */
	private int index;
	private ExamPracticeDataResponse response;
	private String json;
	/**
	 * Positions of deleted questions, each recorded before its removal, so later entries refer to
	 * the already shortened list.
	 */
	private ArrayList<Integer> deleteList;
	private int backTimes = 0;

	/**
	 * 答案选项的复选框
	 */
	private List<CheckBox> checkBoxList;

	/**
	 * 当前显示的是否是正确列表
	 */
	private boolean isRight;
	/**
	 * Questions in display order, all converted to ExamPracticeDataResponse; pages fetched by
	 * getData are appended at the end.
	 */
	private List<ExamPracticeDataResponse> mList;
	/**
	 * Paging values are only set from intent extras in changeFormat2; in the errorList path they
	 * stay 0, so "next" at the end of the list does nothing.
	 */
	private int total = 0;
	private int page = 0;
	private int lastPage = 0;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_error_subject;
	}

	@Override
	public void initView() {
		initTitle("错题纠错");
		txv_test_title = (TextView) findViewById(R.id.txv_test_title);
		txv_test_content = (TextView) findViewById(R.id.txv_test_content);
		layout_test_answer = (LinearLayout) findViewById(R.id.layout_test_answer);

		txv_stop_button = (TextView) findViewById(R.id.txv_stop_button);
		txv_stop_button.setOnClickListener(this);
		layout_answer_result = findViewById(R.id.layout_answer_result);
		imv_result_tag = (ImageView) findViewById(R.id.imv_result_tag);
		txv_result_tag = (TextView) findViewById(R.id.txv_result_tag);
		txv_result_coures = (TextView)findViewById(R.id.txv_result_coures);

		findViewById(R.id.txv_back_button).setOnClickListener(this);
		findViewById(R.id.txv_next_button).setOnClickListener(this);
	}

	@Override
	public void initData() {
		mList = new ArrayList<>();
		deleteList = new ArrayList<Integer>();
		checkBoxList = new ArrayList<CheckBox>();
		tempList = new ArrayList<TestAnswerData>();
		// changeFormat must run first because mList is empty until it fills it; the "index" extra
		// defaults to 0.
		changeFormat();
		index = getIntent().getIntExtra("index", 0);
		fillDatas(mList.get(index));
		BroadcastHelper.add("stopLearn5", this);
	}

	private void changeFormat() {
		ArrayList<TestData> errorList = (ArrayList<TestData>) getIntent().getSerializableExtra("errorList");
		// isRight is true only in the server-entry path, where correct answers are pre-marked;
		// otherwise the user's own wrong choice is marked.
		isRight = false;
		if (errorList == null) {
			isRight = true;
			changeFormat2();
		}else {
			for (TestData testData : errorList) {
				// Serialising to JSON and parsing back converts TestData into
				// ExamPracticeDataResponse by matching field names.
				String json = new Gson().toJson(testData);
				ExamPracticeDataResponse res = new Gson().fromJson(json, ExamPracticeDataResponse.class);
				mList.add(res);
			}
			((TextView)findViewById(R.id.tv_delete)).setText("开始学习");
			// In this mode the button opens SuvTrainDetailActivity, forwarding the training extras
			// received by this screen with collectType "training".
			findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ErrotSubjectActivity.this, SuvTrainDetailActivity.class);
					intent.putExtra("trainingId", getIntent().getStringExtra("trainingId"));
					intent.putExtra("title", getIntent().getStringExtra("title"));
					intent.putExtra("collectType", "training");
					intent.putExtra("officialTrainingId", getIntent().getStringExtra("officialTrainingId"));
					intent.putExtra("contents", getIntent().getStringExtra("contents"));
					startActivity(intent);
				}
			});
		}
	}

	private void changeFormat2() {
		List<MyErrorResp.DataEntity.ListEntity> mRespList = (List<MyErrorResp.DataEntity.ListEntity>) getIntent().getSerializableExtra("RespList");
		// These extras tell which server page the supplied entries came from, so getData can ask
		// for the next one.
		total = getIntent().getIntExtra("total", 0);
		page = getIntent().getIntExtra("page", 0);
		lastPage = getIntent().getIntExtra("last_page", 0);
		for (MyErrorResp.DataEntity.ListEntity tmpData : mRespList) {
			// Same JSON round trip, applied to each entry's embedded test object.
			String json = new Gson().toJson(tmpData.getTest());
			ExamPracticeDataResponse res = new Gson().fromJson(json, ExamPracticeDataResponse.class);
			mList.add(res);
		}
		findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteErrorSubject();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txv_stop_button:
			onBackPressed();
			break;

		case R.id.txv_back_button:
			// Back stops at the first question with a toast instead of moving below 0.
			if(index -1 >= 0){
				index --;
				fillDatas(mList.get(index));
			}else {
				Helper.showToast("当前为第一题");
			}
			break;
		case R.id.txv_next_button:
			// Next moves within the loaded questions; at the last one it only fetches more while
			// pages remain, and getData itself advances the index.
			if ((mList.size() - 1 > index)) {
				index++;
				fillDatas(mList.get(index));
			}else {
				if(page < lastPage){
					getData();
				}
			}
			break;
		}
	}

	private void getData() {
		MyErrorReq req = new MyErrorReq();
		String user_token = MyApplication.getInstance().getmAccount().getData().getUser_token();
		req.setUser_token(user_token);
		// The requested page is one past the current page while more remain, else lastPage; e.g.
		// page 2 of 5 requests page 3, 15 items per page.
		int nextPage = page;
		if(page < lastPage) {
			nextPage++;
		}else {
			nextPage = lastPage;
		}
		req.setPage(nextPage);
		req.setLimit("15");
		RequestParams params = new RequestParams();
		params.put("user_token", req.getUser_token());
		params.put("page", String.valueOf(req.getPage()));
		params.put("limit", req.getLimit());
		Async_http_get.get(req.urlString(), params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				mLoadingDialog.dismiss();
				// The body's "status" field, not the HTTP code, decides success; any other value
				// shows the server message.
				int errno = response.optInt("status");
				String errmsg = response.optString("message");
				if (errno == 200) {
					MyErrorResp myExamResp = GsonImpl.get().toObject(response.toString(), MyErrorResp.class);
					for (MyErrorResp.DataEntity.ListEntity tmpData : myExamResp.getData().getList()) {
						String json = new Gson().toJson(tmpData.getTest());
						ExamPracticeDataResponse res = new Gson().fromJson(json, ExamPracticeDataResponse.class);
						mList.add(res);
					}
					// Storing the server's current page makes the next call request the page after
					// it.
					page = myExamResp.getData().getCurrent_page();
					// Advances to the first newly appended question only if the page actually
					// added items.
					if ((mList.size() - 1 > index)) {
						index++;
						fillDatas(mList.get(index));
					}
				} else {
					Helper.showToast(errmsg);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismissing again here closes the dialog on failures too, where onSuccess never
				// runs.
				mLoadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, ErrorSubjectDeleteRequest.class)) {// 删除错题
			ErrorSubjectDeleteRequest request = (ErrorSubjectDeleteRequest) result;
			if ("200".equals(request.getStatus())) {
				Helper.showToast("删除成功");
				// Keeps the position being deleted, since the branches below move index to a
				// neighbour first. E.g. deleting position 3 of 5 shows item 2, removes item 3, and
				// index ends at 2.
				int delete = index;
				if(index > 0 ){
					fillDatas(mList.get(index - 1));
					index--;
				}else if(mList.size()-1 > 0){
					// Deleting position 0 shows item 1 and sets index 1; after the removal that
					// item sits at 0, so index is reset to 0 below.
					if(index == 0 ){
						fillDatas(mList.get(1));
						index = 1;
					}
				}else {
					finish();
				}
				deleteList.add(delete);
				// Result code 0 carries every deleted position so far under "delete".
				setResult(0, new Intent().putIntegerArrayListExtra("delete", deleteList));
				// delete is a primitive int, so this removes by position.
				mList.remove(delete);
				if(delete == 0){
					index = 0;
				}
				if(delete > 0){
					index = delete - 1;
				}
			}else {
				Helper.showToast(request.getMsg());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, ErrorSubjectDeleteRequest.class)) {// 删除错题
			Helper.showToast("请求失败，请检查网络");
		}
	}

	private void fillDatas(ExamPracticeDataResponse td) {
		// Hides the previous question's result panel and rebuilds the answer rows; a question
		// without answers leaves the row area and tempList empty.
		layout_answer_result.setVisibility(View.GONE);
		txv_test_title.setText(td.getTitle());
		txv_test_content.setText(td.getTopic());
		layout_test_answer.removeAllViews();
		
		tempList.clear();
		if (td.getAnswers() != null) {
			for (int i = 0; i < td.getAnswers().size(); i++) {
				TestAnswerData item = td.getAnswers().get(i);
				tempList.add(item);
				layout_test_answer.addView(getItemView(td.getId(), i, item));
			}
		}
	}

	private View getItemView(String id, int i, final TestAnswerData answerData) {

		View view = LayoutInflater.from(this).inflate(R.layout.item_layout_test_answer, null, false);
		View choose_answer_lay =  view.findViewById(R.id.choose_answer_lay);
		TextView txv_answer_tag = (TextView) view.findViewById(R.id.txv_answer_tag);
		TextView txv_answer_content = (TextView) view.findViewById(R.id.txv_answer_content);
		final CheckBox checkbox_answer = (CheckBox) view.findViewById(R.id.checkbox_answer);

		final String answerTag;
		// Letters come from the row position: 1, 2 and 3 give B, C and D, and 0 or any position
		// above 3 gives A.
		switch (i) {
		case 1:
			answerTag = "B:";
			break;
		case 2:
			answerTag = "C:";
			break;
		case 3:
			answerTag = "D:";
			break;
		default:
			answerTag = "A:";
			break;
		}
		txv_answer_tag.setText(answerTag);
		txv_answer_content.setText(answerData.getContent());

		// Pre-checking happens before the listener is attached below, so it does not open the
		// result panel.
		if (isRight) {// 答案正确
			if ("1".equals(answerData.getStatus())) {
				checkbox_answer.setChecked(true);
				choose_answer_lay.setBackgroundColor(getResources().getColor(R.color.color_deeebd));
			}
		}else {// 答案错误
			if ("2".equals(answerData.getSelect())) {// 答案自己选错了
				checkbox_answer.setChecked(true);
				choose_answer_lay.setBackgroundColor(getResources().getColor(R.color.color_f2b4b9));
			}
		}
		
		checkbox_answer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking any box locks every registered checkbox and shows whether this answer
				// has status "1".
				if (isChecked) {
					for (CheckBox checkBox : checkBoxList) {
						checkBox.setEnabled(false);
					}
					
					layout_answer_result.setVisibility(View.VISIBLE);
					
					if ("1".equals(answerData.getStatus())) {// 选择正确
						imv_result_tag.setImageResource(R.drawable.operation_yes);
						txv_result_tag.setText("回答正确");
						txv_result_tag.setTextColor(Color.parseColor("#33cc00"));
					}else {// 选择错误
						imv_result_tag.setImageResource(R.drawable.operation_no);
						txv_result_tag.setText("回答错误");
						txv_result_tag.setTextColor(Color.parseColor("#ff0000"));
					}
					int position = 0;
					TestAnswerData exactAnswerData = null;
					// The last answer with status "1" is taken as correct; with none, position
					// stays 0 and the tag is "A:".
					for (int i = 0; i < tempList.size(); i++) {
						if ("1".equals(tempList.get(i).getStatus())) {// 正确答案
							position = i;
							exactAnswerData = tempList.get(i);
						}
					}

					final String answerTag;
					switch (position) {
					case 1:
						answerTag = "B:";
						break;
					case 2:
						answerTag = "C:";
						break;
					case 3:
						answerTag = "D:";
						break;
					default:
						answerTag = "A:";
						break;
					}
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder("正确答案：" + answerTag + " 解释：" + exactAnswerData.getInterpretation());

					ClickableSpan clickableSpan = new Clickable(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});  
					// "正确答案：" is five characters, so the span covers just the answer tag, e.g.
					// "B:" at characters 5 to 7.
					stringBuilder.setSpan(clickableSpan, 5, 5 + answerTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					txv_result_coures.setText(stringBuilder.toString());
				}
			}
		});
		
		// Registers the checkbox so a later selection can disable it together with the others.
		checkBoxList.add(checkbox_answer);
		return view;
	}

	@Override
	public void callback(Object... obj) {
		// Runs when the "stopLearn5" broadcast registered in initData fires, closing this screen.
		finish();
	}
	
	/**
	 * Clickable span that forwards clicks to the wrapped listener and draws red, non-underlined
	 * text.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {  
		private final View.OnClickListener mListener;
		public Clickable(View.OnClickListener l) {  
			mListener = l;  
		}  
		@Override
		public void onClick(View v) {  
			if (mListener != null) {
				mListener.onClick(v);  
			}
		}
		@Override
		public void updateDrawState(TextPaint ds) {// 改变颜色
			ds.setUnderlineText(false);
			ds.linkColor = Color.parseColor("#FF0000");
			ds.setColor(Color.parseColor("#FF0000"));
		}
	}

	/**
	 * 删除当前错题
	 */
	private void deleteErrorSubject() {
		Class<ErrorSubjectDeleteRequest> c = ErrorSubjectDeleteRequest.class;
		String[] params = { "user_token", "test_id[0]" };
		// Sends the current question's id as the first element of the test_id array; the reply
		// comes back through processSuccess or processFail.
		String[] values = { MyApplication.getInstance().getsToken(), mList.get(index).getId() };
		sendRequest(this, c, params, values, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the key added in initData so the broadcast no longer reaches a destroyed
		// activity.
		BroadcastHelper.remove("stopLearn5");
	}

}
