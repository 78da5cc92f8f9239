package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 回帖(评论)列表的一条
 */
public class CommentData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String id;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public PictureData getAvatar() {
		return avatar;
	}

	public void setAvatar(PictureData avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getGreate() {
		return greate;
	}

	public void setGreate(String greate) {
		this.greate = greate;
	}
}
