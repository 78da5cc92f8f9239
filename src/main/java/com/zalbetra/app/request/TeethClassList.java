package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.TeethClassListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课堂列表
 */
public class TeethClassList implements Serializable {
	@Expose
	private ArrayList<TeethClassListBean> list;

	public ArrayList<TeethClassListBean> getList() {
		return list;
	}
}
