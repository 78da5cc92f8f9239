/*
 * Three-tab screen in which each tab is a ShowingFragment page in a pager, told its content type
 * by the argument "1", "2" or "3". Tab clicks move the pager, and page changes move the tab
 * highlight, so both stay in sync. The adapter caches its fragments in the activity's fragments
 * array, and onResume and the search button use that array with index to reach the visible page.
 * initData relies on show_vp, which initView looks up. The title's right button toggles a search
 * bar whose keyword goes to the current page.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.fragment.ShowingFragment;
import com.zalbetra.app.widget.HackyViewPager;

public class ShowingActivity extends BaseActivity implements View.OnClickListener {

    private HackyViewPager show_vp;
    /**
     * Allocated by the MyPagerAdapter constructor, so it is null until initData builds the
     * adapter; the adapter fills each slot when that page is created.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * Position of the visible page; only onPageSelected updates it, and it starts at 0.
     */
    private int index;
    private RelativeLayout search_bar;
    private EditText search_edt;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_showing;
    }

    @Override
    public void initView() {
        initTitle("我要展示");
        setRightResource(R.mipmap.ic_search);
        findViewById(R.id.title_right).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        show_vp = (HackyViewPager) findViewById(R.id.show_vp);
        tabs = new TextView[]{
                (TextView) findViewById(R.id.video_tab),
                (TextView) findViewById(R.id.ppt_tab),
                (TextView) findViewById(R.id.article_tab)
        };
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(this);
        }
        // Page 0 shows first, and setCurrentItem(0) on a pager already at 0 fires no selection, so
        // tab 0 must be highlighted by hand.
        tabs[0].setSelected(true);
        findViewById(R.id.contribute_btn).setOnClickListener(this);
        search_bar = (RelativeLayout) findViewById(R.id.search_bar);
        search_edt = (EditText) findViewById(R.id.search_edt);
    }

    @Override
    public void initData() {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        show_vp.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so none
        // of them is torn down while swiping.
        show_vp.setOffscreenPageLimit(2);
        show_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This fires for swipes and for setCurrentItem from tab clicks, so both update
                // index and the highlight.
                index = position;
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        show_vp.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current slot can still be null if that page has not been instantiated yet.
        if (fragments[index] != null) {
            ((ShowingFragment) fragments[index]).refresh();
        }
    }

    private void changeTab(int position) {
        // Every tab is cleared before one is selected, so exactly one tab stays highlighted.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(false);
        }
        tabs[position].setSelected(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                String keyword = search_edt.getText().toString().trim();
                // A blank or whitespace-only keyword sends no request, but the bar below still
                // hides.
                if (!TextUtils.isEmpty(keyword)) {
                    ((ShowingFragment) fragments[index]).searchRequest(keyword, false);
                    // The field is cleared only after a real search, so the next open starts
                    // empty.
                    search_edt.setText(null);
                }
                search_bar.setVisibility(View.GONE);
                break;
            case R.id.contribute_btn:
                startActivity(new Intent(this, UploadActivity.class));
                break;
            case R.id.video_tab:
                show_vp.setCurrentItem(0);
                break;
            case R.id.ppt_tab:
                show_vp.setCurrentItem(1);
                break;
            case R.id.article_tab:
                show_vp.setCurrentItem(2);
                break;
            case R.id.title_right:
                if (search_bar.getVisibility() == View.VISIBLE) {
                    search_bar.setVisibility(View.GONE);
                } else {
                    search_bar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Three slots, and getCount returns this length, so the pager shows exactly three
            // pages.
            fragments = new Fragment[3];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, super may return a fragment rebuilt by the FragmentManager
            // rather than one from getItem. Storing it keeps the array pointing at the fragment
            // actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        // 只有当前页可见(与新版FragmentStatePagerAdapter一致)，未显示的页不请求数据
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    // object is the primary page's fragment, compared by identity, so exactly one
                    // cached fragment gets a true hint.
                    fragment.setUserVisibleHint(fragment == object);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are built lazily and reused. Position maps to the type argument: 0 to "1",
            // 1 to "2", 2 to "3".
            if (fragments[position] == null) {
                fragments[position] = new ShowingFragment();
                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        bundle.putString("type", "1");
                        fragments[0].setArguments(bundle);
                        break;
                    case 1:
                        bundle.putString("type", "2");
                        fragments[1].setArguments(bundle);
                        break;
                    case 2:
                        bundle.putString("type", "3");
                        fragments[2].setArguments(bundle);
                        break;
                }

            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

}
