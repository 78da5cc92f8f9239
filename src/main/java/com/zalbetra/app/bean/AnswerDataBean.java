package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 提交答案后的结果
 */
public class AnswerDataBean implements Serializable {
	/** 答对的题数 **/
	@Expose
	private String bingo;
	/** 所得积分 **/
	@Expose
	private String score;
	/** 今日是否还能获得积分 **/
	@Expose
	private boolean needShow;
	@Expose
	private String official_training_id;
	@Expose
	private String next_training_id;
	@Expose
	private String next_training_name;
	/** 手术考试是否通过 **/
	@Expose
	private boolean status;

	public String getBingo() {
		return bingo;
	}

	public String getScore() {
		return score;
	}

	public boolean isNeedShow() {
		return needShow;
	}

	public String getOfficial_training_id() {
		return official_training_id;
	}

	public String getNext_training_id() {
		return next_training_id;
	}

	public String getNext_training_name() {
		return next_training_name;
	}

	public boolean isStatus() {
		return status;
	}
}
