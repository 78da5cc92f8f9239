package com.quavivex.android.lereader.library.adapters;

import android.view.ViewGroup;

import com.quavivex.android.lereader.library.holders.BaseViewHolder;

/**
 * RecyclerView Adapter 回调接口。
 */
public interface IRecyclerViewAdapter {
    /**
     * See {@link android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, String acceptTag);

    /**
     * See {@link android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)}
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    void onBindViewHolder(BaseViewHolder holder, int position, String acceptTag);

    /**
     * See {@link android.support.v7.widget.RecyclerView.Adapter#getItemViewType(int)}
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    int getItemViewType(int position, String acceptTag);

    /**
     * See {@link android.support.v7.widget.RecyclerView.Adapter#getItemCount()}
     *
     * @param acceptTag 用来识别是哪一个adapter的viewType
     */
    int getItemCount(String acceptTag);
}
