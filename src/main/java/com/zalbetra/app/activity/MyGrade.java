/*
 * Shows the signed-in user's points history as a paged pull-to-refresh list, with the points total
 * in a list header. GetData posts the user token, a page number and a page size of 15 to the
 * points endpoint. Its handler either replaces the list and the saved page metadata (first load or
 * pull-down) or appends the next page (pull-up). The adapter reads the same listEntityList the
 * handler fills, so changes appear through notifyDataSetChanged. The page counter and the
 * last_page value from the latest full reload decide which page to ask for next and whether
 * pull-up stays enabled.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.MyGradeResp;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyGrade extends Activity {

	/**
	 * Highest page loaded so far; a full reload sets it from the server's current_page, and a
	 * pull-up sets it to the page it requested.
	 */
	private int page = 1;
	private View headerView;
	private ListViewAdapter mAdapter;
	private TextView tv_regular, tv_total;
	private RelativeLayout noDataView;
	private LoadingUpDialog loadingUpDialog;
	private PullToRefreshListView ptrListView;
	/**
	 * Holds at most one entry, the page metadata from the latest first load or pull-down; pull-up
	 * and the header read last_page and total from index 0.
	 */
	private List<MyGradeResp.DataEntity> pageDataEntityList = new ArrayList<>();
	/**
	 * Shared with mAdapter by reference, so rows are added or cleared here and the list only
	 * redraws after notifyDataSetChanged.
	 */
	private List<MyGradeResp.DataEntity.ListEntity> listEntityList = new ArrayList<>();
	/**
	 * Kept so onDestroy can cancel the most recent request; each GetData call replaces it.
	 */
	private JsonHttpResponseHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_grade);
		init(); 
	}

	private void init() {
        getheaderView();
        tv_regular = (TextView) findViewById(R.id.tv_regular);
        tv_regular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyGrade.this, GradeRegularActivity.class));
            }
        });
		noDataView = (RelativeLayout) findViewById(R.id.no_data);
		loadingUpDialog = new LoadingUpDialog(this);
		ptrListView = (PullToRefreshListView)findViewById(R.id.ptrListView);
		// Removing before adding ensures the header is never attached twice to the inner ListView.
		ptrListView.getRefreshableView().removeHeaderView(headerView);
		ptrListView.getRefreshableView().addHeaderView(headerView);
        mAdapter = new ListViewAdapter(listEntityList);
        ptrListView.setAdapter(mAdapter);
		//刷新监听
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts from page 1, and the success handler then replaces the
				// whole list.
				page  = 1;
				GetData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Type 2 asks for the page after the current one, capped at last_page.
				GetData(2);
			}
		});
		//从网络获取数据
		GetData(1);

		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        findViewById(R.id.tv_grade_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyGrade.this, GradeManagerActivity.class));
            }
        });
	}

	private View getheaderView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.mygrade_header, null, false);
		tv_total = (TextView)headerView.findViewById(R.id.tv_total);
		return headerView;
	}


	/**
	 * type 0 is pull-down, 1 the first load and 2 pull-up; only 2 appends. Pull-up needs
	 * pageDataEntityList to already hold metadata from a successful load. Example: page 2 with
	 * last_page 5 requests page 3, while page 5 with last_page 5 requests page 5 again.
	 */
	private void GetData(final int type) {
		RequestParams params = new RequestParams();
        //用户token
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		// Final so the response handler can record the page that was actually requested.
		final int reqPage;
		if (!(type==0 || type == 1)) {
			if (page < pageDataEntityList.get(0).getLast_page() ) {
				reqPage = page + 1;
			}else{
				reqPage = pageDataEntityList.get(0).getLast_page();
			}
			params.put("page", reqPage);
		}else{
			reqPage = page;
			params.put("page", page);
		}
		params.put("limit", 15);//每页数据条数
		
		String url = "https://app.sample-host.example/api/member/integrate-list";
		handler =  new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				loadingUpDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("json", "json--> " + response.toString());
				// Only status 200 counts as success; any other status shows the server message as
				// a toast and leaves the list and page unchanged.
				int errno = response.optInt("status");
				String errmsg = response.optString("message");
				if (errno == 200 ) {
					MyGradeResp resp = GsonImpl.get().toObject(
							response.toString(), MyGradeResp.class);
					if (type==0 || type == 1) {//第一次加载或者是下拉刷新
						listEntityList.clear();
                        listEntityList.addAll(resp.getData().getList());
                        pageDataEntityList.clear();
                        pageDataEntityList.add(resp.getData());
                        // Takes the server's current_page rather than keeping the local counter.
                        page=pageDataEntityList.get(0).getCurrent_page();
					}else{//上拉加载
						page = reqPage;
						listEntityList.addAll(resp.getData().getList());
					}
					//根据last_page数据 判断下拉刷新模式
					if(page < pageDataEntityList.get(0).getLast_page()){
						// More pages remain, e.g. page 2 of 5, so pull-up stays on; on page 5 of 5
						// only pull-down is left.
						ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					//数据为空时设空界面
					if (pageDataEntityList .get(0).getTotal() == 0) {
						// The empty view is attached only when the server reports a total of 0;
						// otherwise the adapter is told to redraw.
						ptrListView.getRefreshableView().setEmptyView(noDataView);
					}else {
						mAdapter.notifyDataSetChanged();
					}

                    // The total comes from the latest full reload's metadata, not from an appended
                    // page.
                    tv_total.setText(String.valueOf(pageDataEntityList.get(0).getTotal()));
				} else {
					Helper.showToast(errmsg);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the dialog closes and the pull
				// indicator resets either way.
				loadingUpDialog.dismiss();
				ptrListView.onRefreshComplete();
			}
		};
		Async_http_post.post(url, params, handler);
	}

	@Override
	protected void onDestroy() {
		// Cancels the latest request so its callbacks stop acting on this activity once it is
		// destroyed.
		handler.sendCancelMessage();
		handler.onCancel();
		handler = null;
		super.onDestroy();
	}

	private class ListViewAdapter extends BaseAdapter {

		private ListViewAdapter( List<MyGradeResp.DataEntity.ListEntity> infos) {
			// A null list becomes an empty one so getCount has a list to size; a non-null list is
			// used as passed, which is how it sees the activity's updates.
			RespList = infos == null ? new ArrayList<MyGradeResp.DataEntity.ListEntity>() : infos;  
		}

		private List<MyGradeResp.DataEntity.ListEntity> RespList;
		@Override
		public int getCount() {
			return RespList.size();	
		}

		@Override
		public MyGradeResp.DataEntity.ListEntity getItem(int position) {
			return RespList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyGrade.this).inflate(R.layout.my_grade_item, null);
				vh = new ViewHolder();
				vh.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				vh.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
                vh.tv_grade = (TextView)convertView.findViewById(R.id.tv_grade);

			}else {
				vh = (ViewHolder)convertView.getTag();
			}
			// The holder is stored on each row so a recycled row reuses its three looked-up
			// TextViews instead of searching again.
			convertView.setTag(vh);
			convertView.setClickable(true);
			vh.tv_content.setText(getItem(position).getDescription());
			vh.tv_time.setText(getItem(position).getCreated_at());
			// Type "1" shows the points with a plus sign in green, e.g. 10 points as +10; types
			// "2" and "3" show a minus sign in red.
			if(getItem(position).getType().equals("1")){
				vh.tv_grade.setText("+"+getItem(position).getPoints());
                vh.tv_grade.setTextColor(getResources().getColor(R.color.green));
			}
            if(getItem(position).getType().equals("2") || getItem(position).getType().equals("3")){
                vh.tv_grade.setText("-"+getItem(position).getPoints());
                vh.tv_grade.setTextColor(getResources().getColor(R.color.color_text_red));
            }
			
			return convertView;
		}
		
		private class ViewHolder{
			private TextView tv_content;
			private TextView tv_time;
			private TextView tv_grade;
		}
	}
}
