package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 测试题
 */
public class TestData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	/** 题干 **/
	@Expose
	private String topic;
	/** 题目图片地址 **/
	@Expose
	private List<String> images;
	/** 选项 **/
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

	public List<String> getImages() {
		return images;
	}

	public List<TestAnswerData> getAnswers() {
		return answers;
	}
}
