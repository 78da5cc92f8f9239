/*
 * Wraps the category list in one @Expose field, list, that Gson fills from the JSON key list; it
 * stays null if that key is absent.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.EyeSkillListData;

import java.io.Serializable;
import java.util.List;

public class EyeSkillListResponse implements Serializable {
	@Expose
	private List<EyeSkillListData> list;

	public List<EyeSkillListData> getList() {
		return list;
	}

	public void setList(List<EyeSkillListData> list) {
		this.list = list;
	}

}
