/*
 * Shows a multi-session course, loaded with VideoPlayRequest using the operation_id extra from the
 * Intent, and lets the user pick a session, join the course or open a session's video. The last
 * response is kept in the request field and is read by refreshData, showPop and onClick. current
 * indexes the session list, and sign records whether the user has joined. A tap on enter sends
 * TeethJoinRequest until the user has joined; after that, a session whose status is "2" opens
 * VideoActivity. The count and enter handlers read request, so they depend on the first load
 * having finished.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.VideoBean;
import com.zalbetra.app.bean.VideoPlayBean;
import com.zalbetra.app.request.ClinicalDictionaryRequest;
import com.zalbetra.app.request.TeethJoinRequest;
import com.zalbetra.app.request.VideoPlayRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

	private Button enter;
	private TextView count;
	private PopupWindow window;
	/**
	 * Index into the response's session list for the shown session; it is displayed as current +
	 * 1.
	 */
	private int current;

	/**
	 * "" before loading, "1" once joined and "2" when not joined; any value other than "1" makes
	 * enter send a join request.
	 */
	private String sign = "";
	/**
	 * Last course response, kept so later clicks and redraws can read its data.
	 */
	private VideoPlayRequest request;
	private PicassorView head_picasso;
    private VideoBean videoBean;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_video_play;
	}

	@Override
	public void initView() {
		initTitle("教授课堂");
		enter = (Button) findViewById(R.id.enter);
		enter.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		count = (TextView) findViewById(R.id.count);
		count.setOnClickListener(this);

	}

	@Override
	public void initData() {
		sendVideoPlayRequest();
	}

	/**
	 * 教授课堂请求
	 */
	private void sendVideoPlayRequest() {
		// Loads the course using the operation_id extra and the logged-in user's token.
		sendRequest(this, VideoPlayRequest.class, new String[] { "operation_id", "user_token" }, new String[] {
				getIntent().getStringExtra("operation_id"),
				MyApplication.getInstance().getmAccount().getData().getUser_token() }, true);
	}

	/**
	 * 选择第几次开课
	 * 
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	private void showPop(View v) {
		// Builds a scrolling vertical list with one bold, padded TextView per session except the
		// current one.
		ScrollView scrollView = new ScrollView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout parent = new LinearLayout(this);
		parent.setLayoutParams(lp);
		parent.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(parent);

		int padding = DensityUtil.dip2px(this, 10);
		// The session count is parsed from getDuration; for example, duration "4" with current 1
		// lists tags 0, 2 and 3, labelled 第1, 第3 and 第4.
		for (int i = 0; i < Integer.parseInt(request.getData().getDuration()); i++) {
			if (i != current) {
				TextView tv = new TextView(this);
				// The tag carries the session index so the shared click handler can recover it.
				tv.setTag(i);
				tv.setText("第" + (i + 1) + "次开课");
				TextPaint paint = tv.getPaint();
				paint.setFakeBoldText(true);
				tv.setPadding(padding, padding, padding, padding);
				parent.addView(tv);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Picking a session makes it current, redraws the screen and closes the
						// popup.
						current = (Integer) v.getTag();
						refreshData();
						window.dismiss();
					}
				});
			}
		}
		window = new PopupWindow(scrollView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// The background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.showAsDropDown(v, 0, 0);
	}

	/**
	 * Redraws the screen for the current session: its start time, overall progress, session label,
	 * HTML content and the course cover.
	 */
	private void refreshData() {
		((TextView) findViewById(R.id.time)).setText("开课时间:"
				+ request.getData().getList().get(current).getStart_time());
		((TextView) findViewById(R.id.current)).setText("进行至第" + request.getData().getCurrent() + "周,共"
				+ request.getData().getDuration() + "周");
		((TextView) findViewById(R.id.count)).setText("第" + (current + 1) + "次开课");
		WebView detail = (WebView) findViewById(R.id.detail);
		// A null base URL with text/html and UTF-8 renders the session's content string as the
		// page.
		detail.loadDataWithBaseURL(null, request.getData().getList().get(current).getContent(), "text/html", "UTF-8", null);
		if (!TextUtils.isEmpty(request.getData().getCover_img())) {
			Picasso.with(VideoPlayActivity.this).load(request.getData().getCover_img())
					.placeholder(R.mipmap.photo).error(R.mipmap.photo)
					.into((ImageView) findViewById(R.id.cover_img));
		}

		if (TextUtils.isEmpty(request.getData().getEnd_time()) || !TextUtils.isEmpty(request.getData().getStart_time())) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.count:
			showPop(count);
			break;
		case R.id.enter:
			// A joined user can open only a session whose status is "2"; otherwise a
			// not-yet-started toast is shown.
			if ("1".equals(sign)) {
                if ("2".equals(request.getData().getList().get(current).getStatus())) {
					Intent intent = new Intent(VideoPlayActivity.this, VideoActivity.class);
					intent.putExtra("operation_id", getIntent().getStringExtra("operation_id"));
                    Bundle bundle=new Bundle();
                    // The selected session is passed as a Serializable "videoBean", along with the
                    // same operation_id.
                    bundle.putSerializable("videoBean", request.getData().getList().get(current));
                    intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Helper.showToast("暂未开课");
				}
			} else {
				sendJoinRequest();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processSuccess(Uri uri, Object response) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, VideoPlayRequest.class)) {
			// Stored in the field so that onClick, showPop and refreshData can use this response
			// later.
			request = (VideoPlayRequest) response;
			if ("200".equals(request.getStatus())) {
                videoBean=request.getData().getList().get(0);
				// A server sign of "2" means not joined and shows the sign-up button; any other
				// value is treated as joined.
				if ("2".equals(request.getData().getSign())) {
					enter.setText("报名参加");
					enter.setBackgroundResource(R.drawable.shape_no_join);
					sign = "2";
				} else {
					enter.setText("已参加，进入学习");
					enter.setBackgroundResource(R.drawable.shape_join);
					sign = "1";
				}
				// The server's current value is used directly as the list index; for example, "2"
				// shows list item 2 labelled 第3次开课.
				current = Integer.parseInt(request.getData().getCurrent());
				refreshData();
				((TextView) findViewById(R.id.duration)).setText(request.getData().getDuration() + "周");
				((TextView) findViewById(R.id.pro_name)).setText(request.getData().getAuthor());
				((TextView) findViewById(R.id.position)).setText(request.getData().getSynopsis());
				head_picasso = (PicassorView) findViewById(R.id.photo);
				// The avatar path is the file endpoint plus the avatar id and the suffix from
				// Helper.getOssEndText(60, 60).
				head_picasso.setImagePath("https://files.example/api/file?id=" + request.getData().getAvatar_id()
						+ Helper.getOssEndText(60, 60));
			}
		}

		if (isMatch(uri, TeethJoinRequest.class)) {
			TeethJoinRequest request = (TeethJoinRequest) response;
			// A successful join switches the button to the joined state locally, without reloading
			// the course.
			if ("200".equals(request.getStatus())) {
				enter.setText("已参加，进入学习");
				enter.setBackgroundResource(R.drawable.shape_join);
				sign = "1";
			} else {
				Helper.showToast(request.getMsg());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception exception) {
		mLoadingDialog.dismiss();
		// The dialog is dismissed on every failure, but a toast appears only when the URI matches
		// ClinicalDictionaryRequest.
		if (isMatch(uri, ClinicalDictionaryRequest.class)) {
			Helper.showRequestFail();
		}
	}

	private void sendJoinRequest() {
		// Sends the same operation_id and token as the course load.
		sendRequest(this, TeethJoinRequest.class, new String[] { "operation_id", "user_token" }, new String[] {
				getIntent().getStringExtra("operation_id"),
				MyApplication.getInstance().getmAccount().getData().getUser_token() }, true);
	}

}
