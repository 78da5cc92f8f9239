/*
 * Holds one boolean, first, that Gson fills from the JSON key of the same name because it is
 * marked @Expose.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 下载记录响应
 */
public class DownloadRecordResponse implements Serializable {
	@Expose
	private boolean first;

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
