/*
 * Lists reservation orders by item name with the visit date and time, and opens a detail screen
 * when a row's find-all text is touched. The Holder installs that touch listener once, when the
 * row is inflated. setData stores the bound order in a field that the listener reads later.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.view.activies.page.health.ReservationOrderInfoDetailActivity;

import java.util.List;

public class ReservationOrderInfoAdapter extends ListAdapter<ReservationOrderInfo> {

    public ReservationOrderInfoAdapter(Context context, List<ReservationOrderInfo> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.reservation_order_info_listview_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position));
        return view;
    }

    class Holder {
        TextView itemNameTxt;
        TextView dateTxt;
        TextView findAllText;

        private ReservationOrderInfo reservationOrderInfo;

        public Holder(View view) {
            itemNameTxt = (TextView) view.findViewById(R.id.item_name_txt);
            dateTxt = (TextView) view.findViewById(R.id.date_txt);
            findAllText = (TextView) view.findViewById(R.id.find_all_text);
            // The listener reads the reservationOrderInfo field at touch time, so a recycled row
            // opens the order it currently shows. The context must be an Activity, or the cast
            // throws ClassCastException. The order is sent in the intent under the key
            // reservationOrderInfo.
            findAllText.setOnTouchListener(new OnTouchListenerImp(findAllText, new CallBackInterface<View>() {
                @Override
                public void callBack(View v) {
                    Intent intent = new Intent(context, ReservationOrderInfoDetailActivity.class);
                    intent.putExtra("reservationOrderInfo", reservationOrderInfo);
                    IntentUtil.startActivity((Activity) context, intent, null);
                }
            }));
        }

        public void setData(ReservationOrderInfo reservationOrderInfo) {

            // The order is stored for the touch listener; without it, a recycled row would open
            // the order from its previous bind. The date and time are joined with a single space.
            this.reservationOrderInfo = reservationOrderInfo;

            //名称
            itemNameTxt.setText(reservationOrderInfo.getItemName() + "");
            //就诊日期
            dateTxt.setText(reservationOrderInfo.getDate() + " " + reservationOrderInfo.getTime());
        }
    }
}
