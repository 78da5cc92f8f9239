package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 手术列表的一项
 */
public class OperationListResp implements Serializable {
	@Expose
	private String id;
	@Expose
	private String operation_id;
	@Expose
	private String title;
	@Expose
	private String score;
	@Expose
	private String date;
	@Expose
	private String cover_img;

	public String getId() {
		return id;
	}

	public String getOperation_id() {
		return operation_id;
	}

	public String getTitle() {
		return title;
	}

	public String getScore() {
		return score;
	}

	public String getDate() {
		return date;
	}

	public String getCover_img() {
		return cover_img;
	}
}
