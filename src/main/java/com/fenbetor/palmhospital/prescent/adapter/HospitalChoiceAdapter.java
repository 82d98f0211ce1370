/*
 * Renders each Hospital in the list as a row with a network-loaded icon, the name, the level and
 * the address. getView inflates choice_hospital_listview_item only when no recycled view is passed
 * in, and stores a Holder in that view's tag. On every call it passes the row position and item to
 * the Holder, which rebinds all four views and records the position, so a reused row shows only
 * the item it now holds.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.util.List;

/**
 * 类名                ：HospitalChoiceAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：选择医院Adapter
 */
public class HospitalChoiceAdapter extends ListAdapter<Hospital> {
    public HospitalChoiceAdapter(Context context, List<Hospital> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and given a Holder only when convertView is null; a recycled row
        // reuses the Holder from its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choice_hospital_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(position, getItem(position));
        return convertView;
    }

    class Holder {
        private ImageView simpleDraweeView;
        private TextView hospitalNameTxt;
        private TextView hospitalLevelTxt;
        private TextView hospitalAddressTxt;
        /**
         * Position of the item last bound by setData; it starts at 0 and is overwritten on every
         * bind.
         */
        public int position = 0;

        public Holder(View convertView) {
            simpleDraweeView = (ImageView) convertView.findViewById(R.id.simpleDraweeView);
            hospitalNameTxt = (TextView) convertView.findViewById(R.id.hospital_name_txt);
            hospitalLevelTxt = (TextView) convertView.findViewById(R.id.hospital_level_txt);
            hospitalAddressTxt = (TextView) convertView.findViewById(R.id.hospital_address_txt);
        }

        public void setData(int position, Hospital hospital) {
            this.position = position;

            // The same default hospital drawable is given for both drawable arguments of
            // loadImage.
            NetImageUtils.loadImage(context, simpleDraweeView, hospital.getIconUrl(), R.drawable.syshospital_default, R.drawable.syshospital_default);

            // Concatenating with "" turns a null field into the text "null" rather than passing
            // null to setText; the next two lines work the same way.
            hospitalNameTxt.setText("" + hospital.getHospitalName());
            hospitalLevelTxt.setText("" + hospital.getLevelName());
            hospitalAddressTxt.setText("" + hospital.getAddress());
        }
    }
}
