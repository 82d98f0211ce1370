package com.fenbetor.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the context and the caller's list (not a copy, so a caller
 * that changes its list and calls notifyDataSetChanged shows the change). Subclasses write
 * getView.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> mData;

    public ListAdapter(Context context, List<T> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
