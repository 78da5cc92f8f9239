package com.zalbetra.app.base;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表的返回数据
 */
public class BaseListResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 总条数 */
	@Expose
	private int total;

	/** 当前页 */
	@Expose
	private int current_page;

	/** 最后一页 */
	@Expose
	private int last_page;

	@Expose
	private List<T> list;

	public int getTotal() {
		return total;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public List<T> getList() {
		return list;
	}
}
