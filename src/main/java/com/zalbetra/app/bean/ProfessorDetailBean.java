package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 教授详情
 */
public class ProfessorDetailBean implements Serializable {
	@Expose
	private ListBean list;

	public ListBean getList() {
		return list;
	}

	public static class ListBean implements Serializable {
		@Expose
		private String name;
		@Expose
		private String position;
		@Expose
		private String rank;
		@Expose
		private String synopsis;
		@Expose
		private String star;
		@Expose
		private PictureData avatar;

		public String getName() {
			return name;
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

		public String getStar() {
			return star;
		}

		public PictureData getAvatar() {
			return avatar;
		}
	}
}
