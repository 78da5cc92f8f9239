package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 规培目录 第一级（章）
 */
public class TrainingRootData implements Serializable {
	@Expose
	private String title;
	/** "2"：本章已全部答对 **/
	@Expose
	private String all_right;
	@Expose
	private List<TrainingRootSubData1> subset;
	/** 列表中是否展开 **/
	private boolean isOpened;

	public String getTitle() {
		return title;
	}

	public String getAll_right() {
		return all_right;
	}

	public List<TrainingRootSubData1> getSubset() {
		return subset;
	}

	public void setIsOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
}
