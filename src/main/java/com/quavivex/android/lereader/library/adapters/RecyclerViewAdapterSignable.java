/*
 * Base adapter that hands holder creation, binding, view types and item count to an
 * IRecyclerViewAdapter listener. It passes mAdapterTag along so one listener can serve several
 * adapters and tell them apart. A default listener with zero items stands in until setListener
 * receives a real one. It also plays an optional enter animation when holders attach, skipping
 * items that reappear at or before the last detached position.
 */
package com.quavivex.android.lereader.library.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

public class RecyclerViewAdapterSignable extends
        RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Static, so each constructor overwrites it with the simple class name of the instance being
     * built.
     */
    protected static String Tag = RecyclerViewAdapterSignable.class.getSimpleName();
    protected IRecyclerViewAdapter mHandler;
    private int mEnterAnimResId;
    private boolean mPauseAnim;// 是否暂停动画。
    /**
     * Position of the most recently detached holder; -1 lets every attach animate until something
     * detaches.
     */
    private int mDetachPosition = -1;
    protected String mAdapterTag;

    public RecyclerViewAdapterSignable(String tag) {
        Tag = getClass().getSimpleName();
        mAdapterTag = tag;
        // An empty or null tag falls back to the class's simple name.
        if (TextUtils.isEmpty(mAdapterTag)) {
            mAdapterTag = Tag;
        }
        // Virtual call: a subclass's setListener override runs here before the subclass's own
        // fields are assigned.
        setListener(null);
    }

    /**
     * 必须要实现的接口。
     *
     * @param listener
     */
    public void setListener(IRecyclerViewAdapter listener) {
        mHandler = listener;
        if (mHandler == null) {
            mHandler = new DefaultListener();
        }
    }

    /**
     * 设置View Enter时候的动画。严禁使用被缓存的anim。
     */
    public void setEnterAnim(int animResId) {
        mEnterAnimResId = animResId;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder vh) {
        // The animation runs only past the last detached position: after item 5 detaches,
        // attaching item 4 is not animated but item 6 is. It also needs a positive resource id,
        // the subclass's permission and no pause.
        int position = vh.getPosition();
        // 如果已销毁过的 section view 重新进入，则不需要动画。
        if (mDetachPosition < position && mEnterAnimResId > 0
                && enableAttachViewAnim(vh) && !mPauseAnim) {
            Animation anim = vh.itemView.getAnimation();
            // A fresh animation is loaded only once per view; one already attached is reset and
            // restarted instead.
            if (anim == null) {
                anim = AnimationUtils.loadAnimation(vh.getContext(), mEnterAnimResId);
                vh.itemView.setAnimation(anim);
            } else {
                anim.reset();
                anim.startNow();
            }
        }
        super.onViewAttachedToWindow(vh);
    }

    /**
     * 是否允许显示Attach View时的动画。This can be override。
     */
    protected boolean enableAttachViewAnim(RecyclerView.ViewHolder holder) {
        return true;
    }

    public void pauseItemAnim(boolean value) {
        mPauseAnim = value;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder vh) {
        // Recorded on every detach and compared against the next attach position to decide on
        // animation.
        mDetachPosition = vh.getPosition();
        super.onViewDetachedFromWindow(vh);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mHandler.onCreateViewHolder(parent, viewType, mAdapterTag);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder is given its position, id and type before the listener binds its data.
        holder.onBindViewHolder(position, getItemId(position), getItemViewType(position));
        mHandler.onBindViewHolder(holder, position, mAdapterTag);
    }

    @Override
    public int getItemViewType(int position) {
        return mHandler.getItemViewType(position, mAdapterTag);
    }

    @Override
    public int getItemCount() {
        return mHandler.getItemCount(mAdapterTag);
    }

    /**
     * Placeholder listener reporting zero items, so the adapter stays usable before setListener is
     * called.
     */
    private class DefaultListener implements IRecyclerViewAdapter {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, String acceptTag) {
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, String acceptTag) {
        }

        @Override
        public int getItemViewType(int position, String acceptTag) {
            return 0;
        }

        @Override
        public int getItemCount(String acceptTag) {
            return 0;
        }
    }
}
