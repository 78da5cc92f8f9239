/*
 * Adds spacing around RecyclerView children based on the layout manager in use: vertical grids
 * (staggered or regular) and linear lists in either orientation. Each offset is computed from the
 * child's adapter position alone. Edge items get the full padding and inner sides get half of it,
 * so two neighbouring halves add up to one full gap. Positions that the configured adapter Type
 * marks as header or footer get no offset at all. This only lines up with the adapter if
 * setAdapterType is given the same Type the adapter was built with.
 */
package com.quavivex.android.lereader.library.adapters;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.quavivex.android.lereader.library.adapters.RecyclerViewAdapterHeaderFooter.Type;
import com.quavivex.android.lereader.library.utils.IProguardFilterPublic;

public class DefaultRecyclerViewItemDecoration extends RecyclerView.ItemDecoration implements IProguardFilterPublic {
    private float mHorizontalPadding;
    private float mVerticalPadding;
    /**
     * Defaults to NONE in the constructor and is only read at the end of getItemOffsets to empty
     * the header and footer rects.
     */
    private Type mAdapterType;

    /**
     * @param horizontalPadding 水平间距
     * @param verticalPadding   垂直间距
     */
    public DefaultRecyclerViewItemDecoration(float horizontalPadding, float verticalPadding) {
        mHorizontalPadding = horizontalPadding;
        mVerticalPadding = verticalPadding;
        mAdapterType = Type.NONE;
    }

    /**
     * 设置 adapter 的类型。
     *
     * @param type
     */
    public void setAdapterType(Type type) {
        mAdapterType = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int childPosition = parent.getChildPosition(view);
        // GridLayoutManager must be tested before LinearLayoutManager because it extends it and
        // would otherwise fall into the linear branch.
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
            int columnNum = slm.getSpanCount();
            // TODO 目前暂支持StaggeredGridLayoutManager Vertical模式。
            if (slm.getOrientation() == OrientationHelper.VERTICAL) {
                // 左右两端的 item
                if (childPosition % columnNum == 0) {
                    outRect.left = (int) mHorizontalPadding;
                    outRect.right = (int) (mHorizontalPadding / 2);
                } else if ((childPosition % columnNum) == columnNum - 1) {
                    outRect.left = (int) (mHorizontalPadding / 2);
                    outRect.right = (int) mHorizontalPadding;
                }
                // 首行与其他行
                if (childPosition < columnNum) {
                    outRect.top = (int) mVerticalPadding;
                    outRect.bottom = (int) (mVerticalPadding / 2);
                } else {
                    outRect.top = (int) (mVerticalPadding / 2);
                    outRect.bottom = (int) (mVerticalPadding / 2);
                }
            }
        } else if (lm instanceof GridLayoutManager) {
            GridLayoutManager slm = (GridLayoutManager) lm;
            int columnNum = slm.getSpanCount();
            // TODO 目前暂支持GridLayoutManager Vertical模式。
            if (slm.getOrientation() == OrientationHelper.VERTICAL) {
                // 左右两端的 item
                if (childPosition % columnNum == 0) {
                    outRect.left = (int) mHorizontalPadding;
                    outRect.right = (int) (mHorizontalPadding / 2);
                } else if ((childPosition % columnNum) == columnNum - 1) {
                    outRect.left = (int) (mHorizontalPadding / 2);
                    outRect.right = (int) (mHorizontalPadding);
                }
                // 首行与其他行
                if (childPosition < columnNum) {
                    outRect.top = (int) mVerticalPadding;
                    outRect.bottom = (int) (mVerticalPadding / 2);
                } else {
                    outRect.top = (int) (mVerticalPadding / 2);
                    outRect.bottom = (int) (mVerticalPadding / 2);
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) parent.getLayoutManager();
            if (llm.getOrientation() == LinearLayoutManager.VERTICAL) {
                // Both sides get the full horizontal padding. With vertical padding 8, the first
                // item gets top 8 and bottom 4, middle items get 4 and 4, and the last gets 4 and
                // 8, keeping 8 between neighbours. A list of one item takes the first-item branch.
                outRect.right = outRect.left = (int) mHorizontalPadding;
                if (childPosition == 0) {
                    outRect.top = (int) mVerticalPadding;
                    outRect.bottom = ((int) mVerticalPadding) / 2;
                } else if (childPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = ((int) mVerticalPadding) / 2;
                    outRect.bottom = ((int) mVerticalPadding);
                } else {
                    outRect.top = ((int) mVerticalPadding) / 2;
                    outRect.bottom = ((int) mVerticalPadding) / 2;
                }
            } else if (llm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Mirror of the vertical case: top and bottom get the full vertical padding, and
                // horizontal padding is split between neighbours with the full amount at both
                // ends.
                outRect.bottom = outRect.top = (int) mVerticalPadding;
                if (childPosition == 0) {
                    outRect.left = (int) mHorizontalPadding;
                    outRect.right = ((int) mHorizontalPadding) / 2;
                } else if (childPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = ((int) mHorizontalPadding) / 2;
                    outRect.right = ((int) mHorizontalPadding);
                } else {
                    outRect.left = ((int) mHorizontalPadding) / 2;
                    outRect.right = ((int) mHorizontalPadding) / 2;
                }
            }
        }
        // Runs after the layout-specific offsets and overrides them. With HEADER or BOTH, position
        // 0 gets an empty rect; with FOOTER or BOTH, the last adapter position does.
        if (((mAdapterType == Type.HEADER || mAdapterType == Type.BOTH)
                && childPosition == 0)
                || ((mAdapterType == Type.FOOTER || mAdapterType == Type.BOTH)
                && childPosition == parent.getAdapter().getItemCount() - 1)) {
            outRect.setEmpty();
        }
    }
}
