package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 轮播图数据
 */
public class BannerData implements Serializable {
	@Expose
	private String title;
	@Expose
	private String link;// 点击打开的页面
	@Expose
	private PictureData picture;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public PictureData getPicture() {
		return picture;
	}
}
