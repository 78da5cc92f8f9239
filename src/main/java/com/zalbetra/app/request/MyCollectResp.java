package com.zalbetra.app.request;

import com.zalbetra.app.base.BaseListResponse;

/**
 * 我的收藏(分页)
 */
public class MyCollectResp {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity extends BaseListResponse<DataEntity.ListEntity> {
		public static class ListEntity {
			private String id;
			private String type;
			private String title;
			private String created_at;

			public String getId() {
				return id;
			}

			public String getType() {
				return type;
			}

			public String getTitle() {
				return title;
			}

			public String getCreated_at() {
				return created_at;
			}
		}
	}
}
