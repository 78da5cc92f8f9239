package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 教学互动 讨论专区
 */
public class DiscussBean implements Serializable {
	@Expose
	private String name;
	@Expose
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
