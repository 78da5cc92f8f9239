/*
 * A second sign-in screen on the same layout with the same field checks and request as
 * LoginActivity. It has no appeal entry, no IMEI check and no exit based on the intent's "type"
 * extra. A status "200" response logs in through AccountManager, stores the login, registers the
 * push alias and closes with finish(). Pressing back instead tells AccountManager the login was
 * cancelled.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.common.ConfigData;
import com.zalbetra.app.request.LoginRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PhoneNumUtil;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.util.Utils;

import java.util.Set;

public class LoginActivityTwo extends BaseActivity implements IProcessCallback, View.OnClickListener {
	private EditText edit_phone;
	private EditText edit_pass;
	private TextView txv_login_button ,btn_forget,btn_regist;
	/**
	 * Built in requestLogin and read in processSuccess, so the push alias matches the device_token
	 * sent to the server.
	 */
	private String jpushAlias = "";
	private ImageView phone_icon,pass_icon;
	
	@Override
	public int getLayoutResourceId() { 
		return R.layout.login_activity_layout;
	}  

	@Override
	public void initView() {
		
		txv_login_button = (TextView) findViewById(R.id.txv_login_button);
		txv_login_button.setOnClickListener(this);
		
		btn_forget = (TextView) findViewById(R.id.btn_forget);
		btn_forget.setOnClickListener(this);
		btn_regist = (TextView) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
		
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_pass = (EditText) findViewById(R.id.edit_pass); 
		
		
		phone_icon = (ImageView) findViewById(R.id.phone_icon);
		pass_icon = (ImageView) findViewById(R.id.pass_icon);
		edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The highlighted icon shows while focused; on losing focus the plain icon returns
				// only when the trimmed text is empty.
				if (hasFocus) {
					phone_icon.setImageResource(R.drawable.telephone01);
				} else{
					if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
						phone_icon.setImageResource(R.drawable.telephone);
					} 
				}
				
			}
		});

		edit_pass = (EditText) findViewById(R.id.edit_pass);
		edit_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					pass_icon.setImageResource(R.drawable.password01);
				} else {
					if (TextUtils.isEmpty(edit_pass.getText().toString().trim())) {
						pass_icon.setImageResource(R.drawable.password);
					}
				}
			}
		}); 

		
	}

	@Override
	public void initData() {
		
		
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		
		mLoadingDialog.dismiss();
		// Only results whose URI matches the one built for LoginRequest are handled, and the
		// loading dialog is dismissed first.
		if (uri.toString().equals(ApiRequest.buildUri(LoginRequest.class).toString())) {
			LoginRequest response = (LoginRequest) o;
			if (response.getStatus().equals("200")) {
				// AccountManager.login runs before the flag, preferences and application account
				// are set.
				AccountManager.getInstance().login(new Account(this_, response));
				//登录成功
				ConfigData.ISLOGIN = true;
				String username = edit_phone.getText().toString().trim();
				SpfUtil.getInstance().put("loginType", "login_type_mobile");
				SpfUtil.getInstance().put("username", username);
				// Only the trimmed mobile number and the login type are kept in preferences; the
				// password key is removed.
				SpfUtil.getInstance().remove("password");// 密码不存本地
				MyApplication.getInstance().setmAccount(new Account(this_, response));
				Message msg = jpushHandler.obtainMessage(9001);
				msg.obj = jpushAlias;
				jpushHandler.sendMessage(msg); 
				// Closes without setResult, so the caller gets the default result for an activity
				// that finishes on its own.
				finish();
				
			} 
			else {
				Helper.showToast(response.getMsg());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		if (uri.toString().equals(ApiRequest.buildUri(LoginRequest.class).toString())) {
			// Any login failure shows one fixed network toast.
			Helper.showToast("网络不给力");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txv_login_button:
			requestLogin();
			break;
		case R.id.btn_forget:
			Intent mIntent = new Intent(this_,RegiestActivity.class);
			mIntent.putExtra("type", "forget");
			startActivity(mIntent);
			break;
		case R.id.btn_regist:
			Intent mIntents =new Intent(this_,RegiestActivity.class);
			mIntents.putExtra("type", "regist");
			startActivity(mIntents);
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * The first failing check marks its field and returns without sending. The password is checked
	 * untrimmed and must be 6 to 12 characters inclusive.
	 */
	private void requestLogin() {
		String name = edit_phone.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Helper.setEditError(edit_phone, "请输入用户名");
			
			return;
		}
		if (!PhoneNumUtil.isPhoneNumber(name)) {
			Helper.setEditError(edit_phone, "请输入有效的手机号码");
			return;
		}
		String password = edit_pass.getText().toString();
		if (TextUtils.isEmpty(password)) {
			Helper.setEditError(edit_pass, "请输入密码");
			return;
		}
		if (password.length() < 6 || password.length() > 12) {
			Helper.setEditError(edit_pass, "密码必须在6-12位之间");
			return;
		}
		
		// Utils.getIMEI() is concatenated without a check here, so its return value goes into the
		// alias as is: an empty one gives "<mobile>__android".
		jpushAlias = name+ "_" + Utils.getIMEI() + "_android";
		Helper.log(jpushAlias);
		Class<LoginRequest> c = LoginRequest.class;
		String[] params = { "mobile", "password","device_token" };
		String[] values = { name, password,jpushAlias };
		sendRequest(this, c, params, values, true);
	}
	
	@Override
	public void onBackPressed() { 
		// Runs only for the back key, not on the success path, so cancleLogin reaches
		// AccountManager only when the user leaves without signing in.
		super.onBackPressed();
		AccountManager.getInstance().cancleLogin();
	}
	
	Handler jpushHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// handleMessage ignores msg.what and passes String.valueOf(msg.obj) to JPush; the
			// callback only logs the result.
			JPushInterface.setAlias(LoginActivityTwo.this,
					String.valueOf(msg.obj),
					new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							Log.i("Ezreal",
									"gotResult=========>" + arg0
											+ "  arg1=>" + arg1);
						}
					});
		};
	};
}
