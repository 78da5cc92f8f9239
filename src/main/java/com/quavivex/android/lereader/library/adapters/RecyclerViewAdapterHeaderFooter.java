/*
 * Wraps the listener-driven adapter with an optional full-width header at position 0 and footer at
 * the last position. mType holds which slots are currently shown and mBackupType the layout given
 * at construction, which hideHeaderOrFooter narrows and restores. Each position-based method first
 * checks for a header or footer slot and routes it to the IRecyclerViewAdapterHeaderFooter
 * callbacks. Other positions have one subtracted when a header is shown before going to the
 * listener, and getItemCount adds the slots back. The fixNotify methods and getSpanLookup apply
 * the same shift for callers working in listener positions and for grid layouts.
 */
package com.quavivex.android.lereader.library.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

public class RecyclerViewAdapterHeaderFooter extends RecyclerViewAdapterSignable {
    private Type mType;
    /**
     * Construction-time layout; hideHeaderOrFooter(NONE) copies it back into mType, and every hide
     * decision starts from it.
     */
    private Type mBackupType;
    /**
     * Set by getSpanLookup and read by the lookup it returns, so header and footer span the full
     * width.
     */
    private int mSpanCount = 1;
    /**
     * 是否允许预加载。
     */
    private boolean mEnablePreload;
    /**
     * Reserved view types: a listener view type equal to either would be routed to header or
     * footer creation in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    public static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE;

    public static enum Type {
        NONE, HEADER, FOOTER, BOTH
    }

    public RecyclerViewAdapterHeaderFooter(String tag, Type type) {
        super(tag);
        mType = type;
        mBackupType = type;
        // A null type is treated as NONE for both the current and the backup layout.
        if (mType == null) {
            mType = mBackupType = Type.NONE;
        }
    }

    /**
     * 用于修正HeaderFooter x position。
     *
     * @param position
     */
    public void fixNotifyItemChanged(int position) {
        // Maps a listener position to an adapter position: with a header shown, listener item 3
        // becomes adapter position 4.
        notifyItemChanged((Type.HEADER == mType || Type.BOTH == mType) ? position + 1 : position);
    }

    /**
     * 用于修正HeaderFooter x position。
     *
     * @param position
     */
    public void fixNotifyItemInsert(int position) {
        // Same one-step header shift, applied to insertions.
        notifyItemInserted((Type.HEADER == mType || Type.BOTH == mType) ? position + 1 : position);
    }

    public GridLayoutManager.SpanSizeLookup getSpanLookup(int spanCount) {
        mSpanCount = spanCount;
        // The lookup reads mType and getItemCount on every call, so later hiding or showing of
        // header or footer is reflected without building a new lookup.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                // Header
                if (((mType == Type.HEADER || mType == Type.BOTH) && position == 0)
                        // FOOTER
                        || ((mType == Type.FOOTER || mType == Type.BOTH)
                        && position == getItemCount() - 1)) {
                    // Header and footer take all mSpanCount columns; every other position takes
                    // one.
                    spanSize = mSpanCount;
                }
                return spanSize;
            }

