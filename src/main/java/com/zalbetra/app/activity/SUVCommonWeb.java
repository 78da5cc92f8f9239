/*
 * Shows article HTML passed in the launching Intent inside a WebView, with a preview of the first
 * comments below it and a bar for writing a new comment. The Intent extra "type" picks one of two
 * request pairs: "EyeSkill" uses CommentListRequest and PostCommentRequest, and any other value
 * uses DiscussCommentListRequest and PostDiscussCommentRequest. initData fetches page 1 with a
 * limit of 5, and its callback fills the views that initView looked up. A successful post
 * collapses the editor and reloads the preview with the matching list request. Share results
 * arrive through the activity's own processSuccess, which adds the awarded points to the cached
 * account.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.bean.VideoBean;
import com.zalbetra.app.request.CommentListRequest;
import com.zalbetra.app.request.DiscussCommentListRequest;
import com.zalbetra.app.request.PostCommentRequest;
import com.zalbetra.app.request.PostDiscussCommentRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.util.Utils;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.SquareImageView;

import java.util.List;

public class SUVCommonWeb extends BaseActivity implements
IProcessCallback, View.OnClickListener{

	private WebView webView;
	/**
	 * Reused to show the share-reward message; both of its buttons only dismiss it.
	 */
	CommonDialog1 commonDialog1;
	/**
	 * Built on the first share and reused for later ones, so its Intent-derived content is fixed
	 * after the first show.
	 */
	private PopShare popShare = null;
	/**
	 * Hidden in landscape and shown again in portrait by onConfigurationChanged.
	 */
	private RelativeLayout title_bar;
	private TextView txv_comment_count;
	/**
	 * 评论列表
	 */
	private LinearLayout layout_new_comment_list;
	/**
	 * 写评论的文本框
	 */
	private View layout_write_comment;
	/**
	 * 编辑评论
	 */
	private View layout_comment_edit;
	/**
	 * 评论内容输入框
	 */
	private EditText edt_comment_content;
	
	/**
	 * image_rihgt1 is shown and wired only when the "title_video" extra is non-empty.
	 */
	private ImageView image_rihgt1,image_rihgt2;
	/**
	 * Set in initData, then read by onClick to choose the post request and forwarded to the full
	 * comment list.
	 */
	private String type;
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_web_common;
	}

	@Override
	public void initView() {
		// Lets the screen follow the sensor; when rotation reaches onConfigurationChanged, it
		// switches the title bar and comment area on or off.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		initTitle(getIntent().getStringExtra("title"));
		// The click handler reads "title_video" from the Intent again, wraps it in a VideoBean and
		// passes it with "newsId" to CaseVideoActivity.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title_video"))){
			image_rihgt1=(ImageView) findViewById(R.id.image_rihgt1);
			image_rihgt1.setImageResource(R.drawable.icon_video);
			image_rihgt1.setVisibility(View.VISIBLE);
			image_rihgt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(SUVCommonWeb.this, CaseVideoActivity.class);
					VideoBean videoBean=new VideoBean();
					videoBean.setVideo_url(getIntent().getStringExtra("title_video"));
					Bundle bundle=new Bundle();
					bundle.putSerializable("videoBean", videoBean);
					intent.putExtras(bundle);
					intent.putExtra("newsId", getIntent().getStringExtra("newsId"));
					startActivity(intent);
				}
			});
		}
		
		title_bar=(RelativeLayout) findViewById(R.id.title_bar_layout);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		// The two file-URL access setters exist only above API 15, so older devices skip them.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setAppCacheEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		
		// 启动应用缓存
		webSettings.setAppCacheEnabled(true);
		
		webSettings.setDomStorageEnabled(true);
		
		webSettings.setDatabaseEnabled(true);
		
		// SINGLE_COLUMN reflows content to the screen width, and built-in zoom still lets the
		// reader enlarge images.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		
		// getDir with mode 0 gives a private app directory, created if absent, that holds the
		// WebView databases.
		String databasePath = getApplicationContext().getDir("database", 0).getPath();
		webSettings.setDatabasePath(databasePath);
		
		String contents = getIntent().getStringExtra("web_content");
		// The style block goes in front of the processed content, so it sets a gray page
		// background and removes body and image margins for every article.
		String css = "<style>body{background:#606060;margin:0px;} img{margin:0px; padding-bottom:2px}</style>";
		// A null base URL leaves relative links in the content without a host to resolve against.
		webView.loadDataWithBaseURL(null, css + Utils.getNewContent2(contents), "text/html", "UTF-8", null);
		commonDialog1 = new CommonDialog1(this_);
		commonDialog1.addCancelListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog1.dismiss();
			}
		});
		commonDialog1.addCommitListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog1.dismiss();
			}
		});
		// The comment controls below all route their clicks through onClick and switch on the view
		// id.
		layout_new_comment_list=(LinearLayout) findViewById(R.id.layout_new_comment_list);
		
		findViewById(R.id.txv_comment_count).setOnClickListener(this);
		layout_comment_edit = findViewById(R.id.layout_comment_edit);
		layout_write_comment = findViewById(R.id.layout_write_comment);
		edt_comment_content = (EditText) findViewById(R.id.edt_comment_content);
		layout_write_comment.setOnClickListener(this);

		findViewById(R.id.txv_comment_edt_cancel).setOnClickListener(this);
		findViewById(R.id.txv_comment_count).setOnClickListener(this);
		findViewById(R.id.txv_comment_edt_commit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Read before any request is sent, so the initial fetch and later posts use the same
		// endpoint family.
		type=getIntent().getStringExtra("type");
		if("EyeSkill".equals(type)){
			requestCommentList2();
		}else {
			requestCommentList();
		}
		
	}
	/**
	 * Requires a logged-in account and sends the user to login otherwise. PopShare gets the
	 * Intent's url, title, icon and content plus this activity as callback, so the share result
	 * reaches processSuccess.
	 */
	private void disposeShare() {
		if (MyApplication.getInstance().getmAccount() == null) {
			toLoginActivity();
		}else {
			if (popShare == null) {
				popShare = new PopShare(SUVCommonWeb.this, getIntent().getStringExtra("url"), getIntent().getStringExtra("title"), getIntent().getStringExtra("icon"), getIntent().getStringExtra("content"), SUVCommonWeb.this, null);
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}else {
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	
	/**
	 * Handles only the ShareRequest URI. On status "200" it shows the reward and adds the points
	 * to the stored integral string, e.g. integral "120" plus 5 points becomes "125".
	 */
	@Override
	public void processSuccess(Uri uri, Object data) {
		if (uri.toString().equals(ApiRequest.buildUri(ShareRequest.class).toString())) {
			ShareRequest request=(ShareRequest) data;
			if (request.getStatus().equals("200")) {
				String explainText = "恭喜您！分享成功<br>"
						+ "获得<font color=#ff0000>" + request.getData().getList().getPoints() + "</font>个积分";
				Spanned disscuss = Html.fromHtml(explainText, null, null);
				commonDialog1.showDialog(disscuss, "确定");
				int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral()) + request.getData().getList().getPoints();
				MyApplication.getInstance().getmAccount().getData().setIntegral(Scort+"");
				// Publishes the updated account so other holders of it see the new point total.
				AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());
			}
		}
	}
	
	@Override
	public void processFail(Uri uri, Exception error) {
		
	}
	
	/**
	 * Reads orientation from the current resources rather than newConfig; values other than
	 * landscape or portrait leave visibility unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 检测屏幕的方向：纵向或横向
		if (this.getResources().getConfiguration().orientation
		== Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏
			title_bar.setVisibility(View.GONE);
			findViewById(R.id.layout_comment).setVisibility(View.GONE);
		}
		else if (this.getResources().getConfiguration().orientation
		== Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏
			title_bar.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_comment).setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Fetches page 1 with up to 5 comments for the Intent's "newsId". The callback dismisses the
	 * loading dialog first, and isMatch keeps it from reacting to other request URIs.
	 */
	private void requestCommentList() {
		String[] key = new String[]{"news_id","page","limit"};
		String[] value = new String[]{getIntent().getStringExtra("newsId"),"1","5"};
		sendRequest(new IProcessCallback() {
			
			@Override
			public void processSuccess(Uri uri, Object data) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, DiscussCommentListRequest.class)) {
					DiscussCommentListRequest request = (DiscussCommentListRequest) data;
					if ("200".equals(request.getStatus())) {
						// The "跟帖" count label uses the server total, which can exceed the five
						// rows shown in the preview.
						BaseListResponse<CommentData> list = (BaseListResponse<CommentData>) request.getData();
						((TextView)findViewById(R.id.txv_comment_count)).setText(request.getData().getTotal()+"跟帖");
						if (list!=null) {
							initCommentLayout(list.getList());
						}
					}else {
						Helper.showToast(request.getMsg());
					}
				}
			}
			
			@Override
			public void processFail(Uri uri, Exception error) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, DiscussCommentListRequest.class)) {
					Helper.showRequestFail();
				}
			}
		}, DiscussCommentListRequest.class, key, value, true);
	}

	/**
	 * Same flow as requestCommentList but for the "EyeSkill" type, using CommentListRequest for
	 * both the send and the URI match.
	 */
	private void requestCommentList2() {
		String[] key = new String[]{"news_id","page","limit"};
		String[] value = new String[]{getIntent().getStringExtra("newsId"),"1","5"};
		sendRequest(new IProcessCallback() {
			
			@Override
			public void processSuccess(Uri uri, Object data) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, CommentListRequest.class)) {
					CommentListRequest request = (CommentListRequest) data;
					if ("200".equals(request.getStatus())) {
						BaseListResponse<CommentData> list = (BaseListResponse<CommentData>) request.getData();
						((TextView)findViewById(R.id.txv_comment_count)).setText(request.getData().getTotal()+"跟帖");
						if (list!=null) {
							initCommentLayout(list.getList());
						}
					}else {
						Helper.showToast(request.getMsg());
					}
				}
			}
			
			@Override
			public void processFail(Uri uri, Exception error) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, CommentListRequest.class)) {
					Helper.showRequestFail();
				}
			}
		}, CommentListRequest.class, key, value, true);
	}
	
	/**
	 * A null or empty list returns before removeAllViews, so an earlier preview stays on screen.
	 * Otherwise the container is rebuilt, e.g. three comments replace any old rows with three
	 * fresh rows.
	 */
	private void initCommentLayout(List<CommentData> list) {
		if (list == null || list.size() == 0)
			return;
		layout_new_comment_list.removeAllViews();
		for (CommentData data : list) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_layout_comment_list, null, false);
			SquareImageView siv_head = (SquareImageView) view.findViewById(R.id.siv_head);
			TextView txv_comment_name = (TextView) view.findViewById(R.id.txv_comment_name);
			TextView txv_best_answer_tag = (TextView) view.findViewById(R.id.txv_best_answer_tag);
			TextView txv_comment_time = (TextView) view.findViewById(R.id.txv_comment_time);
			TextView txv_comment_detail = (TextView) view.findViewById(R.id.txv_comment_detail);
			
			// Falls back to a placeholder image when there is no avatar object or its URL is
			// empty.
			if (data.getAvatar() == null || TextUtils.isEmpty(data.getAvatar().getUrl())) {
				siv_head.setImageResource(R.drawable.icon_nulldata);
			}else {
				siv_head.setImageURI(Uri.parse(data.getAvatar().getUrl()));
			}
			
			txv_comment_name.setText(data.getNickname());
			txv_comment_time.setText(data.getCreated_at());
			txv_comment_detail.setText(data.getContent());
			// Only the string "1" shows the best-answer tag; any other value, including null,
			// hides it.
			if ("1".equals(data.getGreate())) {
				txv_best_answer_tag.setVisibility(View.VISIBLE);
			}else {
				txv_best_answer_tag.setVisibility(View.GONE);
				
			}
			
			layout_new_comment_list.addView(view);
		}
	}

	
	@Override
		public void onClick(View v) {
		switch (v.getId()) {
			// Writing needs a login; once logged in, the write bar is swapped for the edit panel
			// and the keyboard is forced open on it.
			case R.id.layout_write_comment: {
				if (MyApplication.getInstance().getmAccount() == null) {
					toLoginActivity();
				}else {
					layout_write_comment.setVisibility(View.GONE);
					layout_comment_edit.setVisibility(View.VISIBLE);
					Helper.forceShowKeyboard(v.getContext(), layout_comment_edit);
				}
			} break;
			// Passes the same "newsId" and "type" so the full list can match this screen's comment
			// source.
			case R.id.txv_comment_count: {
				Intent itComment = new Intent(this, DiscussCommentListActivity.class);
				itComment.putExtra("title", "评论列表");
				itComment.putExtra("newsId", getIntent().getStringExtra("newsId"));
				itComment.putExtra("type", type);
				startActivity(itComment);
			} break;
			// Restores the write bar and hides the keyboard; text already typed stays in the
			// field.
			case R.id.txv_comment_edt_cancel: {//取消
				layout_write_comment.setVisibility(View.VISIBLE);
				layout_comment_edit.setVisibility(View.GONE);
				Helper.forceHideKeyboard(v.getContext(), layout_comment_edit);
			} break;
			case R.id.txv_comment_edt_commit: {//发送评论
				// Trimming first makes input that is only whitespace count as empty, so it is
				// rejected before any request.
				String sCommentDetail = edt_comment_content.getText().toString().trim();
				if (TextUtils.isEmpty(sCommentDetail)) {
					Helper.showToast("请输入内容");
				}else {
					if("EyeSkill".equals(type)){
						commentCommit2(sCommentDetail);
					}else {
						commentCommit(sCommentDetail);
					}
					
				}
			} break;
		}
	}
	
	/**
	 * Posts with the session token from MyApplication. On "200" it collapses the editor and calls
	 * requestCommentList so the preview shows the new comment.
	 */
	private void commentCommit(String comment) {
		String[] key = new String[]{"user_token","news_id","content"};
		String[] value = new String[]{MyApplication.getInstance().getsToken(),getIntent().getStringExtra("newsId"),comment};
		sendRequest(new IProcessCallback() {
			
			@Override
			public void processSuccess(Uri uri, Object data) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, PostDiscussCommentRequest.class)) {
					PostDiscussCommentRequest request = (PostDiscussCommentRequest) data;
					if ("200".equals(request.getStatus())) {
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(SUVCommonWeb.this, layout_comment_edit);
						requestCommentList();
					}else {
						Helper.showToast(request.getMsg());
					}
				}
			}
			
			@Override
			public void processFail(Uri uri, Exception error) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, PostDiscussCommentRequest.class)) {
					Helper.showRequestFail();
				}
			}
		}, PostDiscussCommentRequest.class, key, value, true);
	}
	
	/**
	 * "EyeSkill" variant of commentCommit: it posts PostCommentRequest and refreshes through
	 * requestCommentList2.
	 */
	private void commentCommit2(String comment) {
		String[] key = new String[]{"user_token","news_id","content"};
		String[] value = new String[]{MyApplication.getInstance().getsToken(),getIntent().getStringExtra("newsId"),comment};
		sendRequest(new IProcessCallback() {
			
			@Override
			public void processSuccess(Uri uri, Object data) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, PostCommentRequest.class)) {
					PostCommentRequest request = (PostCommentRequest) data;
					if ("200".equals(request.getStatus())) {
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(SUVCommonWeb.this, layout_comment_edit);
						requestCommentList2();
					}else {
						Helper.showToast(request.getMsg());
					}
				}
			}
			
			@Override
			public void processFail(Uri uri, Exception error) {
				SUVCommonWeb.this.mLoadingDialog.dismiss();
				if (isMatch(uri, PostCommentRequest.class)) {
				}
			}
		}, PostCommentRequest.class, key, value, true);
	}
}
