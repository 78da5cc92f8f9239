package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 手术考试题的选项
 */
public class Answer implements Serializable {
	@Expose
	private String id;
	/** 所属题目ID **/
	@Expose
	private String test_id;
	@Expose
	private String content;

	public String getId() {
		return id;
	}

	public String getTest_id() {
		return test_id;
	}

	public String getContent() {
		return content;
	}
}
