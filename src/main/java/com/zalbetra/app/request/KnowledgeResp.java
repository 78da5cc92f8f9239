/*
 * Serializable holder for a catalog-list reply with a single exposed list of KnowledgeRoot
 * entries; the field has no initializer, so getList() returns null until a list is set.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.KnowledgeRoot;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeResp implements Serializable {
	@Expose
	private ArrayList<KnowledgeRoot> list;

	public ArrayList<KnowledgeRoot> getList() {
		return list;
	}

	public void setList(ArrayList<KnowledgeRoot> list) {
		this.list = list;
	}
}
