package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 手术列表
 */
public class OperationList implements Serializable {
	@Expose
	private int total;
	@Expose
	private List<OperationListResp> list;

	public int getTotal() {
		return total;
	}

	public List<OperationListResp> getList() {
		return list;
	}
}
