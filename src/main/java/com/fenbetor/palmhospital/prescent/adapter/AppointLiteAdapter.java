/*
 * Binds a fixed set of appointment entry rows from four parallel sources indexed by row position.
 * getView reuses one Holder per row view. setData reads the title from approachArray, the detail
 * text from mData, and the two image resources from mainIvArray and toRightIvArray.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;

import java.util.List;

public class AppointLiteAdapter extends ListAdapter<String>{

    private String[] approachArray;//预约入口数据

    private int[] toRightIvArray;//进入图片资源

    private int[] mainIvArray;//主布局背景图

    /**
     * The constructor takes mainIvArray before toRightIvArray, the reverse of the field order, so
     * callers must pass the arrays in this order.
     */
    public AppointLiteAdapter(Context context, List<String> mData,String[] approachArray,int[] mainIvArray,int[] toRightIvArray) {
        super(context, mData);
        this.approachArray=approachArray;
        this.toRightIvArray=toRightIvArray;
        this.mainIvArray=mainIvArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_lite_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(position);
        return convertView;
    }

    class Holder{

        @AFWInjectView(id = R.id.tv_reg)
        private TextView tvReg; //预约入口名称

        @AFWInjectView(id = R.id.tv_reg_detail)
        private TextView tvRegDetail; //预约入口详细说明

        @AFWInjectView(id = R.id.iv_to_reg)
        private ImageView ivToReg; //进入图片指示

        @AFWInjectView(id = R.id.iv_main)
        private ImageView ivMain; //主图标

        private Holder(View convertView) {
            AFWInjector.getInstance().injectView(this,convertView);
        }

        /**
         * Every array is indexed by position, so each must hold an entry for every row shown, or
         * this throws ArrayIndexOutOfBoundsException.
         */
        public void setData(int position){
            tvReg.setText(approachArray[position]);
            tvRegDetail.setText(""+ mData.get(position));
            ivMain.setBackgroundResource(mainIvArray[position]);
            ivToReg.setBackgroundResource(toRightIvArray[position]);
        }
    }
}
