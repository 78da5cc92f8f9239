package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 病例讨论、眼科手术的一条
 */
public class CaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String describe; // 简介
	@Expose
	private String link; // 详情网页地址
	@Expose
	private PictureData picture; // 配图
	@Expose
	private String content; // 网页内容
	@Expose
	private String video_url; // 病例视频
	@Expose
	private String created_at;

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

	public PictureData getPicture() {
		return picture;
	}

	public String getContent() {
		return content;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getCreated_at() {
		return created_at;
	}
}
