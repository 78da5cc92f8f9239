/*
 * Video screen built on VideoActivity with its own layout, adding a case comment fragment inside
 * doc_comment, which is given a bottom margin.
 */
package com.zalbetra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easemob.util.DensityUtil;
import com.zalbetra.app.R;
import com.zalbetra.app.fragment.CaseCommentFragment;
import com.zalbetra.app.util.Helper;

public class CaseVideoActivity extends VideoActivity {

	private FrameLayout doc_comment;
	
	private CaseCommentFragment commentFragment;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_video_case;
	}

	@Override
	public void initData() {
		// doc_comment must be found before setMargins runs, since that method reads its layout
		// params.
		doc_comment = (FrameLayout) findViewById(R.id.doc_comment);
		comment_rl.setVisibility(View.VISIBLE);
		if (commentFragment == null){
			// Built only once, with the intent's newsId string passed on as its argument.
			commentFragment = new CaseCommentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("newsId", getIntent().getStringExtra("newsId"));
			commentFragment.setArguments(bundle);
		}
		// 55 dp converted to pixels for the current screen density.
		setMargins(DensityUtil.dip2px(this, 55));
		Helper.changeFragment(this, R.id.doc_comment, commentFragment, 0);
	}

	@Override
	public void setMargins(int bottom) {
		// The cast requires doc_comment's parent to give it margin layout params.
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) doc_comment
				.getLayoutParams();
		mp.setMargins(0, 0, 0, bottom);
		doc_comment.setLayoutParams(mp);
	}
}
