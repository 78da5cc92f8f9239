package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂(视频课程)详情: 开课安排和每次开课的视频
 */
public class VideoPlayBean implements Serializable {
	@Expose
	private String id;
	@Expose
	private String author;
	@Expose
	private String synopsis;
	@Expose
	private String avatar_id;
	@Expose
	private String cover_img;
	@Expose
	private String start_time;
	@Expose
	private String end_time;
	@Expose
	private String duration;
	@Expose
	private String current;
	@Expose
	private String sign;
	@Expose
	private List<VideoBean> list;

	public String getId() {
		return id;
	}

	public String getAuthor() {
		return author;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getAvatar_id() {
		return avatar_id;
	}

	public String getCover_img() {
		return cover_img;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getDuration() {
		return duration;
	}

	public String getCurrent() {
		return current;
	}

	public String getSign() {
		return sign;
	}

	public List<VideoBean> getList() {
		return list;
	}
}
