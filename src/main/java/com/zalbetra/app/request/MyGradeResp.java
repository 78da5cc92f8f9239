package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.base.BaseListResponse;

import java.io.Serializable;

/**
 * 我的积分明细：type 1 获得，2/3 扣除
 */
public class MyGradeResp implements Serializable {
	@Expose
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity extends BaseListResponse<DataEntity.ListEntity> {
		public static class ListEntity implements Serializable {
			@Expose
			private String description;
			@Expose
			private String type;
			@Expose
			private String points;
			@Expose
			private String created_at;

			public String getDescription() {
				return description;
			}

			public String getType() {
				return type;
			}

			public String getPoints() {
				return points;
			}

			public String getCreated_at() {
				return created_at;
			}
		}
	}
}
