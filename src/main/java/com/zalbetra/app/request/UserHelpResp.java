package com.zalbetra.app.request;

/**
 * 用户帮助
 */
public class UserHelpResp {

	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private ListEntity list;

		public ListEntity getList() {
			return list;
		}

		public static class ListEntity {
			private String link;

			public String getLink() {
				return link;
			}
		}
	}
}
