/*
 * Shows a single picture full size: the "title" extra becomes the title bar text and the "images"
 * extra is loaded by Picasso into iv_pic. The screen follows the sensor, and the title bar is
 * hidden in landscape and shown again in portrait.
 */
package com.zalbetra.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;

/**
 * 图片大图预览
 */
public class PhotoViewActivity extends BaseActivity {

    private ImageView iv_pic;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView() {

        String title = getIntent().getStringExtra("title");
        initTitle(title);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        // Letting the sensor pick the orientation is what makes the landscape/portrait handling in
        // onConfigurationChanged reachable.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);// 自由横竖屏切换
    }

    @Override
    public void initData() {
        initHeadViewPager();
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Reads the orientation from the activity's current resources rather than from newConfig;
        // orientations other than landscape or portrait leave the bar as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.title_bar_layout).setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);
    }

    private void initHeadViewPager() {
        // The "images" extra is used as one image URL; the view stays empty until Picasso finishes
        // loading.
        Picasso.with(this_).load(getIntent().getStringExtra("images")).into(iv_pic);
    }

}
