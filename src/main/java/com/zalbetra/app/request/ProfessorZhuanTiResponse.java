package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.ProfessorDetailsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 教授专题列表(分页)
 */
public class ProfessorZhuanTiResponse implements Serializable {
	@Expose
	private int total;
	@Expose
	private int current_page;
	@Expose
	private int last_page;
	@Expose
	private List<ProfessorDetailsBean> list;

	public int getTotal() {
		return total;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public List<ProfessorDetailsBean> getList() {
		return list;
	}
}
