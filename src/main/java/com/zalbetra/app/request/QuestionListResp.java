/*
 * Serializable holder for the question-list reply: a single exposed List of QuestionResp that
 * stays null until set.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class QuestionListResp implements Serializable{
  
	@Expose
	private List<QuestionResp> list;

	public List<QuestionResp> getList() {
		return list;
	}

	public void setList(List<QuestionResp> list) {
		this.list = list;
	}
	
   
}
