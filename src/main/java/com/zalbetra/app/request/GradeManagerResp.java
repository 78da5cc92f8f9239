package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.DonateBean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分管理：当前积分与赠送记录(分页)
 */
public class GradeManagerResp implements Serializable {
	@Expose
	private String integrate;
	@Expose
	private int current_page;
	@Expose
	private int last_page;
	@Expose
	private List<DonateBean> list;

	public String getIntegrate() {
		return integrate;
	}

	public void setIntegrate(String integrate) {
		this.integrate = integrate;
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

	public List<DonateBean> getList() {
		return list;
	}

	public void setList(List<DonateBean> list) {
		this.list = list;
	}

}
