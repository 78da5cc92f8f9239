/*
 * Returns layout id 0 and leaves initView and initData empty, so it sets up no views or data of
 * its own.
 */
package com.zalbetra.app.fragment;

import com.zalbetra.app.base.BaseFragment;

public class MineFragment2 extends BaseFragment {

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
