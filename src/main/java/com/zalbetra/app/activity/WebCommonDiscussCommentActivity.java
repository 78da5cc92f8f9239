/*
 * Shows a web page for a discussion item in a WebView, with an optional strip of recent comments
 * and an editor for posting a new one. Intent extras read in initData supply the title, item id,
 * share text, icon and URL; the URL is normalized, optionally given the session token, and loaded
 * through handler. A first page of comments is fetched and inflated into layout_new_comment_list,
 * and a successful post reloads the page. Web file inputs go through a gallery/camera dialog, with
 * mUploadMessage holding the page's pending callback until onActivityResult or a dialog cancel
 * answers it. Sharing opens PopShare, and a successful ShareRequest adds the earned points to the
 * stored account.
 */
package com.zalbetra.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.DensityUtil;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.request.DiscussCommentListRequest;
import com.zalbetra.app.request.PostDiscussCommentRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.util.BitmapUtil;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.util.ScreenTools;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.SquareImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 讨论（网页+评论）Activity
 *
 */
public class WebCommonDiscussCommentActivity extends BaseActivity implements OnClickListener,IProcessCallback{

	/**
	 * Share button in the title bar; its click goes to disposeShare, which requires a logged-in
	 * account.
	 */
	private ImageView image_rihgt1 ;
	private WebView webView;
	private PopShare popShare = null;
	private View layout_comment;
	private TextView txv_comment_edt_cancel, txv_comment_edt_commit;
	private EditText edt_comment_content;
	private View layout_comment_edit;
	private View scroll_view;
	private View layout_write_comment;
	/**
	 * Container that initCommentLayout appends one inflated row per comment to; it is never
	 * cleared here, so each call adds rows after the existing ones.
	 */
	private LinearLayout layout_new_comment_list;
	
	private TextView txvCount;
	/**
	 * Set from intent extras in initData; newsId keys both comment requests and the full-list
	 * screen, while content and icon are passed to PopShare.
	 */
	private String newsId,content,icon;
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the width and height
	 * are the crop output size sent to the crop intent.
	 */
	public final int SYSTEM_GALLERY = 101;
	public final int SYSTEM_CROP = 102;
	public final int SYSTEM_CAMERA = 103;
	public final int OUT_PUT_WIDTH = 360;
	public final int OUT_PUT_HEIGHT = 360;
	
	/**
	 * Message codes for handler; only REFRESH_WEBVIEW, NETWORK_AVAILABLE, NETWORK_NOT_AVAILABLE
	 * and CLOSE_ACTIVITY have cases, and NETWORK_NOT_AVAILABLE does nothing.
	 */
	public static final int PROGRESS_UPDATE = 9006;
	public static final int REFRESH_WEBVIEW = 9900;
	public static final int NETWORK_NOT_AVAILABLE = 9902;
	public static final int NETWORK_AVAILABLE = 9901;
	public static final int PROGRESS_DIALOG_SHOW = 9903;
	public static final int PROGRESS_DIALOG_CANCEL = 9904;
	public static final int CLOSE_ACTIVITY = 9905;
	
	// 分享框
	CommonDialog1 commonDialog1;
	/**
	 * Request code for the chooser intent started by onShowFileChooser on API 21 and above.
	 */
	static final int FILE_SELECTED = 4;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_web_common_comment;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		// Full-sensor orientation lets the screen rotate; onConfigurationChanged then hides the
		// title bar in landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		initTitle("");
		
