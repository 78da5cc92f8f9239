/*
 * Carries a result string and a right_count integer, each marked @Expose so Gson reads them from
 * JSON keys spelled exactly as the fields.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ExamAnswerCommitResponse implements Serializable {
	@Expose
	private String result;
	@Expose
	private int right_count;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getRight_count() {
		return right_count;
	}

	public void setRight_count(int right_count) {
		this.right_count = right_count;
	}

}
