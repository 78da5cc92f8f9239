package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 注册协议
 */
public class ProtocalData implements Serializable {
	@Expose
	private String link;

	public String getLink() {
		return link;
	}
}
