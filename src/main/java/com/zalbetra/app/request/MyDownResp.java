package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;

/**
 * 我的下载记录(分页)
 */
public class MyDownResp {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity extends BaseListResponse<DataEntity.ListEntity> {
		public static class ListEntity {
		}
	}
}
