package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;

import com.fenbetor.palmhospital.bean.QueryBed;

import java.util.List;

/**
 * Search result list of the bed query: the same office rows as the office popup.
 */
public class BedQueryAdapter extends BedQueryLeftAdapter {

    public BedQueryAdapter(Context context, List<QueryBed> mData) {
        super(context, mData);
    }
}
