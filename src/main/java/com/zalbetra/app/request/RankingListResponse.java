package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.RankingData;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜
 */
public class RankingListResponse implements Serializable {
	/** 我的排名 **/
	@Expose
	private int ranking;
	@Expose
	private int total;
	@Expose
	private int current_page;
	@Expose
	private int last_page;
	@Expose
	private List<RankingData> list;

	public int getRanking() {
		return ranking;
	}

	public int getTotal() {
		return total;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public int getLast_page() {
		return last_page;
	}

	public List<RankingData> getList() {
		return list;
	}
}
