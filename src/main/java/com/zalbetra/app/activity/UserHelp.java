/*
 * Shows the help page in a WebView whose address is fetched at start-up. onCreate sends a GET
 * request with type 1. When the JSON reply has status 200 and message "success", Gson maps it to
 * UserHelpResp and the link inside its data is stored; only then does init load the page and wire
 * the back button. A loading dialog covers the request from start to finish.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.R;
import com.zalbetra.app.request.UserHelpResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 用户帮助页
 * */

public class UserHelp extends Activity {
	private WebView webView;
	private String webViewUrl;
    private LoadingUpDialog loadingUpDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help);
        loadingUpDialog = new LoadingUpDialog(this);
		getUrl();
	}
	
	/**
	 * Must run after webViewUrl is set, since it loads that field; that is why only the success
	 * callback calls it.
	 */
	private void init() {
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(webViewUrl);
        webView.getSettings().setJavaScriptEnabled(true);
		
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void getUrl() {
		RequestParams params = new RequestParams();
		params.put("type", 1);
        Async_http_get.get("https://service.example/api/message/other-news",
                params, new JsonHttpResponseHandler() {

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
                        // optInt and optString give 0 and an empty string for missing keys, so a
                        // reply lacking either key fails the check and nothing loads.
                        int errno = response.optInt("status");
                        String errmsg = response.optString("message");
                        if (errno == 200 && errmsg.equals("success")) {
                            UserHelpResp resp = GsonImpl.get().toObject(response.toString(),UserHelpResp.class);
                            webViewUrl = resp.getData().getList().getLink();
                            Log.e("tag","link--> " + webViewUrl);
                            init();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows success and failure alike, so the dialog closes either
                        // way.
                        loadingUpDialog.dismiss();
                    }
                });
	}
}
