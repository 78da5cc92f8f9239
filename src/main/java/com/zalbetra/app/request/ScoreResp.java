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

	public String getPoints() {
		return points;
	}

}