            @Override
            public int getSpanIndex(int position, int spanCount) {
                // FOOTER
                if (((mType == Type.FOOTER || mType == Type.BOTH)
                        && position == getItemCount() - 1)) {
                    // The footer always starts at column 0.
                    position = 0;
                } else {
                    if ((mType == Type.HEADER || mType == Type.BOTH) && position > 0 && position < getItemCount() - 1) {
                        // With a header, body positions move back one so the first item sits in
                        // column 0: with 3 spans and enough items, adapter positions 1, 2, 3, 4
                        // give indexes 0, 1, 2, 0.
                        position = position - 1;
                    }
                }
                return position % spanCount;
            }
        };
    }

    /**
     * 是否允许预加载。
     */
    public void enablePreLoad(boolean value) {
        mEnablePreload = value;
    }

    /**
     * 根据类型决定是否隐藏Header或Footer。
     *
     * @param which Header - 隐藏Header。
     */
    public void hideHeaderOrFooter(Type which) {
        // Does not notify the RecyclerView itself. From a BOTH backup, hiding HEADER leaves FOOTER
        // and hiding FOOTER leaves HEADER. Hiding the header and then the footer ends with only
        // the footer hidden, since each call starts from mBackupType rather than mType. Hiding a
        // slot the backup lacks leaves mType unchanged.
        if (which == Type.NONE) {
            // 显示所有。
            mType = mBackupType;
        } else if ((mBackupType == Type.HEADER && (which == Type.HEADER || which == Type.BOTH))
                || (mBackupType == Type.FOOTER && (which == Type.FOOTER || which == Type.BOTH))
                || (mBackupType == Type.BOTH && which == Type.BOTH)) {
            mType = Type.NONE;
        } else if (mBackupType == Type.BOTH) {
            if (which == Type.HEADER) {
                mType = Type.FOOTER;
            } else if (which == Type.FOOTER) {
                mType = Type.HEADER;
            }
        }
    }

    @Override
    public void setListener(IRecyclerViewAdapter listener) {
        // The superclass constructor calls this override before mType is assigned, so that first
        // call gets a null listener and installs DefaultHeaderFooterListener. A real listener must
        // implement IRecyclerViewAdapterHeaderFooter unless the current type is NONE, because the
        // header and footer paths cast mHandler to it.
        mHandler = listener;
        if (mHandler == null) {
            mHandler = new DefaultHeaderFooterListener();
        } else {
            if (!IRecyclerViewAdapterHeaderFooter.class.isAssignableFrom(listener.getClass())
                    && mType != Type.NONE) {
                throw new IllegalArgumentException(Tag + " listener must be IRecyclerViewAdapterHeaderFooter subclass.");
            }
        }
    }

    @Override
    protected boolean enableAttachViewAnim(RecyclerView.ViewHolder holder) {
        int position = holder.getPosition();
        // Header and footer holders never get the enter animation.
        return !(((mType == Type.HEADER || mType == Type.BOTH) && position == 0)
                || ((mType == Type.FOOTER || mType == Type.BOTH)
                && position == getItemCount() - 1));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Header and footer holders come from the listener's dedicated callbacks; any other view
        // type goes through the listener's normal creation call.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = ((IRecyclerViewAdapterHeaderFooter) mHandler).onCreateHeaderHolder(parent, viewType, mAdapterTag);
                break;
            case VIEW_TYPE_FOOTER:
                holder = ((IRecyclerViewAdapterHeaderFooter) mHandler).onCreateFooterHolder(parent, viewType, mAdapterTag);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // prePosition ends as the adapter position for a header or footer and as the listener
        // position for body items. It then drives preloading: with type NONE and 10 items,
        // positions 8 and 9 call onPreLoad, and position 0 never does.
        int prePosition = position;
        // HEADER
        if (position == 0 && (mType == Type.HEADER || mType == Type.BOTH)) {
            holder.setWrapperPosition(position);
            ((IRecyclerViewAdapterHeaderFooter) mHandler).onBindHeaderHolder(holder, mAdapterTag);
        }
        // FOOTER
        else if (position == getItemCount() - 1 && (mType == Type.FOOTER || mType == Type.BOTH)) {
            holder.setWrapperPosition(position);
            ((IRecyclerViewAdapterHeaderFooter) mHandler).onBindFooterHolder(holder, mAdapterTag);
        } else {
            // Body items reach the listener one step back when a header is shown, and super binds
            // the holder with that shifted position.
            prePosition = ((mType == Type.HEADER || mType == Type.BOTH) ? position - 1 : position);
            holder.setWrapperPosition(prePosition);
            super.onBindViewHolder(holder, prePosition);
        }
        // 预加载
        if (prePosition > 0 && prePosition > getItemCount() - 3
                && mHandler instanceof IRecyclerViewAdapterHeaderFooter) {
            ((IRecyclerViewAdapterHeaderFooter) mHandler).onPreLoad(prePosition, mAdapterTag);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header
        if (((mType == Type.HEADER || mType == Type.BOTH) && position == 0)) {
            return VIEW_TYPE_HEADER;
        }
        // FOOTER
        else if (((mType == Type.FOOTER || mType == Type.BOTH)
                && position == getItemCount() - 1)) {
            return VIEW_TYPE_FOOTER;
        }
        // Body view types come from the listener with the header offset removed.
        return mHandler.getItemViewType((mType == Type.HEADER || mType == Type.BOTH) ? position - 1 : position,
                mAdapterTag);
    }

    @Override
    public int getItemCount() {
        // Listener count plus one slot for HEADER or FOOTER and two for BOTH; with the default
        // listener this is just the slots.
        int result = mHandler.getItemCount(mAdapterTag);
        if (mType == Type.HEADER || mType == Type.FOOTER) {
            result += 1;
        } else if (mType == Type.BOTH) {
            result += 2;
        }
        return result;
    }

    /**
     * Fallback when no listener is set: zero items, null holders, and binds and preloads that do
     * nothing.
     */
    private class DefaultHeaderFooterListener implements IRecyclerViewAdapterHeaderFooter {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                                 String acceptTag) {
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position,
                                     String acceptTag) {
        }

        @Override
        public int getItemViewType(int position, String acceptTag) {
            return 0;
        }

        @Override
        public int getItemCount(String acceptTag) {
            return 0;
        }

        @Override
        public BaseViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType,
                                                   String acceptTag) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateFooterHolder(ViewGroup parent, int viewType,
                                                   String acceptTag) {
            return null;
        }

        @Override
        public void onBindHeaderHolder(BaseViewHolder holder, String acceptTag) {
        }

        @Override
        public void onBindFooterHolder(BaseViewHolder holder, String acceptTag) {
        }

        @Override
        public void onPreLoad(int position, String acceptTag) {
        }
    }
}
