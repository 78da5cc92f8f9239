/*
 * Shows one teacher-growth item in one of two modes: a paged gallery of preview fragments, or an
 * HTML detail page in a WebView. It also handles collect and uncollect, download recording,
 * sharing, and a short list of comments. initData reads the intent extras, then starts the detail
 * and comment requests. Every reply returns through processSuccess or processFail, which tell
 * requests apart by URI. disposeResponse picks the mode once the detail arrives. The arrows, the
 * seek bar and the pager listener all read and write the shared currentIndex and total.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.CommentData;
import com.zalbetra.app.bean.VideoDetailData;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.fragment.VideoTeacherGrowItemFragment;
import com.zalbetra.app.request.CollectDeleteRequest;
import com.zalbetra.app.request.CollectRequest;
import com.zalbetra.app.request.DownloadRecordRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.request.TeachGroupCommentRequest;
import com.zalbetra.app.request.TeachPostCommentRequest;
import com.zalbetra.app.request.TeacherGrowVideoRequest;
import com.zalbetra.app.request.TrainingDetailRequest;
import com.zalbetra.app.request.VideoPlayDetailResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.util.Utils;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.HackyViewPager;
import com.zalbetra.app.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own IProcessCallback, so every request sent with this as the callback lands in
 * processSuccess or processFail.
 */
