package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 测试题的选项
 */
public class TestAnswerData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String content;
	/** "1"：正确答案 **/
	@Expose
	private String status;
	/** 答案解释 **/
	@Expose
	private String interpretation;
	/** "2"：答错时选中的选项 **/
	private String select;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}

	public String getInterpretation() {
		return interpretation;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}
}
