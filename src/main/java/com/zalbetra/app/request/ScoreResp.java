package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我的：考试分数与积分
 */
public class ScoreResp implements Serializable {
	@Expose
	private String score;
	@Expose
	private String points;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

}
