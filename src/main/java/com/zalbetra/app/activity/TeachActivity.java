/*
 * Shows a grid menu that slides up from the bottom of the screen. Tapping an item enlarges and
 * fades it while every other item shrinks away, then opens the screen for that position and closes
 * the menu. Timing runs through the handler: message 258 positions and animates the grid in, and
 * message 257 finishes the activity. Positions 0, 1 and 6 send a user with no account to login
 * instead. The class also receives home-config request results and stores successful data on
 * HomeFragment.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.TeachGridAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.request.HomeConfigRequest;
import com.zalbetra.app.util.Helper;

public class TeachActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IProcessCallback {

	private TeachGridAdapter mAdapter;
	private GridView mGridView;
	private String title, type;
	private int height;
	private ImageView imv_button_cancel;

	/** 布局文件的资源id */
	public int getLayoutResourceId() {
		return R.layout.activity_teach;
	}

	/** 初始化View */
	public void initView() {

	}

	/** 初始化数据 */
	public void initData() {
		// Top margin for the grid: half of the screen height less 25dp. For example, on a 1920px
		// screen where 25dp is 75px, this gives (1920 - 75) / 2 = 922.
		height = (Helper.getScreenHeight(this) - Helper.convertDipToPx(this, 25)) / 2;

		// Any tap on the root view closes the menu, the same as the cancel button (see onClick).
		findViewById(R.id.rootView).setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener(this);
		// A fully transparent selector, so pressed grid cells show no default highlight.
		mGridView.setSelector(new ColorDrawable(0));

		imv_button_cancel = (ImageView) findViewById(R.id.imv_button_cancel);
		imv_button_cancel.setOnClickListener(this);
		imv_button_cancel.setClickable(false);

		mAdapter = new TeachGridAdapter(this);
		mGridView.setAdapter(mAdapter);
		// Margin and slide-in are applied 100 ms later through message 258 rather than here.
		handler.sendEmptyMessageDelayed(258, 100);
	}

	/**
	 * Message 257 finishes the activity. Message 258 pushes the grid down by height and slides it
	 * in from the bottom.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 257:
				finish();
				break;
			case 258:
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
				lp.topMargin = height;
				mGridView.setLayoutParams(lp);
				Animation animationStart = AnimationUtils.loadAnimation(
						TeachActivity.this, R.anim.slide_in_from_bottom200);
				animationStart.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						// Items are made visible as the slide begins; the close path hides them
						// again when its slide ends.
						mAdapter.showItemVisibile(true);
					}

					public void onAnimationRepeat(Animation animation) {}

					public void onAnimationEnd(Animation animation) {
						imv_button_cancel.setClickable(true);
					}
				});
				mGridView.startAnimation(animationStart);
				break;
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rootView:
		// Both ids fall through to the same close sequence.
		case R.id.imv_button_cancel:// 返回
			imv_button_cancel.setClickable(false);
			// finish is queued at a fixed 250 ms, whenever the slide-out animation happens to end.
			handler.sendEmptyMessageDelayed(257, 250);
			Animation animationStart = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_bottom200);
			animationStart.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}

				public void onAnimationRepeat(Animation animation) {}

				public void onAnimationEnd(Animation animation) {
					mAdapter.showItemVisibile(false);
				}
			});
			mGridView.startAnimation(animationStart);
			break;
		}
	}

	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		// The tapped item gets a 400 ms grow-and-fade and every other item a 300 ms
		// shrink-and-fade. Navigation waits only for the tapped item's end, so the others have
		// already finished by then.
		Animation animation = bindItemAnimation(view, true, 400);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationEnd(Animation animation) {
				// A zero delay still defers itemDidDisappear to a later pass of the main looper,
				// after this end callback has returned.
				parent.postDelayed(new Runnable() {
					public void run() {
						itemDidDisappear(position, view);
					}
				}, 0);
			}
		});
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (position != i) {
				bindItemAnimation(mAdapter.getItemView(i), false, 300);
			}
		}
	}

	private Animation bindItemAnimation(View child, boolean isClicked,
			long duration) {
		Animation animation = createItemDisapperAnimation(duration, isClicked);
		child.setAnimation(animation);
		return animation;
	}

	/**
	 * Builds a scale-plus-fade set around the view's centre (pivot 0.5, 0.5 relative to self). The
	 * clicked item scales from 1 to 2, other items scale from 1 to 0, and both fade from opaque to
	 * transparent.
	 */
	private static Animation createItemDisapperAnimation(long duration,
			boolean isClicked) {
		// true shares the set's interpolator, so the DecelerateInterpolator set below applies to
		// both the scale and the alpha.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(new ScaleAnimation(1.0f, isClicked ? 2f : 0f,
				1.0f, !isClicked ? 0f : 2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new DecelerateInterpolator());
		// Keeps items at their faded end state after the animation, until clearAnimation in
		// itemDidDisappear.
		animationSet.setFillAfter(true);
		return animationSet;
	}

	private void itemDidDisappear(int position, View view) {
		// With no account, positions 0, 1 and 6 go to login. This branch neither clears the item
		// animations nor finishes.
		if (MyApplication.getInstance().getmAccount() == null
				&& (position == 0 || position == 1 || position == 6)) {
			toLoginActivity();
		} else {
			// A position of -1 skips navigation but still clears the animations and finishes.
			if (position != -1) {
				Intent it;
				if (position == 0) {// 眼科学教材
					title = "眼科学教材";
					type = "1";
					it = new Intent(TeachActivity.this, KnowledgeActivity.class);
					it.putExtra("title", title);
					it.putExtra("type", type);
					startActivity(it);
				} else if (position == 1) {// 临床指南
					title = "临床指南";
					type = "2";
					it = new Intent(TeachActivity.this, KnowledgeActivity.class);
					it.putExtra("title", title);
					it.putExtra("type", type);
					startActivity(it);
				} else if (position == 6) {
					Intent i = new Intent(TeachActivity.this, ClinicalEnglishActivity.class);
					startActivity(i);
				} else {
					// Positions 2 to 5, 7 and 8 all open the list screen, each with its own type
					// code. Title and type are fields, so any other position would reuse whatever
					// values they last held.
					it = new Intent(TeachActivity.this, ClinicalItemListActivity.class);
					switch (position) {
					case 2:// 专家共识
						title = "专家共识";
						type = "7";
						break;
					case 3:// 眼科正常值
						type = "2";
						title = "眼科正常值";
						break;
					case 4:// 眼科常用药
						title = "眼科常用药";
						type = "3";
						break;
					case 5:// 眼科计算
						title = "眼科计算";
						type = "4";
						break;
					case 7:// 眼科时讯
						type = "8";
						title = "眼科时讯";
						break;
					case 8:// 新进展
						title = "新进展";
						type = "6";
						break;
					}
					it.putExtra("type", type);
					it.putExtra("title", title);
					startActivity(it);
				}
			}
			// Clears the filled-after end states so items are not left scaled and transparent.
			int itemCount = mAdapter.getCount();
			for (int i = 0; i < itemCount; i++) {
				View item = mAdapter.getItemView(i);
				item.clearAnimation();
			}
			finish();
		}
	}

	/**
	 * Only HomeConfigRequest results are handled. Status "200" stores the data in HomeFragment's
	 * static resp; any other status toasts the server message.
	 */
	public void processSuccess(Uri uri, Object o) {
		if (isMatch(uri, HomeConfigRequest.class)) {
			mLoadingDialog.dismiss();
			HomeConfigRequest homeConfigRequest = (HomeConfigRequest) o;
			if ("200".equals(homeConfigRequest.getStatus())) {
				HomeFragment.resp = homeConfigRequest.getData();
			} else {
				Helper.showToast(homeConfigRequest.getMsg());
			}
		}
	}

	/**
	 * Any failed request dismisses the loading dialog and shows a generic failure toast.
	 */
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		Helper.showToast("请求失败");
	}
}
