package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 教师成长目录: 第一级
 */
public class TeacherGrowRootData implements Serializable {
	@Expose
	private String title;
	@Expose
	private List<TeacherGrowRootSubData1> subset;

	private boolean isOpened;

	public String getTitle() {
		return title;
	}

	public List<TeacherGrowRootSubData1> getSubset() {
		return subset;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setIsOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
}
