package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.TestAnswerData;

import java.io.Serializable;
import java.util.List;

/**
 * 真题试题练习：一道题
 */
public class ExamPracticeDataResponse implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String topic;
	@Expose
	private List<TestAnswerData> answers;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTopic() {
		return topic;
	}

	public List<TestAnswerData> getAnswers() {
		return answers;
	}

}