		image_rihgt1 = (ImageView) findViewById(R.id.image_rihgt1);
		image_rihgt1.setImageResource(R.drawable.share);
		image_rihgt1.setVisibility(View.VISIBLE);
		image_rihgt1.setPadding(15, 15, 15, 15);
		image_rihgt1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disposeShare();
			}
		});
		
		layout_comment = findViewById(R.id.layout_comment);
		layout_comment_edit = findViewById(R.id.layout_comment_edit);
		txv_comment_edt_cancel = (TextView) findViewById(R.id.txv_comment_edt_cancel);
		txv_comment_edt_commit = (TextView) findViewById(R.id.txv_comment_edt_commit);
		edt_comment_content = (EditText) findViewById(R.id.edt_comment_content);
		scroll_view = findViewById(R.id.scroll_view);
		layout_write_comment = findViewById(R.id.layout_write_comment);
		layout_write_comment.setOnClickListener(this);
		txv_comment_edt_cancel.setOnClickListener(this);
		txv_comment_edt_commit.setOnClickListener(this);
		txvCount = (TextView) findViewById(R.id.txv_comment_count);
		txvCount.setOnClickListener(this);
		layout_new_comment_list = (LinearLayout) findViewById(R.id.layout_new_comments);
		
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(PluginState.ON);
		settings.setAllowFileAccess(true);
		// The two file-URL access setters exist only from API 16, hence the check for versions
		// above 15; plain file access stays enabled on all versions.
		if (Build.VERSION.SDK_INT>15) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setAppCacheEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Web database storage goes into the app's private "database" directory.
		String dbPath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dbPath);
		webView.getSettings().setLayoutAlgorithm(
				LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);

		webView.setWebViewClient(new MyWebViewClient());
		// webClient is a field initialized at construction, so it already exists when initView
		// runs.
		webView.setWebChromeClient(webClient);

		// Dialog used by processSuccess to report share points; both of its buttons just close it.
		commonDialog1 = new CommonDialog1(this);
		commonDialog1.addCancelListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialog1.dismiss();
			}
		});
		commonDialog1.addCommitListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commonDialog1.dismiss();
			}
		});
	}


	@Override
	public void initData() {
		String title = getIntent().getStringExtra("title");
		this.title.setText(title);
		newsId = getIntent().getStringExtra("newsId");
		content = getIntent().getStringExtra("content");
		icon = getIntent().getStringExtra("icon");
		// When the extra is absent the comment views stay hidden and the scroll view gets a 48dp
		// top margin, converted to pixels by dip2px (96 px on a density-2 screen).
		boolean show = getIntent().getBooleanExtra("showCommentLayout", false);
		if (show) {
			layout_comment.setVisibility(View.VISIBLE);
			layout_new_comment_list.setVisibility(View.VISIBLE);
		}else{
			layout_comment.setVisibility(View.GONE);
			layout_new_comment_list.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, DensityUtil.dip2px(this, 48), 0, 0);
			scroll_view.setLayoutParams(lp);
		}
		// The back button closes the activity directly, unlike the system back key, which first
		// walks the WebView history in onBackPressed.
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		url = getIntent().getStringExtra("url");

		if (url != null && !TextUtils.isEmpty(url)) {
			if(!url.contains("http")){
				url ="https://"+url;
			}
			// token只追加给以token=结尾的链接
			if (MyApplication.getInstance().getmAccount()!=null && url.endsWith("token=")) {
				url += MyApplication.getInstance().getsToken();
			}
			// Loading goes through handler, so loadUrl runs in a later main-thread message; with
			// no URL nothing is loaded.
			handler.sendEmptyMessage(NETWORK_AVAILABLE);
		}
		// The comment list is requested even when the comment views are hidden.
		requestCommentList();
	}
	
	private String url;
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch webView; CLOSE_ACTIVITY goes through onBackPressed and so steps back in web
	 * history first.
	 */
	protected final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_WEBVIEW:
				webView.reload();
				break;
			case NETWORK_AVAILABLE:
				webView.loadUrl(url);
				break;
			case NETWORK_NOT_AVAILABLE:
				break;
			case CLOSE_ACTIVITY:
				onBackPressed();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Raw-typed pending upload callback: it holds a ValueCallback<Uri> from the openFileChooser
	 * overloads or a ValueCallback<Uri[]> from onShowFileChooser, and each path that answers it
	 * calls onReceiveValue once and then sets it to null.
	 */
	ValueCallback mUploadMessage;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	MyWebChromeClient webClient = new MyWebChromeClient(new WebChromeClient()) {

		// These overloads are not overrides of the public WebChromeClient API; each sends the
		// callback to showFileChooser, which opens the gallery/camera dialog instead of a system
		// chooser.
		public void openFileChooser(ValueCallback uploadMsg) {
			showFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			showFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback uploadMsg,
				String acceptType, String capture) {
			showFileChooser(uploadMsg);
		}

		public void showPicker(ValueCallback<Uri> uploadMsg) {
			showFileChooser(uploadMsg);
		}

		@Override
		public boolean onShowFileChooser(WebView mWebView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// Before a new request is stored, any still-pending callback is answered with null so
			// the earlier file input is not left waiting.
			if (Build.VERSION.SDK_INT >= 21) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue((Uri[]) null);
					mUploadMessage = null;
				}
				mUploadMessage = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, FILE_SELECTED);
				} catch (ActivityNotFoundException e) {
					mUploadMessage = null;
					Toast.makeText(getApplicationContext(),
							"Cannot Open File Chooser", Toast.LENGTH_LONG)
							.show();
					return false;
				}
				return true;
			}
			// Below API 21 this method reports that it did not handle the request.
			return false;
		}
	};
	
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the orientation from the resources before calling super; landscape hides the title
		// bar, portrait shows it, and any other value leaves it unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	private void requestCommentList(){
		// Asks for page 1 with a limit of 5, so at most the first five comments are requested for
		// the preview.
		String parameKeys[] = new String[] {"news_id","page","limit"};
		String parameValues[] = new String[] {newsId,"1","5"};
		sendRequest(new IProcessCallback() {

			@Override
			public void processSuccess(Uri uri, Object response) {
				// Both callbacks dismiss mLoadingDialog first so it closes whatever the outcome,
				// then act only when isMatch confirms the URI belongs to
				// DiscussCommentListRequest.
				mLoadingDialog.dismiss();
				if (isMatch(uri, DiscussCommentListRequest.class)) {
					DiscussCommentListRequest request = (DiscussCommentListRequest) response;
					// Only status "200" with non-null data builds rows; any other status shows the
					// server message as a toast.
					if ("200".equals(request.getStatus())) {
						BaseListResponse<CommentData> data = (BaseListResponse<CommentData>) request.getData();
						if (data != null) {
							initCommentLayout(data.getList());
						}
					}else{
						Helper.showToast(request.getMsg());
					}
				}
			}

			@Override
			public void processFail(Uri uri, Exception e) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, DiscussCommentListRequest.class)) {
					Helper.showRequestFail();
				}
			}
		}, DiscussCommentListRequest.class,parameKeys,parameValues,true);
	}
	
	private void initCommentLayout(List<CommentData> list){
		// A null or empty list adds nothing, leaving the container as it was.
		if (list == null || list.size() == 0) {
			return;
		}
		for (CommentData data : list) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_layout_comment_list, null,false);
			SquareImageView siv_head = (SquareImageView) view.findViewById(R.id.siv_head);
			TextView txvName = (TextView) view.findViewById(R.id.txv_comment_name);
			TextView txvBestTag = (TextView) view.findViewById(R.id.txv_best_answer_tag);
			TextView txvTime = (TextView) view.findViewById(R.id.txv_comment_time);
			TextView txvDetail = (TextView) view.findViewById(R.id.txv_comment_detail);

			// With no avatar object or an empty avatar URL, the placeholder drawable is shown
			// instead.
			if (data.getAvatar() != null && !TextUtils.isEmpty(data.getAvatar().getUrl())) {
				siv_head.setImageURI(Uri.parse(data.getAvatar().getUrl()));
			}else{
				siv_head.setImageResource(R.drawable.icon_nulldata);
			}
			txvName.setText(data.getNickname());
			txvTime.setText(data.getCreated_at());
			txvDetail.setText(data.getContent());
			// The best-answer tag is visible only when getGreate() is exactly "1".
			if ("1".equals(data.getGreate())) {
				txvBestTag.setVisibility(View.VISIBLE);
			}else{
				txvBestTag.setVisibility(View.GONE);
			}
			
			layout_new_comment_list.addView(view);
		}
	}

	// 分享
	private void disposeShare() {
		// Sharing needs a logged-in account; otherwise the user is sent to login.
		if (MyApplication.getInstance().getmAccount() == null) {
			toLoginActivity();
		} else {
			// PopShare is built once with the url, title, icon and content current at the first
			// click and then reused, so later changes to url do not reach it; the activity itself
			// is passed as callback, which processSuccess below uses for the share result.
			if (popShare == null) {
				popShare = new PopShare(this, url, title.getText().toString(),icon,content,this,null);
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_write_comment:
			// Opening the editor swaps the "write comment" bar for the edit area and forces the
			// keyboard up; without an account it goes to login instead.
			if (MyApplication.getInstance().getmAccount() == null) {
				toLoginActivity();
			}else{
				layout_write_comment.setVisibility(View.GONE);
				layout_comment_edit.setVisibility(View.VISIBLE);
				Helper.forceShowKeyboard(v.getContext(), layout_comment_edit);
			}
			break;
		case R.id.txv_comment_count:
			Intent itComment = new Intent(this, DiscussCommentListActivity.class);
			itComment.putExtra("title", "评论列表");
			itComment.putExtra("newsId", newsId);
			startActivity(itComment);
			break;
		case R.id.txv_comment_edt_cancel:
			layout_write_comment.setVisibility(View.VISIBLE);
			layout_comment_edit.setVisibility(View.GONE);
			Helper.forceHideKeyboard(v.getContext(), layout_comment_edit);
			break;
		case R.id.txv_comment_edt_commit:
			// Input is trimmed, so text of only spaces counts as empty and shows a toast rather
			// than posting.
			String comment_content = edt_comment_content.getText().toString().trim();
			if (TextUtils.isEmpty(comment_content)) {
				Helper.showToast("请输入内容");
			}else{
				commentCommit(comment_content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first pops the WebView's own history and only leaves the activity when there is
		// nothing left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is hidden and destroyed before super.onDestroy.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		super.onDestroy();
	}

	private void commentCommit(String detail){
		String keys[] = new String[] {"user_token", "news_id","content"};
		// Posts with the current session token, the item id and the trimmed text.
		String values[] = new String[] {MyApplication.getInstance().getsToken(),newsId,detail};
		sendRequest(new IProcessCallback() {

			@Override
			public void processSuccess(Uri uri, Object response) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, PostDiscussCommentRequest.class)) {
					PostDiscussCommentRequest request= (PostDiscussCommentRequest) response;
					// On status "200" only the web page is reloaded and the editor collapsed back
					// to the bar; the comment preview rows built by initCommentLayout stay as they
					// were.
					if ("200".equals(request.getStatus())) {
						webView.reload();
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(WebCommonDiscussCommentActivity.this, layout_comment_edit);
					}else{
						Helper.showToast(request.getMsg());
					}
				}
			}

			@Override
			public void processFail(Uri uri, Exception e) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, PostDiscussCommentRequest.class)) {
					Helper.showRequestFail();
				}
			}
		}, PostDiscussCommentRequest.class, keys, values, true);
	}
	@Override
	public void processSuccess(Uri uri, Object response) {
		// Results are matched by comparing the URI string to the one ApiRequest builds for
		// ShareRequest; other URIs are ignored.
		if (uri.toString().equals(
				ApiRequest.buildUri(ShareRequest.class).toString())) {
			ShareRequest request = (ShareRequest) response;
			if (request.getStatus().equals("200")) {
				// The points value is wrapped in a red font tag and rendered through Html.fromHtml
				// for the dialog.
				String sText = "恭喜您！分享成功<br>获得<font color=#ff0000>"
						+ request.getData().getList().getPoints() + "</font>个积分";
				Spanned text = Html.fromHtml(sText);
				commonDialog1.showDialog(text, "确定");

				// The stored integral string is parsed and the earned points added, e.g. "120"
				// plus 5 gives 125, stored back as "125" and broadcast through AccountManager.
				int Scort = Integer.valueOf(MyApplication.getInstance()
						.getmAccount().getData().getIntegral())
						+ request.getData().getList().getPoints();

				MyApplication.getInstance().getmAccount().getData()
						.setIntegral(Scort + "");
				AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		
	}
	
	
	/**
	 * Keeps the page's callback and opens the gallery/camera dialog; the callback is answered from
	 * onActivityResult or from the dialog's cancel listener.
	 */
	private void showFileChooser(ValueCallback uploadMsg) {
		mUploadMessage = uploadMsg;
		showDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are also forwarded to the Umeng share API so share flows started by PopShare can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
		// For request code 1001, if an account now exists and the URL still ends with "token=",
		// the token is appended and the page reloaded.
		if (requestCode ==1001) {
			if (MyApplication.getInstance().getmAccount()!=null && url != null && url.endsWith("token=")) {
				url = url+MyApplication.getInstance().getsToken();
				webView.loadUrl(url);
			}
		}

		if (requestCode == FILE_SELECTED) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null
					|| resultCode != Activity.RESULT_OK ? null
							: intent.getData();
			if (result != null) {
				result = Uri.parse("file://"+BitmapUtil.getPath(WebCommonDiscussCommentActivity.this, result));
			}
			// On API 21 and above the callback instead receives parseResult's Uri array, which is
			// null on cancel; below 21 it gets the single converted Uri.
			if (Build.VERSION.SDK_INT >= 21) {
				mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			} else {
				mUploadMessage.onReceiveValue(result);
			}
			mUploadMessage = null;
		}
		
		switch (requestCode) {
		case SYSTEM_GALLERY:
			// Gallery picks resolve the pending callback the same way as FILE_SELECTED; a
			// cancelled pick answers it with null.
			if (resultCode == Activity.RESULT_OK) {
				if (mUploadMessage != null) {
					Uri result = intent == null
							|| resultCode != Activity.RESULT_OK ? null
									: intent.getData();
					if (result != null) {
						result = Uri.parse("file://"+ BitmapUtil.getPath(WebCommonDiscussCommentActivity.this, result));
					}
					if (Build.VERSION.SDK_INT >= 21) {
						mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
					} else {
						mUploadMessage.onReceiveValue(result);
					}
					mUploadMessage = null;
				}
			}else{
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
			break;
		case SYSTEM_CROP:
			if (resultCode == Activity.RESULT_OK) {
				// A previous crop bitmap is recycled before the new one from the "data" extra
				// replaces it.
				if (cropBitmap != null && !cropBitmap.isRecycled()) {
					cropBitmap.recycle();
					cropBitmap = null;
				}
				cropBitmap = intent.getParcelableExtra("data");
			}
			break;
		case SYSTEM_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// The camera wrote to cameraPath through EXTRA_OUTPUT, so the result is read from
				// that file; it is created empty if it does not exist.
				File mFile = new File(cameraPath);
				if (!mFile.exists()) {
					try {
						mFile.createNewFile();
					} catch (IOException e1) {
					}
				}
				imageUri = Uri.fromFile(mFile);
				if (mUploadMessage != null) {
					Uri result = imageUri;
					if (result != null) {
						result = Uri.parse("file://"+ BitmapUtil.getPath(WebCommonDiscussCommentActivity.this, result));
					}
					if (Build.VERSION.SDK_INT >= 21) {
						mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
					} else {
						mUploadMessage.onReceiveValue(result);
					}
					mUploadMessage = null;
				}
			}else{
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	private Uri imageUri;
	/**
	 * Fixed file names in the external storage root, so each new crop or capture reuses and
	 * overwrites the same file.
	 */
	private String pathCrop = Environment.getExternalStorageDirectory()
			.getPath() + "/tempBankCrop.jpg";
	String cameraPath = Environment.getExternalStorageDirectory().getPath()
			+ "/temp.jpg";;
	/**
	 * Latest bitmap returned by the crop intent; replaced and recycled in onActivityResult.
	 */
	private Bitmap cropBitmap = null;
	
	private void showDialog(){
		final View view = getLayoutInflater().inflate(R.layout.popup_photo,null, false);
		final Dialog dialog = new Dialog(this, R.style.popupWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.PopupAnimation);// 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full screen height pushes the dialog window to the bottom edge.
		wl.y = ScreenTools.getScreenHeight(WebCommonDiscussCommentActivity.this);
		// 设置显示的viewwidth
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button btnFromPhoto = (Button) view.findViewById(R.id.btnFromPhoto);
		btnFromPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss does not fire the cancel listener, so after choosing gallery or camera
				// the callback stays pending until onActivityResult.
				enterSystemGallery();
				dialog.dismiss();
			}
		});
		Button btnFromCamera = (Button) view.findViewById(R.id.btnFromCamera);
		btnFromCamera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				systemCamera();
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Only cancel paths (outside touch, back, the Cancel button) reach this, and each hands
		// the page a null result so its file input is released.
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		});
	}
	private void enterSystemGallery() {
		// Picks an image from the media store; the result arrives under SYSTEM_GALLERY.
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, SYSTEM_GALLERY);
	}
	
	/**
	 * 系统裁剪功能
	 */
	private void systemCropBitmap(Uri mUri) {
		if (mUri != null) {
			File mFile = new File(pathCrop);
			if (!mFile.exists()) {
				try {
					mFile.getParentFile().mkdirs();
					mFile.createNewFile();
				} catch (IOException e1) {
				}
			}
			Uri cropUri = Uri.fromFile(mFile);
			Intent intent = new Intent();
			intent.setAction("com.android.camera.action.CROP");
			// Above API 18 the content Uri is converted to a file path with BitmapUtil.getPath and
			// passed as a file Uri; older versions pass the Uri as is.
			if (Build.VERSION.SDK_INT >18) {
				String url = BitmapUtil.getPath(WebCommonDiscussCommentActivity.this, mUri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			}else {
				intent.setDataAndType(mUri, "image/*");
			}

			intent.putExtra("crop", "true");
			// Requests a 1:1 crop scaled to 360 by 360, returned both as bitmap data and written
			// to cropUri; the result arrives under SYSTEM_CROP.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", OUT_PUT_WIDTH);
			intent.putExtra("outputY", OUT_PUT_HEIGHT);
			intent.putExtra("return-data", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, SYSTEM_CROP);
		}
	}
	
	private void systemCamera() {
		// Makes sure the target file and its parent folders exist, then asks the camera to write
		// the full image there; the result arrives under SYSTEM_CAMERA.
		File mFile = new File(cameraPath);
		if (!mFile.exists()) {
			try {
				mFile.getParentFile().mkdirs();
				mFile.createNewFile();
			} catch (IOException e1) {
			}
		}
		imageUri = Uri.fromFile(mFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, SYSTEM_CAMERA);
	}
}
