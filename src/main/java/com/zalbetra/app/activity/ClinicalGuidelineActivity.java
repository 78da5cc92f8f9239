/*
 * Presents six category buttons and, when one is tapped, fetches that category's first page and
 * opens its first item in a web page screen. The click sets a category code from "1" to "6", and
 * requestDatas sends that code to the server. The reply arrives in processSuccess or processFail.
 * The field type carries the code from the click to the request, so requestDatas has to run after
 * the switch has set it.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BaseListResponse;
import com.zalbetra.app.bean.ClinicalItemData;
import com.zalbetra.app.request.ClinicalGuidelineRequest;
import com.zalbetra.app.util.Helper;

public class ClinicalGuidelineActivity extends BaseActivity implements View.OnClickListener,IProcessCallback{

    private View layout_button_inspect,layout_button_normal,layout_button_drugs;
    private View layout_button_calculation,layout_button_english,layout_button_jingti;
    /**
     * Category code sent as the "type" parameter. It is null until the first recognised click, and
     * because the switch has no default branch, an unmatched view id leaves the previous code in
     * place.
     */
    private String type;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_clinical_guideline;
    }

    @Override
    public void initView() {
        initTitle("临床指南");
        layout_button_inspect= findViewById(R.id.layout_button_inspect);
        layout_button_inspect.setOnClickListener(this);
        layout_button_normal= findViewById(R.id.layout_button_normal);
        layout_button_normal.setOnClickListener(this);
        layout_button_drugs= findViewById(R.id.layout_button_drugs);
        layout_button_drugs.setOnClickListener(this);
        layout_button_calculation= findViewById(R.id.layout_button_calculation);
        layout_button_calculation.setOnClickListener(this);
        layout_button_english= findViewById(R.id.layout_button_english);
        layout_button_english.setOnClickListener(this);
        layout_button_jingti= findViewById(R.id.layout_button_jingti);
        layout_button_jingti.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setClass(this,ClinicalItemListActivity.class);
        // Each button maps to a fixed code; for example, the drugs button gives "3". That code is
        // the only thing that differs between the six buttons' requests.
        switch (v.getId()){
            case R.id.layout_button_inspect:
               type = "1";
                break;
            case R.id.layout_button_normal:
               type = "2";
                break;
            case R.id.layout_button_drugs:
               type = "3";
                break;
            case R.id.layout_button_calculation:
               type = "4";
                break;
            case R.id.layout_button_english:
               type = "5";
                break;
            case R.id.layout_button_jingti:
               type = "6";
                break;
        }
        requestDatas();
    }

    /**
     * Always asks for page 1 with a limit of 15, since processSuccess only uses the first entry of
     * the returned list.
     */
    private void requestDatas(){
        sendRequest(this,ClinicalGuidelineRequest.class,new String[]{
                "type",
                "page",
                "limit",
        },new String[]{
                type,
                String.valueOf(1),
                "15",
        },
                true
        );
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        // The dialog is dismissed before the request-type check, so any callback on this activity
        // closes it.
        mLoadingDialog.dismiss();
        if(isMatch(uri,ClinicalGuidelineRequest.class)){
            ClinicalGuidelineRequest request = (ClinicalGuidelineRequest) data;
            if ("200".equals(request.getStatus())) {
                BaseListResponse<ClinicalItemData> response = (BaseListResponse<ClinicalItemData>) request.getData();
                if (response != null) {
                    // An empty list shows a toast and opens nothing. A null response falls through
                    // without any message, and a status other than "200" shows the server's
                    // message instead.
                    if(response.getList().size()<=0){
                        Helper.showToast("暂无数据");
                        return;
                    }else {
                        // opens the first item of the chosen category directly
                        ClinicalItemData itemData = response.getList().get(0);
                        Intent it = new Intent(this,WebCommonActivity.class);
                        // The page URL is the item's link with the session token string appended
                        // as-is. The icon URL likewise gets the Helper.getOssEndText(300,216)
                        // suffix appended.
                        it.putExtra("url",itemData.getLink() + MyApplication.getInstance().getsToken());
                        it.putExtra("title",itemData.getTitle());
                        it.putExtra("newsId",itemData.getId());
                        it.putExtra("content",itemData.getDescribe());
                        it.putExtra("icon",itemData.getPicture().getUrl()+Helper.getOssEndText(300,216));
                        startActivity(it);
                    }
                }
            } else {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        // Only failures of this activity's own request type show the generic failure message.
        if(isMatch(uri,ClinicalGuidelineRequest.class)){
            Helper.showRequestFail();
        }
    }
}
