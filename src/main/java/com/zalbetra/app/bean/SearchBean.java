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

	public String getName() {
		return name;
	}

	public String getOperation_id() {
		return operation_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public PictureData getPicture() {
		return picture;
	}

	public ProfessorBean getProfessor() {
		return professor;
	}

	public static class ProfessorBean implements Serializable {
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
