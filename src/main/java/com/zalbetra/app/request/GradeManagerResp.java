package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.DonateBean;

/**
 * 积分管理：当前积分与赠送记录(分页)
 */
public class GradeManagerResp extends BaseListResponse<DonateBean> {
	@Expose
	private String integrate;

	public String getIntegrate() {
		return integrate;
	}

}
