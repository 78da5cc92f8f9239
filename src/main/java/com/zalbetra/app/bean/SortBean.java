package com.zalbetra.app.bean;

import java.io.Serializable;

/**
 * 录像筛选: 分类或排序的一项
 */
public class SortBean implements Serializable {
	private String name;
	private int type;
	private boolean checked;

	public SortBean(String name, int type, boolean checked) {
		this.name = name;
		this.type = type;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
