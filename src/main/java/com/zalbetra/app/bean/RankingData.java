package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 排行榜的一行
 */
public class RankingData implements Serializable {
	@Expose
	private String ranking;
	@Expose
	private String nickname;
	@Expose
	private String avatar_id;
	@Expose
	private String score;
	@Expose
	private String exam_time;

	public String getRanking() {
		return ranking;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_id() {
		return avatar_id;
	}

	public String getScore() {
		return score;
	}

	public String getExam_time() {
		return exam_time;
	}
}
