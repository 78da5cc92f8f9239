/*
 * Builds nine labelled tiles in a three-by-three grid inside an ArcMenu. Tile positions come from
 * the screen width and height less 25dp. Tile views are inflated once and cached in views, and
 * points holds each tile's offset; both arrays are indexed by position 0 to 8. The handler drives
 * timed work: message 258 schedules one entry animation per tile, and message 257 finishes. The
 * cancel button finishes after 500 ms.
 */
package com.zalbetra.app.activity;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.capricorn.ArcMenu;
import com.zalbetra.app.util.Helper;

public class TeachActivity2 extends BaseActivity implements View.OnClickListener {

	private ImageView imv_button_cancel;
	private int centerPointX, centerPointY, screenW;
	private Point[] points;
	private View[] views;

	public int getLayoutResourceId() {
		return R.layout.activity_teach2;
	}

	public void initView() {
		overridePendingTransition(R.anim.slide_in_from_bottom,
				R.anim.slide_out_to_bottom);
		imv_button_cancel = (ImageView) findViewById(R.id.imv_button_cancel);
		imv_button_cancel.setOnClickListener(this);
		imv_button_cancel.setClickable(true);
	}

	public void initData() {
		// The length 9 must match the points array and the cases in getItemView, since all three
		// are indexed by the same position.
		views = new View[9];

		screenW = Helper.getScreenWidth(this);
		centerPointX = screenW / 2;
		// Vertical reference point: the screen bottom less 25dp. calculatePosition lays the rows
		// out around half of this value.
		centerPointY = Helper.getScreenHeight(this)
				- Helper.convertDipToPx(this, 25);

		calculatePosition();

		// Each tile is one third of the screen wide and 90dp tall, so three tiles fill a row
		// exactly.
		int width = screenW / 3;
		int height = Helper.convertDipToPx(this, 90);
		Helper.log("screenW=" + screenW + " width=" + width + "  height="
				+ height);
		ArcMenu arc_menu = (ArcMenu) findViewById(R.id.arc_menu);
		for (int i = 0; i < views.length; i++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			// The margins place each tile at its computed grid point inside the FrameLayout
			// params.
			params.leftMargin = points[i].x;
			params.topMargin = points[i].y;
			View itemView = getItemView(i);
			itemView.setLayoutParams(params);
			arc_menu.addItem(itemView, new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 257:
				finish();
				break;
			case 258:
				// Posts one message per tile with what = 4096 + i and arg1 = i, delayed i * 500
				// ms. Tile 0 starts at once and tile 8 at 4000 ms.
				for (int i = 0; i < views.length; i++) {
					Message message = new Message();
					message.what = i + 4096;
					message.arg1 = i;
					handler.sendMessageDelayed(message, i * 500);
				}
				break;
			// Cases 4096 through 4104 all run the entry animation for the tile index carried in
			// arg1.
			case 4096:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4097:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4098:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4099:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4100:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4101:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4102:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4103:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			case 4104:
				animationEnterInto(views[msg.arg1], msg.arg1);
				break;
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_button_cancel:// 返回
			// Closing waits 500 ms before finish through message 257.
			handler.sendEmptyMessageDelayed(257, 500);
			break;
		}
	}

	/**
	 * Inflates and labels a tile on first request and caches it in views, so later calls return
	 * the same instance.
	 */
	private View getItemView(int position) {
		if (views[position] == null) {
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.item_teach_grid_view, null, false);
			// The id is position plus 0x100; position 3, for example, gets 259.
			itemView.setId(position + 0x00000100);
			itemView.setOnClickListener(this);
			views[position] = itemView;
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imv_icon);
			TextView textView = (TextView) itemView.findViewById(R.id.txv_name);
			switch (position) {
			case 0:
				imageView.setImageResource(R.drawable.home_guipei);
				textView.setText("渔鱼培训");
				break;
			case 1:
				imageView.setImageResource(R.drawable.home_jineng);
				textView.setText("眼科技能");
				break;
			case 2:
				imageView.setImageResource(R.drawable.home_bingli);
				textView.setText("病例学习");
				break;
			case 3:
				imageView.setImageResource(R.drawable.home_shousu);
				textView.setText("眼科手术");
				break;
			case 4:
				imageView.setImageResource(R.drawable.home_jiaoshou);
				textView.setText("教授课程");
				break;
			case 5:
				imageView.setImageResource(R.drawable.home_chengzhang);
				textView.setText("教师成长");
				break;
			case 6:
				imageView.setImageResource(R.drawable.home_kaoshi);
				textView.setText("模拟试题");
				break;
			case 7:
				imageView.setImageResource(R.drawable.home_hudong);
				textView.setText("教学互动");
				break;
			case 8:
				imageView.setImageResource(R.drawable.home_zhinan);
				textView.setText("临床指南");
				break;
			}
		}
		return views[position];
	}

	/**
	 * Columns sit at x = 0, screenW/3 and 2*screenW/3. Rows start at half of centerPointY minus
	 * 1.5, minus 0.5 and plus 0.5 item heights, so rows are one item height apart. Example:
	 * screenW 1080, centerPointY 1845 and 90dp = 270px give x = 0, 360, 720 and y = 517, 787,
	 * 1057.
	 */
	private void calculatePosition() {
		final int itemHeight = Helper.convertDipToPx(this, 90);
		points = new Point[9];
		points[0] = new Point();
		points[0].x = 0;
		points[0].y = (centerPointY / 2 - (itemHeight * 3) / 2);

		points[1] = new Point();
		points[1].x = screenW / 3;
		points[1].y = (centerPointY / 2 - (itemHeight * 3) / 2);

		points[2] = new Point();
		points[2].x = (screenW / 3) * 2;
		points[2].y = (centerPointY / 2 - (itemHeight * 3) / 2);

		points[3] = new Point();
		points[3].x = 0;
		points[3].y = (centerPointY / 2 - (itemHeight * 1) / 2);

		points[4] = new Point();
		points[4].x = screenW / 3;
		points[4].y = (centerPointY / 2 - (itemHeight * 1) / 2);

		points[5] = new Point();
		points[5].x = (screenW / 3) * 2;
		points[5].y = (centerPointY / 2 - (itemHeight * 1) / 2);

		points[6] = new Point();
		points[6].x = 0;
		points[6].y = (centerPointY / 2 + (itemHeight * 1) / 2);

		points[7] = new Point();
		points[7].x = screenW / 3;
		points[7].y = (centerPointY / 2 + (itemHeight * 1) / 2);

		points[8] = new Point();
		points[8].x = (screenW / 3) * 2;
		points[8].y = (centerPointY / 2 + (itemHeight * 1) / 2);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animationEnterInto(final View view, final int position) {
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(new TranslateAnimation(
				1f,
				points[position].x,
				1f,
				points[position].y));
		animationSet.setDuration(5000);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}
		});
		view.setAnimation(animationSet);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animationClosed(final View view, final int position) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(new TranslateAnimation(
				view.getPivotX(), centerPointX,
				view.getPivotY(), centerPointY));
		animationSet.setDuration(500);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}
		});
		view.setAnimation(animationSet);
	}

}
