package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 教授专题列表的一位教授
 */
public class ProfessorDetailsBean implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String avatar_id;
	@Expose
	private String position;
	@Expose
	private String rank;
	@Expose
	private String star;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar_id() {
		return avatar_id;
	}

	public String getPosition() {
		return position;
	}

	public String getRank() {
		return rank;
	}

	public String getStar() {
		return star;
	}
}
