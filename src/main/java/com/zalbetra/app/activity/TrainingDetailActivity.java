/*
 * Shows a training's pages as a swipeable photo pager with arrows, a seek bar and a page counter,
 * and offers collect, share and paid download actions. fillDatas picks one of three data sources:
 * image URLs from the intent, a stored copy from CoursewareDao, or a TrainingDetailRequest whose
 * reply goes through processSuccess and then disposeResponse. disposeResponse fills the shared
 * list and urls, sets total and builds a MyPagerAdapter with one page more than the data.
 * pagerListener shows the full toolbar on data pages and only a back icon on that extra page.
 * Turning to landscape hands the current index and urls to PhotoBrowserActivity, and its results,
 * callback and server replies move the pager or update collect and points state.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.PictureData;
import com.zalbetra.app.bean.TrainingDetailData;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.fragment.PhotoPagerItemFragment;
import com.zalbetra.app.request.CollectDeleteRequest;
import com.zalbetra.app.request.CollectRequest;
import com.zalbetra.app.request.DownloadRecordRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.request.TrainingDetailRequest;
import com.zalbetra.app.request.TrainingDetailResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.HackyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, request callback (processSuccess/processFail) and broadcast
 * receiver (callback), so all three paths read and write the same fields below; sendRequest,
 * mLoadingDialog, isMatch and this_ come from BaseActivity.
 */
