/*
 * Lists downloaded courseware read from the local CoursewareDao, with a paged network fetch of the
 * download list attached to the pull-to-refresh control. init fills dataList from the database,
 * binds it to ListViewAdapter and sends each item tap to a detail screen chosen by its collect
 * type. GetData requests one page with the user's token and keeps the server's paging data in
 * pageDataEntityList. It uses that data's current and last page numbers to advance page and to
 * choose which pull directions are enabled. Pulling starts out disabled, and only GetData switches
 * pull modes on.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.db.CoursewareDao;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.MyDownResp;
import com.zalbetra.app.request.TrainingDetailResponse;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的下载
 *
 */
public class MyDownLoad extends Activity {
	private PullToRefreshListView ptrListView;
    private RelativeLayout noDataView;
    private ListViewAdapter mAdapter;
	private LoadingUpDialog loadingUpDialog;
	/**
	 * One-based page number sent to the server. Pull-up loads advance it, and type 0 or 1 loads
	 * reset it from the response's current_page.
	 */
	private int page = 1;
	/**
	 * Holds at most one entry, the paging data from the last successful type 0 or 1 load; GetData
	 * with any other type reads entry 0, so such a load must succeed first.
	 */
	private List<MyDownResp.DataEntity> pageDataEntityList = new ArrayList<MyDownResp.DataEntity>();
	/**
	 * Rows shown by the adapter; only the local database fills this list, in init.
	 */
	private List<TrainingDetailResponse> dataList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_download);
		init();
	}
	
	private void init(){
		//获取数据
		dataList = new ArrayList<TrainingDetailResponse>();
		  // findAllData may return null, which leaves the list empty instead of failing.
		  List<TrainingDetailResponse> temp = CoursewareDao.getsInstance(this).findAllData();
		  if(temp != null)
		      dataList.addAll(temp);
		loadingUpDialog = new LoadingUpDialog(this);
		noDataView = (RelativeLayout)findViewById(R.id.no_data);
		ptrListView = (PullToRefreshListView)findViewById(R.id.ptrListView);
		mAdapter = new ListViewAdapter(dataList);
		ptrListView.setAdapter(mAdapter);
		// Both pull directions are off until a successful GetData sets a mode.
		ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetData(2);
			}
		});
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is shifted down by one before it indexes dataList.
				TrainingDetailResponse tdp = dataList.get(position - 1);
				Intent it = new Intent();
				// collectType picks the detail screen: training, teacher-growth or
				// professor-courswware. The chosen screen gets the same extras, including fromId
				// "download".
				if(tdp != null && "training".equals(tdp.getCollectType())){
					it.setClass(view.getContext(), TrainingDetailActivity.class);
				}else if(tdp != null && "teacher-growth".equals(tdp.getCollectType())){
					it.setClass(view.getContext(), TeacherGrowDetailActivity.class);
				}else if(tdp != null && "professor-courswware".equals(tdp.getCollectType())){
					it.setClass(view.getContext(), TeacherClassDetailActivity.class);
				}
				it.putExtra("trainingId",tdp.getTrainingId());
				it.putExtra("title",tdp.getTitleName());
				it.putExtra("collectType",tdp.getCollectType());
				it.putExtra("fromId","download");
				startActivity(it);
			}
		});
		// The empty view is attached only when the database returned no rows at start.
		if(dataList.size()==0){
			ptrListView.getRefreshableView().setEmptyView(noDataView);
		}
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/****
	 * 获取下载列表
	 */
	private void GetData(final int type){
		RequestParams params = new RequestParams();
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		// Types 0 and 1 request the current page; any other type moves to the next page, capped at
		// last_page. For example, page 2 with last_page 5 becomes 3, while page 5 of 5 stays 5 and
		// is fetched again.
		if (type == 0 || type == 1) {
			params.put("page", page);
		} else {
			if (page < pageDataEntityList.get(0).getLast_page()) {
				page = page + 1;
			} else {
				page = pageDataEntityList.get(0).getLast_page();
			}
			params.put("page", page);
		}
		// Page size is fixed at 15 rows.
		params.put("limit", 15);
		String url = "https://app.eyecare.example/api/member/down-list";
		Log.e("tag","url--> "+url);
		Log.e("tag","params--> "+params.toString());
		Async_http_get.get(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				loadingUpDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("json","json--> "+response.toString());
				// Success is decided by the status field in the body, not the HTTP code; a missing
				// status reads as 0 and shows the message as a toast.
				int errno = response.optInt("status");
				String errmsg = response.optString("message");
				if(errno == 200){
					MyDownResp myDownResp = GsonImpl.get().toObject(response.toString(), MyDownResp.class);
					// Only types 0 and 1 replace the stored paging data and resync page; other
					// types keep the earlier entry and its last_page.
					if (type == 0 || type == 1) {
						pageDataEntityList.clear();
						pageDataEntityList.add(myDownResp.getData());
						page = pageDataEntityList.get(0).getCurrent_page();
					}
					// While pages remain, both pull directions are enabled; on the last page only
					// pull-down is left, so current_page 5 of 5 gives PULL_FROM_START.
					if (page < pageDataEntityList.get(0).getLast_page()) {
						ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// A total of 0 attaches the empty view; otherwise the adapter is told to
					// redraw, which re-reads dataList.
					if(pageDataEntityList.get(0).getTotal() == 0){  
						((ListView) ptrListView.getRefreshableView()).setEmptyView(noDataView);  
					}else{
						mAdapter.notifyDataSetChanged();
					}
					
				}else{
					Helper.showToast(errmsg);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingUpDialog.dismiss();
				ptrListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// A failure is only logged: no toast is shown and the list keeps its earlier rows.
				Log.e("tag","onFailure--> "+responseString);
			}
		});
	}
	
	/**
	 * Keeps the dataList reference it is given rather than a copy, so changes to that list appear
	 * after notifyDataSetChanged.
	 */
	private class ListViewAdapter extends BaseAdapter{
		private List<TrainingDetailResponse> list;

		private ListViewAdapter(List<TrainingDetailResponse> infos){
			list = infos;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public TrainingDetailResponse getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh ;
			// Each row is inflated once and its text views are cached in a ViewHolder tag, so a
			// recycled view skips findViewById.
			if (convertView == null){
				convertView = LayoutInflater.from(MyDownLoad.this).inflate(R.layout.my_grade_item, null);
				vh = new ViewHolder();
				vh.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				vh.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				vh.tv_grade = (TextView)convertView.findViewById(R.id.tv_grade);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder)convertView.getTag();
			}

			vh.tv_content.setText(getItem(position).getTitleName());
			vh.tv_time.setText(getItem(position).getCreateTime());
			// Points are shown with a leading minus in red, so 5 points displays as -5.
			vh.tv_grade.setText("-"+getItem(position).getPoints());
			vh.tv_grade.setTextColor(getResources().getColor(R.color.color_text_red));
			return convertView;
		}

		private class ViewHolder{
			private TextView tv_content,tv_time,tv_grade;

		}
	}
}
