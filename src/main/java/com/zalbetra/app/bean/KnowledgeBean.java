package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 知识库条目
 */
public class KnowledgeBean implements Serializable {
	@Expose
	private String title;
	@Expose
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
