package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 注册协议
 */
public class ProtocalData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
