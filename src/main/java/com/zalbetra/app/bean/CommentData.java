package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 回帖(评论)列表的一条
 */
public class CommentData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String nickname; // 回帖人昵称
	@Expose
	private PictureData avatar; // 回帖人头像
	@Expose
	private String content;
	@Expose
	private String created_at;
	@Expose
	private String greate; // 1为最佳回答

	public String getNickname() {
		return nickname;
	}

	public PictureData getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getGreate() {
		return greate;
	}
}
