package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 教师成长目录: 第二级(一节课)
 */
public class TeacherGrowRootSubData1 implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String number;
	@Expose
	private List<TrainingRootSubData2> subset;

	private boolean isOpened;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getNumber() {
		return number;
	}

	public List<TrainingRootSubData2> getSubset() {
		return subset;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setIsOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
}
