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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.MyCollectResp;
import com.zalbetra.app.util.Async_http_get;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.GsonImpl;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class MyCollect extends Activity {
	private PullToRefreshListView ptrListView;
	private RelativeLayout noDataView;
	private ListViewAdapter mAdapter;
	private LoadingUpDialog loadingUpDialog;
	private int page = 1;
	private int lastPage = 1;
	private List<MyCollectResp.DataEntity.ListEntity> dataList = new ArrayList<MyCollectResp.DataEntity.ListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		init();
	}

	private void init() {
		loadingUpDialog = new LoadingUpDialog(this);
		noDataView = (RelativeLayout) findViewById(R.id.no_data);
		ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
		mAdapter = new ListViewAdapter(dataList);
		ptrListView.setAdapter(mAdapter);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				GetData(2);
			}
		});
		ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyCollectResp.DataEntity.ListEntity item = dataList.get(position - 1);
				Intent it = new Intent();
				if ("training".equals(item.getType())) {
					it.setClass(view.getContext(), TrainingDetailActivity.class);
				} else if ("teacher-growth".equals(item.getType())) {
					it.setClass(view.getContext(), TeacherGrowDetailActivity.class);
				} else {
					it.setClass(view.getContext(), TeacherClassDetailActivity.class);
				}
				it.putExtra("trainingId", item.getId());
				it.putExtra("title", item.getTitle());
				it.putExtra("collectType", item.getType());
				startActivity(it);
			}
		});
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		GetData(0);
	}

	/****
	 * 获取收藏列表  type: 0 首次加载，1 刷新，2 加载更多
	 */
	private void GetData(final int type) {
		int nextPage = page;
		if (type == 0 || type == 1) {
			nextPage = 1;
		} else if (page < lastPage) {
			nextPage = page + 1;
		}
		RequestParams params = new RequestParams();
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		params.put("page", nextPage);
		params.put("limit", 15);
		String url = "https://app.eyecare.example/api/member/collect-list";
		Async_http_get.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				loadingUpDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("json", "json--> " + response.toString());
				int errno = response.optInt("status");
				String errmsg = response.optString("message");
				if (errno == 200) {
					MyCollectResp resp = GsonImpl.get().toObject(response.toString(), MyCollectResp.class);
					if (type == 0 || type == 1) {
						dataList.clear();
					}
					dataList.addAll(resp.getData().getList());
					page = resp.getData().getCurrent_page();
					lastPage = resp.getData().getLast_page();
					if (page < lastPage) {
						ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					if (resp.getData().getTotal() == 0) {
						ptrListView.getRefreshableView().setEmptyView(noDataView);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Helper.showToast(errmsg);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingUpDialog.dismiss();
				ptrListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 取消收藏
	 */
	private void deleteCollect(MyCollectResp.DataEntity.ListEntity item) {
		RequestParams params = new RequestParams();
		params.put("user_token", MyApplication.getInstance().getmAccount().getData().getUser_token());
		params.put("id", item.getId());
		params.put("type", item.getType());
		String url = "https://api.eyeclinic.example/api/collect-delete";
		Async_http_post.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (response.optInt("status") == 200) {
					Helper.showToast("您取消了收藏");
					GetData(1);
				} else {
					Helper.showToast(response.optString("message"));
				}
			}
		});
	}

	private class ListViewAdapter extends BaseAdapter {
		private List<MyCollectResp.DataEntity.ListEntity> list;

		private ListViewAdapter(List<MyCollectResp.DataEntity.ListEntity> infos) {
			list = infos;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MyCollectResp.DataEntity.ListEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(MyCollect.this).inflate(R.layout.my_collect_item, null);
				vh = new ViewHolder();
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.btOne = (Button) convertView.findViewById(R.id.button1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_title.setText(getItem(position).getTitle());
			vh.tv_time.setText(getItem(position).getCreated_at());
			vh.btOne.setFocusable(false);
			vh.btOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCollect(getItem(position));
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_title, tv_time;
			private Button btOne;
		}
	}
}
