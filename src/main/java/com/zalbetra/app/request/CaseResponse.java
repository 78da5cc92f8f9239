package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.CaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 病例讨论(眼科手术)列表
 */
public class CaseResponse implements Serializable {
	@Expose
	private int total;
	@Expose
	private int current_page;
	@Expose
	private int last_page;
	@Expose
	private List<CaseBean> list;

	public int getTotal() {
		return total;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public List<CaseBean> getList() {
		return list;
	}
}
