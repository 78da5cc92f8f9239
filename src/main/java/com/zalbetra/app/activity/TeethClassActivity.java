/*
 * Shows a searchable, sortable list of class entries fetched from the server, and opens a video
 * screen when an entry is tapped. The list is requested at startup, again on every resume, and
 * whenever Enter is pressed, using the current search text and sort order. Each successful
 * response replaces the list adapter. The sort menu only changes the stored order field, which the
 * next request then sends.
 */
package com.zalbetra.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.adapter.TeethClassAdapter;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.TeethClassListBean;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;
import com.zalbetra.app.request.TeethClassList;
import com.zalbetra.app.request.TeethClassRequest;
import com.zalbetra.app.util.Helper;

public class TeethClassActivity extends BaseActivity implements IProcessCallback,View.OnClickListener {
	/**下拉刷新*/
	private PullToRefreshListView mRefreshListView;
	/**ListView*/
	private ListView mListView;
	private TeethClassAdapter adapter;
	private EditText search_edt;
	private TextView choose;
	/**
	 * Sort key sent with each request. Only the time and view-count choices change it, to "date"
	 * or "num"; the other two menu entries just relabel the button.
	 */
	private String order = "date";
	private LinearLayout choose_type;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_teeth_class;
	}

	@Override
	public void initView() {
		search_edt = (EditText) findViewById(R.id.search_edt);
		choose = (TextView) findViewById(R.id.choose);
		choose.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.choose_time).setOnClickListener(this);
		findViewById(R.id.choose_hot).setOnClickListener(this);
		findViewById(R.id.choose_people).setOnClickListener(this);
		findViewById(R.id.choose_comment).setOnClickListener(this);
		choose_type = (LinearLayout) findViewById(R.id.choose_type);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_group);
		// Pull gestures are turned off, so the widget serves as a plain list container.
		mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mRefreshListView.getRefreshableView();
	}

	@Override
	public void initData() {
		sendTeethClassRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching on every resume keeps the list current after returning from the video
		// screen.
		sendTeethClassRequest();
	}

	private void sendTeethClassRequest(){
		String search_title = search_edt.getText().toString().trim();
		String [] filed_name = new String[]{"user_token"};
		String [] filed_value = new String[]{MyApplication.getInstance().getmAccount().getData().getUser_token()};
		// Both branches send the same three fields, with an empty title when the box is blank. For
		// example, search "abc" with order "num" sends title=abc, order=num, user_token=the
		// account token.
		if(!TextUtils.isEmpty(search_title)){
			filed_name = new String[]{"title","order","user_token"};
			filed_value = new String[]{search_title,order,MyApplication.getInstance().getmAccount().getData().getUser_token()};
		}else{
			filed_name = new String[]{"title","order","user_token"};
			filed_value = new String[]{"",order,MyApplication.getInstance().getmAccount().getData().getUser_token()};
		}
		sendRequest(this, TeethClassRequest.class,filed_name, filed_value, true);
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		// The loading dialog is closed before the result is read, so it also closes if the cast or
		// unpacking below throws.
		mLoadingDialog.dismiss();
		TeethClassRequest teethClassRequest = (TeethClassRequest) result;
		TeethClassList teethClassList = (TeethClassList) teethClassRequest.getData();
		// A fresh adapter is built on each response, so the old list is fully replaced rather than
		// appended to.
		adapter = new TeethClassAdapter(this,teethClassList.getList());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TeethClassActivity.this, VideoPlayActivity.class);
				// The tapped list position is shifted down by one to index the adapter, so
				// position 1 opens item 0.
				intent.putExtra("operation_id",((TeethClassListBean)adapter.getItem(position-1)).getOperation_id() );
				startActivity(intent);
			}
		});
	}

	@Override
	public void processFail(Uri uri, Exception exception) {
		// The dialog closes for any failed request, but the failure message shows only when the
		// URI matches this screen's request.
		mLoadingDialog.dismiss();
		if (isMatch(uri, TeethClassRequest.class)) {
			Helper.showRequestFail();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.choose:
				// The choose button toggles the sort menu open or closed.
				if(choose_type.getVisibility() == View.VISIBLE){
					choose_type.setVisibility(View.GONE);
				}else{
					choose_type.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.choose_time:
				choose.setText("时间");
				choose_type.setVisibility(View.GONE);
				order = "date";
				break;
			case R.id.choose_hot:
				choose.setText("热度");
				choose_type.setVisibility(View.GONE);
				break;
			case R.id.choose_people:
				choose.setText("浏览数");
				order = "num";
				choose_type.setVisibility(View.GONE);
				break;
			case R.id.choose_comment:
				choose.setText("评论数");
				choose_type.setVisibility(View.GONE);
				break;
		}
	}

	//系统key事件监听
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter hides the soft keyboard, then reruns the search with the current text and order.
		// The event is consumed so it does not reach the focused view.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			if (imm.isActive()) {
				// 如果开启
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			sendTeethClassRequest();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
