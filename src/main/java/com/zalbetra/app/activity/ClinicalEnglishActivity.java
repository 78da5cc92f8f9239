package com.zalbetra.app.activity;

import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.ClinicalDictData;
import com.zalbetra.app.request.ClinicalDictionaryRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 眼科英文词典：临床指导术语列表
 */
public class ClinicalEnglishActivity extends BaseActivity implements IProcessCallback {

	private ArrayAdapter<String> mAdapter;
	private List<String> datas = new ArrayList<String>();

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_clinical_english;
	}

	@Override
	public void initView() {
		initTitle("眼科英文词典");
		mAdapter = new ArrayAdapter<String>(this, R.layout.item_text, R.id.txv_text, datas);
		((ListView) findViewById(R.id.list_dictionary)).setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		sendRequest(this, ClinicalDictionaryRequest.class, new String[]{"page", "limit"}, new String[]{"1", "1000"}, true);
	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, ClinicalDictionaryRequest.class)) {
			ClinicalDictionaryRequest request = (ClinicalDictionaryRequest) data;
			if ("200".equals(request.getStatus())) {
				BaseListResponse<ClinicalDictData> response = (BaseListResponse<ClinicalDictData>) request.getData();
				datas.clear();
				for (ClinicalDictData item : response.getList()) {
					datas.add(item.getEnglish() + "  " + item.getChinese());
				}
				mAdapter.notifyDataSetChanged();
			} else {
				Helper.showToast(request.getMsg());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception e) {
		mLoadingDialog.dismiss();
		Helper.showRequestFail();
	}
}
