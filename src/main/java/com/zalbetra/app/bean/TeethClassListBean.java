package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 课堂列表的一项
 */
public class TeethClassListBean implements Serializable {
	@Expose
	private String operation_id;
	@Expose
	private String title;
	@Expose
	private String num;
	@Expose
	private String current;
	@Expose
	private String start_time;
	@Expose
	private String cover_img;

	public String getOperation_id() {
		return operation_id;
	}

	public String getTitle() {
		return title;
	}

	public String getNum() {
		return num;
	}

	public String getCurrent() {
		return current;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getCover_img() {
		return cover_img;
	}
}
