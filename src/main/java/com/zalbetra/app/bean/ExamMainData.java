package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 真题主页数据：上次模拟考试答对数/总题数，全部考试答对数/答题数
 */
public class ExamMainData implements Serializable {
	@Expose
	private int last_bingo;
	@Expose
	private int last_total;
	@Expose
	private int all_bingo_count;
	@Expose
	private int all_answer_count;

	public int getLast_bingo() {
		return last_bingo;
	}

	public int getLast_total() {
		return last_total;
	}

	public int getAll_bingo_count() {
		return all_bingo_count;
	}

	public int getAll_answer_count() {
		return all_answer_count;
	}

}
