/*
 * Thin subclass of HospitalChoicePopAdapter over a list of strings. Its only behaviour is the
 * fixed -1 passed as the third constructor argument.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;

import java.util.List;

/**
 * 科室/医生检索对话框的结果列表：每行一个名称，不高亮任何一行
 */
public class DoctorScheduleSearchAdapter extends HospitalChoicePopAdapter {

    public DoctorScheduleSearchAdapter(Context context, List<String> mData) {
        super(context, mData, -1);
    }
}
