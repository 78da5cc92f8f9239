/*
 * A SlidingTabLayout that places extra tab views, inflated from layout resources, between the page
 * tabs. injectStubTab records a resource for a strip index. populateTabStrip then builds the
 * children and fills mTabPositions, which maps each strip index to its page index or to -1 for a
 * stub, and which the tab strip shares from construction. A click is resolved by finding the
 * clicked child's index: stub indices show a toast and page indices select that page. Stubs are
 * added only when the strip is populated.
 */
package com.quavivex.android.material.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("UseSparseArrays")
public class ViewStubSlidingTabLayout extends SlidingTabLayout {

    /**
     * Strip child index to page index, with -1 for a stub; this is the same map handed to
     * mTabStrip in the constructor.
     */
    private SparseArray<Integer> mTabPositions = new SparseArray<Integer>();

    /**
     * Strip index to the layout resource inflated at that slot.
     */
    private SparseArray<Integer> mStubTab = new SparseArray<Integer>();

    public ViewStubSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabStrip.setTabMaping(mTabPositions);
    }

    public void injectStubTab(int position, int resId) {
        // Ignores non-positive resource ids and negative positions; registering the same position
        // again replaces its resource.
        if (resId > 0 && position >= 0)
            mStubTab.put(position, resId);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Clears the mapping so entries from an earlier adapter cannot outlive the rebuild.
        mTabPositions.clear();
        super.setViewPager(viewPager);
    }

    @Override
    protected void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final OnClickListener tabClickListener = new InnerTabClickListener();
        // Counts the stubs inserted so far; page i goes to strip index i + move.
        int move = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            final boolean textData = true;

            if (mTabInfateListener != null) {
                tabView = mTabInfateListener.onGetTabView(mTabStrip, i);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (textData && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            // insert any stub tabs registered for the slots before this page's tab
            while (mStubTab.get(i + move) != null) {
                // With stubs at 0 and 2 and two pages, page 0 lands at index 1 and page 1 at index
                // 3, giving the map {0:-1, 1:0, 2:-1, 3:1}. A stub registered past the last page's
                // slot is never reached.
                View stubView = LayoutInflater.from(getContext()).inflate(mStubTab.get(i + move), mTabStrip,
                        false);
                mTabPositions.put(i + move, -1);
                stubView.setOnClickListener(tabClickListener);
                // i + move always equals the current child count, so each view is appended in
                // order.
                mTabStrip.addView(stubView, i + move);
                move++;
            }
            mTabPositions.put(i + move, i);
            mTabStrip.addView(tabView, i + move);
        }
    }

    @Override
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    private class InnerTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Finds the clicked view among the strip's children by identity.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    // Looks up mStubTab by the child index; page tabs have no entry, get the
                    // default -1 and fall through.
                    if (mStubTab.get(i, -1) >= 0) {
                        Toast.makeText(v.getContext(), "ViewStub:" + String.valueOf(i), Toast.LENGTH_SHORT).show();
                    } else if (mTabPositions.get(i) != null) {
                        // Converts the strip index back to the adapter's page index.
                        mViewPager.setCurrentItem(mTabPositions.get(i));
                    }
                    break;
                }
            }
        }
    }

    public void tabShareHorizontalSpace(boolean share) {
        mTabStrip.tabShareHorizontalSpace(share);
    }

    /**
     * Lets callers register a page listener through setSlidingTabListener instead of the
     * deprecated setter.
     */
    public static interface SlidingTabListener extends ViewPager.OnPageChangeListener {
    }

    public void setSlidingTabListener(SlidingTabListener listener) {
        super.setOnPageChangeListener(listener);
    }
}
