/*
 * Lets the user edit nickname, signature and sex, then posts only the filled-in fields with the
 * user token to the member edit endpoint. One click listener routes the back, sex and commit taps.
 * The sex choice is set from a bottom dialog, with "0" meaning not chosen. On a confirmed success
 * the same values are written into the cached account, AccountManager is told of the update and
 * the screen closes.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.ScreenTools;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyInfo extends Activity implements View.OnClickListener {

	private TextView tv_sex,tv_commit;
	private EditText et_nickname, et_sign;
	private RelativeLayout title_back;
	
	private LoadingUpDialog loadingUpDialog ;
	
	/**
	 * "0" means no choice yet, so edit leaves sex out of the request; the dialog sets "1" or "2".
	 */
	private String sex = "0";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		init();
	}

	private void init() {
		loadingUpDialog = new LoadingUpDialog(this);
		et_nickname = (EditText)findViewById(R.id.et_nickname);
		et_sign = (EditText)findViewById(R.id.et_sign);
		tv_sex = (TextView)findViewById(R.id.tv_sex);
		tv_commit = (TextView)findViewById(R.id.tv_commit);
		title_back = (RelativeLayout)findViewById(R.id.title_back);
		tv_sex.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}
	
	/**
	 * Blank or whitespace-only inputs are skipped, so the server receives only the fields the user
	 * filled in, each sent trimmed.
	 */
	private void edit(){
		RequestParams params = new RequestParams();
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		if (!et_nickname.getText().toString().trim().equals("")) {
			params.put("nickname", et_nickname.getText().toString().trim());
		}
		if (!et_sign.getText().toString().trim().equals("")) {
			params.put("signature", et_sign.getText().toString().trim());
		}
		if (!sex.equals("0")) {
			params.put("sex", sex);
		}
		Async_http_post.post("https://app.sample-host.example/api/member/edit", params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				loadingUpDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("Tag", "json--> " + response.toString());
				int errno = response.optInt("status");
				String errmsg = response.optString("message");
				// Requires both status 200 and the message "success"; otherwise nothing is saved
				// locally, no message is shown and the screen stays open.
				if (errno == 200 && errmsg.equals("success")) {
					// The inputs are read again here and use the same blank-skipping rule as the
					// request.
					if (!et_nickname.getText().toString().trim().equals("")) {
						MyApplication.getInstance().getmAccount().getData().setNickname(et_nickname.getText().toString().trim());
					}
					if (!et_sign.getText().toString().trim().equals("")) {
						MyApplication.getInstance().getmAccount().getData().setSignature(et_sign.getText().toString().trim());
					}
					if (!sex.equals("0")) {
						MyApplication.getInstance().getmAccount().getData().setSex(sex);
					}
					AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());//用最新的账号信息更新账号数据
					finish();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs whether or not the request succeeded, so the loading dialog always closes.
				loadingUpDialog.dismiss();
			}
		});
	};
	
	/**
	 * Reuses the photo popup layout and relabels its two buttons as 男 and 女.
	 */
	private void showDialog() {
		final View view = getLayoutInflater().inflate(R.layout.popup_photo, null, false);
		final Dialog dialog = new Dialog(this,
				R.style.popupWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height and making the dialog full width pushes it to the bottom
		// edge.
		wl.y = ScreenTools.getScreenHeight(this);
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);// 设置点击外围解散
		
		dialog.show();
		
		Button btnFromPhoto = (Button) view.findViewById(R.id.btnFromPhoto);
		btnFromPhoto.setText("男");
		btnFromPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Picking 男 stores "1", and the label switches to the normal text colour to show
				// that a choice was made.
				sex = "1";
				tv_sex.setText("男");
				tv_sex.setTextColor(getResources().getColor(R.color.color_666666));
			}
		});
		
		Button btnFromCamera = (Button) view.findViewById(R.id.btnFromCamera);
		btnFromCamera.setText("女");
		btnFromCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Picking 女 stores "2" and updates the label in the same way.
				sex = "2";
				tv_sex.setText("女");
				tv_sex.setTextColor(getResources().getColor(R.color.color_666666));
			}
		});
		
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id, since the back bar, sex label and commit button all share this
		// listener.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_sex:
			showDialog();
			break;
		case R.id.tv_commit:
			edit();
			break;

		default:
			break;
		}
	}

}
