package com.zalbetra.app.activity;

import android.webkit.WebView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;

/**
 * 知识库条目详情：标题和正文（html）
 */
public class KnowledgeDetailActivity extends BaseActivity {

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_knowledge_detail;
	}

	@Override
	public void initView() {
		initTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public void initData() {
		WebView webView = (WebView) findViewById(R.id.web_knowledge);
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
	}
}
