/*
 * Lists meal items with an order count the user raises or lowers in the row itself. A tap changes
 * the count on the OrderMealDetail object held in the adapter's data list and then calls
 * notifyDataSetChanged. getView runs again, and setData shows the single add button while the
 * count is 0 and the plus/minus layout otherwise. getNumber() is the upper bound for the count,
 * and add is disabled once it is reached.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OrderMealDetail;

import java.util.List;

public class OrderMealAdapter extends ListAdapter<OrderMealDetail> {

    public OrderMealAdapter(Context context, List<OrderMealDetail> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_meal_list_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }

    class Holder {
        @AFWInjectView(id=R.id.label1)
        TextView label1;//名称
        @AFWInjectView(id=R.id.label2)
        TextView label2;//价金
        @AFWInjectView(id=R.id.input_et)
        EditText input_et;//数量输入
        /**
         * The item this row last bound. The listeners set up once in the constructor act on it, so
         * after recycling they change the item now shown, not the one first bound.
         */
        OrderMealDetail orderMealDetail;
        @AFWInjectView(id=R.id.add_layout)
        LinearLayout add_layout;//加
        @AFWInjectView(id=R.id.reduce_layout)
        LinearLayout reduce_layout;//减
        @AFWInjectView(id=R.id.mult_layout)
        RelativeLayout mult_layout;//加减布局
        @AFWInjectView(id=R.id.single_layout)
        LinearLayout single_layout;//加单个布局
        @AFWInjectView(id=R.id.label3)
        TextView label3;//折扣


        public Holder(View convertView) {

            // Injection has to come first: the layouts that receive listeners below are null until
            // the injector fills them.
            AFWInjector.getInstance().injectView(this, convertView);
            single_layout.setOnTouchListener(new OnTouchListenerImp(single_layout, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    // single_layout is shown only while the count is 0. The first tap moves the
                    // row into the plus/minus layout, unless getNumber() leaves no stock.
                    if ((orderMealDetail.getCount() + 1) <= orderMealDetail.getNumber()) {
                        orderMealDetail.setCount(orderMealDetail.getCount() + 1);
                        notifyDataSetChanged();
                    }

                }
            }));
            reduce_layout.setOnTouchListener(new OnTouchListenerImp(reduce_layout, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    // When this brings the count to 0, the rebind hides the plus/minus layout and
                    // shows single_layout again.
                    orderMealDetail.setCount(orderMealDetail.getCount() - 1);
                    notifyDataSetChanged();

                }
            }));

            add_layout.setOnTouchListener(new OnTouchListenerImp(add_layout, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    // Example: with getNumber() 3 and a count of 2, the tap sets 3. The rebind
                    // then sees the count equal to the number and disables add_layout, and this
                    // check would reject a further increase anyway.
                    if ((orderMealDetail.getCount() + 1) <= orderMealDetail.getNumber()) {
                        orderMealDetail.setCount(orderMealDetail.getCount() + 1);
                        notifyDataSetChanged();
                    }

                }
            }));
        }

        public void setData(OrderMealDetail data) {
            orderMealDetail = data;
            label1.setText(""+data.getName());
            label2.setText("￥"+data.getPrice());
            // Cleared on every bind, so a recycled row never keeps discount text from an earlier
            // item.
            label3.setText("");
            input_et.setText(""+data.getCount());

            if (data.getCount() > 0) {
                single_layout.setVisibility(View.GONE);
                mult_layout.setVisibility(View.VISIBLE);
                // Add is disabled only at exact equality and re-enabled otherwise, which a
                // recycled row needs after it has shown a full item.
                if (data.getCount() == data.getNumber()) {
                    add_layout.setEnabled(false);
                } else {
                    add_layout.setEnabled(true);
                }
            } else {
                single_layout.setVisibility(View.VISIBLE);
                mult_layout.setVisibility(View.GONE);
            }
        }
    }
}
