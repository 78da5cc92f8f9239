package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识库目录 第三级
 */
public class KnowledgeRoot3 implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private ArrayList<KnowledgeRoot4> child;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<KnowledgeRoot4> getChild() {
		return child;
	}
}
