package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.base.BaseListResponse;

import java.io.Serializable;

/**
 * 我的考试(模拟考试成绩)
 */
public class MyExameResp implements Serializable {
	@Expose
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity extends BaseListResponse<DataEntity.ListEntity> {
		public static class ListEntity implements Serializable {
			@Expose
			private String content;
			@Expose
			private String bingo_count;
			@Expose
			private String created_at;

			public String getContent() {
				return content;
			}

			public String getBingo_count() {
				return bingo_count;
			}

			public String getCreated_at() {
				return created_at;
			}
		}
	}
}
