package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 眼科技能分类
 */
public class EyeSkillListData implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
