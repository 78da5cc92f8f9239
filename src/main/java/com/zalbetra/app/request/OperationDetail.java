package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 手术详情：说明和各段视频
 */
public class OperationDetail implements Serializable {
	@Expose
	private String title;
	/** 手术说明（html） **/
	@Expose
	private String detail;
	/** 实验名称 **/
	@Expose
	private String scanId;
	@Expose
	private List<OperationDetailResp> list;

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public String getScanId() {
		return scanId;
	}

	public List<OperationDetailResp> getList() {
		return list;
	}
}
