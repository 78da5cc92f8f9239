package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 手术的一段视频
 */
public class OperationDetailResp implements Serializable {
	@Expose
	private String id;
	@Expose
	private String video_url;
	@Expose
	private String preview_url;
	/** 本段视频的考题 **/
	@Expose
	private String question_id;

	public String getId() {
		return id;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getPreview_url() {
		return preview_url;
	}

	public String getQuestion_id() {
		return question_id;
	}
}
