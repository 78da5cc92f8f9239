package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识库目录 第一级
 */
public class KnowledgeRoot implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private ArrayList<KnowledgeRoot2> child;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<KnowledgeRoot2> getChild() {
		return child;
	}
}
