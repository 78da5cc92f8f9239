package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 投稿(展示)的一条评论
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String nickname;
	@Expose
	private String avatar_id; // 头像文件ID
	@Expose
	private String content;
	@Expose
	private String created_at;

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_id() {
		return avatar_id;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}
}
