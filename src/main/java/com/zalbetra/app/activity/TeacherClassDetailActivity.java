/*
 * Shows a courseware detail as a swipeable sequence of picture pages, with a page counter, a seek
 * bar, arrow buttons, and collect, share, download and comment actions. initData reads the
 * training id from the intent. When there is no fromId extra it asks the server for the detail;
 * otherwise it loads a saved response from CoursewareDao. Either path ends in disposeResponse,
 * which builds the page list and the pager adapter. Server replies reach processSuccess, which
 * dispatches on the request URI and updates the shared response, the collect icon, the download
 * button and the account points. The pager listener, the seek bar and the arrow buttons all read
 * and write currentIndex, which keeps them in step.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.umeng.socialize.UMShareAPI;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.TrainingDetailData;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.fragment.PhotoPagerTeacherClassItemFragment;
import com.zalbetra.app.request.CollectDeleteRequest;
import com.zalbetra.app.request.CollectRequest;
import com.zalbetra.app.request.DownloadRecordRequest;
import com.zalbetra.app.request.ShareRequest;
import com.zalbetra.app.request.TeacherClassDetailRequest;
import com.zalbetra.app.request.TrainingDetailRequest;
import com.zalbetra.app.request.TrainingDetailResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PopShare;
import com.zalbetra.app.widget.CommonDialog1;
import com.zalbetra.app.widget.HackyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherClassDetailActivity extends BaseActivity implements OnClickListener, IProcessCallback {
	private HackyViewPager view_pager;
	private MyPagerAdapter adapterPager = null;
	private List<TrainingDetailData> list = null;
	private ImageView imvCollect;
	private ImageView imv_page_left, imv_page_right;
	private TextView txv_page_index;
	private SeekBar seekBar;
	private TextView txv_download_button;
	private String titleName = "";
	private String collectType = "professor-courswware";
	/**
	 * Zero-based pager position; the counter and the seek bar show this value plus one.
	 */
	private int currentIndex;
	private String trainingId;
	private String fromId = "";
	private PopShare popShare = null;
	/**
	 * The detail being shown, either from the server or from CoursewareDao; until one arrives it
	 * is null, and every click handler that needs it returns without acting.
	 */
	private TrainingDetailResponse response;
	/**
	 * Picture URLs of every non-null page in page order; each page fragment receives the whole
	 * list.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private TextView txv_commit_button;
	/**
	 * Fragments cached per position by the adapter; the adapter constructor sizes this array to
	 * list.
	 */
	private PhotoPagerTeacherClassItemFragment[] items;
	/**
	 * Size of list including the trailing null page added in disposeResponse, so the number of
	 * picture pages is total - 1.
	 */
	private int total;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_teacher_class_detail;
	}

	@Override
	public void initView() {
		titleName = getIntent().getStringExtra("title");
		View title_back = findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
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
		txv_download_button = (TextView) findViewById(R.id.txv_download_button);
		txv_download_button.setOnClickListener(this);

		txv_commit_button = (TextView) findViewById(R.id.txv_commit_button);
		txv_commit_button.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Progress is one-based like the counter, so progress 3 selects pager index 2;
					// only drags by the user move the pager, not setProgress calls made in code.
					currentIndex = progress - 1;
					view_pager.setCurrentItem(currentIndex);
				}
			}
		});
		// The dialog that shows the share reward; both of its buttons only dismiss it.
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

	@Override
	public void initData() {
		collectType = getIntent().getStringExtra("collectType");
		trainingId = getIntent().getStringExtra("trainingId");
		fromId = getIntent().getStringExtra("fromId");
		list = new ArrayList<TrainingDetailData>();
		// With no fromId the detail is fetched online, and the local database decides whether the
		// download button is still active; with a fromId the saved copy is shown and the button is
		// fixed to the downloaded state.
		if (TextUtils.isEmpty(fromId)) {
			requestDetailData();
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
			// If this lookup gives null, disposeResponse does nothing and the pager stays empty.
			response = CoursewareDao.getsInstance(this).findDataById(trainingId);
			disposeResponse();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.imv_collect:
			// Collecting needs a signed-in account and a loaded response; the cached collect flag
			// decides between adding ("No") and removing the collection.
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
			break;
		case R.id.imv_share:
			if (response == null) {
				break;
			}
			// The share popup is built once from the share URL and the title, then reused; an
			// empty title is replaced by a fixed app name before the first build.
			if (popShare == null) {
				if (TextUtils.isEmpty(titleName)) {
					titleName = "示例应用";
				}
				popShare = new PopShare(this, response.getShare_url(), titleName, titleName, "", this, null);
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				popShare.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.imv_page_left:
			// The left arrow stops at index 0 with a toast; the right arrow stops at total - 1,
			// which is the trailing null page.
			if (currentIndex > 0) {
				currentIndex--;
				view_pager.setCurrentItem(currentIndex);
			} else {
				Helper.showToast("当前是第一页了");
			}
			break;
		case R.id.imv_page_right:
			if (currentIndex < total - 1) {
				currentIndex++;
				view_pager.setCurrentItem(currentIndex);
			}
			break;
		case R.id.txv_download_button:
			// Only a download record is sent here; the local save and the point deduction happen
			// when processSuccess gets a 200 reply.
			if (MyApplication.getInstance().getmAccount() != null) {
				if (response == null) {
					break;
				}
				requestDownload();
			} else {
				toLoginActivity();
			}
			break;
		case R.id.txv_commit_button: {
			// A signed-in user opens the comment screen with the course id and the professor id
			// from the response; without an account the login screen opens directly.
			if (MyApplication.getInstance().getmAccount() != null) {
				if (response == null) {
					break;
				}
				Intent comment = new Intent(this_, CommentClassActivity.class);
				comment.putExtra("cour_id", trainingId);
				comment.putExtra("professor_id", response.getProfessor_id());
				startActivity(comment);
			} else {
				Intent intentLogin = new Intent(this_, LoginActivity.class);
				startActivity(intentLogin);
			}
			break;
		}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object o) {
		// The loading dialog is closed for every reply before dispatch; each following block tests
		// its own request URI, and the server status is compared as the string "200".
		mLoadingDialog.dismiss();
		if (isMatch(uri, TeacherClassDetailRequest.class)) {
			TeacherClassDetailRequest request = (TeacherClassDetailRequest) o;
			if ("200".equals(request.getStatus())) {
				response = request.getData();
				disposeResponse();
			} else {
				Helper.showToast(request.getMsg());
			}
		}
		if (isMatch(uri, CollectRequest.class)) {
			CollectRequest request = (CollectRequest) o;
			if ("200".equals(request.getStatus())) {
				Helper.showToast(request.getMsg());
				// Updating both the icon and the cached flag makes the next tap on the collect
				// icon send a delete request.
				imvCollect.setImageResource(R.drawable.icon_collect02);
				if (this.response != null) {
					this.response.setCollect("Yes");
				}
			} else {
				Helper.showToast(request.getMsg());
			}
		}
		if (isMatch(uri, DownloadRecordRequest.class)) {
			DownloadRecordRequest request = (DownloadRecordRequest) o;
			if ("200".equals(request.getStatus())) {
				// The response is stamped with the id, the collect type and the title before
				// insertData, so a later open with a fromId can rebuild the page through
				// findDataById(trainingId).
				this.response.setTrainingId(trainingId);
				this.response.setCollectType(collectType);
				this.response.setTitleName(titleName);
				CoursewareDao.getsInstance(this).insertData(this.response);
				txv_download_button.setClickable(false);
				txv_download_button.setText("已下载");
				// Points are taken only on a first download; integral is kept as a string, so "50"
				// with a cost of 10 becomes "40", and AccountManager is then told of the change.
				if (request.getData().isFirst()) {
					int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral()) - this.response.getPoints();
					MyApplication.getInstance().getmAccount().getData().setIntegral("" + Scort);
					AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());
				}
			} else {
				Helper.showToast(request.getMsg());
			}
		}
		// In this block the local response is the ShareRequest reply, not the field; on success
		// the earned points are shown in red in the dialog and added to the integral the same way
		// a download subtracts them.
		if (uri.toString().equals(ApiRequest.buildUri(ShareRequest.class).toString())) {
			ShareRequest response = ((ShareRequest) o);
			if (response.getStatus().equals("200")) {
				String sText = "恭喜您！分享成功<br>获得<font color=#ff0000>" + response.getData().getList().getPoints() + "</font>个积分";
				commonDialog1.showDialog(Html.fromHtml(sText, null, null), "确定");
				int Scort = Integer.valueOf(MyApplication.getInstance().getmAccount().getData().getIntegral()) + response.getData().getList().getPoints();
				MyApplication.getInstance().getmAccount().getData().setIntegral("" + Scort);
				AccountManager.getInstance().updateAccountNotificate(MyApplication.getInstance().getmAccount());
			}
		}
		if (isMatch(uri, CollectDeleteRequest.class)) {
			CollectDeleteRequest request = (CollectDeleteRequest) o;
			if ("200".equals(request.getStatus())) {
				// Restores the uncollected icon and flag so the next tap sends a collect request
				// again.
				imvCollect.setImageResource(R.drawable.icon_collect);
				if (this.response != null) {
					this.response.setCollect("No");
				}
			} else {
				Helper.showToast(request.getMsg());
			}
		}
	}

	/**
	 * Appends the server pages plus one null entry that stands for a final page with no picture;
	 * for example, 5 pictures give list size 6 and total 6, so the counter shows "1/5" and the
	 * seek bar max is 5.
	 */
	private void disposeResponse() {
		if (response != null) {
			List<TrainingDetailData> temp = response.getList();
			if (temp != null) {
				list.addAll(temp);
				list.add(null);
			}
			// The null page is skipped, so urls holds only picture URLs.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					urls.add(list.get(i).getPicture().getUrl());
				}
			}
			total = list.size();
			// The adapter must be built after list is complete, because its constructor fixes the
			// page count from list.size().
			adapterPager = new MyPagerAdapter(getSupportFragmentManager());
			view_pager.setAdapter(adapterPager);
			view_pager.setCurrentItem(currentIndex);

			view_pager.setOnPageChangeListener(pagerListener);
			if (total != 0) {
				txv_page_index.setText(currentIndex + 1 + "/" + (total - 1));
			}
			seekBar.setMax(total - 1);
			// The progress range 1..total-1 matches the picture pages, as the counter does.
			seekBar.setProgress(currentIndex + 1);
			if ("No".equals(response.getCollect())) {
				imvCollect.setImageResource(R.drawable.icon_collect);
			} else {
				imvCollect.setImageResource(R.drawable.icon_collect02);
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		// Only failures of these two request types show a toast; any other failure just closes the
		// loading dialog.
		if (isMatch(uri, TrainingDetailRequest.class) || isMatch(uri, CollectRequest.class)) {
			Helper.showToast("请求失败");
		}
	}

	private void requestDetailData() {
		// A signed-out user still gets the detail, sent with an empty user_token.
		if (MyApplication.getInstance().getmAccount() != null) {
			sendRequest(this, TeacherClassDetailRequest.class, new String[] { "user_token", "catalog_id" }, new String[] { MyApplication.getInstance().getsToken(), trainingId }, true);
		} else {
			sendRequest(this, TeacherClassDetailRequest.class, new String[] { "user_token", "catalog_id" }, new String[] { "", trainingId }, true);
		}
	}

	private void requestCollect() {
		sendRequest(this, CollectRequest.class, new String[] { "user_token", "id", "type" }, new String[] { MyApplication.getInstance().getsToken(), trainingId, collectType }, true);
	}

	private void requestDownload() {
		sendRequest(this, DownloadRecordRequest.class, new String[] { "user_token", "id", "type" }, new String[] { MyApplication.getInstance().getsToken(), trainingId, collectType }, true);
	}

	/**
	 * Keeps currentIndex, the counter, the seek bar, the buttons and the arrows in step with the
	 * selected page, whether the change came from a swipe, the seek bar or an arrow.
	 */
	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			if (total != 0) {
				// Index list.size() - 1 is the null page, where the counter, the seek bar and the
				// comment button are hidden; the download button is hidden on every page here.
				if (currentIndex != list.size() - 1) {
					txv_page_index.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.VISIBLE);
					txv_download_button.setVisibility(View.GONE);
					txv_commit_button.setVisibility(View.VISIBLE);
					txv_page_index.setText(currentIndex + 1 + "/" + (total - 1));
					seekBar.setProgress(currentIndex + 1);
				} else {
					txv_page_index.setVisibility(View.GONE);
					seekBar.setVisibility(View.GONE);
					txv_download_button.setVisibility(View.GONE);
					txv_commit_button.setVisibility(View.GONE);
				}
			}
			if (currentIndex == 0) {
				imv_page_left.setImageResource(R.drawable.guide_left);
			} else {
				imv_page_left.setImageResource(R.drawable.guide_left);
			}
			// The right arrow is hidden on the last page and shown on every other page.
			if (currentIndex == total - 1) {
				imv_page_right.setImageResource(R.drawable.guide_right);
				imv_page_right.setVisibility(8);
			} else {
				imv_page_right.setImageResource(R.drawable.guide_right);
				imv_page_right.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * ViewPager适配器
	 * 
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The page count is fixed from list.size() at construction, since getCount returns
		 * items.length.
		 */
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			items = new PhotoPagerTeacherClassItemFragment[list.size()];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragments are created lazily and then cached; each one gets its own entry as "data"
			// (null for the last page) and the full urls list.
			if (items[position] == null) {
				items[position] = new PhotoPagerTeacherClassItemFragment();
				Bundle b = new Bundle();
				b.putSerializable("data", (Serializable) list.get(position));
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

	/**
	 * Created in initView and used by processSuccess for the share reward message.
	 */
	CommonDialog1 commonDialog1;

	private void requestCollectDelete() {
		sendRequest(this, CollectDeleteRequest.class, new String[] { "user_token", "id", "type" }, new String[] { MyApplication.getInstance().getsToken(), trainingId, collectType }, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result on to UMShareAPI so that share flows started from the popup
		// can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
