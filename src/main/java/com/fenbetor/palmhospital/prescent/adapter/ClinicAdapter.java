/*
 * Adapter for a list of clinic items. Each row is one TextView bound to the item's name, and views
 * are recycled through a Holder kept in the view tag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DepartmentInit;

import java.util.List;

/**
 * 科室介绍页的诊疗项目列表，每行一个项目名称
 */
public class ClinicAdapter extends ListAdapter<DepartmentInit.ClinicItem> {

    public ClinicAdapter(Context context, List<DepartmentInit.ClinicItem> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing false keeps the inflated row out of the parent, because the list adds the
        // returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.clinic_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        TextView nameTv; //诊疗项目名称

        public Holder(View view) {
            nameTv = (TextView) view.findViewById(R.id.name_tv);
        }

        public void setData(DepartmentInit.ClinicItem clinicItem) {
            // The name is set on every bind so that a recycled row shows the current item. A null
            // list entry throws here.
            nameTv.setText(clinicItem.getName());
        }
    }
}
