package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 签到(分享)获得的积分
 */
public class CheckInBean implements Serializable {
	@Expose
	private int integral;// 签到获得的积分
	@Expose
	private ListBean list;// 分享获得的积分

	public int getIntegral() {
		return integral;
	}

	public ListBean getList() {
		return list;
	}

	public static class ListBean implements Serializable {
		@Expose
		private int points;

		public int getPoints() {
			return points;
		}
	}
}
