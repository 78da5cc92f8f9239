package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * PBL专区提示
 */
public class PBLBean implements Serializable {
	@Expose
	private String content;

	public String getContent() {
		return content;
	}
}
