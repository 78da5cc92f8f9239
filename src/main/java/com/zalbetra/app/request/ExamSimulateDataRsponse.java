package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.TestData;

import java.io.Serializable;
import java.util.List;

/**
 * 真题模拟试卷：试题列表
 */
public class ExamSimulateDataRsponse implements Serializable {
	@Expose
	private List<TestData> list;

	public List<TestData> getList() {
		return list;
	}

}
