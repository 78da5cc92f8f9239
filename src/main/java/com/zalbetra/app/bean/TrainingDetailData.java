package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 课件的一页：图片和描述
 */
public class TrainingDetailData implements Serializable {
	@Expose
	private String content;
	@Expose
	private PictureData picture;
	/** 下载后图片的本地路径 **/
	@Expose
	private String localPath;

	public String getContent() {
		return content;
	}

	public PictureData getPicture() {
		return picture;
	}

	public void setPicture(PictureData picture) {
		this.picture = picture;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
