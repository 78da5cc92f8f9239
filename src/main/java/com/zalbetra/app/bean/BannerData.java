package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 轮播图数据
 */
public class BannerData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String link;// 点击打开的页面
	@Expose
	private PictureData picture;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public PictureData getPicture() {
		return picture;
	}

	public void setPicture(PictureData picture) {
		this.picture = picture;
	}
}
