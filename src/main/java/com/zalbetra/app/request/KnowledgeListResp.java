package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.KnowledgeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeListResp implements Serializable {
	@Expose
	private ArrayList<KnowledgeBean> list;

	public ArrayList<KnowledgeBean> getList() {
		return list;
	}
}
