package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 我的积分明细：type 1 获得，2/3 扣除
 */
public class MyGradeResp implements Serializable {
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
			private String description;
			@Expose
			private String type;
			@Expose
			private String points;
			@Expose
			private String created_at;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getPoints() {
				return points;
			}

			public void setPoints(String points) {
				this.points = points;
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
