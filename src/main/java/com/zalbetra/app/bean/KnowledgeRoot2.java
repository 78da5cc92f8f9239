package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识库目录 第二级
 */
public class KnowledgeRoot2 implements Serializable {
	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private ArrayList<KnowledgeRoot3> child;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<KnowledgeRoot3> getChild() {
		return child;
	}
}
