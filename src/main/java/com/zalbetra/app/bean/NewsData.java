package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 首页新闻数据
 */
public class NewsData implements Serializable {
	@Expose
	private String title;
	@Expose
	private String describe;
	@Expose
	private String link;
	@Expose
	private String created_at;
	@Expose
	private String praise_count;
	@Expose
	private PictureData picture;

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

	public String getPraise_count() {
		return praise_count;
	}

	public PictureData getPicture() {
		return picture;
	}
}
