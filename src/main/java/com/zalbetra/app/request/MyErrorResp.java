package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.base.BaseListResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的错题
 */
public class MyErrorResp implements Serializable {
	@Expose
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity extends BaseListResponse<DataEntity.ListEntity> {
		public static class ListEntity implements Serializable {
			@Expose
			private String id;
			@Expose
			private TestEntity test;
			/** 编辑时是否显示选择框 */
			private boolean show;
			/** 编辑时是否选中 */
			private boolean select;

			public String getId() {
				return id;
			}

			public TestEntity getTest() {
				return test;
			}

			public boolean isShow() {
				return show;
			}

			public void setShow(boolean show) {
				this.show = show;
			}

			public boolean isSelect() {
				return select;
			}

			public void setSelect(boolean select) {
				this.select = select;
			}

			/** 错题页经Gson按字段名转为ExamPracticeDataResponse */
			public static class TestEntity implements Serializable {
				@Expose
				private String id;
				@Expose
				private String title;
				@Expose
				private String topic;
				@Expose
				private List<AnswersEntity> answers;

				public String getTopic() {
					return topic;
				}

				public static class AnswersEntity implements Serializable {
					@Expose
					private String id;
					@Expose
					private String content;
					@Expose
					private String status;
					@Expose
					private String select;
					@Expose
					private String interpretation;
				}
			}
		}
	}
}
