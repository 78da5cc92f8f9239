/*
 * Activity stub whose layout id is 0 and whose view and data hooks do nothing.
 */
package com.zalbetra.app.activity;

import com.zalbetra.app.base.BaseActivity;

public class PPTDetailActivity extends BaseActivity {
    @Override
    public int getLayoutResourceId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
