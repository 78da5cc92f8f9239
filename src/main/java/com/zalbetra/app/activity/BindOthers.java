/*
 * Lets the user link a QQ, WEIXIN or SINA login to the account through the Umeng share SDK. init
 * wires the taps and fetches the current bindings; the reply fills listEntityList, and binds()
 * marks the linked platforms. A tap on an unlinked platform records it in platform and starts
 * OAuth. The result comes back through onActivityResult to umAuthListener, which reads the
 * platform's user id and posts it with bind().
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.request.MyBindResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindOthers extends Activity implements View.OnClickListener {
	private RelativeLayout title_back;
	private ImageView img_qq;
	private ImageView img_weixin;
	private ImageView img_weibo;
	private LoadingUpDialog loadingUpDialog;
	/**
	 * Set just before doOauthVerify and read in umAuthListener to choose both the id key and the
	 * type sent to the server.
	 */
	private SHARE_MEDIA platform;
	/**
	 * Filled by umAuthListener right before it calls bind(), which sends it as open_id.
	 */
	private String open_id;
	private UMShareAPI mShareAPI = null;
	/**
	 * Gets one entry after a successful fetch and is only read at index 0; while empty, the
	 * bindings are not known yet.
	 */
	private List<MyBindResp.DataEntity.ListEntity> listEntityList = new ArrayList<MyBindResp.DataEntity.ListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);
		init();
	}

	private void init() {
		mShareAPI = UMShareAPI.get(this);
		loadingUpDialog = new LoadingUpDialog(this);
		img_qq = (ImageView) findViewById(R.id.qq);
		img_weixin = (ImageView) findViewById(R.id.weixin);
		img_weibo = (ImageView) findViewById(R.id.weibo);
		title_back = (RelativeLayout) findViewById(R.id.title_back);

		img_qq.setOnClickListener(this);
		img_weixin.setOnClickListener(this);
		img_weibo.setOnClickListener(this);
		title_back.setOnClickListener(this);
		getBinds();
	}

	/**
	 * The three checks are separate ifs, so any mix of linked platforms gets its icon; unlinked
	 * ones keep the layout's default background.
	 */
	private void binds() {
		if (listEntityList.get(0).isQq()) {
			img_qq.setBackgroundResource(R.mipmap.qq);
		} if (listEntityList.get(0).isWechat()) {
			img_weixin.setBackgroundResource(R.mipmap.weixin);
		}  if (listEntityList.get(0).isWeibo()) {
			img_weibo.setBackgroundResource(R.mipmap.weibo);
		}
	}

	/**
	 * type is qq, wechat or weibo, as chosen in umAuthListener. Success needs status 200 and
	 * message success; otherwise the server's message is shown.
	 */
	private void bind(String type) {
		RequestParams params = new RequestParams();
		params.put("open_id", open_id);
		params.put("type", type);
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		Async_http_post.post("https://app.sample-host.example/api/member/other-binding", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						loadingUpDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("json", "json--> " + response.toString());
						int errno = response.optInt("status");
						String errmsg = response.optString("message");
						if (errno == 200 && errmsg.equals("success")) {
							Helper.showToast("绑定成功");
						} else {
							Helper.showToast(errmsg);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingUpDialog.dismiss();
					}
				});
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth","on activity re 2");
        // The SDK needs this result to finish an authorization started by doOauthVerify and report
        // it to umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth","on activity re 3");

    }
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// only the keys are logged, the values hold auth tokens
			Log.e("tag", "map--> "+data.keySet());
			// The activity's platform field picks the branch, not the callback's argument. QQ and
			// WEIXIN give the id under openid, and SINA gives it under uid.
			if (BindOthers.this.platform == SHARE_MEDIA.QQ) {
				open_id = data.get("openid");
				bind("qq");
			} else if (BindOthers.this.platform == SHARE_MEDIA.WEIXIN) {
				open_id = data.get("openid");
				bind("wechat");
			} else if (BindOthers.this.platform == SHARE_MEDIA.SINA) {
				open_id = data.get("uid");
				bind("weibo");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	@Override
	public void onClick(View v) {
		// Until the bindings load, every tap except back is ignored, which also keeps the get(0)
		// calls below off an empty list.
		if (v.getId() != R.id.title_back && listEntityList.isEmpty()) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.qq:
			if (listEntityList.get(0).isQq()) {
				Helper.showToast("您已绑定QQ");
			} else {
				platform = SHARE_MEDIA.QQ;
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			}
			break;
		case R.id.weixin:
			if (listEntityList.get(0).isWechat()) {
				Helper.showToast("您已绑定微信");
			} else {
				platform = SHARE_MEDIA.WEIXIN;
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			}
			break;
		case R.id.weibo:
			if (listEntityList.get(0).isWeibo()) {
				Helper.showToast("您已绑定微博");
			} else {
				platform = SHARE_MEDIA.SINA;
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			}
			break;
		default:
			break;
		}
	}

	private void getBinds() {
		RequestParams params_binds = new RequestParams();
		params_binds.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		Async_http_get.get(
				"https://app.sample-host.example/api/member/binding-list", params_binds,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						loadingUpDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", "json--> "+response.toString());
						int errno = response.optInt("status");
						String errmsg = response.optString("message");
						// A reply that is not a success leaves listEntityList empty, so platform
						// taps stay ignored.
						if (errno == 200 && errmsg.equals("success")) {
							MyBindResp myBindResp = GsonImpl
									.get().toObject(
											response.toString(),
											MyBindResp.class);
							// getList() yields a single entry holding all three flags, which
							// binds() and onClick read as index 0.
							listEntityList.add(myBindResp.getData().getList());
							binds();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingUpDialog.dismiss();
					}
				});
	}
}
