/*
 * Shows a hint screen before an exam and routes the user on: the next button forwards the incoming
 * intent, with its extras and the stored training_id, to TestActivity, while the other two buttons
 * finish with a result code for the caller to act on.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.view.View;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;

/**
 *考试前的提示界面
 */
public class TestHintActivity extends BaseActivity implements View.OnClickListener {
    private String training_id;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_test_hint_page;
    }

    @Override
    public void initView() {
        findViewById(R.id.imv_back).setOnClickListener(this);
        findViewById(R.id.txv_next_button).setOnClickListener(this);
        findViewById(R.id.imv_page_left).setOnClickListener(this);
    }

    @Override
    public void initData() {
        training_id = getIntent().getStringExtra("training_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txv_next_button:  //开始考试
                // Reuses the launching intent so any extras it carried reach TestActivity too;
                // this screen then finishes so that back skips it.
                Intent it = getIntent();
                it.setClass(v.getContext(),TestActivity.class);
                it.putExtra("training_id",training_id);
                startActivity(it);
                finish();
                break;

            case R.id.imv_page_left:    //返回答案
                // The codes 0 and -1 equal the platform's RESULT_CANCELED and RESULT_OK.
                setResult(0);
                finish();
                break;
            case R.id.imv_back: //返回试卷列表
                setResult(-1);
                finish();
                break;
        }
    }
}
