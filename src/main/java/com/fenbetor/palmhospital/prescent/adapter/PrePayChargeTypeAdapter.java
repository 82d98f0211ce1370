/*
 * Subclass of HospitalChoicePopAdapter over a string list. It only fixes the third constructor
 * argument at -1.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;

import java.util.List;

/**
 * 充值类型选择弹出框：每行一个类型名称，不高亮任何一行
 */
public class PrePayChargeTypeAdapter extends HospitalChoicePopAdapter {

    public PrePayChargeTypeAdapter(Context context, List<String> mData) {
        super(context, mData, -1);
    }
}
