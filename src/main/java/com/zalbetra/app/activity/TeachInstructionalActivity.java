/*
 * Hosts two tabs, free Q&A and PBL, that swap fragments in one container, with pageIndex tracking
 * the selected tab. On start it also requests the PBL notice and may show it in a dialog. Whether
 * the notice shows depends on two stored preference keys: "pbl_popwindow" (the last content
 * dismissed with "don't remind") and "pbl_open". The back button and the back key both finish the
 * activity directly.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.fragment.PblZhuanqquFragment;
import com.zalbetra.app.fragment.ZiYouTiWenFragment;
import com.zalbetra.app.request.PBLRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.SuvCustomDialog;

/**
 * 教学互动
 *
 */
public class TeachInstructionalActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView ziyouzhuanqu, pblzhuanqu;
	private View line_2, line_1;
	private ZiYouTiWenFragment ziYouTiWenFragment;
	private PblZhuanqquFragment pblZhuanqquFragment;
	// 当前选中的页签索引
	private int pageIndex = 0;

	public int getLayoutResourceId() {
		return R.layout.activity_teacher_instruction_layout;
	}

	@Override
	public void initView() {
		initTitle("教学互动");
		// btnBack is inherited from the base class and here simply finishes the activity.
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TeachInstructionalActivity.this.finish();
			}
		});
		ziyouzhuanqu = (TextView) findViewById(R.id.tv_ziyoutiwen);
		pblzhuanqu = (TextView) findViewById(R.id.tv_pblzhuanqu);
		ziyouzhuanqu.setOnClickListener(this);
		pblzhuanqu.setOnClickListener(this);

		line_2 = (View) findViewById(R.id.line_2);
		line_1 = (View) findViewById(R.id.line_1);
		// Highlights the first tab so the tab styling matches the initial pageIndex of 0.
		selectOneAction();

	}

	@Override
	public void initData() {

		// 弹窗
		final SuvCustomDialog suvCustomDialog = new SuvCustomDialog(
				TeachInstructionalActivity.this, R.layout.pop_about_pbl);
		sendRequest(new IProcessCallback() {
			@Override
			public void processSuccess(Uri requestUri, Object response) {
				mLoadingDialog.dismiss();
				if (isMatch(requestUri, PBLRequest.class)) {
					final PBLRequest request = (PBLRequest) response;
					if ("200".equals(request.getStatus())) {

						// Shows the notice when no content is stored or the server sends different
						// content. For example, stored "A" and received "B" shows the dialog.
						// After "don't remind" stores "B", the next visit with "B" reaches the
						// else branch and is suppressed because pbl_open is "true".
						if (TextUtils.isEmpty(SpfUtil.getInstance().get(
								"pbl_popwindow"))
								|| !request.getData().getContent()
										.equals(SpfUtil.getInstance().get(
												"pbl_popwindow"))) {
							// 直接弹出
							suvCustomDialog.setText(R.id.content, request
									.getData().getContent());
							// Cancel only closes the dialog and stores nothing, so the notice
							// appears again on the next visit.
							suvCustomDialog
									.setOnDiaLogListener(R.id.cancel,
											new SuvCustomDialog.OnDialogListener() {
												@Override
												public void dialogClick(
														View dialog) {
													suvCustomDialog.dismiss();
												}
											});
							// "Don't remind" records both the flag and the current content, so the
							// notice stays hidden only until the content changes.
							suvCustomDialog.setOnDiaLogListener(R.id.no_notify,
									new SuvCustomDialog.OnDialogListener() {
										@Override
										public void dialogClick(View dialog) {
											// 不再提示
											SpfUtil.getInstance().put(
													"pbl_open", "true");
											SpfUtil.getInstance().put(
													"pbl_popwindow",
													request.getData()
															.getContent());
											suvCustomDialog.dismiss();
										}
									});
							suvCustomDialog.showDialog();
						} else {
							// When the content matches what is stored, the dialog still shows
							// unless pbl_open is "true".
							if (!"true".equals(SpfUtil.getInstance().get(
									"pbl_open"))) {
								suvCustomDialog.setText(R.id.content, request
										.getData().getContent());
								suvCustomDialog
										.setOnDiaLogListener(R.id.cancel,
												new SuvCustomDialog.OnDialogListener() {
													@Override
													public void dialogClick(
															View dialog) {
														suvCustomDialog
																.dismiss();
													}
												});
								suvCustomDialog
										.setOnDiaLogListener(
												R.id.no_notify,
												new SuvCustomDialog.OnDialogListener() {
													@Override
													public void dialogClick(
															View dialog) {
														// 不再提示
														SpfUtil.getInstance()
																.put("pbl_open",
																		"true");
														SpfUtil.getInstance()
																.put("pbl_popwindow",
																		request.getData()
																				.getContent());
														suvCustomDialog
																.dismiss();
													}
												});
								suvCustomDialog.showDialog();
							}
						}
					}
				}
			}

			@Override
			public void processFail(Uri uri, Exception ex) {
				// On failure the loading dialog is dismissed and no notice or error is shown.
				mLoadingDialog.dismiss();

			}
		}, PBLRequest.class, null, null, true);

		if (ziYouTiWenFragment == null) {
			ziYouTiWenFragment = new ZiYouTiWenFragment();
		}
		// The free Q&A fragment is shown first, matching pageIndex 0.
		Helper.changeFragment(this, R.id.fragment_home, ziYouTiWenFragment, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 自由问答
		case R.id.tv_ziyoutiwen:
			// Tapping the tab that is already selected does nothing. Fragments are created once on
			// first use and reused on later switches.
			if (pageIndex != 0) {
				selectOneAction();
				if (ziYouTiWenFragment == null) {
					ziYouTiWenFragment = new ZiYouTiWenFragment();
				}
				Helper.changeFragment(this, R.id.fragment_home,
						ziYouTiWenFragment, 0);
				pageIndex = 0;

			}

			break;
		case R.id.tv_pblzhuanqu:
			if (pageIndex != 1) {
				selectTwoAction();
				if (pblZhuanqquFragment == null) {
					pblZhuanqquFragment = new PblZhuanqquFragment();
				}
				Helper.changeFragment(this, R.id.fragment_home,
						pblZhuanqquFragment, 0);
				pageIndex = 1;
			}
			break;

		}

	}

	private void selectOneAction() {
		ziyouzhuanqu.setTextColor(getResources().getColor(R.color.common_blue));
		pblzhuanqu.setTextColor(getResources().getColor(R.color.color_666666));
		line_2.setVisibility(View.GONE);
		line_1.setVisibility(View.VISIBLE);
	}

	private void selectTwoAction() {
		ziyouzhuanqu.setTextColor(getResources().getColor(R.color.color_666666));
		pblzhuanqu.setTextColor(getResources().getColor(R.color.common_blue));
		line_2.setVisibility(View.VISIBLE);
		line_1.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isTrue = false;
			finish();
			break;
		default:
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}
}
