package com.zalbetra.app.request;

/**
 * 第三方绑定列表
 */
public class MyBindResp {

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
			private boolean qq;
			private boolean wechat;
			private boolean weibo;

			public boolean isQq() {
				return qq;
			}

			public boolean isWechat() {
				return wechat;
			}

			public boolean isWeibo() {
				return weibo;
			}
		}
	}
}
