package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索结果: 课件(或教授), 带所属教授
 */
public class SearchBean implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String operation_id;
	@Expose
	private String created_at;
	@Expose
	private PictureData picture;
	@Expose
	private ProfessorBean professor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperation_id() {
		return operation_id;
	}

	public void setOperation_id(String operation_id) {
		this.operation_id = operation_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public PictureData getPicture() {
		return picture;
	}

	public void setPicture(PictureData picture) {
		this.picture = picture;
	}

	public ProfessorBean getProfessor() {
		return professor;
	}

	public void setProfessor(ProfessorBean professor) {
		this.professor = professor;
	}

	public static class ProfessorBean implements Serializable {
		@Expose
		private String id;
		@Expose
		@SerializedName("name")
		private String nameX;
		@Expose
		private String avatar_id;
		@Expose
		private String position;
		@Expose
		private String rank;
		@Expose
		private String synopsis;
		@Expose
		@SerializedName("star")
		private String starX;

		public String getId() {
			return id;
		}

		public String getNameX() {
			return nameX;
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

		public String getSynopsis() {
			return synopsis;
		}

		public String getStarX() {
			return starX;
		}
	}
}
