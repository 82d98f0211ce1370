/*
 * List adapter that shows one office name per row. It recycles row views and caches each row's
 * TextView in a Holder stored as the view's tag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointOffice;

import java.util.List;

/**
 * 预约/挂号科室列表，每行一个科室名称
 */
public class AppointOfficeAdapter extends ListAdapter<AppointOffice> {

    public AppointOfficeAdapter(Context context, List<AppointOffice> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and given a Holder. Recycled rows already carry one in their
        // tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_office_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        // The cast assumes every convertView came from this adapter's layout and carries a Holder
        // tag.
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        TextView officeNameTxt; //科室名称

        public Holder(View convertView) {
            officeNameTxt = (TextView) convertView.findViewById(R.id.office_name_txt);
        }

        public void setData(AppointOffice office) {
            // The text is overwritten on every bind, so a recycled row never keeps an old office
            // name. A null item throws here.
            officeNameTxt.setText(office.getOutpatientOfficeName());
        }
    }
}
