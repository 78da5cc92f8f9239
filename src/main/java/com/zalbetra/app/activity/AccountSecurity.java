/*
 * Screen that lets a signed-in user change the account password. init wires the back bar and the
 * tv_logout view to onClick; a tap on tv_logout runs the no-argument changePassword, which checks
 * the three fields and only then calls the two-argument overload to post the change with the
 * stored user token. The loading dialog is shown and hidden around that request, and the screen
 * closes once the server reports success.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AccountSecurity extends Activity implements View.OnClickListener {

	private RelativeLayout title_back;
	private EditText et_old_psw;
	private EditText et_new_psw;
	private EditText et_new_psw_again;
	private TextView tv_logout;
	/**
	 * Created in init and used by the request callbacks, so it must exist before any request
	 * starts, since onStart shows it.
	 */
	private LoadingUpDialog loadingUpDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_security);

		init();
	}

	private void init() {
		loadingUpDialog = new LoadingUpDialog(this);
		title_back = (RelativeLayout) findViewById(R.id.title_back);
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_new_psw_again = (EditText) findViewById(R.id.et_new_psw_again);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		tv_logout.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first that matches: an empty old password, then a new
	 * password outside 6 to 12 characters (5 or 13 characters are rejected, 6 and 12 pass). When
	 * the two new entries differ, no request is sent and no message appears.
	 */
	private void changePassword(){
		String old_password = et_old_psw.getText().toString();
		String new_password = et_new_psw.getText().toString();
		String new_password_again = et_new_psw_again.getText().toString();
		if (TextUtils.isEmpty(old_password)) {
			Helper.showToast("请输入旧密码");
		}else if (new_password.length() < 6||new_password.length() > 12) {
			Helper.showToast("密码必须在6-12位之间");
		}else if (new_password.equals(new_password_again)) {
			// Argument order matters: the overload takes the new password first and the old one
			// second.
			changePassword(new_password_again, old_password);
		}
	}

	/**
	 * Requires a signed-in account, since the token is read through getmAccount().getData().
	 */
	private void changePassword(String password,String oldpassword
	){
		RequestParams params = new RequestParams();
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		params.put("password", password);
		params.put("oldpassword", oldpassword);
		Async_http_post.post("https://app.sample-host.example/api/member/edit-pwd", params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				loadingUpDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("json", "json--> "+response.toString());
				int errno = response.optInt("status");
				String errmsg = response.optString("message");
				// Success needs both status 200 and the message text success; any other reply
				// shows the server's message and keeps the screen open for another try.
				if (errno == 200 && errmsg.equals("success")) {
					Helper.showToast("修改密码成功");
					finish();
				}else {
					Helper.showToast(errmsg);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the dialog shown in onStart is
				// dismissed either way.
				loadingUpDialog.dismiss();
			}
		} );
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		// This view submits the password change.
		case R.id.tv_logout:
			changePassword();
			break;
		default:
			break;
		}	
	}

}
