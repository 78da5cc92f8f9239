/*
 * An activity whose layout id and both init hooks are empty.
 */
package com.zalbetra.app.activity;

import com.zalbetra.app.base.BaseActivity;

public class TeachDetailActivity extends BaseActivity {

	public int getLayoutResourceId() {
		return 0;
	}

	public void initView() {

	}

	public void initData() {

	}
}
