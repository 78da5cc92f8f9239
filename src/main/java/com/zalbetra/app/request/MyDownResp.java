package com.zalbetra.app.request;

import java.util.List;

/**
 * 我的下载记录(分页)
 */
public class MyDownResp {

	private String status;
	private String message;
	private DataEntity data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private int total;
		private int current_page;
		private int last_page;
		private List<ListEntity> list;

		public int getTotal() {
			return total;
		}

		public int getCurrent_page() {
			return current_page;
		}

		public int getLast_page() {
			return last_page;
		}

		public List<ListEntity> getList() {
			return list;
		}

		public static class ListEntity {
			private String id;
			private String type;
			private String title;
			private String points;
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

			public String getPoints() {
				return points;
			}

			public String getCreated_at() {
				return created_at;
			}
		}
	}
}
