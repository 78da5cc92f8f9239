package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 视频课件的一页
 */
public class VideoDetailData implements Serializable {
	@Expose
	private String video_title;
	@Expose
	private String video_url;
	@Expose
	private String preview_url;
	@Expose
	private String content;

	public String getVideo_title() {
		return video_title;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getPreview_url() {
		return preview_url;
	}

	public String getContent() {
		return content;
	}
}
