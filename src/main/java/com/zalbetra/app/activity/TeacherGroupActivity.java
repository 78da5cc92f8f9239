/*
 * Shows two tabs above the fragment_home container and swaps that container between
 * TeacherTrainingFragment2 and PblJiaoAnFragment. initView highlights the first tab and initData
 * puts its fragment in place. pageIndex records the active tab, so tapping the tab already shown
 * does nothing. Each fragment is created on first use and kept for reuse when the user switches
 * back.
 */
package com.zalbetra.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.fragment.PblJiaoAnFragment;
import com.zalbetra.app.fragment.TeacherTrainingFragment2;
import com.zalbetra.app.util.Helper;

/**
 * 教师成长
 */
public class TeacherGroupActivity extends BaseActivity implements View.OnClickListener {

	private TextView jiaoshipeixun;
	private View line_1;
	private TextView pbljiaoan;
	private View line_2;
	/**
	 * 0 for the training tab and 1 for the second tab; it is set only after a switch in onClick.
	 */
	private int pageIndex = 0;
	private TeacherTrainingFragment2 teacherTrainingFragment;
	private PblJiaoAnFragment pblJiaoAnFragment;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_teacher_group_layout;
	}

	@Override
	public void initView() {
		initTitle("教师成长");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		jiaoshipeixun = (TextView) findViewById(R.id.tv_jiaoshipeixun);
		pbljiaoan = (TextView) findViewById(R.id.tv_pbljiaoan);

		jiaoshipeixun.setOnClickListener(this);
		pbljiaoan.setOnClickListener(this);

		line_2 = findViewById(R.id.line_2);
		line_1 = findViewById(R.id.line_1);

		// 默认选中第一个tv
		selectOneAction();
	}

	/**
	 * 初始化第一个Fragment
	 */
	@Override
	public void initData() {
		if (teacherTrainingFragment == null) {
			teacherTrainingFragment = new TeacherTrainingFragment2();
		}
		Helper.changeFragment(this, R.id.fragment_home, teacherTrainingFragment, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_jiaoshipeixun:
			// Switches only when another tab is active, so the fragment is never replaced by
			// itself.
			if (pageIndex != 0) {
				selectOneAction();
				if (teacherTrainingFragment == null) {
					teacherTrainingFragment = new TeacherTrainingFragment2();
				}
				Helper.changeFragment(this, R.id.fragment_home, teacherTrainingFragment, 0);
				pageIndex = 0;
			}

			break;
		case R.id.tv_pbljiaoan:
			if (pageIndex != 1) {
				selectTwoAction();
				if (pblJiaoAnFragment == null) {
					pblJiaoAnFragment = new PblJiaoAnFragment();
				}
				Helper.changeFragment(this, R.id.fragment_home, pblJiaoAnFragment, 0);
				pageIndex = 1;
			}
			break;
		}
	}

	/**
	 * 选中第一个标签
	 */
	private void selectOneAction() {
		// Selection is shown by the blue text colour and by which underline is visible;
		// selectTwoAction applies the mirror image.
		jiaoshipeixun.setTextColor(getResources().getColor(R.color.common_blue));
		pbljiaoan.setTextColor(getResources().getColor(R.color.color_666666));
		line_2.setVisibility(View.GONE);
		line_1.setVisibility(View.VISIBLE);
	}

	/**
	 * 选中第二个标签
	 */
	private void selectTwoAction() {
		jiaoshipeixun.setTextColor(getResources().getColor(R.color.color_666666));
		pbljiaoan.setTextColor(getResources().getColor(R.color.common_blue));
		line_2.setVisibility(View.VISIBLE);
		line_1.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity and returns false; every other key goes to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
