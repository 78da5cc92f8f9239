package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 积分管理 - 赠送记录
 */
public class DonateBean implements Serializable {
	@Expose
	private String description;
	@Expose
	private String created_at;
	@Expose
	private String points;

	public String getDescription() {
		return description;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getPoints() {
		return points;
	}

}
