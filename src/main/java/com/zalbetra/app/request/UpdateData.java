package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateData implements Serializable {
	@Expose
	private String update_status;// 0不更新，1可更新
	@Expose
	private String version_name;
	@Expose
	private String update_content;
	@Expose
	private String update_url;

	public String getUpdate_status() {
		return update_status;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getUpdate_content() {
		return update_content;
	}

	public String getUpdate_url() {
		return update_url;
	}
}
