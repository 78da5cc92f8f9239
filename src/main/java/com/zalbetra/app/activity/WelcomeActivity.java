/*
 * Shows the welcome animation and then moves to the home screen. The base activity takes its
 * layout from getLayoutResourceId, and initView fills the version label and finds the GIF view.
 * initData then loads the welcome4 GIF into that view and registers a listener. When the animation
 * completes, the listener stops it, starts HomeActivity and finishes this screen. initData reads
 * mGifImageView, so initView must run before it.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.util.Helper;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends BaseActivity {

	// TextView 分别是底部的航权信息和版本号
	private TextView txv_copyright, txv_version;

	private ImageView image;

	/** 记住用户ID的key */
	private static final String SP_KEY_ACTIVE_ID = "activeUserId";

	private Handler mHandler;

	private GifImageView mGifImageView;
	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_welcome;
	}

	private Account mAccount;

	@Override
	public void initView() {
		resetTitle2Full();

		txv_copyright = (TextView) findViewById(R.id.txv_copyright);
		txv_version = (TextView) findViewById(R.id.txv_version);
		// The label is the fixed prefix 版本号 joined directly to whatever version name Helper
		// returns, with no space between them.
		txv_version.setText("版本号" + Helper.getAppVersionName(this));

		mGifImageView = (GifImageView) findViewById(R.id.activity_gif_giv);

		mHandler = new Handler(Looper.getMainLooper());

	}

	
	@Override
	public void initData() {

		GifDrawable mGifDrawable = null;

		try {
			mGifDrawable = new GifDrawable(getResources(),R.drawable.welcome4);
		} catch (IOException e) {
			e.printStackTrace();
		}

		mGifImageView.setImageDrawable(mGifDrawable);

		// The anonymous listener can only capture a final local, so the drawable is copied into
		// one before the listener is created.
		final GifDrawable finalMGifDrawable = mGifDrawable;
		// 动画播放完毕后进入首页
		mGifDrawable.addAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationCompleted(int loopNumber) {
				// Playback stops before leaving so the GIF does not keep running behind the home
				// screen. finish() removes the welcome screen, so Back does not return to it.
				finalMGifDrawable.stop();
				startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
				finish();
			}
		});

	}

}
