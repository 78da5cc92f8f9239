package com.zalbetra.app.Req;

import java.util.List;

/**
 * 删除我的错题请求
 */
public class DeleteMyErrorReq {
	private String user_token;
	private List<String> idList;

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}

	public String urlString() {
		return "https://api.eyeclinic.example/api/member/wrong-delete";
	}
}
