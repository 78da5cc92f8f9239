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
	private String score;

	public String getRanking() {
		return ranking;
	}

	public String getNickname() {
		return nickname;
	}

	public String getScore() {
		return score;
	}
}
