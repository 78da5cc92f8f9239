package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 眼科技能新闻
 */
public class EyeSkillNewsData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String describe;
	@Expose
	private String link;
	@Expose
	private String content;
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

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public PictureData getPicture() {
		return picture;
	}
}
