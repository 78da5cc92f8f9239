/*
 * Hosts two tabs, classical and clinical cases, each swapping its fragment into
 * R.id.fragment_home. pageIndex records which tab is shown; selectOneAction and selectTwoAction
 * set the matching tab colours and underline. Each fragment is created on first use and reused
 * after that.
 */
package com.zalbetra.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.fragment.ClassicalCaseFragment;
import com.zalbetra.app.fragment.ClinicCaseFragment;
import com.zalbetra.app.util.Helper;

public class CaseDiscussActivity extends BaseActivity implements View.OnClickListener {
	private TextView jingdian_view, linchuan_view;
	/**
	 * 0 for the classical tab and 1 for the clinical tab; it starts at 0 to match the fragment
	 * initData shows first.
	 */
	private int pageIndex = 0;
	// 存储经典病例界面
	private ClassicalCaseFragment classicalCaseFragment;
	// 临床病例界面
	private ClinicCaseFragment clinicCaseFragment;
	private View line_1, line_2;
	private static String video_url = "";

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_case_discuss_layout;
	}

	@Override
	public void initView() {
		initTitle("病例学习");
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jingdian_view = (TextView) findViewById(R.id.jingdian_view);
		linchuan_view = (TextView) findViewById(R.id.linchuan_view);
		linchuan_view.setOnClickListener(this);
		jingdian_view.setOnClickListener(this);
		line_2 = (View) findViewById(R.id.line_2);
		line_1 = (View) findViewById(R.id.line_1);
		// Styles the first tab as selected so it agrees with pageIndex 0.
		selectOneAction();
	}

	@Override
	public void initData() {
		if (classicalCaseFragment == null)
			classicalCaseFragment = new ClassicalCaseFragment();
		Helper.changeFragment(this, R.id.fragment_home,
				classicalCaseFragment, 0);
	}

	/**
	 * Highlights the classical tab and shows its underline; selectTwoAction does the reverse.
	 */
	private void selectOneAction() {
		jingdian_view.setTextColor(getResources().getColor(R.color.common_blue));
		linchuan_view.setTextColor(getResources().getColor(R.color.color_666666));
		line_2.setVisibility(View.GONE);
		line_1.setVisibility(View.VISIBLE);
	}

	private void selectTwoAction() {
		jingdian_view.setTextColor(getResources().getColor(R.color.color_666666));
		linchuan_view.setTextColor(getResources().getColor(R.color.common_blue));
		line_2.setVisibility(View.VISIBLE);
		line_1.setVisibility(View.GONE);
	}
	
	/**
	 * 点击back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here instead of passing the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jingdian_view:
			// Tapping the tab already shown does nothing, so the fragment is not swapped for
			// itself.
			if (pageIndex != 0) {
				selectOneAction();
				if (classicalCaseFragment == null)
					classicalCaseFragment = new ClassicalCaseFragment();
				Helper.changeFragment(this, R.id.fragment_home,
						classicalCaseFragment, 0);
				pageIndex = 0;
			}
			break;
		case R.id.linchuan_view:
			if (pageIndex != 1) {
				selectTwoAction();
				if (clinicCaseFragment == null)
					clinicCaseFragment = new ClinicCaseFragment();
				Helper.changeFragment(this, R.id.fragment_home,
						clinicCaseFragment, 0);
				pageIndex = 1;
			}
			break;
		default:
			break;
		}
	}

}
