/*
 * Test screen that keeps the test layout in portrait and test2 in landscape, re-inflating it in
 * onConfigurationChanged and showing a toast on each change. isPortrait is set false on both sides
 * of super.onCreate, so the base class sees it both during onCreate and after.
 */
package com.zalbetra.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.util.Helper;

public class PPTActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isPortrait = false;
        super.onCreate(savedInstanceState);
        this.isPortrait = false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.test;
    }

    @Override
    public void initView() {
        Helper.showToast("切屏幕1111");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Helper.showToast("切屏幕");
        // ORIENTATION_PORTRAIT is a static constant read through an instance; the comparison uses
        // newConfig's orientation.
        if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            // setContentView replaces the whole view tree, so the title is set again after the
            // portrait layout is inflated.
            setContentView(R.layout.test);
            initTitle("PPT模式");
            Helper.showToast("竖屏");
        } else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            Helper.showToast("横屏");
            setContentView(R.layout.test2);
        }
    }
}