public class TeacherGrowDetailActivity extends BaseActivity implements View.OnClickListener,
		IProcessCallback {
	/**
	 * Caches fragments by pager position. It is sized once to list.size() when the adapter is
	 * built and does not follow later changes to list.
	 */
	private VideoTeacherGrowItemFragment[] items;
	private MyPagerAdapter adapterPager = null;
	/**
	 * Holds the gallery pages: the server's items followed by one trailing null entry that forms
	 * an extra closing page.
	 */
	private List<VideoDetailData> list = null;

	private TextView txv_comment_count;
	private EditText edt_comment_content;
	private TextView txv_comment_edt_cancel, txv_comment_edt_commit;
	private ImageView imv_page_left, imv_page_right;
	private RelativeLayout title_bar;
	private HackyViewPager view_pager;
	private TextView txv_page_index,txv_download_button;
	private SeekBar seekBar;
	private LinearLayout layout_comment,layout_comment_edit,layout_write_comment;
	private String titleName = "";
	private String trainingId;
	private String collectType = "teacher-growth";
	/**
	 * Holds the detail payload. It stays null until a TeacherGrowVideoRequest succeeds, and its
	 * collect flag is updated locally after a collect or uncollect succeeds.
	 */
	private VideoPlayDetailResponse response;
	private WebView webView;
	private PopShare popShare = null;
	private String fromId = "";// 我的课件收藏跳过来的话没有详情接口
    private LinearLayout container;
	/**
	 * The page last selected in the pager, used by share to pick the item. Unlike currentIndex,
	 * only the pager listener writes it.
	 */
	private int index;
	/**
	 * Both buttons of this dialog only dismiss it. It is used to show the share reward.
	 */
	CommonDialog1 commonDialog1;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_teacher_grow_detail;
	}

	@Override
	public void initView() {
		container = (LinearLayout) findViewById(R.id.container);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		txv_comment_count = (TextView) findViewById(R.id.txv_comment_count);
		txv_comment_count.setOnClickListener(this);
		edt_comment_content = (EditText) findViewById(R.id.edt_comment_content);
		txv_comment_edt_cancel = (TextView) findViewById(R.id.txv_comment_edt_cancel);
		txv_comment_edt_cancel.setOnClickListener(this);
		txv_comment_edt_commit = (TextView) findViewById(R.id.txv_comment_edt_commit);
		txv_comment_edt_commit.setOnClickListener(this);
		layout_comment_edit = (LinearLayout) findViewById(R.id.layout_comment_edit);
		layout_write_comment = (LinearLayout) findViewById(R.id.layout_write_comment);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		// The title is read here in initView. Later it is copied onto the response when a download
		// is recorded.
		titleName = getIntent().getStringExtra("title");
		View title_back = findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		findViewById(R.id.layout_write_comment).setOnClickListener(this);
		TextView title_name = (TextView) findViewById(R.id.title_name);

		title_name.setText(titleName);

		ImageView imvShare = (ImageView) findViewById(R.id.imv_share);
		imvShare.setOnClickListener(this);
		imvCollect = (ImageView) findViewById(R.id.imv_collect);
		imvCollect.setOnClickListener(this);
		
		imv_page_left = (ImageView) findViewById(R.id.imv_page_left);
		imv_page_left.setOnClickListener(this);
		imv_page_right = (ImageView) findViewById(R.id.imv_page_right);
		imv_page_right.setOnClickListener(this);
		view_pager = (HackyViewPager) findViewById(R.id.view_pager);
		txv_page_index = (TextView) findViewById(R.id.txv_page_index);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		txv_download_button = (TextView)findViewById(R.id.txv_download_button);
		txv_download_button.setOnClickListener(this);
		
		// The bar is disabled, so it normally just mirrors the current page. The listener below
		// still maps user progress back to a page.
		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (fromUser) {
					// Progress is one-based while pages are zero-based, so progress 3 selects page
					// index 2. setCurrentItem then fires onPageSelected, which redraws the
					// counters.
					currentIndex = progress - 1;
					view_pager.setCurrentItem(currentIndex);
				}
			}
		});
		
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
	}

	@Override
	public void initData() {
		// Replaces the default type with the intent extra. The value is sent as "type" by the
		// collect, uncollect and download requests.
		collectType = getIntent().getStringExtra("collectType");
		trainingId = getIntent().getStringExtra("trainingId");
		fromId = getIntent().getStringExtra("fromId");

		// The "number" extra supplies the initial count text. It is replaced by the server total
		// when the comment list returns.
		txv_comment_count.setText(getIntent().getStringExtra("number") + "跟帖");
		list = new ArrayList<VideoDetailData>();
		// Without fromId, the detail is fetched and the download state comes from the local
		// courseware table keyed by trainingId. With fromId, no detail request is sent and the
		// item counts as already downloaded.
		if (TextUtils.isEmpty(fromId)) {
			requestDetailData();
			boolean isDownload = CoursewareDao.getsInstance(this).checkDataExist(trainingId);
			if (isDownload) {
				txv_download_button.setClickable(false);
				txv_download_button.setText("已下载");
			}else{
				txv_download_button.setClickable(true);
				txv_download_button.setText("立即下载");
			}
		} else {
			txv_download_button.setClickable(false);
			txv_download_button.setText("已下载");
			// disposeResponse does nothing while response is still null.
			disposeResponse();
		}
		// The comment list is requested on both paths. Guests send an empty token.
		requestCommentList();
	}

	/**
	 * currentIndex is the page shown and is shared by the arrows, seek bar and pager listener.
	 * total is list.size(), which includes the trailing null page.
	 */
	private int currentIndex, total;
	private ImageView imvCollect;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.imv_collect:

			// the web view only exists for detail (html) content
			if (webView != null) {
				webView.setFocusable(false);
				webView.setFocusableInTouchMode(true);
			}
			if (MyApplication.getInstance().getmAccount() != null) {

				// Nothing happens until the detail has loaded, because the collect flag lives in
				// the response.
				if (response == null) {
					break;
				}
				// Any value other than "No" counts as collected, so the tap removes the item from
				// the collection.
				if ("No".equals(response.getCollect())) {
					requestCollect();
				} else {
					requestCollectDelete();
				}
			} else {
				toLoginActivity();
			}
			break;
		case R.id.layout_write_comment:
			if (MyApplication.getInstance().getmAccount() == null) {
				toLoginActivity();
			} else {
				layout_write_comment.setVisibility(View.GONE);
				layout_comment_edit.setVisibility(View.VISIBLE);
				Helper.forceShowKeyboard(v.getContext(), layout_comment_edit);
			}
			break;
		case R.id.txv_comment_count:
			// Reuses this activity's own starting intent. Its existing extras travel along,
			// "title" is overwritten, and the intent object itself is changed by setClass.
			Intent itComment = getIntent();
			itComment.setClass(this, DiscussCommentListActivity.class);
			itComment.putExtra("title", "评论列表");
			itComment.putExtra("newsId", trainingId);
			itComment.putExtra("type","TeachGroup");
			startActivity(itComment);
			break;
		case R.id.txv_comment_edt_cancel:
			layout_write_comment.setVisibility(View.VISIBLE);
			layout_comment_edit.setVisibility(View.GONE);
			Helper.forceHideKeyboard(v.getContext(), layout_comment_edit);
			break;
		case R.id.txv_comment_edt_commit:
			String content = edt_comment_content.getText().toString().trim();
			// Empty or whitespace-only text is rejected with a toast before any request is sent.
			if (TextUtils.isEmpty(content)) {
				Helper.showToast("请输入内容");
				return;
			}
			
			commentCommit(content);
			break;
		case R.id.imv_share:
			// The last page is the null entry, and index can point past an empty list, so both
			// cases skip sharing.
			if (index >= list.size() || list.get(index) == null) {
				break;
			}
			VideoDetailData videoDetailData = list.get(index);
			popShare = new PopShare(this,videoDetailData.getVideo_url(),
					videoDetailData.getVideo_title(),
					videoDetailData.getPreview_url(),
					videoDetailData.getContent(),this,"MP4");
			popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.imv_page_left:
			// The left arrow shows a toast at the first page. The right arrow below stops silently
			// at total - 1.
			if (currentIndex > 0) {
				currentIndex --;
				view_pager.setCurrentItem(currentIndex);
			} else {
				Helper.showToast("当前是第一页了");
			}
			break;
		case R.id.imv_page_right:
			if (currentIndex < total - 1) {
				currentIndex ++;
				view_pager.setCurrentItem(currentIndex);	
			}
			break;
		case R.id.txv_download_button:
			// Downloading needs an account. The result is handled in processSuccess under
			// DownloadRecordRequest.
			if (MyApplication.getInstance().getmAccount() != null) {
				
				requestDownload();
			}else {
				toLoginActivity();
			}
			break;
		}
	}

	/**
	 * Needs a logged-in account; the write-comment bar checks this before opening the editor. It
	 * uses its own callback, so the result bypasses processSuccess. On status 200 the editor
	 * closes, the keyboard hides and the first comment page is reloaded.
	 */
	private void commentCommit(String content) {
		String[] params = { "user_token", "id", "content" };
		String[] values = { MyApplication.getInstance().getmAccount().getData().getUser_token(),trainingId,
				content };
		
		sendRequest(new IProcessCallback() {
			
			@Override
			public void processSuccess(Uri uri, Object o) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, TeachPostCommentRequest.class)) {
					TeachPostCommentRequest request = (TeachPostCommentRequest) o;
					if ("200".equals(request.getStatus())) {
						layout_write_comment.setVisibility(View.VISIBLE);
						layout_comment_edit.setVisibility(View.GONE);
						Helper.forceHideKeyboard(TeacherGrowDetailActivity.this, layout_comment_edit);
						requestCommentList();
					} else {
						Helper.showToast(request.getMsg());
					}
				}
				
			}
			
			@Override
			public void processFail(Uri uri, Exception e) {
				mLoadingDialog.dismiss();
				if (isMatch(uri, TeachPostCommentRequest.class)) {
				}
				
			}
		}, TeachPostCommentRequest.class, params, values,true);
		
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		// The loading dialog is dismissed for every reply. The blocks below are independent ifs,
		// each matching one request type by its URI.
		mLoadingDialog.dismiss();
		if (isMatch(uri, TeacherGrowVideoRequest.class)) {
			TeacherGrowVideoRequest request = (TeacherGrowVideoRequest) o;
			// A failed detail request shows the server message and closes the screen.
			if ("200".equals(request.getStatus())) {
				response = request.getData();
				disposeResponse();
			} else {
				Helper.showToast(request.getMsg());
				finish();
			}
		}
		if (isMatch(uri, CollectRequest.class)) {
			CollectRequest resp = (CollectRequest) o;
			if ("200".equals(resp.getStatus())) {
				Helper.showToast("收藏成功");
				imvCollect.setImageResource(R.drawable.icon_collect02);
				if(response!=null){
					response.setCollect("Yes");
				}
			} else {
				Helper.showToast("收藏失败");
			}
		}
		if (isMatch(uri, DownloadRecordRequest.class)) {
			DownloadRecordRequest request = (DownloadRecordRequest) o;
			if ("200".equals(request.getStatus())) {
				// Copies the id, type and title onto the in-memory response after the server
				// records the download.
				response.setTrainingId(trainingId);
				response.setCollectType(collectType);
				response.setTitleName(titleName);
				txv_download_button.setClickable(false);
				txv_download_button.setText("已下载");
				// Points are charged only on the first download: an integral of "120" with 20
				// points becomes "100". The integral string must parse as an int, or
				// Integer.valueOf throws.
				if(request.getData().isFirst()){
					int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral())-response.getPoints();
					MyApplication.getInstance().getmAccount().getData().setIntegral(Scort+"");
					AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());
				}
			} else {
				Helper.showToast(request.getMsg());
			}
		}

		// Share replies are matched by comparing the built URI strings instead of through isMatch.
		if (uri.toString().equals(ApiRequest.buildUri(ShareRequest.class).toString())) {
			ShareRequest response = (ShareRequest) o;
			if (response.getStatus().equals("200")) {
				String sText = "恭喜您！分享成功<br>获得<font color=#ff0000>" + response.getData().getList().getPoints() + "</font>个积分";

				commonDialog1.showDialog(Html.fromHtml(sText, null, null),"确定");

				// The reward is added the same way: "100" plus 5 points stores "105". The updated
				// account is then handed to AccountManager.
				int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral())+response.getData().getList().getPoints();
				MyApplication.getInstance().getmAccount().getData().setIntegral(Scort+"");
				AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());

			}
		}

		if (isMatch(uri, CollectDeleteRequest.class)) {
			CollectDeleteRequest resp = (CollectDeleteRequest) o;
			if ("200".equals(resp.getStatus())) {
				Helper.showToast("您取消了收藏");
				imvCollect.setImageResource(R.drawable.icon_collect);
				if(response!=null){
					response.setCollect("No");
				}
			} else {
				Helper.showToast("请求失败");
			}
		}
		
		// 评论列表
		if (isMatch(uri, TeachGroupCommentRequest.class)) {
			TeachGroupCommentRequest request = (TeachGroupCommentRequest) o;
			if ("200".equals(request.getStatus())) {
				// Redraws the comment rows, then sets the count text from the server total rather
				// than from the rows shown.
				initCommentLayout(request.getData().getList());
				txv_comment_count.setText(request.getData().getTotal()+"跟帖");
			}
		}	}

	
	/**
	 * Chooses the mode from the detail text: empty text builds the paged gallery from
	 * response.getList(), and non-empty text renders HTML in the WebView. Each call appends to
	 * list and urls again.
	 */
	private void disposeResponse() {
		if (response != null) {
			if (TextUtils.isEmpty(response.getDetail())) {
				findViewById(R.id.photo_lay).setVisibility(View.VISIBLE);
				List<VideoDetailData> temp = response.getList();
				if (temp != null) {
					list.addAll(temp);
					// The appended null adds a closing page. With 3 items, list size and total are
					// 4, the index text reads "1/3" and the seek bar max is 3.
					list.add(null);
				}
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i)!=null) {
						
						// Only non-null preview URLs are kept, and this one list is handed to
						// every fragment.
						urls.add(list.get(i).getPreview_url());
					}
				}
				
				total = list.size();
				// The adapter sizes its fragment array from list here, so list must be complete
				// before this line.
				adapterPager = new MyPagerAdapter(getSupportFragmentManager());
				view_pager.setAdapter(adapterPager);
				view_pager.setCurrentItem(currentIndex);
				view_pager.setOnPageChangeListener(pagerListener);
				// With no items, total is 0 and the index text is left unchanged.
				if(total!=0){
					txv_page_index.setText(currentIndex + 1 + "/" + (total-1));
				}
				seekBar.setMax(total - 1);
				seekBar.setProgress(currentIndex + 1);
				
				if("No".equals(response.getCollect())){
					imvCollect.setImageResource(R.drawable.icon_collect);
				}
				else{
					imvCollect.setImageResource(R.drawable.icon_collect02);
				}
			} else {
				// HTML mode lets rotation follow the sensor. Landscape then hides the bars in
				// onConfigurationChanged.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				findViewById(R.id.imv_share).setVisibility(View.GONE);
				webView = (WebView) findViewById(R.id.web_view);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				webView.setVisibility(View.VISIBLE);
				
				if("No".equals(response.getCollect())){
					imvCollect.setImageResource(R.drawable.icon_collect);
				}
				else{
					imvCollect.setImageResource(R.drawable.icon_collect02);
				}
				// This style prefix gives the page a grey background and removes body and
				// paragraph margins.
				String html = "<style>body{background:#606060;margin:0px;} p{margin:0px;" + " padding-bottom:2px}</style>";
				
				// Loads the processed detail HTML with no base URL, so the content must use
				// absolute links to load any resources.
				webView.loadDataWithBaseURL(null, html+Utils.getNewContent(response.getDetail()), "text/html", "UTF-8", null);
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		// Only detail and collect failures show a toast. Other failures only close the loading
		// dialog.
		if (isMatch(uri, TrainingDetailRequest.class) || isMatch(uri, CollectRequest.class)) {
			Helper.showToast("请求失败");
		}
		
	}

	 /**
	  * Replaces the shown comments with the given page. A null or empty page returns early and
	  * leaves the earlier comments in place.
	  */
	 private void initCommentLayout(List<CommentData> list) {
	        if (list == null || list.size() == 0) {
	            return;
	        }

	        container.removeAllViews();

	        for (CommentData item : list) {
	        	
	            View itemView = LayoutInflater.from(this).inflate(R.layout.item_layout_comment_list, null, false);
	            SquareImageView siv_head = (SquareImageView) itemView.findViewById(R.id.siv_head);
	            TextView txvName = (TextView) itemView.findViewById(R.id.txv_comment_name);
	            TextView txvBestTag = (TextView) itemView.findViewById(R.id.txv_best_answer_tag);
	            TextView txvTime = (TextView) itemView.findViewById(R.id.txv_comment_time);
	            TextView txvDetail = (TextView) itemView.findViewById(R.id.txv_comment_detail);

	            // A missing avatar object or an empty URL falls back to the no-data icon.
	            if(item.getAvatar()==null||TextUtils.isEmpty(item.getAvatar().getUrl())){
	        		siv_head.setImageResource(R.drawable.icon_nulldata);
	        	}else{
	        		siv_head.setImageURI(Uri.parse(item.getAvatar().getUrl()));
	        	}
	            txvName.setText(item.getNickname());
	            txvTime.setText(item.getCreated_at());
	            txvDetail.setText(item.getContent());
	            // Only the string "1" marks a best answer; any other value hides the tag.
	            if ("1".equals(item.getGreate())){
	            	txvBestTag.setVisibility(View.VISIBLE);
	            }else {
	            	txvBestTag.setVisibility(View.GONE);
	            }

	            container.addView(itemView);
	        }
	    }
	
	/**
	 * Both branches send the same request and differ only in the token; guests send an empty
	 * string.
	 */
	private void requestDetailData() {
		if (MyApplication.getInstance().getmAccount() != null) {
			String[] params = { "user_token", "teacher_growth_id" };
			String[] values = { MyApplication.getInstance().getsToken(), trainingId };
			sendRequest(this, TeacherGrowVideoRequest.class, params, values, true);
		} else {
			String[] params = { "user_token", "teacher_growth_id" };
			String[] values = { "", trainingId };
			sendRequest(this, TeacherGrowVideoRequest.class, params, values, true);
		}
		
	}

	
	
	/**
	 * Fetches only the first page of five comments. It takes the token from the account data
	 * rather than getsToken.
	 */
	private void requestCommentList() {
		String userToken = MyApplication.getInstance().getmAccount() != null
				? MyApplication.getInstance().getmAccount().getData().getUser_token() : "";
		String[] params = { "id", "page", "limit", "user_token" };
		String[] values = { trainingId, "1", "5", userToken };
		sendRequest(this, TeachGroupCommentRequest.class, params, values, true);
	}
	
	/**
	 * Collect, download and uncollect share the same three parameters and differ only in the
	 * request class.
	 */
	private void requestCollect() {
		String[] params = { "user_token", "id", "type" };
		String[] values = { MyApplication.getInstance().getsToken(), trainingId, collectType };
		sendRequest(this, CollectRequest.class, params, values, true);
	}

	private void requestDownload() {
		String[] params = { "user_token", "id", "type" };
		String[] values = { MyApplication.getInstance().getsToken(), trainingId, collectType };
		sendRequest(this, DownloadRecordRequest.class, params, values, true);
	}
	
	private void requestCollectDelete() {
		String[] params = { "user_token", "id", "type" };
		String[] values = { MyApplication.getInstance().getsToken(), trainingId, collectType };
		sendRequest(this, CollectDeleteRequest.class, params, values, true);
	}

	/**
	 * Serves the gallery pages. The fragment count is fixed by the array created in the
	 * constructor.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			items = new VideoTeacherGrowItemFragment[list.size()];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment is created once and cached. The trailing page gets a null "data"
			// argument, and every fragment gets the same urls list.
			if (items[position] == null) {
				items[position] = new VideoTeacherGrowItemFragment();
				Bundle b = new Bundle();

				b.putSerializable("data", list.get(position));
				b.putStringArrayList("urls", urls);
				items[position].setArguments(b);
			}
			return items[position];
		}

		@Override
		public int getCount() {
			return items.length;
		}
	}

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps both indexes in step with the pager, so the arrows and share see the page the
			// user swiped to.
			currentIndex = position;
			index = position;
			if(total != 0){
				// The closing null page hides the counter and seek bar. The download button is
				// hidden on every page.
				if (currentIndex != list.size() - 1) {
					txv_page_index.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.VISIBLE);
					txv_download_button.setVisibility(View.GONE);
					txv_page_index.setText((currentIndex + 1) + "/" + (total - 1));
					seekBar.setProgress(currentIndex + 1);
				} else {
					txv_page_index.setVisibility(View.GONE);
					seekBar.setVisibility(View.GONE);
					txv_download_button.setVisibility(View.GONE);
				}
			}
			
			
			
			if (currentIndex == 0) {
				imv_page_left.setImageResource(R.drawable.guide_left);
			} else {
				imv_page_left.setImageResource(R.drawable.guide_left01);
			}
			// On the last page the right arrow is hidden, which matches the limit in onClick.
			if (currentIndex == total - 1) {
				imv_page_right.setImageResource(R.drawable.guide_right);
				imv_page_right.setVisibility(View.INVISIBLE);
			} else {
				imv_page_right.setImageResource(R.drawable.guide_right01);
				imv_page_right.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	//承载资源路径
	private ArrayList<String> urls = new ArrayList<String>();
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the sharing SDK so share flows started from this screen can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     //横屏
	     if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	    	 title_bar.setVisibility(View.GONE);
	    	 layout_comment.setVisibility(View.GONE);
	     }
	     //竖屏
	     else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	    	 title_bar.setVisibility(View.VISIBLE);
	    	 layout_comment.setVisibility(View.VISIBLE);
	     }
		super.onConfigurationChanged(newConfig);
	}
}
