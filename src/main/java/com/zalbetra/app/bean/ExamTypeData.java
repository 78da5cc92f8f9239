package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 真题 - 模拟考试 - 试题分类
 */
public class ExamTypeData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String count;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

}