public class TrainingDetailActivity extends BaseActivity implements OnClickListener, IProcessCallback, IBroadcast {
	// / 上一页按钮
	private ImageView imv_page_left;
	// / 下一页按钮
	private ImageView imv_page_right;
	// / 分享按钮
	private ImageView imvShare;
	// / 收藏按钮
	private ImageView imvCollect;
	// / 标题
	private TextView title_name;
	// / viewPager
	private HackyViewPager view_pager;
	// / 标题布局
	private View layout_title_bar;
	// / 页面指示
	private TextView txv_page_index;
	// / 总页数
	private int total;
	// / 当前页数
	private int currentIndex;
	// / 数据适配器
	private MyPagerAdapter adapterPager = null;
	// / 数据列表
	private List<TrainingDetailData> list = null;
	// / 分享对话框
	private PopShare popShare = null;
	// / 拖动条
	private SeekBar seekBar;
	/**
	 * Built in initView, where both buttons only dismiss it; processSuccess reuses it to show the
	 * points earned after a successful share.
	 */
	CommonDialog1 commonDialog1;
	// / 返回按钮
	private ImageView imv_back;
	// / 下载按钮
	private TextView txv_download_button;
	// / 标题名字
	private String titleName = "";
	// / 训练详情的实体类
	private TrainingDetailResponse response;
	// / 收藏类型collectType（训练：training，教师成长：teacher-growth）
	private String collectType = "training";
	// / 训练ID
	private String trainingId;
	// 上一个训练ID
	private String lastTrainingId;
	// 上一个训练名字
	private String lastTitleName;
	// / 是否从上一个训练跳转而来
	private boolean isFromLastSubject = false;
	// / 是否到达进度
	private boolean isReach = true;
	// /广播消息key
	private String broadcastKey = "";
	/**
	 * A non-empty fromId makes fillDatas load the stored copy by trainingId instead of sending a
	 * request.
	 */
	private String fromId = "";
	/**
	 * A non-empty fromTeach marks teacher-growth content: pages come from the intent's imageList,
	 * the share button is hidden, and collecting uses the collect field instead of response.
	 */
	private String fromTeach = "";
	/**
	 * Collected state as "Yes"/"No" text, read from the intent, updated after collect and delete
	 * replies, and used for the icon in initData.
	 */
	private String collect = "";
	// /官方训练的Id
	private String officialTrainingId = "";
	/**
	 * Fragment cache sized by MyPagerAdapter's constructor to list.size() + 1; getItem fills each
	 * slot once and returns the same fragment afterwards.
	 */
	private PhotoPagerItemFragment items[];

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_training_detail;
	}

	/**
	 * Reuses this screen for another training and sets isFromLastSubject. The previous ID and
	 * title come from currentTrainingId/currentTitle so a 402 reply can revert to them. list and
	 * urls are emptied, the pager is detached, and only the back icon shows until fillDatas loads
	 * new pages.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, such as the imageList read in fillDatas, see this
		// new intent rather than the launch one.
		setIntent(intent);
		isFromLastSubject = true;
		currentIndex = 0;
		officialTrainingId = intent.getStringExtra("officialTrainingId");
		titleName = intent.getStringExtra("title");
		collectType = intent.getStringExtra("collectType");
		trainingId = intent.getStringExtra("trainingId");
		lastTrainingId = intent.getStringExtra("currentTrainingId");
		lastTitleName = intent.getStringExtra("currentTitle");
		fromId = intent.getStringExtra("fromId");
		fromTeach = intent.getStringExtra("fromTeach");
		collect = intent.getStringExtra("collect");

		if (list == null) {
			list = new ArrayList<TrainingDetailData>();
		} else {
			list.clear();
		}
		urls.clear();
		if (view_pager != null) {
			view_pager.setCurrentItem(0);
			// With the adapter removed, the pager shows none of the old pages while the new data
			// loads.
			view_pager.setAdapter(null);
		}
		if (adapterPager != null) {
			adapterPager = null;
		}
		imv_page_left.setClickable(true);

		layout_title_bar.setVisibility(View.GONE);
		imv_back.setVisibility(View.VISIBLE);
		imv_page_right.setVisibility(View.GONE);
		seekBar.setVisibility(View.GONE);
		txv_page_index.setVisibility(View.GONE);
		txv_download_button.setVisibility(View.GONE);

		fillDatas();
	}

	@Override
	public void initView() {
		// Same orientation request as onResume; the handler below replaces it with 1 after a
		// landscape hand-off, and onResume puts it back.
		setRequestedOrientation(10);
		layout_title_bar = findViewById(R.id.layout_title_bar);
		imv_back = (ImageView) findViewById(R.id.imv_back);
		imv_back.setOnClickListener(this);
		View title_back = findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);

		imvShare = (ImageView) findViewById(R.id.imv_share);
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
		txv_download_button = (TextView) findViewById(R.id.txv_download_button);
		txv_download_button.setOnClickListener(this);

		seekBar.setEnabled(false);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress runs from 1 to total while pages are 0-based, so progress 3 selects
				// page 2. setProgress calls in pagerListener and disposeResponse also run this
				// when the value changes.
				currentIndex = progress - 1;
				view_pager.setCurrentItem(currentIndex);
			}
		});
		commonDialog1 = new CommonDialog1(this_);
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

	/**
	 * Receives the message posted by onConfigurationChanged; what 1 switches the orientation
	 * request to 1 about 500 ms after the photo browser is opened.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 恢复竖屏
				setRequestedOrientation(1);
			}
		};
	};

	/**
	 * Reads the launch extras, registers this screen under a key made from the class name and
	 * launch time, then loads data. It uses views found in initView, so initView has to run first.
	 */
	@Override
	public void initData() {
		broadcastKey = TrainingDetailActivity.class.getSimpleName() + System.currentTimeMillis();
		BroadcastHelper.add(broadcastKey, this);
		isFromLastSubject = getIntent().getBooleanExtra("isFromLastSubject", false);
		currentIndex = 0;
		titleName = getIntent().getStringExtra("title");
		collectType = getIntent().getStringExtra("collectType");
		trainingId = getIntent().getStringExtra("trainingId");
		fromId = getIntent().getStringExtra("fromId");
		fromTeach = getIntent().getStringExtra("fromTeach");
		collect = getIntent().getStringExtra("collect");
		officialTrainingId = getIntent().getStringExtra("officialTrainingId");
		list = new ArrayList<TrainingDetailData>();

		imv_page_left.setClickable(true);

		fillDatas();
		// The starting collect icon comes from the intent; disposeResponse overwrites it once
		// server or stored data arrives.
		if ("Yes".equals(collect)) {
			imvCollect.setImageResource(R.drawable.icon_collect02);
		} else {
			imvCollect.setImageResource(R.drawable.icon_collect);
		}
		if (!TextUtils.isEmpty(fromTeach)) {
			findViewById(R.id.imv_share).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Re-applies the same request as initView each time the screen returns, undoing the value
		// the handler set after the landscape hand-off.
		setRequestedOrientation(10);
		super.onResume();
	}

	/**
	 * Every configuration change that leaves the screen landscape forwards the current page,
	 * title, urls, IDs and broadcastKey to PhotoBrowserActivity, then posts message 1 to the
	 * handler with a 500 ms delay.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// 横屏时打开图片浏览页面
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent it = new Intent(this, PhotoBrowserActivity.class);
			it.putExtra("title", titleName);
			it.putExtra("index", currentIndex);
			it.putExtra("urls", urls);
			it.putExtra("fromTeach", fromTeach);
			it.putExtra("training_id", trainingId);
			it.putExtra("title", titleName);
			it.putExtra("officialTrainingId", officialTrainingId);
			it.putExtra("broadcastKey", broadcastKey);
			startActivityForResult(it, 1099);
			Message m = new Message();
			m.what = 1;
			handler.sendMessageDelayed(m, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the key added in initData so BroadcastHelper stops delivering to this activity.
		BroadcastHelper.remove(broadcastKey);
		super.onDestroy();
	}

	/**
	 * 填充数据
	 */
	private void fillDatas() {

		// Source order: intent images when fromTeach is set, the stored copy when fromId is set,
		// otherwise a server request.
		title_name.setText(titleName);

		if (TextUtils.isEmpty(fromTeach)) {
			if (TextUtils.isEmpty(fromId)) {
				// 发送请求
				requestDetailData();
				// The download label depends only on whether CoursewareDao already holds this
				// trainingId; the request above is asynchronous, so this runs before its reply
				// arrives.
				boolean isDownload = CoursewareDao.getsInstance(this).checkDataExist(trainingId);
				if (isDownload) {
					txv_download_button.setClickable(false);
					txv_download_button.setText("已下载");
				} else {
					txv_download_button.setClickable(true);
					txv_download_button.setText("立即下载");
				}
			} else {
				txv_download_button.setClickable(false);
				txv_download_button.setText("已下载");
				// Offline path sends no request and renders the stored response directly; if
				// nothing is stored, disposeResponse does nothing and the back-only layout stays.
				response = CoursewareDao.getsInstance(this).findDataById(trainingId);
				disposeResponse();
			}
		} else {

			// Teacher-growth path builds one TrainingDetailData per URL, each with picture id
			// "teachGrow"; response is not set here, so share and the download dialog do nothing.
			ArrayList<String> arrayList = getIntent().getStringArrayListExtra("imageList");
			urls.addAll(arrayList);
			list = new ArrayList<TrainingDetailData>();

			for (int i = 0; i < arrayList.size(); i++) {
				PictureData pictureData = new PictureData();
				pictureData.setUrl(arrayList.get(i));
				pictureData.setId("teachGrow");
				TrainingDetailData trainingDetailData = new TrainingDetailData();
				trainingDetailData.setPicture(pictureData);
				list.add(trainingDetailData);
			}

			// Same layout steps as disposeResponse: for example, 5 URLs give total 5, counter
			// "1/5", seek bar max 5 and a 6-page adapter.
			total = list.size();
			currentIndex = 0;
			adapterPager = new MyPagerAdapter(getSupportFragmentManager());
			view_pager.setAdapter(adapterPager);
			view_pager.setOnPageChangeListener(pagerListener);
			view_pager.setCurrentItem(0);
			// 如果数据列表不为空
			if (total != 0) {
				txv_page_index.setText(currentIndex + 1 + "/" + total);
				layout_title_bar.setVisibility(View.VISIBLE);
				imv_back.setVisibility(View.GONE);
				imv_page_right.setVisibility(View.VISIBLE);
				seekBar.setVisibility(View.VISIBLE);
				txv_page_index.setVisibility(View.VISIBLE);
				txv_download_button.setVisibility(View.VISIBLE);
			} else {
				layout_title_bar.setVisibility(View.GONE);
				imv_back.setVisibility(View.VISIBLE);
				imv_page_right.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				txv_page_index.setVisibility(View.GONE);
				txv_download_button.setVisibility(View.GONE);
			}
			seekBar.setMax(total);
			seekBar.setProgress(1);
			seekBar.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Page moves all go through view_pager.setCurrentItem, so pagerListener updates the
		// counter, seek bar and arrow icons.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// 收藏
		case R.id.imv_collect:
			// 如果不是教师成长
			if (TextUtils.isEmpty(fromTeach)) {
				// Outside teacher-growth, collecting needs a signed-in account and a loaded
				// response, and response.getCollect() decides between adding and removing.
				if (MyApplication.getInstance().getmAccount() != null) {
					if (response == null) {
						break;
					}
					if ("No".equals(response.getCollect())) {
						requestCollect();
					} else {
						requestCollectDelete();
					}
				} else {
					toLoginActivity();
				}
			} else {
				// Teacher-growth collecting sends type teacher-growth and reads the collect field,
				// needing neither login nor response.
				collectType = "teacher-growth";
				if ("No".equals(collect)) {
					requestCollect();
				} else {
					requestCollectDelete();
				}
			}

			break;
		// 打开分享对话框
		case R.id.imv_share:
			if (response == null) {
				break;
			}
			// The share popup is built once, with the response's share URL and the title as both
			// text fields, and the same popup is shown again on later taps.
			if (popShare == null) {
				// 打开分享对话框。。
				popShare = new PopShare(this, response.getShare_url(), title_name.getText().toString(), title_name.getText().toString(), "", this, null);
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// 显示分享对话框
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			break;
		// 向左翻页
		case R.id.imv_page_left:
			// The left arrow stops at page 0 with a toast.
			if (currentIndex > 0) {
				currentIndex--;
				view_pager.setCurrentItem(currentIndex);
			} else {
				Helper.showToast("当前是第一页了");
			}

			break;
		// 向右翻页
		case R.id.imv_page_right:
			// Reaching index total lands on the extra page, which gets the back-only layout; with
			// total 4, four taps from page 0 reach index 4.
			currentIndex++;
			view_pager.setCurrentItem(currentIndex);

			if (total == currentIndex) {
				layout_title_bar.setVisibility(View.GONE);
				imv_back.setVisibility(View.VISIBLE);
				imv_page_right.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				txv_page_index.setVisibility(View.GONE);
				txv_download_button.setVisibility(View.GONE);
			} else {
				layout_title_bar.setVisibility(View.VISIBLE);
				imv_back.setVisibility(View.GONE);
				imv_page_right.setVisibility(View.VISIBLE);
				seekBar.setVisibility(View.VISIBLE);
				txv_page_index.setVisibility(View.VISIBLE);
				txv_download_button.setVisibility(View.GONE);
			}

			break;

		// 下载按钮
		case R.id.txv_download_button:
			if (response != null) {
				// The confirmation shows the points the download costs; only its commit button
				// sends the download record request.
				final CommonDialog1 dialog1 = new CommonDialog1(this);
				dialog1.addCommitListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						requestDownload();
						dialog1.dismiss();
					}
				});
				dialog1.showDialog("下载该资源将扣除" + response.getPoints() + "积分，已经下载过的不会再扣除积分。", "立即下载");
			}
			break;
		// 返回键
		case R.id.imv_back:
			// Back steps one page at a time and closes the screen only from page 0.
			if (currentIndex > 0) {
				currentIndex--;
				view_pager.setCurrentItem(currentIndex);
			} else {
				finish();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Result code 1099, not the request code, carries the page the photo browser ended on,
	 * defaulting to 0. All results are also passed to UMShareAPI so it can handle returns from
	 * share screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 returning RESULT_OK closes this screen as well.
		if (requestCode == 1001) {
			switch (resultCode) {
			case RESULT_OK:
				finish();
				break;
			default:
				break;
			}
		}
		if (resultCode == 1099) {
			// 获得当前点击的index
			if (data != null) {
				int index = data.getIntExtra("index", 0);
				view_pager.setCurrentItem(index);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 自定义FragmentStatePagerAdapter
	 * 
	 * 
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * items is sized from list here, so an adapter must be created after list is filled; a new
		 * adapter is built whenever the data or the not-passed state changes.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			items = new PhotoPagerItemFragment[list.size() + 1];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Parcelable saveState() {
			// No saved state is handed back for the pager to restore.
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			// The extra last position has no list entry, so its fragment gets no data or urls,
			// only the shared identifiers, its index and the video URL when a response exists.
			if (items[position] == null) {
				items[position] = new PhotoPagerItemFragment();
				Bundle b = new Bundle();
				if (position < list.size()) {
					b.putSerializable("data", (Serializable) list.get(position));
					b.putStringArrayList("urls", urls);
				}
				b.putString("fromTeach", fromTeach);
				b.putString("training_id", trainingId);
				b.putString("title", titleName);
				b.putInt("index", position);
				b.putString("officialTrainingId", officialTrainingId);
				if (response != null) {
					b.putString("video_url", response.getVideo_url());
				}
				b.putString("broadcastKey", broadcastKey);
				items[position].setArguments(b);
			}

			return items[position];
		}

		@Override
		public int getCount() {
			return items.length;
		}
	}

	/**
	 * Picture URLs in page order, handed to every fragment and to the photo browser; onNewIntent
	 * clears it, and fillDatas or disposeResponse append to it.
	 */
	private ArrayList<String> urls = new ArrayList<>();

	/**
	 * 页面变化监听器
	 */
	private OnPageChangeListener pagerListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Position equal to total is the extra page, where toolbar, seek bar and counter are
			// hidden and only the back icon shows. On data pages, position 2 of 5 shows "3/5" and
			// progress 3, and the arrow icons change at the first and last data page.
			if (total == position) {
				layout_title_bar.setVisibility(View.GONE);
				imv_back.setVisibility(View.VISIBLE);
				imv_page_right.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				txv_page_index.setVisibility(View.GONE);
				txv_download_button.setVisibility(View.GONE);
			} else {
				layout_title_bar.setVisibility(View.VISIBLE);
				imv_back.setVisibility(View.GONE);
				imv_page_right.setVisibility(View.VISIBLE);
				seekBar.setVisibility(View.VISIBLE);
				txv_page_index.setVisibility(View.VISIBLE);
				txv_download_button.setVisibility(View.VISIBLE);
			}
			currentIndex = position;
			if (total != 0) {
				txv_page_index.setText(currentIndex + 1 + "/" + total);
				seekBar.setProgress(currentIndex + 1);
			}
			if (currentIndex == 0) {
				imv_page_left.setImageResource(R.drawable.guide_left01);
			} else {
				imv_page_left.setImageResource(R.drawable.guide_left);
			}
			if (currentIndex == (total - 1)) {
				imv_page_right.setImageResource(R.drawable.guide_right01);
			} else {
				imv_page_right.setImageResource(R.drawable.guide_right);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	/**
	 * 根据训练详情填充页面
	 */
	private void disposeResponse() {
		// Does nothing when response is null, for example when no stored copy exists. Entries are
		// appended to list, which is why onNewIntent clears it first; null entries still become
		// pages but add no URL, so urls can be shorter than list.
		if (response != null) {
			List<TrainingDetailData> temp = response.getList();
			if (temp != null) {
				list.addAll(temp);
			}

			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					urls.add(list.get(i).getPicture().getUrl());
				}
			}
			total = list.size();
			currentIndex = 0;
			adapterPager = new MyPagerAdapter(getSupportFragmentManager());
			view_pager.setAdapter(adapterPager);
			view_pager.setOnPageChangeListener(pagerListener);
			view_pager.setCurrentItem(0);
			// 如果数据列表不为空
			if (total != 0) {
				txv_page_index.setText(currentIndex + 1 + "/" + total);
				layout_title_bar.setVisibility(View.VISIBLE);
				imv_back.setVisibility(View.GONE);
				imv_page_right.setVisibility(View.VISIBLE);
				seekBar.setVisibility(View.VISIBLE);
				txv_page_index.setVisibility(View.VISIBLE);
				txv_download_button.setVisibility(View.VISIBLE);
			} else {
				layout_title_bar.setVisibility(View.GONE);
				imv_back.setVisibility(View.VISIBLE);
				imv_page_right.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				txv_page_index.setVisibility(View.GONE);
				txv_download_button.setVisibility(View.GONE);
			}
			seekBar.setMax(total);
			seekBar.setProgress(1);
			// The icon shows not collected only for an exact "No"; any other value, including
			// null, shows collected.
			if ("No".equals(response.getCollect())) {
				imvCollect.setImageResource(R.drawable.icon_collect);
			} else {
				imvCollect.setImageResource(R.drawable.icon_collect02);
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, TrainingDetailRequest.class)) {
			TrainingDetailRequest request = (TrainingDetailRequest) o;
			if ("200".equals(request.getStatus())) {
				isReach = true;
				// parse数据
				response = request.getData();
				disposeResponse();

			} else if ("402".equals(request.getStatus())) {
				// 402 means the earlier test was not passed, so the previous training ID and title
				// are restored. After onNewIntent the pager jumps to the extra page with the left
				// arrow disabled; otherwise a dialog shows the message and both of its buttons
				// close the screen.
				isReach = false;
				trainingId = lastTrainingId;
				titleName = lastTitleName;
				if (isFromLastSubject) {
					imv_page_left.setClickable(false);
					adapterPager = new MyPagerAdapter(getSupportFragmentManager());
					view_pager.setAdapter(adapterPager);
					view_pager.setOnPageChangeListener(pagerListener);
					// Only disposeResponse fills list, and it has not run for this request, so
					// list.size() is 0 and the new adapter holds just the extra page.
					view_pager.setCurrentItem(list.size());

					layout_title_bar.setVisibility(View.GONE);
					imv_back.setVisibility(View.VISIBLE);
					imv_page_right.setVisibility(View.GONE);
					seekBar.setVisibility(View.GONE);
					txv_page_index.setVisibility(View.GONE);
					txv_download_button.setVisibility(View.GONE);
					Helper.showToast("很遗憾！当前课件测试尚未达标，请重新测试！");
				} else {
					final CommonDialog1 cd = new CommonDialog1(this);
					cd.addCommitListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							TrainingDetailActivity.this.finish();
						}
					});
					cd.addCancelListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							cd.dismiss();
							TrainingDetailActivity.this.finish();
						}
					});
					cd.showDialog(request.getMsg(), "确定");
					layout_title_bar.setVisibility(View.VISIBLE);
					imv_back.setVisibility(View.GONE);
					imv_page_right.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.VISIBLE);
					txv_page_index.setVisibility(View.VISIBLE);
					txv_download_button.setVisibility(View.VISIBLE);
				}

			} else {
				Helper.showToast(request.getMsg());
			}
		}

		if (isMatch(uri, CollectRequest.class)) {
			// 处理请求结果
			CollectRequest request = (CollectRequest) o;
			if ("200".equals(request.getStatus())) {
				Helper.showToast("收藏成功");
				collect = "Yes";
				imvCollect.setImageResource(R.drawable.icon_collect02);
				if (response != null) {
					response.setCollect("Yes");
				}

			} else {
				Helper.showToast(request.getMsg());
			}
		}

		if (isMatch(uri, CollectDeleteRequest.class)) {
			// 处理请求结果
			CollectDeleteRequest request = (CollectDeleteRequest) o;
			if ("200".equals(request.getStatus())) {
				collect = "No";
				Helper.showToast("您取消了收藏");
				imvCollect.setImageResource(R.drawable.icon_collect);
				if (response != null) {
					response.setCollect("No");
				}
			} else {
				Helper.showToast(request.getMsg());
			}
		}

		// 课件下载接口
		if (isMatch(uri, DownloadRecordRequest.class)) {
			// 处理请求结果
			DownloadRecordRequest request = (DownloadRecordRequest) o;
			if ("200".equals(request.getStatus())) {
				// The stored copy is tagged with trainingId, collectType and titleName; the fromId
				// path in fillDatas later finds it by trainingId.
				response.setTrainingId(trainingId);
				response.setCollectType(collectType);
				response.setTitleName(titleName);
				CoursewareDao.getsInstance(this).insertData(response);
				txv_download_button.setClickable(false);
				txv_download_button.setText("已下载");

				// Points are charged only on the first download. integral is parsed from text, so
				// "120" minus 30 points stores "90", and the changed account is passed to
				// AccountManager.updateAccountNotificate.
				if (request.getData().isFirst()) {
					// 扣除后的积分
					int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral()) - response.getPoints();
					// 更新积分
					MyApplication.getInstance().getmAccount().getData().setIntegral("" + Scort);
					AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());
				}

			} else {
				Helper.showToast(request.getMsg());
			}

		}
		// Share replies are matched by comparing uri strings; the awarded points appear in red
		// through Html.fromHtml and are added to integral the same way a download subtracts them.
		if (uri.toString().equals(ApiRequest.buildUri(ShareRequest.class).toString())) {
			ShareRequest response = (ShareRequest) o;
			if (response.getStatus().equals("200")) {
				String sText = "恭喜您！分享成功<br>获得<font color=#ff0000>" + response.getData().getList().getPoints() + "</font>个积分";
				commonDialog1.showDialog(Html.fromHtml(sText, null, null), "确定");
				// 增加后的积分
				int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral()) + response.getData().getList().getPoints();
				// 更新积分
				MyApplication.getInstance().getmAccount().getData().setIntegral("" + Scort);
				AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());

			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		// Only detail, collect and delete failures show a toast; download and share failures just
		// close the loading dialog.
		if (isMatch(uri, TrainingDetailRequest.class) || isMatch(uri, CollectRequest.class) || isMatch(uri, CollectDeleteRequest.class)) {
			Helper.showToast("请求失败");
		}
	}

	@Override
	public void callback(Object... obj) {

		// "false" as the first value shows the extra page with the left arrow disabled and the
		// not-passed toast, as a 402 reply after onNewIntent does. Any other first value is cast
		// to an Integer page index, and no values at all close the screen.
		if (obj != null && obj.length > 0) {
			if ("false".equals(obj[0])) {
				imv_page_left.setClickable(false);
				adapterPager = new MyPagerAdapter(getSupportFragmentManager());
				view_pager.setAdapter(adapterPager);
				view_pager.setOnPageChangeListener(pagerListener);
				view_pager.setCurrentItem(list.size());

				layout_title_bar.setVisibility(View.GONE);
				imv_back.setVisibility(View.VISIBLE);
				imv_page_right.setVisibility(View.GONE);
				seekBar.setVisibility(View.GONE);
				txv_page_index.setVisibility(View.GONE);
				txv_download_button.setVisibility(View.GONE);
				Helper.showToast("很遗憾！当前课件测试尚未达标，请重新测试！");
			} else {
				view_pager.setCurrentItem((Integer) obj[0]);
			}
		} else {
			finish();
		}

	}

	/**
	 * 请求获取训练详情数据
	 */
	private void requestDetailData() {
		// 1.请求的类名
		Class<TrainingDetailRequest> c = TrainingDetailRequest.class;
		// 2.请求的参数名
		String[] params = { "user_token", "training_id" };
		// 3.请求的参数值
		String[] values = { MyApplication.getInstance().getsToken(), trainingId };
		// 4.发送请求
		sendRequest(this, c, params, values, true);
	}

	/**
	 * 收藏请求
	 */
	private void requestCollect() {
		// 1.请求的类名
		Class<CollectRequest> c = CollectRequest.class;
		// 2.请求的参数名
		String[] params = { "user_token", "id", "type" };
		// 3.请求的参数值
		String[] values = { MyApplication.getInstance().getsToken(), trainingId, collectType };
		// 4.发送请求
		sendRequest(this, c, params, values, true);
	}

	/**
	 * 取消收藏
	 */
	private void requestCollectDelete() {
		// 1.请求的类名
		Class<CollectDeleteRequest> c = CollectDeleteRequest.class;
		// 2.请求的参数名
		String[] params = { "user_token", "id", "type" };
		// 3.请求的参数值
		String[] values = { MyApplication.getInstance().getsToken(), trainingId, collectType };
		// 4.发送请求
		sendRequest(this, c, params, values, true);
	}

	/**
	 * 下载请求
	 */
	private void requestDownload() {
		// 1.请求的类名
		Class<DownloadRecordRequest> c = DownloadRecordRequest.class;
		// 2.请求的参数名
		String[] params = { "user_token", "id", "type" };
		// 3.请求的参数值
		String[] values = { MyApplication.getInstance().getsToken(), trainingId, collectType };
		// 4.发送请求
		sendRequest(this, c, params, values, true);
	}
}
