package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 我的考试(模拟考试成绩)
 */
public class MyExameResp implements Serializable {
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
			private String content;
			@Expose
			private String bingo_count;
			@Expose
			private String created_at;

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

			public String getBingo_count() {
				return bingo_count;
			}

			public void setBingo_count(String bingo_count) {
				this.bingo_count = bingo_count;
			}

			public String getCreated_at() {
				return created_at;
			}

			public void setCreated_at(String created_at) {
				this.created_at = created_at;
			}
		}
	}
}
