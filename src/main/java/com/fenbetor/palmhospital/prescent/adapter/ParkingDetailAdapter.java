/*
 * Lists car parks with their name, approximate total spaces and remaining spaces. Row views are
 * injected through AFWInjector once per inflated row. setData shows a full label in #FF6600 when
 * no spaces remain and the remaining count in the theme colour otherwise.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ParkDetail;

import java.util.List;

public class ParkingDetailAdapter extends ListAdapter<ParkDetail> {
    public ParkingDetailAdapter(Context context, List<ParkDetail> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parking_detail_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }


    class Holder {
        @AFWInjectView(id=R.id.tv_name)
        public TextView tv_name;
        @AFWInjectView(id=R.id.tv_total)
        public TextView tv_total;
        @AFWInjectView(id=R.id.tv_remain)
        public TextView tv_remain;


        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);
        }

        public void setData(ParkDetail data) {
            tv_name.setText(""+data.getParkName());
            tv_total.setText("车位约："+data.getAll()+"个");
            // Comparing the concatenated text with "0" works whatever type getSurplus returns. A
            // surplus of 0 takes this branch, while 12 gives "剩余车位：12个" in the theme colour. Text
            // such as "00" does not match, so it is shown as a count.
            if("0".equals(""+data.getSurplus())){
                tv_remain.setText("剩余车位：已满");
                tv_remain.setTextColor(Color.parseColor("#FF6600"));
            }else{
                tv_remain.setText("剩余车位："+data.getSurplus()+"个");
                tv_remain.setTextColor(context.getResources().getColor(R.color.theme_color));
            }

        }
    }
}
