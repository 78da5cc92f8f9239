/*
 * Lists the subsections of one training node, using the Intent extra "index" to pick the data type
 * and adapter. With index "2" the "ArrayList" extra is read as a TrainingRootSubData1 and shown
 * through SuvTrainingAdapter2; any other value reads a TrainingRootData and shows it through
 * SuvTrainingAdapter. The activity registers itself with BroadcastHelper under "stopLearn2" or
 * "stopLearn3", and any callback on that key finishes it. onDestroy removes the key chosen by the
 * same index test. A "-"-joined breadcrumb of titles is built in contents and handed to the
 * adapter.
 */
package com.zalbetra.app.activity;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.adapter.SuvTrainingAdapter;
import com.zalbetra.app.adapter.SuvTrainingAdapter2;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.base.IBroadcast;
import com.zalbetra.app.bean.TrainingRootData;
import com.zalbetra.app.bean.TrainingRootSubData1;
import com.zalbetra.app.pulltorefresh.PullToRefreshBase;
import com.zalbetra.app.pulltorefresh.PullToRefreshListView;

public class SUVTrainingActvity extends BaseActivity implements IBroadcast {

	private PullToRefreshListView refreshListView;
	private ListView mListView;

	private TextView chapter;
	private SuvTrainingAdapter suvTrainingAdapter;
	private SuvTrainingAdapter2 suvTrainingAdapter2;
	/**
	 * Breadcrumb of titles passed down from earlier screens, extended here with this node's title.
	 */
	private String contents;
	@Override
	public int getLayoutResourceId() {

		return R.layout.activity_suv_training;
	}

	@Override
	public void initView() {

		initTitle("");
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_guipei);
		// Pull-to-refresh is turned off, so the widget acts as a plain list that is filled once in
		// initData.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = refreshListView.getRefreshableView();
		chapter = (TextView) findViewById(R.id.chapter);
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			contents = getIntent().getStringExtra("contents");
			// A missing extra becomes "" so the join below needs no null check.
			if(TextUtils.isEmpty(contents)){
				contents="";
			}
			// The index decides both the type the serializable extra is cast to and the broadcast
			// key, which onDestroy must match.
			if("2".equals(getIntent().getStringExtra("index"))){
				BroadcastHelper.add("stopLearn2",this);
				TrainingRootSubData1 trainingRootSubData = (TrainingRootSubData1) getIntent().getSerializableExtra("ArrayList");
				chapter.setText(trainingRootSubData.getTitle());
				if(TextUtils.isEmpty(contents)){
					contents=trainingRootSubData.getTitle();
				}else {
					// Appends this level's title, e.g. "Engine" plus "Cooling" gives
					// "Engine-Cooling"; an empty path starts with the title alone.
					contents=contents+"-"+trainingRootSubData.getTitle();
				}
				suvTrainingAdapter2 = new SuvTrainingAdapter2(this, trainingRootSubData.getSubset(),contents);
				mListView.setAdapter(suvTrainingAdapter2);
			}else {
				BroadcastHelper.add("stopLearn3",this);
				TrainingRootData trainingRootData = (TrainingRootData) getIntent().getSerializableExtra("ArrayList");
				chapter.setText(trainingRootData.getTitle());
				if(TextUtils.isEmpty(contents)){
					contents=trainingRootData.getTitle();
				}else {
					contents=contents+"-"+trainingRootData.getTitle();
				}
				suvTrainingAdapter = new SuvTrainingAdapter(this, trainingRootData.getSubset(),contents);
				mListView.setAdapter(suvTrainingAdapter);
			}
		}
	}

	/**
	 * Repeats the index test from initData so the same key that was added gets removed.
	 */
	@Override
	protected void onDestroy() {
		if("2".equals(getIntent().getStringExtra("index"))){
			BroadcastHelper.remove("stopLearn2");
		}else {
			BroadcastHelper.remove("stopLearn3");
		}
		super.onDestroy();
	}

	/**
	 * Any broadcast on the registered key closes this screen; its arguments are ignored.
	 */
	@Override
	public void callback(Object... obj) {
		finish();
	}
}
