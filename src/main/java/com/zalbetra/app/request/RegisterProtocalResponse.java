/*
 * Serializable reply holder that keeps a single ProtocalData object in a field named list; it is
 * null until set.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegisterProtocalResponse implements Serializable {
	@Expose
	private ProtocalData list;

	public ProtocalData getList() {
		return list;
	}

	public void setList(ProtocalData list) {
		this.list = list;
	}
}
