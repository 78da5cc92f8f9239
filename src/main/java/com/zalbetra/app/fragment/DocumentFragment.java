/*
 * Only supplies the fragment_document layout; initView and initData do nothing.
 */
package com.zalbetra.app.fragment;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseFragment;

public class DocumentFragment extends BaseFragment {

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_document;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}
}
