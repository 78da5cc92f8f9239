package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.RankingData;

/**
 * 排行榜
 */
public class RankingListResponse extends BaseListResponse<RankingData> {
	/** 我的排名 **/
	@Expose
	private int ranking;

	public int getRanking() {
		return ranking;
	}
}
