package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.DiscussBean;

import java.util.ArrayList;

/**
 * 教学互动 讨论专区列表
 */
public class TeachInstructionRequest extends BaseRequest<ArrayList<DiscussBean>> {

	public TeachInstructionRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return "https://app.medlearn.example/api/discuss/group-list";
	}
}
