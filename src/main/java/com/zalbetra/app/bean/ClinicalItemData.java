package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 临床指南条目
 */
public class ClinicalItemData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String describe;
	@Expose
	private String link;
	@Expose
	private String created_at;
	@Expose
	private PictureData picture;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescribe() {
		return describe;
	}

	public String getLink() {
		return link;
	}

	public String getCreated_at() {
		return created_at;
	}

	public PictureData getPicture() {
		return picture;
	}
}
