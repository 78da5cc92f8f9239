/*
 * Drives the home tab: a pull-to-refresh news list whose header holds a banner carousel and a grid
 * of section shortcuts, plus toolbar buttons for search, messages, check-in and a news column.
 * initData starts three requests (news page, banners, section config) through sendRequest. Every
 * reply comes back to processSuccess or processFail, which tell replies apart by request class and
 * then schedule the refresh spinner to stop. The pull handlers set paging state (currentPage,
 * isRefresh) before a news request, and the reply reads it, so a refresh replaces the list and a
 * pull-up appends to it. A static config object decides which grid entries open their screens, and
 * a broadcast registered under the class's simple name reloads the first news page.
 */
package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.activity.CaseDiscussActivity;
import com.zalbetra.app.activity.ClinicalItemListActivity;
import com.zalbetra.app.activity.ExamMainActivity;
import com.zalbetra.app.activity.EyeSkillNewsActivity;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.MyMessage;
import com.zalbetra.app.activity.OperationTrainningActivity;
import com.zalbetra.app.activity.ProfessorClassActivity;
import com.zalbetra.app.activity.SearchActivity;
import com.zalbetra.app.activity.ShowingActivity;
import com.zalbetra.app.activity.TeachInstructionalActivity;
import com.zalbetra.app.activity.TeacherGroupActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.activity.YuyuGuipeiActivity;
import com.zalbetra.app.adapter.HomeGridAdapter;
import com.zalbetra.app.adapter.HomeListAdapter;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.BannerData;
import com.zalbetra.app.bean.NewsData;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase.Mode;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.BannerListRequest;
import com.zalbetra.app.request.BannerListResponse;
import com.zalbetra.app.request.CheckinRequest;
import com.zalbetra.app.request.HomeConfigRequest;
import com.zalbetra.app.request.HomeConfigResp;
import com.zalbetra.app.request.NewsRequest;
import com.zalbetra.app.request.NewsResponse;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.widget.BannerView;
import com.zalbetra.app.widget.CommonDialog1;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements OnClickListener, OnRefreshListener2<ListView>, IProcessCallback, OnItemClickListener, IBroadcast{

	// 控件
	private View view_home_message;
	private ImageView imv_home_search, imv_home_sign;
	private ImageView imv_home_message;
	public ImageView imv_home_message_red_point;
	private ImageView imv_button_yyzs;
	private TextView txv_home_title;
	private ListView mListView;
	private HomeGridAdapter mAdapterGrid;

	private PullToRefreshListView refresh_listview_home;
	private BannerView banner_view;

	private GridView mGridView;
	private HomeListAdapter mAdapterHomeList;
	private List<NewsData> list;

	private View nodataView;
	/**
	 * 1-based page number sent with each news request. A successful reply overwrites it with the
	 * server's current_page, and a failed pull-up rolls it back.
	 */
	private int currentPage = 1;
	private int total = 0;
	/**
	 * Last page reported by the server. It starts at 1, so a pull-up before the first reply
	 * already finds currentPage equal to it and fetches nothing.
	 */
	private int lastPage = 1;

	/**
	 * True when the pending news request should replace the list, false when it should append. The
	 * reply handlers read whatever value the last pull set.
	 */
	private boolean isRefresh = true;
	private boolean flag; 
	/**
	 * Section switches from the config request, static so every instance shares them. This is null
	 * until the first successful reply, and a grid tap re-requests it while it stays null.
	 */
	public static HomeConfigResp resp;
	@Override
	public void onResume() {
		super.onResume();
		// 如果有待接收的消息, 设置能见
		if("true".equals(SpfUtil.getInstance().get("redpoint"))) {
			imv_home_message_red_point.setVisibility(View.VISIBLE);
		}else {
			imv_home_message_red_point.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_home;
	}

	@Override
	protected void initView() {
		imv_home_sign = (ImageView) rootView.findViewById(R.id.imv_home_sign);
		imv_home_sign.setOnClickListener(this);
		
		imv_home_search = (ImageView) rootView.findViewById(R.id.imv_home_search);
		imv_home_search.setOnClickListener(this);
		
		view_home_message = rootView.findViewById(R.id.view_home_message);
		view_home_message.setOnClickListener(this);
		
		imv_home_message = (ImageView) rootView.findViewById(R.id.imv_home_message);
		
		imv_home_message_red_point = (ImageView) rootView.findViewById(R.id.imv_home_message_red_point);
		
		txv_home_title = (TextView) rootView.findViewById(R.id.txv_home_title);
		
		refresh_listview_home = (PullToRefreshListView) rootView.findViewById(R.id.refresh_listview_home);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		refresh_listview_home.setMode(Mode.BOTH);
		refresh_listview_home.setOnRefreshListener(this);
		mListView = refresh_listview_home.getRefreshableView();
		// News rows come after this header, which is why onItemClick shifts positions before
		// indexing the list.
		mListView.addHeaderView(getHeadView());

		imv_button_yyzs = (ImageView) rootView.findViewById(R.id.imv_button_yyzs);
		imv_button_yyzs.setOnClickListener(this);

		// Shows the check-in result. Both buttons only dismiss it.
		commonDialog1 = new CommonDialog1(activity);
		commonDialog1.addCancelListener(new OnClickListener() {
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// The key must match the one removed in onDestroyView, or the callback stays registered
		// after the view is gone.
		BroadcastHelper.add(this.getClass().getSimpleName(), this);
		list = new ArrayList<NewsData>();
		mAdapterHomeList = new HomeListAdapter(getActivity(), list);
		mListView.setAdapter(mAdapterHomeList);
		mListView.setOnItemClickListener(this);
		// The news reply, the config reply, the check-in reply or any failure dismisses this
		// dialog. The banner reply does not.
		mLoadingDialog.show();
		// 获取首页新闻列表
		requestNewsList(); 
		// 获取轮播图列表
		requestBannerList();
		// 首页列表专属接口 全部栏目接口
		requestConfig();
		
		// 如果有待接收的消息, 设置能见
		if("true".equals(SpfUtil.getInstance().get("redpoint"))) {
			imv_home_message_red_point.setVisibility(View.VISIBLE);
		}else {
			imv_home_message_red_point.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		BroadcastHelper.remove(this.getClass().getSimpleName());
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_home_search:
			Intent mIntentSearch = new Intent(activity, SearchActivity.class);
			startActivity(mIntentSearch);
			break;
		case R.id.view_home_message:
			// Messages need an account. Without one, the tap opens login and leaves the red point
			// untouched.
			if (MyApplication.getInstance().getmAccount() == null) {
				Intent mIntent1 = new Intent(activity, LoginActivity.class);
				startActivity(mIntent1);
				return;
			}
			
			/**
			 * 以下参照消息是否为待读
			 */
			imv_home_message_red_point.setVisibility(View.GONE);
			// 清除待读标记
			SpfUtil.getInstance().put("redpoint", "");
			// 进入消息列表
			Intent intent1 = new Intent(activity, MyMessage.class);
			startActivity(intent1);
			break;
		case R.id.imv_home_sign:
			if (MyApplication.getInstance().getmAccount() == null) {
				Intent mIntent1 = new Intent(activity, LoginActivity.class);
				startActivity(mIntent1);
				return;
			}
			// Needs the account check above, because requestCheckin reads the user token from the
			// account.
			requestCheckin();
			break;
		case R.id.imv_button_yyzs:
			if (MyApplication.getInstance().getmAccount() == null) {
				toLoginActivity();
				return;
			}
			Intent it = new Intent(getActivity(), ClinicalItemListActivity.class);
			it.putExtra("type", "8");
			it.putExtra("title", "眼科时讯");
			startActivity(it);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two positions are not news rows. Position 2 maps to list index 0 and position
		// 5 to index 3. Header taps and positions past the list return early.
		int resitem = position - 2;
		if (resitem < 0 || resitem >= list.size())
			return;
		NewsData itemData = list.get(position - 2);
		// Items without a link ignore taps.
		if (TextUtils.isEmpty(itemData.getLink()))
			return;
		Intent it = new Intent(getActivity(), WebCommonActivity.class);
		it.putExtra("url", itemData.getLink());
		it.putExtra("title", itemData.getTitle());
		startActivity(it);
	}

	private View getHeadView() {
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.head_view_home_listview, null, false);
		nodataView = (View) headView.findViewById(R.id.layout_nodata);
		nodataView.setVisibility(View.GONE);
		banner_view = (BannerView) headView.findViewById(R.id.banner_view);
		banner_view.setAllowClicked(true);
		// The banner starts with no data. processSuccess fills it once the banner reply arrives
		// with a non-empty list.
		banner_view.init(null, false);
		mGridView = (GridView) headView.findViewById(R.id.grid_view);
		mAdapterGrid = new HomeGridAdapter(getActivity());
		mGridView.setAdapter(mAdapterGrid);
		mGridView.setOnItemClickListener(gridViewItemClick);
		return headView;
	}

	public void setItemClick(){
		// Re-attaches the same listener that getHeadView sets.
		mGridView.setOnItemClickListener(gridViewItemClick);
	}
	private OnItemClickListener gridViewItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	
			// A logged-out user is sent to login only for positions 0, 4 and 6. Logged-out taps on
			// other positions carry on.
			if( (MyApplication.getInstance().getmAccount()==null) && (position==0 || position ==6 || position==4)) {
				toLoginActivity();
			}else if(resp == null) {// 栏目配置尚未取得, 重新请求
				 // The tap itself does nothing. The user must tap again after the reply has set
				 // resp.
				 requestConfig();
			}else if(position != -1){
				Intent it = new Intent();
				switch (position) {
				case 0: // yu_yu_guipei	
					// Each gated section opens only when its config flag is the string "1". Any
					// other value, including null, shows a toast.
					if ("1".equals(resp.getTraining())) {
						it.setClass(view.getContext(), YuyuGuipeiActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break;
				case 1: // operation_trainning
					if ("1".equals(resp.getOperation())) {
						it.setClass(view.getContext(), OperationTrainningActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break;
				case 2: // teacher_group
					if ("1".equals(resp.getTeacher())) {
						it.setClass(view.getContext(), TeacherGroupActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break;
				case 3: // eye_skills_news
					if ("1".equals(resp.getEyes())) {
						it.setClass(view.getContext(), EyeSkillNewsActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break;
				case 4: // professor_class
					if ("1".equals(resp.getProfessor())) {
						it.setClass(view.getContext(), ProfessorClassActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break; 
				case 5: // teach_Instructional
					if ("1".equals(resp.getTeaching())) {
						it.setClass(view.getContext(), TeachInstructionalActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break;
				case 6: // exam_main
					// The exam entry opens without checking a config flag.
					it.setClass(view.getContext(), ExamMainActivity.class);
					startActivity(it);
					break;
				case 7: // case_discuss
					if ("1".equals(resp.getDiscuss())) {
						it.setClass(view.getContext(), CaseDiscussActivity.class);
						startActivity(it);
					} else {
						Helper.showToast("敬请期待");
					}
					break;
				case 8:	// 投稿秀
					// The flag is checked before login, so a disabled section shows the toast even
					// to a logged-out user.
					if ("1".equals(resp.getShow())) { 
						if(MyApplication.getInstance().getmAccount()==null) {
							toLoginActivity();
							return;
						}
						it.setClass(view.getContext(), ShowingActivity.class);
						startActivity(it);
					}else {
						Helper.showToast("敬请期待");
					}
					break;
				default:
					Helper.showToast("敬请期待");
					break;
				}
			}
		}  
	};

	/**
	 * What 0x101 triggers is ending the pull-to-refresh animation. It is posted 300 ms after every
	 * reply, and after a pull-up with no more pages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x101:
				refresh_listview_home.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		isRefresh = true;
		requestNewsList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no further page, the spinner still has to be stopped, or the pull-up indicator
		// stays visible.
		if (currentPage == lastPage) {
			Helper.showToast("没有更多数据");
			handler.sendEmptyMessageDelayed(0x101, 300);
		} else {
			currentPage++;
			// Setting isRefresh to false makes the reply append the new page instead of clearing
			// the list.
			isRefresh = false;
			requestNewsList();
		}
	}

	CommonDialog1 commonDialog1;

	@Override
	public void processSuccess(Uri uri, Object data) {
		// The request checks are independent ifs, not else-ifs. Every success, matched or not,
		// falls through to the spinner stop at the end.
		if (isMatch(uri, BannerListRequest.class)) {
			BannerListRequest request = (BannerListRequest) data;
			if ("200".equals(request.getStatus())) {
				BannerListResponse response = request.getData();
				if (response != null) {
					List<BannerData> list = response.getList();
					if (list != null && list.size() > 0) {
						// Only a non-empty banner list replaces the carousel. An empty or missing
						// list leaves the previous banners in place.
						banner_view.init(list, true, true);
					}
				}
			} else {
				Helper.showToast(request.getMsg());
			}
		}
		if (isMatch(uri, NewsRequest.class)) {
			mLoadingDialog.dismiss();
			NewsRequest request = (NewsRequest) data;
			if ("200".equals(request.getStatus())) {
				NewsResponse response = request.getData();
				if (response != null) {
					// The server's paging values overwrite local ones, so later pull-ups compare
					// against the server's last page.
					lastPage = response.getLast_page();
					total = response.getTotal();
					currentPage = response.getCurrent_page();
					// Only a refresh clears the list, so a pull-up reply is added after the rows
					// already shown.
					if (isRefresh) {
						this.list.clear();
					}
					if (response.getList() != null) {
						this.list.addAll(response.getList());
						if (response.getList().size() > 0) {
							nodataView.setVisibility(View.GONE);
						} else {
							if (isRefresh) {

							}
						}
					}
				}
				// Runs for every 200 status, even when the response body is null.
				mAdapterHomeList.notifyDataSetChanged();
			} else {
				if (isRefresh) {

				}
			}
		}
		if (isMatch(uri, HomeConfigRequest.class)) {
			mLoadingDialog.dismiss();
			HomeConfigRequest homeConfigRequest = (HomeConfigRequest) data;
			if ("200".equals(homeConfigRequest.getStatus())) {
				// Replaces the shared static config that the grid checks on each tap.
				resp = homeConfigRequest.getData();// 获得响应数据
			} else {
				Helper.showToast(homeConfigRequest.getMsg());				
			}
		}
		if (isMatch(uri, CheckinRequest.class)) {
			mLoadingDialog.dismiss();
			CheckinRequest request = (CheckinRequest) data;
			if ("200".equals(request.getStatus())) {
				// Built as HTML so that Html.fromHtml shows the earned points in red.
				String sText = "恭喜您！签到成功<br>获得<font color=#ff0000>"+request.getData().getIntegral()+"</font>个积分";
				commonDialog1.showDialog(Html.fromHtml(sText, null, null),"确定");
				
				// The stored total is a string. For example, stored "120" plus 5 earned gives 125,
				// which is written back as "125".
				int Scort = Integer.valueOf(
						MyApplication.getInstance()
								.getmAccount().getData()
								.getIntegral()).intValue() + request.getData().getIntegral();
				MyApplication.getInstance()
						.getmAccount().getData()
						.setIntegral(Scort + "");
				// Passes the account with its updated points total to the account manager.
				AccountManager
						.getInstance()
						.updateAccountNotificate(
								MyApplication
										.getInstance()
										.getmAccount());
		
			} else {
				String sText = request.getMsg();
				// The failure message also goes through Html.fromHtml, so any markup in it is
				// rendered.
				commonDialog1.showDialog(Html.fromHtml(sText, null, null),"确定");
			}
		}
		handler.sendEmptyMessageDelayed(0x101, 300);
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		// Any failure dismisses the loading dialog, whichever request failed.
		mLoadingDialog.dismiss();
		if (isMatch(uri, BannerListRequest.class)) {
			Helper.showToast("请求失败");
		}
		if (isMatch(uri, NewsRequest.class)) {
			// A failed refresh leaves paging as it was. A failed pull-up undoes the increment, so
			// the next pull asks for the same page again: if page 3 fails, currentPage goes back
			// to 2.
			if (isRefresh) {
			} else {
				if (currentPage > 1) {
					currentPage--;
				}
				Helper.showToast("请求失败");
			}
		}
		handler.sendEmptyMessageDelayed(0x101, 300);
	}

	private void requestBannerList() {
		sendRequest(this, BannerListRequest.class, new String[] { "1" },
				new String[] { "1" }, false);
	}

	private void requestNewsList() {
		// Sends only the page number. processSuccess decides from isRefresh whether the result
		// replaces the list or is appended to it.
		sendRequest(this, NewsRequest.class, new String[] { "page" },
				new String[] { String.valueOf(currentPage) }, false);
	}
	
	private void requestCheckin() {
		sendRequest(this, CheckinRequest.class, 
				new String[] { "user_token" }, 
				new String[] { 
						MyApplication.getInstance()
						.getmAccount().getData().getUser_token() }, true);
	}
	
	private void requestConfig() {
			if (MyApplication.getInstance().getmAccount() == null) {	
				// When logged out, the token field is still sent, with an empty value.
				sendRequest(this, HomeConfigRequest.class, new String[] { HomeConfigRequest.USER_TOKEN }, new String[] { "" }, true);
			}else {
				sendRequest(this, HomeConfigRequest.class, new String[] { HomeConfigRequest.USER_TOKEN }, new String[] { MyApplication.getInstance().getmAccount().getData().getUser_token() }, true);
		
			}
	}
	@Override
	public void callback(Object... arg0) {
		// The broadcast callback reloads page 1 and replaces the list, the same as a pull-down.
		currentPage = 1;
		isRefresh = true;
		requestNewsList();
	}
}
