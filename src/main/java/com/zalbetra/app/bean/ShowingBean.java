package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 投稿秀的一条(1视频 2课件 3文章)
 */
public class ShowingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String id;
	@Expose
	private int type;
	@Expose
	private String title;
	@Expose
	private String author;
	@Expose
	private String content;
	@Expose
	private String cover_img; // 封面
	@Expose
	private String file_url; // 视频或课件文件地址
	@Expose
	private String detail; // 课件图片(html)
	@Expose
	private String created_at;
	@Expose
	private boolean is_collect; // 是否已点赞(收藏)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover_img() {
		return cover_img;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getDetail() {
		return detail;
	}

	public String getCreated_at() {
		return created_at;
	}

	public boolean is_collect() {
		return is_collect;
	}

	public void setIs_collect(boolean is_collect) {
		this.is_collect = is_collect;
	}
}
