package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 临床指导术语
 */
public class ClinicalDictData implements Serializable {
	@Expose
	private String english;
	@Expose
	private String chinese;

	public String getEnglish() {
		return english;
	}

	public String getChinese() {
		return chinese;
	}
}
