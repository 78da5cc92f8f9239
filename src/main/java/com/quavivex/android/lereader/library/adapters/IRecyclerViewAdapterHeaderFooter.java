package com.quavivex.android.lereader.library.adapters;

import android.view.ViewGroup;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

/**
 * A listener must implement this whenever the adapter type is not NONE. Positions passed to the
 * inherited callbacks exclude the header slot.
 */
public interface IRecyclerViewAdapterHeaderFooter extends IRecyclerViewAdapter {
    /**
     * 创建HeaderHolder。
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    BaseViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType, String acceptTag);

    /**
     * 创建FooterHolder。
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    BaseViewHolder onCreateFooterHolder(ViewGroup parent, int viewType, String acceptTag);

    /**
     * 绑定HeaderHolder。
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    void onBindHeaderHolder(BaseViewHolder holder, String acceptTag);

    /**
     * 绑定FooterHolder。
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    void onBindFooterHolder(BaseViewHolder holder, String acceptTag);

    /**
     * 预加载。
     *
     * @param position  需要加载的position
     */
    void onPreLoad(int position, String acceptTag);
}
