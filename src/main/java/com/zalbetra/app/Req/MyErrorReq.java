package com.zalbetra.app.Req;

/**
 * 我的错题列表请求
 */
public class MyErrorReq {
	private String user_token;
	private int page;
	private String limit;

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String urlString() {
		return "https://api.eyeclinic.example/api/member/wrong-list";
	}
}
