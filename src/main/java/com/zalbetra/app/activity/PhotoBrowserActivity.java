/*
 * Shows a set of images in a landscape ViewPager, with one extra page at the end that carries
 * training fields instead of an image. initData builds the image list from intent extras and
 * counts it. It then creates MyPagerAdapter, whose constructor sizes the shared items array from
 * that list. The page listener keeps currentIndex and the "n/total" label in step and returns the
 * index through setResult. onDestroy broadcasts the last index under broadcastKey. Orientation is
 * held to landscape for 3000 ms and then freed, and a later change away from landscape ends the
 * activity.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.base.BroadcastHelper;
import com.zalbetra.app.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class PhotoBrowserActivity extends BaseActivity {

    private MyPagerAdapter adapterPager = null;
    private HackyViewPager view_pager;
    /**
     * Counts image entries only, so it is one less than the pager's page count.
     */
    private int total; // 总数

    private int currentIndex; // 当前图片索引

    /**
     * Fragment cache indexed by page position, filled lazily by getItem; its length is also the
     * page count.
     */
    private Fragment[] items;

    private TextView position_tag;

    private String training_id;

    private String title;

    private String officialTrainingId;

    private String broadcastKey;

    private List<String> list = null;// 图片对象地址

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_picture_browse;
    }

    @Override
    public void initView() {
        // Starting in landscape keeps the first configuration check in onConfigurationChanged from
        // finishing the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        position_tag = (TextView) findViewById(R.id.position_tag);

        // After 3000 ms the handler receives what == 1099 and lets the sensor choose any
        // orientation.
        Message message = new Message();
        message.what = 1099;
        handler.sendMessageDelayed(message, 3000);
    }

    @Override
    public void initData() {
        training_id = getIntent().getStringExtra("training_id");
        title = getIntent().getStringExtra("title");
        officialTrainingId = getIntent().getStringExtra("officialTrainingId");
        broadcastKey = getIntent().getStringExtra("broadcastKey");

        String url = getIntent().getStringExtra("url");
        String localPath = getIntent().getStringExtra("localPath");
        list = new ArrayList<String>();
        // A non-empty localPath wins over url, so at most one of the two is added before the
        // "urls" list; with localPath empty, url "a" and urls [b, c], list becomes [a, b, c] and
        // total is 3.
        if (TextUtils.isEmpty(localPath)) {
            if (null != url && !TextUtils.isEmpty(url)) {
                list.add(url);
            }
        } else {
            list.add(localPath);
        }
        ArrayList<String> lists = getIntent().getStringArrayListExtra("urls");
        if (lists != null && lists.size() > 0) {
            list.addAll(lists);
        }
        total = list.size();
        // The index is not clamped. With total 3, index 3 passes 3 + 1 > 3 and hides the label,
        // which matches the trailing non-image page.
        currentIndex = getIntent().getIntExtra("index", 0);

        // The adapter must be built only after list is complete, because its constructor sizes
        // items from list.size().
        adapterPager = new MyPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapterPager);
        view_pager.setCurrentItem(currentIndex);
        view_pager.setOnPageChangeListener(pagerListener);

        if (total != 0) {
            if (currentIndex + 1 > total) {
                position_tag.setVisibility(View.GONE);
            } else {
                position_tag.setVisibility(View.VISIBLE);
                position_tag.setText((currentIndex + 1) + "/" + total);
            }
        }

        // A single image hides the label even though the pager still holds two pages.
        if (total == 1) {
            position_tag.setVisibility(View.GONE);
        }

    }

    /**
     * Message 1099 is the delayed unlock posted by initView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1099) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);// 自由横竖屏切换
            }
        }
    };

    /**
     * 监听横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Once orientation is unlocked, turning to any non-landscape orientation closes the
        // browser.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        }
    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // On the trailing page, position equals total, so the label is hidden while its text
            // is still set.
            currentIndex = position;
            if (total != 0) {
                if (currentIndex + 1 > total) {
                    position_tag.setVisibility(View.GONE);
                }
                position_tag.setText((currentIndex + 1) + "/" + total);
            }
            // The caller receives result code 1099 with the index of the last page selected.
            setResult(1099, new Intent().putExtra("index", currentIndex));
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Every position below list.size() shows an image, and the single position after them shows
     * the training page.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // one extra page after the images
            items = new PhotoBrowserItemFragment[list.size() + 1];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // The same cached fragment is returned for a position on later calls, and its
            // arguments are set only once.
            if (items[position] == null) {
                items[position] = new PhotoBrowserItemFragment();
                Bundle b = new Bundle();
                // Image pages get only "url", and the trailing page gets only the four training
                // extras.
                if (position < list.size()) {
                    b.putString("url", list.get(position));
                } else {
                    b.putString("training_id", training_id);
                    b.putString("title", title);
                    b.putString("officialTrainingId", officialTrainingId);
                    b.putString("broadcastKey", broadcastKey);
                }
                items[position].setArguments(b);
            }
            return items[position];
        }

        @Override
        public int getCount() {
            // Returns images plus one, for example four pages when total is 3.
            return items.length;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends currentIndex as it stood at destroy time, which is the last page selected or the
        // starting index.
        BroadcastHelper.sendBroadcast(broadcastKey, currentIndex);
    }
}
