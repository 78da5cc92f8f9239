package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.NewsData;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {
	@Expose
	private int total;
	@Expose
	private int current_page;
	@Expose
	private int last_page;
	@Expose
	private List<NewsData> list;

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

	public List<NewsData> getList() {
		return list;
	}

	public void setList(List<NewsData> list) {
		this.list = list;
	}

}
