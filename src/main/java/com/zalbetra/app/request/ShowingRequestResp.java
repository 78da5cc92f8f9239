package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.ShowingBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投稿秀列表
 */
public class ShowingRequestResp implements Serializable {
	@Expose
	private int total;
	@Expose
	private ArrayList<ShowingBean> list;

	public int getTotal() {
		return total;
	}

	public ArrayList<ShowingBean> getList() {
		return list;
	}
}
