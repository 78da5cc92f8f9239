/*
 * Lets a user give points to another person identified by phone number and name. The button
 * handler checks the three fields in order and shows the first error on its field, then shows a
 * confirmation dialog. Confirming calls requestDonate, whose result comes back to processSuccess.
 * Status 200 shows a success toast, 402 opens a second dialog, and any other status shows the
 * server message.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.request.DonateRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PhoneNumUtil;
import com.zalbetra.app.widget.SuvCustomDialog;

/**
 * 赠送积分
 *
 */
public class DonateActivity extends BaseActivity implements IProcessCallback {

	private EditText edt_phone;
	private EditText edt_name;
	private EditText edt_grade;
	/**
	 * Trimmed values captured on each button press; requestDonate sends these rather than the live
	 * field text, so they match what the dialog showed.
	 */
	private String phone;
	private String name;
	private String grade;

	/**
	 * Confirmation dialog built on the first valid press and reused afterwards with refreshed name
	 * and points.
	 */
	private SuvCustomDialog suvCustomDialog;
	private SuvCustomDialog failDialog;

	@Override
	public int getLayoutResourceId() {

		return R.layout.activity_donate;
	}

	@Override
	public void initView() {

		initTitle("赠送积分");

		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_grade = (EditText) findViewById(R.id.edt_grade);
	}

	@Override
	public void initData() {

		findViewById(R.id.tv_donate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						phone = edt_phone.getText().toString().trim();
						name = edt_name.getText().toString().trim();
						grade = edt_grade.getText().toString().trim();

						// Checks stop at the first failure, in this order: empty phone, invalid
						// phone, empty name, empty points. The points value is only checked for
						// being non-empty.
						if (TextUtils.isEmpty(phone)) {

							Helper.setEditError(edt_phone, "请输入获赠者的电话号");
						} else if (!PhoneNumUtil.isPhoneNumber(phone)) {

							Helper.setEditError(edt_phone, "请输入有效的手机号码");
						} else if (TextUtils.isEmpty(name)) {
							Helper.setEditError(edt_name, "请输入获赠者的姓名");

						} else if (TextUtils.isEmpty(grade)) {
							Helper.setEditError(edt_grade, "请输入积分数额");
						} else {
							// The dialog and its listeners are created once; later presses only
							// update the two text views and show it again.
							if (suvCustomDialog == null) {
								suvCustomDialog = new SuvCustomDialog(
										DonateActivity.this,
										R.layout.pop_donate);

								suvCustomDialog.setText(R.id.tv_name, name);
								suvCustomDialog.setText(R.id.tv_grade, grade);
								suvCustomDialog.setOnDiaLogListener(
										R.id.tv_cancel, new SuvCustomDialog.OnDialogListener() {

											@Override
											public void dialogClick(View view) {

												suvCustomDialog.dismiss();

											}
										});

								suvCustomDialog.setOnDiaLogListener(
										R.id.tv_confirm,
										new SuvCustomDialog.OnDialogListener() {

											@Override
											public void dialogClick(
													View view) {

												// The request is sent before the dialog is
												// dismissed; the loading dialog and the result are
												// handled in processSuccess or processFail.
												requestDonate();
												suvCustomDialog.dismiss();

											}
										});

								// 显示 dialog
								suvCustomDialog.showDialog();
							} else {
								suvCustomDialog.setText(R.id.tv_name, name);
								suvCustomDialog.setText(R.id.tv_grade, grade);
								suvCustomDialog.show();
							}

						}

					}

				});

	}

	private void requestDonate() {

		// The amount goes under "points", and the user token is read from the current account,
		// which this call expects to exist.
		sendRequest(this, DonateRequest.class,new String[]{"mobile", "name", "points","user_token"},new String[]{phone, 
				name,grade,MyApplication.getInstance().getmAccount().getData().getUser_token()}, true);

	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		if(isMatch(uri, DonateRequest.class)){
			DonateRequest request = (DonateRequest) result;
			
			// Success only shows a toast; the input fields keep their values.
			if("200".equals(request.getStatus())){
				
				
				Helper.showToast("赠送成功");
				
				
				
			}else if("402".equals(request.getStatus())){
				
				// A new fail dialog is built on every 402 response, unlike the reused confirmation
				// dialog.
				failDialog = new SuvCustomDialog(
						DonateActivity.this,
						R.layout.pop_donate_fail);

				failDialog.setOnDiaLogListener(
						R.id.tv_cancel, new SuvCustomDialog.OnDialogListener() {

							@Override
							public void dialogClick(View view) {

								failDialog.dismiss();

							}
						});

				failDialog.setOnDiaLogListener(
						R.id.tv_confirm,
						new SuvCustomDialog.OnDialogListener() {

							@Override
								public void dialogClick(View view) {

									failDialog.dismiss();	
									// Confirming in the fail dialog only shows a notice; no
									// request is sent.
									Helper.showToast("暂未开放充值功能，请联系客服");

							}
						});

				// 显示 dialog
				failDialog.showDialog();
				
			}else{
				
				Helper.showToast(request.getMsg());
				
			}
			
		}

	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		// Any failure shows the generic request-failure message.
		Helper.showRequestFail();
	}

}
