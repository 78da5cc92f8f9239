package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.BannerData;

import java.io.Serializable;
import java.util.List;

public class BannerListResponse implements Serializable {
	@Expose
	private List<BannerData> list;

	public List<BannerData> getList() {
		return list;
	}

}
