package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 我的错题
 */
public class MyErrorResp implements Serializable {
	@Expose
	private String status;
	@Expose
	private String message;
	@Expose
	private DataEntity data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public static class DataEntity implements Serializable {
		@Expose
		private int total;
		@Expose
		private int current_page;
		@Expose
		private int last_page;
		@Expose
		private List<ListEntity> list;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getCurrent_page() {
			return current_page;
		}

		public void setCurrent_page(int current_page) {
			this.current_page = current_page;
		}

		public int getLast_page() {
			return last_page;
		}

		public void setLast_page(int last_page) {
			this.last_page = last_page;
		}

		public List<ListEntity> getList() {
			return list;
		}

		public void setList(List<ListEntity> list) {
			this.list = list;
		}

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

			public void setId(String id) {
				this.id = id;
			}

			public TestEntity getTest() {
				return test;
			}

			public void setTest(TestEntity test) {
				this.test = test;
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

			public static class TestEntity implements Serializable {
				@Expose
				private String id;
				@Expose
				private String title;
				@Expose
				private String topic;
				@Expose
				private List<AnswersEntity> answers;

				public String getId() {
					return id;
				}

				public void setId(String id) {
					this.id = id;
				}

				public String getTitle() {
					return title;
				}

				public void setTitle(String title) {
					this.title = title;
				}

				public String getTopic() {
					return topic;
				}

				public void setTopic(String topic) {
					this.topic = topic;
				}

				public List<AnswersEntity> getAnswers() {
					return answers;
				}

				public void setAnswers(List<AnswersEntity> answers) {
					this.answers = answers;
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

					public String getId() {
						return id;
					}

					public void setId(String id) {
						this.id = id;
					}

					public String getContent() {
						return content;
					}

					public void setContent(String content) {
						this.content = content;
					}

					public String getStatus() {
						return status;
					}

					public void setStatus(String status) {
						this.status = status;
					}

					public String getSelect() {
						return select;
					}

					public void setSelect(String select) {
						this.select = select;
					}

					public String getInterpretation() {
						return interpretation;
					}

					public void setInterpretation(String interpretation) {
						this.interpretation = interpretation;
					}
				}
			}
		}
	}
}
