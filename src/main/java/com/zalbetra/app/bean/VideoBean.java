package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一段视频(课堂每次开课的视频等)
 */
public class VideoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String video_url;
	@Expose
	private String preview_url; // 封面
	@Expose
	private String content;
	@Expose
	private String start_time;
	@Expose
	private String status; // 2为已开课

	public String getTitle() {
		return title;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getPreview_url() {
		return preview_url;
	}

	public String getContent() {
		return content;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getStatus() {
		return status;
	}
}
