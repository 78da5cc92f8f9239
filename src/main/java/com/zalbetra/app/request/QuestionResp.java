package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.Answer;

import java.io.Serializable;
import java.util.List;

/**
 * 手术考试的一道题
 */
public class QuestionResp implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String topic;
	@Expose
	private List<Answer> answers;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTopic() {
		return topic;
	}

	public List<Answer> getAnswers() {
		return answers;
	}
}
